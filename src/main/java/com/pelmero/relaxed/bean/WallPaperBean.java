/*
 * Describes one wallpaper: preview and large image URLs, an optional local preview resource, type,
 * lock and like state, download and like counts as strings, a source type that tells image from
 * video, and a list position. It extends WallPaperBase and is Serializable, so every field type
 * added here must also be serializable.
 */
package com.pelmero.relaxed.bean;

import com.pelmero.relaxed.WallPaperBase;

import java.io.Serializable;

public class WallPaperBean extends WallPaperBase implements Serializable {

    /**
     * srcType holds one of these two values and defaults to SRC_TYPE_IMG, so only the
     * four-argument constructor or setSrcType marks an item as video.
     */
    public static final int SRC_TYPE_IMG = 0;
    public static final int SRC_TYPE_VIDEO = 1;

    public String previewUrl;// 预览图url
    public String largeUrl;// 大图url
    public int preViewResId; // 本地预览图的资源ID
    public int type;// 类型
    public boolean locked;// 是否锁定
    /**
     * The counts are strings, so they are stored as received and never parsed or incremented here.
     */
    public String downloadCount; // 下载次数
    public boolean like; // 喜欢
    public String likeCount; // 喜欢次数

    public int srcType=SRC_TYPE_IMG; // 素材类型:0-普通图片, 1-视频
    public int position;// 位置

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getPreViewResId() {
        return preViewResId;
    }

    public void setPreViewResId(int preViewResId) {
        this.preViewResId = preViewResId;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Leaves the URLs null, type and preViewResId 0, and srcType at SRC_TYPE_IMG, for callers that
     * fill fields one at a time.
     */
    public WallPaperBean() {
    }

    /**
     * Only this constructor sets preViewResId; the others leave it at 0.
     */
    public WallPaperBean(int type, String previewUrl, int preViewResId, String largeUrl) {
        this.type = type;
        this.previewUrl = previewUrl;
        this.preViewResId = preViewResId;
        this.largeUrl = largeUrl;
    }

    public WallPaperBean(int type, String previewUrl, String largeUrl) {
        this.type = type;
        this.previewUrl = previewUrl;
        this.largeUrl = largeUrl;
    }

    public WallPaperBean(int type, String previewUrl, String largeUrl, int srcType) {
        this.type = type;
        this.previewUrl = previewUrl;
        this.largeUrl = largeUrl;
        this.srcType = srcType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
