/*
 * Holds the settings and collaborators for one app update run. Each is set through a chained
 * setter, and any left unset is filled lazily from UpdateConfig.getConfig() on first read and then
 * cached. start() makes sure a check URL exists, then builds the update checker and hands it the
 * parser, prompter, downloader, listeners and prompters. Each of these comes from its own getter,
 * so fallbacks and the current context are applied again on every wiring. The context must be set
 * before start(), because the display entities and most collaborators are given it. release() lets
 * each held collaborator release itself and drops references, so the next run resolves them
 * afresh.
 */
package com.common.library.ui.update.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.common.library.ui.update.UpdateConfig;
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

/**
 * 应用更新管理者实现类
 *
 */
public class DefaultAppUpdater implements IAppUpdater {

    /**
     * Passed to the config when display entities are built, and to the checker, prompters and
     * downloader when they are wired; release clears it.
     */
    private Context mContext;
    /**
     * Per-updater check entity; when null, getCheckEntity takes the config's, and release clears
     * it only when its argument is true.
     */
    private CheckEntity mCheckEntity;
    private Display mDisplay;
    private DisplayUpdateEntity mDisplayUpdateEntity;
    private DisplayMobileEntity mDisplayMobileEntity;
    private DisplayDownloadingEntity mDisplayDownloadingEntity;
    private UpdateFrom mUpdateFrom;
    /**
     * Download directory; an empty string counts as unset, just like null, and is replaced by the
     * config's directory on read.
     */
    private String mDownloadDir;
    /**
     * These three flags have no config fallback, default to false and are left untouched by
     * release; the check-loading flag also decides whether the no-new-version prompter is fetched
     * from the config.
     */
    private boolean mIsShowCheckLoading;
    private boolean mIsShowDownloadingNotification;
    private boolean mIsWifiOnly;
    private OnUpdateCheckListener mOnUpdateCheckListener;
    private OnUpdatePromptClickListener mOnUpdatePromptClickListener;
    private OnMobileNetworkPromptClickListener mOnMobileNetworkPromptClickListener;
    /**
     * Kept apart from the plain download listener; both are given the downloading display entity
     * each time they are read.
     */
    private OnDownloadListener mOnDownloadNotificationListener;
    private OnDownloadListener mOnDownloadListener;

    /**
     * The collaborators below may be set directly or resolved by their getters; release calls
     * release on each held one except the parser, which is only dropped.
     */
    private IUpdateChecker mUpdateChecker; //更新检测者
    private IUpdateParser mUpdateParser; //更新解析者
    private IUpdatePrompter mUpdatePrompter; //更新提示者
    private IUpdateDownloader mUpdateDownloader; //更新下载者
    private ICheckLoadingPrompter mCheckLoadingPrompter; //检测加载提示者
    private INoNewVersionPrompter mNoNewVersionPrompter; //无新版本提示者
    private IMobileNetworkPrompter mMobileNetworkPrompter; //移动网络提示者

    @Override
    public IAppUpdater setContext(@NonNull Context context) {
        this.mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public IAppUpdater setCheckEntity(@NonNull CheckEntity checkEntity) {
        this.mCheckEntity = checkEntity;
        return this;
    }

    @Override
    public IAppUpdater setDisplay(Display display) {
        this.mDisplay = display;
        return this;
    }

    @Override
    public IAppUpdater setDisplayUpdateEntity(DisplayUpdateEntity entity) {
        this.mDisplayUpdateEntity = entity;
        return this;
    }

    @Override
    public IAppUpdater setDisplayMobileEntity(DisplayMobileEntity entity) {
        this.mDisplayMobileEntity = entity;
        return this;
    }

    @Override
    public IAppUpdater setDisplayDownloadingEntity(DisplayDownloadingEntity entity) {
        this.mDisplayDownloadingEntity = entity;
        return this;
    }

    @Override
    public IAppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.mUpdateFrom = updateFrom;
        return this;
    }

    @Override
    public IAppUpdater setDownloadDir(String dir) {
        this.mDownloadDir = dir;
        return this;
    }

    @Override
    public IAppUpdater setShowCheckLoading(boolean isShowCheckLoading) {
        this.mIsShowCheckLoading = isShowCheckLoading;
        return this;
    }

    @Override
    public IAppUpdater setShowDownloadingNotification(boolean isShowDownloadingNotification) {
        this.mIsShowDownloadingNotification = isShowDownloadingNotification;
        return this;
    }

    @Override
    public IAppUpdater setWifiOnly(boolean isWifiOnly) {
        this.mIsWifiOnly = isWifiOnly;
        return this;
    }

    /**
     * Declared with the concrete class as return type, a covariant override, so a chain started
     * here can still reach this class's public getters.
     */
    @Override
    public DefaultAppUpdater setOnUpdateCheckListener(OnUpdateCheckListener listener) {
        this.mOnUpdateCheckListener = listener;
        return this;
    }

    @Override
    public IAppUpdater setOnUpdatePromptClickListener(OnUpdatePromptClickListener listener) {
        this.mOnUpdatePromptClickListener = listener;
        return this;
    }

    @Override
    public IAppUpdater setOnMobileNetworkPromptClickListener(OnMobileNetworkPromptClickListener listener) {
        this.mOnMobileNetworkPromptClickListener = listener;
        return this;
    }

    @Override
    public IAppUpdater setOnDownloadNotificationListener(OnDownloadListener notificationListener) {
        this.mOnDownloadNotificationListener = notificationListener;
        return this;
    }

    @Override
    public IAppUpdater setOnDownloadListener(OnDownloadListener downloadListener) {
        this.mOnDownloadListener = downloadListener;
        return this;
    }

    @Override
    public IAppUpdater setUpdateChecker(IUpdateChecker checker) {
        this.mUpdateChecker = checker;
        return this;
    }

    @Override
    public IAppUpdater setUpdateParser(IUpdateParser parser) {
        this.mUpdateParser = parser;
        return this;
    }

    @Override
    public IAppUpdater setUpdatePrompter(IUpdatePrompter prompter) {
        this.mUpdatePrompter = prompter;
        return this;
    }

    @Override
    public IAppUpdater setUpdateDownloader(IUpdateDownloader downloader) {
        this.mUpdateDownloader = downloader;
        return this;
    }

    @Override
    public IAppUpdater setCheckLoadingPrompter(ICheckLoadingPrompter prompter) {
        this.mCheckLoadingPrompter = prompter;
        return this;
    }

    @Override
    public IAppUpdater setNoNewVersionPrompter(@NonNull INoNewVersionPrompter prompter) {
        this.mNoNewVersionPrompter = prompter;
        return this;
    }

    @Override
    public IAppUpdater setMobileNetworkPrompter(IMobileNetworkPrompter prompter) {
        this.mMobileNetworkPrompter = prompter;
        return this;
    }

    /**
     * Once the config's entity is cached here, later config changes are not seen until
     * release(true) clears the field.
     */
    public CheckEntity getCheckEntity() {
        if (mCheckEntity == null) {
            mCheckEntity = UpdateConfig.getConfig().getCheckEntity();
        }
        return mCheckEntity;
    }

    public Display getDisplay() {
        if (mDisplay == null) {
            mDisplay = UpdateConfig.getConfig().getDisplay();
        }
        return mDisplay;
    }

    /**
     * Built from the current context, so this must not be read before setContext; once cached, the
     * same entity is reused until release.
     */
    public DisplayUpdateEntity getDisplayUpdateEntity() {
        if (mDisplayUpdateEntity == null) {
            mDisplayUpdateEntity = UpdateConfig.getConfig().getDisplayUpdateEntity(getContext());
        }
        return mDisplayUpdateEntity;
    }

    public DisplayMobileEntity getDisplayMobileEntity() {
        if (mDisplayMobileEntity == null) {
            mDisplayMobileEntity = UpdateConfig.getConfig().getDisplayMobileEntity(getContext());
        }
        return mDisplayMobileEntity;
    }

    public DisplayDownloadingEntity getDisplayDownloadingEntity() {
        if (mDisplayDownloadingEntity == null) {
            mDisplayDownloadingEntity = UpdateConfig.getConfig().getDisplayDownloadingEntity(getContext());
        }
        return mDisplayDownloadingEntity;
    }

    public UpdateFrom getUpdateFrom() {
        if (mUpdateFrom == null) {
            mUpdateFrom = UpdateConfig.getConfig().getUpdateFrom();
        }
        return mUpdateFrom;
    }

    /**
     * Example: after setDownloadDir(""), TextUtils.isEmpty is true, so the config's directory is
     * stored and returned instead of the empty string.
     */
    public String getDownloadDir() {
        if (TextUtils.isEmpty(mDownloadDir)) {
            mDownloadDir = UpdateConfig.getConfig().getDownloadDir();
        }
        return mDownloadDir;
    }

    public boolean isShowCheckLoading() {
        return mIsShowCheckLoading;
    }

    public boolean isShowDownloadingNotification() {
        return mIsShowDownloadingNotification;
    }

    public boolean isWifiOnly() {
        return mIsWifiOnly;
    }

    public OnUpdateCheckListener getOnUpdateCheckListener() {
        if (mOnUpdateCheckListener == null) {
            mOnUpdateCheckListener = UpdateConfig.getConfig().getOnUpdateCheckListener();
        }
        return mOnUpdateCheckListener;
    }

    public OnUpdatePromptClickListener getOnUpdatePromptClickListener() {
        if (mOnUpdatePromptClickListener == null) {
            mOnUpdatePromptClickListener = UpdateConfig.getConfig().getOnUpdatePromptClickListener();
        }
        return mOnUpdatePromptClickListener;
    }

    public OnMobileNetworkPromptClickListener getOnMobileNetworkPromptClickListener() {
        if (mOnMobileNetworkPromptClickListener == null) {
            mOnMobileNetworkPromptClickListener = UpdateConfig.getConfig().getOnMobileNetworkPromptClickListener();
        }
        return mOnMobileNetworkPromptClickListener;
    }

    /**
     * The current downloading display entity is pushed into the listener on every read, so an
     * entity set later still reaches it at the next wiring.
     */
    public OnDownloadListener getOnDownloadListener() {
        if (mOnDownloadListener == null) {
            mOnDownloadListener = UpdateConfig.getConfig().getOnDownloadListener();
        }
        if (mOnDownloadListener != null) {
            mOnDownloadListener.setDownloadingEntity(getDisplayDownloadingEntity());
        }
        return mOnDownloadListener;
    }

    /**
     * The config is asked only while notifications are on. A listener set directly is still
     * returned, with the entity, even when the flag is false. With the flag false and nothing set,
     * this returns null.
     */
    public OnDownloadListener getOnDownloadNotificationListener() {
        if (isShowDownloadingNotification() && mOnDownloadNotificationListener == null) {
            mOnDownloadNotificationListener = UpdateConfig.getConfig().getOnDownloadNotificationListener(isShowDownloadingNotification());
        }
        if (mOnDownloadNotificationListener != null) {
            mOnDownloadNotificationListener.setDownloadingEntity(getDisplayDownloadingEntity());
        }
        return mOnDownloadNotificationListener;
    }

    /**
     * Each call rewires the checker through the other getters, which in turn may fetch from the
     * config and build display entities. So repeated calls repeat that work. If neither the setter
     * nor the config supplies a checker, null is returned without any wiring.
     */
    public IUpdateChecker getUpdateChecker() {
        if (mUpdateChecker == null) {
            mUpdateChecker = UpdateConfig.getConfig().getUpdateChecker();
        }
        if (mUpdateChecker != null) {
            mUpdateChecker.setContext(getContext());
            mUpdateChecker.setUpdateParser(getUpdateParser())
                    .setUpdatePrompter(getUpdatePrompter())
                    .setUpdateDownloader(getUpdateDownloader())
                    .setOnUpdateCheckListener(getOnUpdateCheckListener())
                    .setOnUpdatePromptClickListener(getOnUpdatePromptClickListener())
                    .setShowCheckLoading(isShowCheckLoading())
                    .setCheckLoadingPrompter(getCheckLoadingPrompter())
                    .setNoNewVersionPrompter(getNoNewVersionPrompter())

            ;
        }
        return mUpdateChecker;
    }

    /**
     * The config picks the parser by getUpdateFrom(), so the update source must be set before the
     * first read; after caching, changing the source does not swap the parser until release.
     */
    public IUpdateParser getUpdateParser() {
        if (mUpdateParser == null) {
            mUpdateParser = UpdateConfig.getConfig().getUpdateParser(getUpdateFrom());
        }
        return mUpdateParser;
    }

    /**
     * The context, the update display entity and the display mode are reapplied on every read, so
     * setter changes made between runs take effect here.
     */
    public IUpdatePrompter getUpdatePrompter() {
        if (mUpdatePrompter == null) {
            mUpdatePrompter = UpdateConfig.getConfig().getUpdatePrompter();
        }
        if (mUpdatePrompter != null) {
            mUpdatePrompter.setContext(getContext());
            mUpdatePrompter.setDisplayUpdateEntity(getDisplayUpdateEntity())
                    .setDisplay(getDisplay())

            ;
        }
        return mUpdatePrompter;
    }

    /**
     * The downloader gets the directory, the display entity, both download listeners and the
     * mobile network prompter with its click listener. Any prompt about mobile data during a
     * download therefore comes from the objects resolved here.
     */
    public IUpdateDownloader getUpdateDownloader() {
        if (mUpdateDownloader == null) {
            mUpdateDownloader = UpdateConfig.getConfig().getUpdateDownloader();
        }
        if (mUpdateDownloader != null) {
            mUpdateDownloader.setContext(getContext());
            mUpdateDownloader.setDownloadDir(getDownloadDir())
                    .setDisplayDownloadingEntity(getDisplayDownloadingEntity())
                    .setOnDownloadListener(getOnDownloadListener())
                    .setOnDownloadNotificationListener(getOnDownloadNotificationListener())
                    .setMobileNetworkPrompter(getMobileNetworkPrompter())
                    .setOnMobileNetworkPromptClickListener(getOnMobileNetworkPromptClickListener())

            ;
        }
        return mUpdateDownloader;
    }

    /**
     * Example: flag false and nothing set gives null; flag true makes the config get asked with
     * true. A prompter set directly is used whatever the flag.
     */
    public ICheckLoadingPrompter getCheckLoadingPrompter() {
        if (isShowCheckLoading() && mCheckLoadingPrompter == null) {
            mCheckLoadingPrompter = UpdateConfig.getConfig().getCheckLoadingPrompter(isShowCheckLoading());
        }
        if (mCheckLoadingPrompter != null) {
            mCheckLoadingPrompter.setContext(getContext());
        }
        return mCheckLoadingPrompter;
    }

    /**
     * Gated by the check-loading flag rather than a flag of its own, so with that flag off and no
     * prompter set, the checker is wired with null here.
     */
    public INoNewVersionPrompter getNoNewVersionPrompter() {
        if (isShowCheckLoading() && mNoNewVersionPrompter == null) {
            mNoNewVersionPrompter = UpdateConfig.getConfig().getNoNewVersionPrompter(isShowCheckLoading());
        }
        if (mNoNewVersionPrompter != null) {
            mNoNewVersionPrompter.setContext(getContext());
        }
        return mNoNewVersionPrompter;
    }

    /**
     * Unlike the two prompters above, this one is fetched from the config without any flag; it
     * gets the context and the mobile display entity each read.
     */
    public IMobileNetworkPrompter getMobileNetworkPrompter() {
        if (mMobileNetworkPrompter == null) {
            mMobileNetworkPrompter = UpdateConfig.getConfig().getMobileNetworkPrompter();
        }
        if (mMobileNetworkPrompter != null) {
            mMobileNetworkPrompter.setContext(getContext());
            mMobileNetworkPrompter.setDisplayMobileEntity(getDisplayMobileEntity());
        }
        return mMobileNetworkPrompter;
    }

    /**
     * getCheckEntity runs before the URL test so a config entity serves when none was set. A null
     * entity, or a null or empty URL, throws NullPointerException before any checker is built or
     * wired.
     */
    @Override
    public void start() {
        if (getCheckEntity() == null || TextUtils.isEmpty(getCheckEntity().getUrl())) {
            throw new NullPointerException("the update check url is null, you must setUrl first!");
        }
        getUpdateChecker().check(getCheckEntity());
    }

    /**
     * With isCheckEmptyCheckEntity false, the check entity survives for the next start. The
     * download directory and the three flags are never reset here.
     */
    @Override
    public void release(boolean isCheckEmptyCheckEntity) {
        //检测实体
        // Only the reference is dropped: the entity may be the global config's, which other
        // updaters still send.
        if (mCheckEntity != null && isCheckEmptyCheckEntity) {
            mCheckEntity = null;
        }
        //更新检测者
        if (mUpdateChecker != null) {
            // Only collaborators that were actually resolved get a release call; fields still null
            // are skipped.
            mUpdateChecker.release();
            mUpdateChecker = null;
        }
        //更新提示者
        if (mUpdatePrompter != null) {
            mUpdatePrompter.release();
            mUpdatePrompter = null;
        }
        //更新下载者
        if (mUpdateDownloader != null) {
            mUpdateDownloader.release();
            mUpdateDownloader = null;
        }
        //检测加载提示者
        if (mCheckLoadingPrompter != null) {
            mCheckLoadingPrompter.release();
            mCheckLoadingPrompter = null;
        }
        //无新版本提示者
        if (mNoNewVersionPrompter != null) {
            mNoNewVersionPrompter.release();
            mNoNewVersionPrompter = null;
        }
        //移动网络提示者
        if (mMobileNetworkPrompter != null) {
            mMobileNetworkPrompter.release();
            mMobileNetworkPrompter = null;
        }
        //检测监听者
        mOnUpdateCheckListener = null;
        //检测提示点击监听者
        mOnUpdatePromptClickListener = null;
        //移动网络提示点击监听者
        mOnMobileNetworkPromptClickListener = null;
        //下载通知监听者
        mOnDownloadNotificationListener = null;
        //下载监听者
        mOnDownloadListener = null;
        // After these nulls, every getter resolves its fallback again, so setContext must be
        // called once more before the next start.
        mContext = null;
        mDisplay = null;
        // The parser has no release step here, so only the reference is cleared.
        mUpdateParser = null;
        mDisplayUpdateEntity = null;
        mDisplayMobileEntity = null;
        mDisplayDownloadingEntity = null;
        mUpdateFrom = null;
    }

}
