/*
 * Holds a baby-prediction response: a code, a success flag, a message, a nested BabyBean with the
 * baby's image and sex, and the result image as a Base64 string in pic. savePic decodes that
 * string, writes it as a JPEG into a temp folder and, on success, swaps pic for the file path, so
 * later parceling carries a path instead of the image string. The type is fixed to
 * REPORT_TYPE_BABYPREDICT, and parceling goes through BaseFaceResultBean first.
 */
package com.pelmero.relaxed.bean.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.FolderUtils;

import java.io.File;

public class BabyPredictResultBean extends BaseFaceResultBean {

    /**
     * 待保存图片临时目录
     */
    public static final String IMG_TMP_FLODER = FolderUtils.getFolderPath(AppContext.getContext(), ".baby", false);

    public String pic;
    /**
     * 预测结果图片的本地文件路径
     */
    public String picFilePath;
    public BabyBean data;
    public int code;
    public boolean success;
    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public BabyBean getData() {
        return data;
    }

    public void setData(BabyBean data) {
        this.data = data;
    }

    public BabyPredictResultBean() {
        super(REPORT_TYPE_BABYPREDICT);
    }

    /**
     * 保存图片到临时目录{@see BabyPredictResultBean#IMG_TMP_FLODER}
     *
     * @return 返回已保存图片的本地文件路径
     */
    public String savePic() {
        // A null or empty pic returns null without touching picFilePath.
        if (TextUtils.isEmpty(pic)) {
            return null;
        }
        // An invalid Base64 string makes decode throw IllegalArgumentException, and nothing in
        // this method catches it.
        byte[] decodedString = Base64.decode(pic, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        // The name joins IMG_TMP_FLODER, the separator, System.currentTimeMillis() and ".jpg", so
        // saves made in different milliseconds get different files.
        String path = BabyPredictResultBean.IMG_TMP_FLODER + File.separator + System.currentTimeMillis() + ".jpg";
        boolean saveSuccess = BitmapUtils.saveBitmapToFile(path, bitmap);
        // Only on success is pic cleared to "" and the path recorded; on failure pic keeps its
        // Base64 data, and the method returns whatever picFilePath already held, which is null if
        // nothing was saved before.
        if (saveSuccess) {
            picFilePath = path;
            pic = "";
        }
        return picFilePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the parent's data come pic, picFilePath, code, success, data and message, in the
        // order the Parcel constructor reads them. The boolean goes as one byte, 1 for true, and
        // any non-zero byte reads back as true.
        super.writeToParcel(dest, flags);
        dest.writeString(this.pic);
        dest.writeString(this.picFilePath);
        dest.writeInt(this.code);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.message);
    }

    public BabyPredictResultBean(Parcel in) {
        super(in);
        this.pic = in.readString();
        this.picFilePath = in.readString();
        this.code = in.readInt();
        this.success = in.readByte() != 0;
        this.data = in.readParcelable(BabyBean.class.getClassLoader());
        this.message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BabyPredictResultBean> CREATOR = new Creator<BabyPredictResultBean>() {
        @Override
        public BabyPredictResultBean createFromParcel(Parcel source) {
            return new BabyPredictResultBean(source);
        }

        @Override
        public BabyPredictResultBean[] newArray(int size) {
            return new BabyPredictResultBean[size];
        }
    };

    /**
     * The nested part of the result with the baby's picture and sex, parceled as a string and then
     * an int.
     */
    public static class BabyBean implements Parcelable {

        // 宝宝原图url
        public String pic;
        // 宝宝性别
        public int sex;
        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pic);
            dest.writeInt(this.sex);
        }

        public BabyBean() {
        }

        public BabyBean(Parcel in) {
            this.pic = in.readString();
            this.sex = in.readInt();
        }

        public static final Creator<BabyBean> CREATOR = new Creator<BabyBean>() {
            @Override
            public BabyBean createFromParcel(Parcel source) {
                return new BabyBean(source);
            }

            @Override
            public BabyBean[] newArray(int size) {
                return new BabyBean[size];
            }
        };
    }
}
