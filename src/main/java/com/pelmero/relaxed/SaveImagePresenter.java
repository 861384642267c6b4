package com.pelmero.relaxed;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Saves what an editor shows into the picture folder and the gallery, then lets the editor go on
 * to sharing. Failures are told with a toast.
 */
public class SaveImagePresenter extends BasePresenter<EditView> {
    /** The last file written, null until a save succeeded. */
    public String savedPath;

    public SaveImagePresenter(EditView view) {
        // The view must be an Activity; any other EditView throws a ClassCastException here.
        super((Activity) view);
    }

    public void saveBitmap() {
        EditView view = getView();
        if (view == null) {
            return;
        }
        Bitmap bitmap = view.captureBitmap();
        String dir = AppContext.getInstance().getImageDir();
        // The millisecond time keeps repeated saves of one page from sharing a name.
        String name = view.getPageName() + "_" + System.currentTimeMillis() + ".jpg";
        // On any failure savedPath keeps the previous file, and sharing is not started.
        if (bitmap == null || !BitmapUtils.saveBitmapToGallery((Activity) getContext(), bitmap, dir, name, null)) {
            ToastUtil.show(R.string.image_edit_save_fail);
            return;
        }
        savedPath = dir + File.separator + name;
        ToastUtil.show(R.string.image_edit_save_success);
        view.onShareButtonClick();
    }
}
