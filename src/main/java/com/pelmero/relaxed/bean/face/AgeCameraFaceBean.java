/*
 * Holds one face found for the age camera: a contour, a bounding box as left, top, width and
 * height, a rectangle string, the request id, gender, ethnicity and roll angle. It extends
 * BaseFaceScanBean and is Parcelable; writeToParcel lets the parent write its part first and then
 * appends these fields, and the Parcel constructor reads them back in the same order after
 * super(in).
 */
package com.pelmero.relaxed.bean.face;

import android.os.Parcel;
import android.os.Parcelable;

public class AgeCameraFaceBean extends BaseFaceScanBean implements Parcelable{
	public FaceContour faceContour;
	/**
	 * The box is kept as four ints, while rectangle is a separate string, and nothing here keeps
	 * the two in step.
	 */
	public int left;
	public int top;
	public int width;
	public int height;
	public String rectangle;
	public String requestId;
	public String gender;
	public String ethnicity;
	public float roll_angle; // 图片水平旋转角度

	public FaceContour getFaceContour() {
		return faceContour;
	}

	public void setFaceContour(FaceContour faceContour) {
		this.faceContour = faceContour;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getRectangle() {
		return rectangle;
	}

	public void setRectangle(String rectangle) {
		this.rectangle = rectangle;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEthnicity() {
		return ethnicity;
	}

	public void setEthnicity(String ethnicity) {
		this.ethnicity = ethnicity;
	}

	public float getRoll_angle() {
		return roll_angle;
	}

	public void setRoll_angle(float roll_angle) {
		this.roll_angle = roll_angle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This must come first because the Parcel constructor calls super(in) before reading
		// anything else. The fields after it must keep this order: contour, four ints, four
		// strings, then the float.
		super.writeToParcel(dest, flags);
		// writeParcelable stores the contour's class name with its data, so a null contour is
		// allowed, and the read side rebuilds it with FaceContour's class loader.
		dest.writeParcelable(this.faceContour, flags);
		dest.writeInt(this.left);
		dest.writeInt(this.top);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeString(this.rectangle);
		dest.writeString(this.requestId);
		dest.writeString(this.gender);
		dest.writeString(this.ethnicity);
		dest.writeFloat(this.roll_angle);
	}

	/**
	 * Leaves every field null or 0 for callers that fill it field by field.
	 */
	public AgeCameraFaceBean() {
	}

	public AgeCameraFaceBean(Parcel in) {
		super(in);
		this.faceContour = in.readParcelable(FaceContour.class.getClassLoader());
		this.left = in.readInt();
		this.top = in.readInt();
		this.width = in.readInt();
		this.height = in.readInt();
		this.rectangle = in.readString();
		this.requestId = in.readString();
		this.gender = in.readString();
		this.ethnicity = in.readString();
		this.roll_angle = in.readFloat();
	}

	public static final Parcelable.Creator<AgeCameraFaceBean> CREATOR = new Parcelable.Creator<AgeCameraFaceBean>() {
		@Override
		public AgeCameraFaceBean createFromParcel(Parcel source) {
			return new AgeCameraFaceBean(source);
		}

		@Override
		public AgeCameraFaceBean[] newArray(int size) {
			return new AgeCameraFaceBean[size];
		}
	};
}
