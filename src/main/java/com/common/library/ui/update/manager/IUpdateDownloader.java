/*
 * Takes an UpdateInfo to download into a configurable directory. A mobile-network prompter with
 * its click listener and two download listeners are wired in through chained setters.
 */
package com.common.library.ui.update.manager;

import com.common.library.ui.update.listener.OnDownloadListener;
import com.common.library.ui.update.listener.OnMobileNetworkPromptClickListener;
import com.common.library.ui.update.model.DisplayDownloadingEntity;
import com.common.library.ui.update.model.UpdateInfo;

public interface IUpdateDownloader extends IContext
{
    IUpdateDownloader setDownloadDir(String downloadDir);

    IUpdateDownloader setDisplayDownloadingEntity(DisplayDownloadingEntity displayDownloadingEntity);

    IUpdateDownloader setMobileNetworkPrompter(IMobileNetworkPrompter mobileNetworkPrompter);

    IUpdateDownloader setOnMobileNetworkPromptClickListener(OnMobileNetworkPromptClickListener onMobileNetworkPromptClickListener);

    IUpdateDownloader setOnDownloadListener(OnDownloadListener onDownloadListener);

    /**
     * Same listener type as setOnDownloadListener but a separate slot, so the two listeners are
     * set independently.
     */
    IUpdateDownloader setOnDownloadNotificationListener(OnDownloadListener onDownloadNotificationListener);

    void download(UpdateInfo updateInfo);

    void release();
}
