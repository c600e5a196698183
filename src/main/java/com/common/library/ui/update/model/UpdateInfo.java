/*
 * Mutable record of one update-check answer: version code and name, package, download URL, release
 * notes, channel, MD5, size and a local file path. A type whose value is 2 marks the update as
 * forced.
 */
package com.common.library.ui.update.model;

/**
 * A version answer of the update check. updateType 2 means the update is forced.
 */
public class UpdateInfo {
    public static final int UPDATE_TYPE_FORCE = 2;

    /**
     * Only compared with UPDATE_TYPE_FORCE, so any other value, including the default 0, reads as
     * not forced.
     */
    private int updateType;
    private int versionCode;
    private String versionName;
    private String packageName;
    private String url;
    private String updateContent;
    private String channel;
    private String md5;
    private long size;
    private String downloadFilePath;

    /**
     * True only for exactly 2; a value of 1 or 3 reads as a normal update.
     */
    public boolean isUpdateForce() {
        return updateType == UPDATE_TYPE_FORCE;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }
}
