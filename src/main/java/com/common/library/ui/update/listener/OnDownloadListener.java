package com.common.library.ui.update.listener;

import com.common.library.ui.update.model.DisplayDownloadingEntity;
import com.common.library.ui.update.model.UpdateInfo;

/**
 * 下载进度的监听
 */
public interface OnDownloadListener {

    /**
     * 使用DisplayDownloadingEntity进行初始化进度，标题等等
     */
    public OnDownloadListener setDownloadingEntity(DisplayDownloadingEntity displayDownloadingEntity);

    /**
     * 下载开始前做点什么
     */
    public void onPreDownload(UpdateInfo updateInfo);

    /**
     * 下载进度回调
     */
    public void onDownloadProgress(long total, long current);

    /**
     * 下载完成回调
     */
    public boolean onPostDownload(String path);

}
