package com.pelmero.relaxed;

/**
 * One file to fetch: where from and where to.
 */
public class DownloadBean {
    public String url;
    /**
     * Path of the final file. The download is written beside it with ".part" appended.
     */
    public String localPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
