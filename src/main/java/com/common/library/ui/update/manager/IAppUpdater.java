/*
 * Declares a single configuration surface for an update run, and each setter returns the updater
 * so calls chain. Its settings mirror the ones taken separately by IUpdateChecker,
 * IUpdatePrompter, IUpdateDownloader and IMobileNetworkPrompter. It also has setters that supply
 * those collaborators themselves, so one object can hold what checking, prompting and downloading
 * use. Through IContext it also carries an Android Context.
 */
package com.common.library.ui.update.manager;

import android.support.annotation.NonNull;

import com.common.library.ui.update.listener.OnDownloadListener;
import com.common.library.ui.update.listener.OnMobileNetworkPromptClickListener;
import com.common.library.ui.update.listener.OnUpdateCheckListener;
import com.common.library.ui.update.listener.OnUpdatePromptClickListener;
import com.common.library.ui.update.model.CheckEntity;
import com.common.library.ui.update.model.DisplayDownloadingEntity;
import com.common.library.ui.update.model.DisplayMobileEntity;
import com.common.library.ui.update.model.DisplayUpdateEntity;
import com.common.library.ui.update.parser.IUpdateParser;
import com.common.library.ui.update.type.Display;
import com.common.library.ui.update.type.UpdateFrom;

public interface IAppUpdater extends IContext
{
    IAppUpdater setDisplay(Display display);

    /**
     * The only setter marked non-null; CheckEntity is the same type that IUpdateChecker.check
     * takes, carrying the URL, HTTP method and parameters.
     */
    IAppUpdater setCheckEntity(@NonNull CheckEntity checkEntity);

    IAppUpdater setDisplayUpdateEntity(DisplayUpdateEntity displayUpdateEntity);

    IAppUpdater setDisplayMobileEntity(DisplayMobileEntity displayMobileEntity);

    IAppUpdater setDisplayDownloadingEntity(DisplayDownloadingEntity displayDownloadingEntity);

    IAppUpdater setDownloadDir(String downloadDir);

    IAppUpdater setUpdateFrom(UpdateFrom updateFrom);

    IAppUpdater setUpdateParser(IUpdateParser updateParser);

    IAppUpdater setUpdateChecker(IUpdateChecker updateChecker);

    IAppUpdater setUpdatePrompter(IUpdatePrompter updatePrompter);

    IAppUpdater setUpdateDownloader(IUpdateDownloader updateDownloader);

    IAppUpdater setWifiOnly(boolean isWifiOnly);

    IAppUpdater setShowCheckLoading(boolean isShowCheckLoading);

    IAppUpdater setShowDownloadingNotification(boolean isShowDownloadingNotification);

    IAppUpdater setCheckLoadingPrompter(ICheckLoadingPrompter checkLoadingPrompter);

    IAppUpdater setMobileNetworkPrompter(IMobileNetworkPrompter mobileNetworkPrompter);

    IAppUpdater setNoNewVersionPrompter(INoNewVersionPrompter noNewVersionPrompter);

    IAppUpdater setOnUpdateCheckListener(OnUpdateCheckListener onUpdateCheckListener);

    IAppUpdater setOnUpdatePromptClickListener(OnUpdatePromptClickListener onUpdatePromptClickListener);

    IAppUpdater setOnMobileNetworkPromptClickListener(OnMobileNetworkPromptClickListener onMobileNetworkPromptClickListener);

    /**
     * There are two separate OnDownloadListener slots, matching the pair on IUpdateDownloader, and
     * the second is named for the notification.
     */
    IAppUpdater setOnDownloadListener(OnDownloadListener onDownloadListener);

    IAppUpdater setOnDownloadNotificationListener(OnDownloadListener onDownloadListener);

    /**
     * Takes no arguments, so everything it uses has to be supplied beforehand through the setters
     * above.
     */
    void start();

    void release(boolean force);
}
