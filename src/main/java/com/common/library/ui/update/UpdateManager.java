/*
 * Collects update-check settings in a Builder and turns them into a configured updater that does
 * the actual work. The Builder holds a check entity, display texts, flags, listeners and optional
 * pluggable checker, parser, prompter and downloader parts; its partial setters first fetch
 * default entities from UpdateConfig and then edit those. build() runs the private constructor,
 * which sets the global debug flag, initialises UpdateSP and UpdateConfig, picks an updater and
 * pushes every builder value into it. After that, start() and release() only forward to that
 * updater, so the expected order is Builder, setters, build(), start(), then release().
 */
package com.common.library.ui.update;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.common.library.ui.update.listener.OnDownloadListener;
import com.common.library.ui.update.listener.OnMobileNetworkPromptClickListener;
import com.common.library.ui.update.listener.OnUpdateCheckListener;
import com.common.library.ui.update.listener.OnUpdatePromptClickListener;
import com.common.library.ui.update.manager.DefaultAppUpdater;
import com.common.library.ui.update.manager.IAppUpdater;
import com.common.library.ui.update.manager.ICheckLoadingPrompter;
import com.common.library.ui.update.manager.IMobileNetworkPrompter;
import com.common.library.ui.update.manager.INoNewVersionPrompter;
import com.common.library.ui.update.manager.IUpdateChecker;
import com.common.library.ui.update.manager.IUpdateDownloader;
import com.common.library.ui.update.manager.IUpdatePrompter;
import com.common.library.ui.update.model.CheckEntity;
import com.common.library.ui.update.model.DisplayDownloadingEntity;
import com.common.library.ui.update.model.DisplayMobileEntity;
import com.common.library.ui.update.model.DisplayUpdateEntity;
import com.common.library.ui.update.model.RequestParams;
import com.common.library.ui.update.parser.IUpdateParser;
import com.common.library.ui.update.type.Display;
import com.common.library.ui.update.type.HttpMethod;
import com.common.library.ui.update.type.UpdateFrom;
import com.common.library.ui.update.util.UpdateSP;

/**
 * A thin facade: after construction its whole behaviour is delegating to the updater chosen in the
 * constructor.
 */
public class UpdateManager {
    /**
     * Chosen once in the constructor and never reassigned, so start() and release() act on that
     * same object for the manager's lifetime.
     */
    private IAppUpdater mAppUpdater;

    private UpdateManager(Builder builder) {
        // isDebug is static on UpdateConfig, so each build() overwrites it for the whole process.
        // Building one manager with setDebug(true) and then another with the default false leaves
        // debug off for both.
        UpdateConfig.isDebug = builder.mIsDebug;
        UpdateSP.init(builder.mContext);
        // getContext() is used as a probe: if it throws, the config counts as uninitialised and is
        // set up with this builder's context. Once one manager has initialised it, later managers
        // reuse the existing config and their context is not handed to it.
        try {
            UpdateConfig.getConfig().getContext();
        } catch (Exception e) {
            UpdateConfig.getConfig().init(builder.mContext);
        }
        // With no custom updater, each manager gets its own, so one screen's release() does not
        // strip the context and prompters of a manager another screen still holds.
        if (builder.mAppUpdater == null) {
            mAppUpdater = new DefaultAppUpdater();
        } else {
            mAppUpdater = builder.mAppUpdater;
        }
        // The context is set on its own, outside the chained setters, before any other value
        // reaches the updater.
        mAppUpdater.setContext(builder.mContext);
        // Every builder field is passed through as it stands, including null for components and
        // listeners the caller never set. Any fallback for a null therefore lies with the updater,
        // not here. With a custom updater from setAppUpdater, these calls overwrite whatever that
        // updater already held.
        mAppUpdater.setCheckEntity(builder.mCheckEntity)
                .setDisplay(builder.mDisplay)
                .setDisplayUpdateEntity(builder.mDisplayUpdateEntity)
                .setDisplayMobileEntity(builder.mDisplayMobileEntity)
                .setDisplayDownloadingEntity(builder.mDisplayDownloadingEntity)
                .setUpdateFrom(builder.mUpdateFrom)
                .setDownloadDir(builder.mDownloadDir)
                .setShowDownloadingNotification(builder.mIsShowDownloadingNotification)
                .setShowCheckLoading(builder.mIsShowCheckLoading)
                .setWifiOnly(builder.mIsWifiOnly)
                .setOnUpdateCheckListener(builder.mOnUpdateCheckListener)
                .setOnUpdatePromptClickListener(builder.mOnUpdatePromptClickListener)
                .setOnMobileNetworkPromptClickListener(builder.mOnMobileNetworkPromptClickListener)
                .setOnDownloadListener(builder.mOnDownloadListener)
                .setOnDownloadNotificationListener(builder.mOnDownloadNotificationListener)
                .setUpdateChecker(builder.mUpdateChecker)
                .setUpdateParser(builder.mUpdateParser)
                .setUpdatePrompter(builder.mUpdatePrompter)
                .setUpdateDownloader(builder.mUpdateDownloader)
                .setCheckLoadingPrompter(builder.mCheckLoadingPrompter)
                .setNoNewVersionPrompter(builder.mNoNewVersionPrompter)
                .setMobileNetworkPrompter(builder.mMobileNetworkPrompter);
    }

    /**
     * Call only after build(); the check, prompts and download all run inside the updater.
     */
    public void start() {
        if (mAppUpdater != null) {
            mAppUpdater.start();
        }
    }

    /**
     * The flag is passed through unchanged; how it affects the downloaded file is decided by the
     * updater.
     */
    public void release(boolean isInstallApkFile) {
        if (mAppUpdater != null) {
            mAppUpdater.release(isInstallApkFile);
        }
    }

    /**
     * A mutable, chainable builder: each setter returns this, and calling a setter again
     * overwrites the earlier value. Nothing is validated before build().
     */
    public static class Builder {
        private Context mContext;

        private CheckEntity mCheckEntity;                   // [!]设置检查参数（和setUrl()、setParams()等设置2选1）
        private Display mDisplay;                           // [可选]设置显示界面类型
        private DisplayUpdateEntity mDisplayUpdateEntity;   // [可选]设置更新提示界面显示数据
        private DisplayMobileEntity mDisplayMobileEntity;   // [可选]设置手机网络提示界面显示数据
        /**
         * Text and icon for the download-progress notification, filled either whole through
         * setDisplayDownloadingEntity or piece by piece through the setDisplayDownloading*
         * setters.
         */
        private DisplayDownloadingEntity mDisplayDownloadingEntity;
        private UpdateFrom mUpdateFrom;                     // [可选]设置更新来源
        private String mDownloadDir;                        // [可选]设置下载的apk文件目录
        private boolean mIsShowDownloadingNotification;     // [可选]是否显示下载进度通知栏（默认显示）
        private boolean mIsShowCheckLoading;                // [可选]是否显示检查等待提示界面（默认不显示）
        private boolean mIsWifiOnly;                        // [可选]是否在wifi情况下自动检查（默认true）
        private OnUpdateCheckListener              mOnUpdateCheckListener;                 // [可选]设置更新检查监听
        private OnUpdatePromptClickListener        mOnUpdatePromptClickListener;           // [可选]设置更新提示界面点击监听
        private OnMobileNetworkPromptClickListener mOnMobileNetworkPromptClickListener;    // [可选]设置手机网络提示界面点击监听
        private OnDownloadListener mOnDownloadListener;                                     // [可选]设置下载监听器
        /**
         * A second download listener, kept apart from mOnDownloadListener and handed to the
         * updater through its own setter.
         */
        private OnDownloadListener mOnDownloadNotificationListener;
        private IAppUpdater                 mAppUpdater;                    // [可选]设置自定义更新器
        private IUpdateChecker              mUpdateChecker;                 // [可选]设置自定义更新信息检查器
        private IUpdateParser               mUpdateParser;                  // [可选]设置自定义更新信息解析器
        private IUpdatePrompter             mUpdatePrompter;                // [可选]设置自定义更新提示界面
        private IUpdateDownloader           mUpdateDownloader;              // [可选]设置自定义更新下载器
        private ICheckLoadingPrompter       mCheckLoadingPrompter;          // [可选]设置自定义检查等待显示界面
        private INoNewVersionPrompter       mNoNewVersionPrompter;          // [可选]设置自定义无新版本显示界面
        private IMobileNetworkPrompter      mMobileNetworkPrompter;         // [可选]设置自定义手机网络显示界面
        /**
         * Copied into the static UpdateConfig.isDebug at build time, not kept per manager.
         */
        private boolean mIsDebug;

        /**
         * Fixes the defaults the field comments promise: check loading hidden, download
         * notification shown, wifi-only on, debug off. Every other field stays null until a setter
         * or lazy getter fills it.
         */
        public Builder(@NonNull Context context) {
            mContext = context;
            mIsShowCheckLoading = false;
            mIsShowDownloadingNotification = true;
            mIsWifiOnly = true;
            mIsDebug = false;
        }

        // 设置检查更新url
        public Builder setUrl(@NonNull String url) {
            // Writes into the entity returned by getCheckEntity(), so order matters. setUrl(u)
            // followed by setCheckEntity(e) discards u, because e replaces the entity.
            // setCheckEntity(e) followed by setUrl(u) writes u into e.
            getCheckEntity().setUrl(url);
            return this;
        }

        // [可选]设置检查更新http请求方法
        public Builder setHttpMethod(@NonNull HttpMethod httpMethod) {
            // Goes through the same lazy check entity as setUrl(), so it combines with a URL set
            // before or after it.
            getCheckEntity().setHttpMethod(httpMethod);
            return this;
        }

        // [可选]设置检查更新http请求参数
        public Builder setParams(@NonNull RequestParams params) {
            // Shares the lazily created check entity with setUrl() and setHttpMethod().
            getCheckEntity().setParams(params);
            return this;
        }

        // [!]设置检查参数（和setUrl()、setParams()等设置2选1）
        public Builder setCheckEntity(@NonNull CheckEntity checkEntity) {
            // Replaces the whole check entity, including any URL, method or params already set
            // through the partial setters.
            mCheckEntity = checkEntity;
            return this;
        }

        // [可选]设置显示界面类型
        public Builder setDisplay(@NonNull Display display) {
            mDisplay = display;
            return this;
        }

        // [可选]设置更新提示界面标题
        public Builder setDisplayUpdateTitle(CharSequence title) {
            // Like each setDisplayUpdate* setter, edits the entity from getDisplayUpdateEntity().
            // A later setDisplayUpdateEntity() call drops the values set here.
            getDisplayUpdateEntity().setTitle(title);
            return this;
        }

        // [可选]设置更新提示界面标题(强制更新)
        public Builder setDisplayUpdateTitleForce(CharSequence title) {
            // Stored separately from the normal title, so a forced-update prompt can show a
            // different heading.
            getDisplayUpdateEntity().setTitleForce(title);
            return this;
        }

        // [可选]设置更新提示界面内容
        public Builder setDisplayUpdateContent(CharSequence content) {
            getDisplayUpdateEntity().setContent(content);
            return this;
        }

        // [可选]设置更新提示界面按钮(强制更新)
        public Builder setDisplayUpdateBtnForce(CharSequence btnForce) {
            getDisplayUpdateEntity().setBtnForce(btnForce);
            return this;
        }

        // [可选]设置更新提示界面按钮
        public Builder setDisplayUpdateBtnPositive(CharSequence btnPositive) {
            getDisplayUpdateEntity().setBtnPositive(btnPositive);
            return this;
        }

        // [可选]设置更新提示界面按钮
        public Builder setDisplayUpdateBtnNegative(CharSequence btnNegative) {
            getDisplayUpdateEntity().setBtnNegative(btnNegative);
            return this;
        }

        // [可选]设置更新提示界面按钮
        public Builder setDisplayUpdateBtnNeutral(CharSequence btnNeutral) {
            getDisplayUpdateEntity().setBtnNeutral(btnNeutral);
            return this;
        }

        // [可选]设置更新提示界面显示数据
        public Builder setDisplayUpdateEntity(@NonNull DisplayUpdateEntity displayUpdateEntity) {
            // Replaces the whole update-prompt data; earlier setDisplayUpdate* values are lost
            // unless set again afterwards.
            mDisplayUpdateEntity = displayUpdateEntity;
            return this;
        }

        // [可选]设置手机网络提示界面标题
        public Builder setDisplayMobileTitle(CharSequence title) {
            // Edits the mobile-network prompt entity, which is fetched from UpdateConfig on first
            // use.
            getDisplayMobileEntity().setTitle(title);
            return this;
        }

        // [可选]设置手机网络提示界面内容
        public Builder setDisplayMobileContent(CharSequence content) {
            getDisplayMobileEntity().setContent(content);
            return this;
        }

        // [可选]设置手机网络提示界面按钮
        public Builder setDisplayMobileBtnPositive(CharSequence btnPositive) {
            getDisplayMobileEntity().setBtnPositive(btnPositive);
            return this;
        }

        // [可选]设置手机网络提示界面按钮
        public Builder setDisplayMobileBtnNegative(CharSequence btnNegative) {
            getDisplayMobileEntity().setBtnNegative(btnNegative);
            return this;
        }

        // [可选]设置手机网络提示界面显示数据
        public Builder setDisplayMobileEntity(@NonNull DisplayMobileEntity displayMobileEntity) {
            // Replaces the mobile-network prompt data, dropping earlier setDisplayMobile* values.
            mDisplayMobileEntity = displayMobileEntity;
            return this;
        }

        // [可选]设置下载进度通知栏标题
        public Builder setDisplayDownloadingTitle(CharSequence title) {
            // Edits the notification entity, which is fetched from UpdateConfig on first use.
            getDisplayDownloadingEntity().setTitle(title);
            return this;
        }

        // [可选]设置下载进度通知栏 MESSAGE
        public Builder setDisplayDownloadingMessage(CharSequence message) {
            getDisplayDownloadingEntity().setMessage(message);
            return this;
        }

        // [可选]设置下载进度通知栏 Ticker
        public Builder setDisplayDownloadingTicker(CharSequence ticker) {
            getDisplayDownloadingEntity().setTicker(ticker);
            return this;
        }

        // [可选]设置下载进度通知栏图标
        public Builder setDisplayDownloadingSmallIcon(@DrawableRes int smallIconId) {
            // Takes a drawable resource id, not a bitmap or a path.
            getDisplayDownloadingEntity().setSmallIcon(smallIconId);
            return this;
        }

        // [可选]设置下载进度通知栏显示数据
        public Builder setDisplayDownloadingEntity(@NonNull DisplayDownloadingEntity displayDownloadingEntity) {
            // Replaces the notification data, dropping earlier setDisplayDownloading* values.
            mDisplayDownloadingEntity = displayDownloadingEntity;
            return this;
        }

        // [可选]设置更新来源
        public Builder setUpdateFrom(@NonNull UpdateFrom updateFrom) {
            mUpdateFrom = updateFrom;
            return this;
        }

        // [可选]设置下载apk的目录
        public Builder setDownloadDir(@NonNull String downloadDir) {
            mDownloadDir = downloadDir;
            return this;
        }

        // [可选]是否显示检查更新的加载提示（默认不显示）
        public Builder setShowCheckLoading(boolean showCheckLoading) {
            mIsShowCheckLoading = showCheckLoading;
            return this;
        }

        // [可选]是否显示下载进度通知栏（默认显示）
        public Builder setShowDownloadingNotification(boolean showDownloadingNotification) {
            mIsShowDownloadingNotification = showDownloadingNotification;
            return this;
        }

        // [可选]是否在wifi情况下自动检查（默认true）
        public Builder setWifiOnly(boolean wifiOnly) {
            // Only changes the flag; how the updater acts on it is decided there.
            mIsWifiOnly = wifiOnly;
            return this;
        }

        // [可选]设置更新检查监听
        public Builder setOnUpdateCheckListener(@NonNull OnUpdateCheckListener listener) {
            mOnUpdateCheckListener = listener;
            return this;
        }

        // [可选]设置更新提示界面点击监听
        public Builder setOnUpdatePromptClickListener(@NonNull OnUpdatePromptClickListener listener) {
            mOnUpdatePromptClickListener = listener;
            return this;
        }

        // [可选]设置手机网络提示界面点击监听
        public Builder setOnMobileNetworkPromptClickListener(@NonNull OnMobileNetworkPromptClickListener listener) {
            mOnMobileNetworkPromptClickListener = listener;
            return this;
        }

        // [可选]设置下载监听器
        public Builder setOnDownloadListener(@NonNull OnDownloadListener listener) {
            mOnDownloadListener = listener;
            return this;
        }

        /**
         * Sets the second download listener without touching the one set through
         * setOnDownloadListener.
         */
        public Builder setOnDownloadNotificationListener(@NonNull OnDownloadListener listener) {
            mOnDownloadNotificationListener = listener;
            return this;
        }

        // [可选]设置自定义更新器
        public Builder setAppUpdater(@NonNull IAppUpdater appUpdater) {
            // When set, the constructor uses this updater instead of creating a new
            // DefaultAppUpdater. The same instance is then shared by every manager built from this
            // builder.
            mAppUpdater = appUpdater;
            return this;
        }

        // [可选]设置自定义更新信息检查器
        public Builder setUpdateChecker(@NonNull IUpdateChecker checker) {
            mUpdateChecker = checker;
            return this;
        }

        // [可选]设置自定义更新信息解析器
        public Builder setUpdateParser(@NonNull IUpdateParser parser) {
            mUpdateParser = parser;
            return this;
        }

        // [可选]设置自定义更新提示界面
        public Builder setUpdatePrompter(@NonNull IUpdatePrompter updatePrompter) {
            mUpdatePrompter = updatePrompter;
            return this;
        }

        // [可选]设置自定义更新下载器
        public Builder setUpdateDownloader(@NonNull IUpdateDownloader updateDownloader) {
            mUpdateDownloader = updateDownloader;
            return this;
        }

        // [可选]设置自定义检查等待显示界面
        public Builder setCheckLoadingPrompter(@NonNull ICheckLoadingPrompter checkLoadingPrompter) {
            mCheckLoadingPrompter = checkLoadingPrompter;
            return this;
        }

        // [可选]设置自定义无新版本显示界面
        public Builder setNoNewVersionPrompter(@NonNull INoNewVersionPrompter noNewVersionPrompter) {
            mNoNewVersionPrompter = noNewVersionPrompter;
            return this;
        }

        // [可选]设置自定义手机网络显示界面
        public Builder setMobileNetworkPrompter(@NonNull IMobileNetworkPrompter mobileNetworkPrompter) {
            mMobileNetworkPrompter = mobileNetworkPrompter;
            return this;
        }

        /**
         * Only takes effect at build(), when it is written to the static UpdateConfig flag.
         */
        public Builder setDebug(boolean debug) {
            mIsDebug = debug;
            return this;
        }


        /**
         * Lazy: the first call takes the config's check entity, and later calls return the same
         * object. If setCheckEntity() ran first, that entity is returned and the config is not
         * consulted. This runs when a partial setter is called, before build() and the
         * constructor's config setup.
         */
        public CheckEntity getCheckEntity() {
            if (mCheckEntity == null) {
                mCheckEntity = UpdateConfig.getConfig().getCheckEntity();
            }
            return mCheckEntity;
        }

        /**
         * Same lazy pattern as getCheckEntity(), but passes the builder's context so the config
         * can build its defaults.
         */
        public DisplayUpdateEntity getDisplayUpdateEntity() {
            if (mDisplayUpdateEntity == null) {
                mDisplayUpdateEntity = UpdateConfig.getConfig().getDisplayUpdateEntity(mContext);
            }
            return mDisplayUpdateEntity;
        }

        /**
         * Lazy like the other getters. The first setDisplayMobile* call fetches the defaults, and
         * every later call edits that same object.
         */
        public DisplayMobileEntity getDisplayMobileEntity() {
            if (mDisplayMobileEntity == null) {
                mDisplayMobileEntity = UpdateConfig.getConfig().getDisplayMobileEntity(mContext);
            }
            return mDisplayMobileEntity;
        }

        /**
         * Lazy like the other getters, using the builder's context for the config's default
         * notification data.
         */
        public DisplayDownloadingEntity getDisplayDownloadingEntity() {
            if (mDisplayDownloadingEntity == null) {
                mDisplayDownloadingEntity = UpdateConfig.getConfig().getDisplayDownloadingEntity(mContext);
            }
            return mDisplayDownloadingEntity;
        }

        /**
         * May be called more than once. Each call makes a new manager, and a new DefaultAppUpdater
         * unless setAppUpdater was used. The entity and listener objects held by this builder are
         * passed to every manager built from it.
         */
        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
