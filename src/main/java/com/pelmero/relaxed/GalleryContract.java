package com.pelmero.relaxed;

import com.pelmero.relaxed.image.model.ThumbnailBean;

import java.util.List;

/**
 * A photo tab of the picker: it is handed the device's pictures to show.
 */
public interface GalleryContract extends MvpView {
    void setThumbnails(List<ThumbnailBean> thumbnails);
}
