/*
 * Process-wide configuration for the app self-update flow, reached through the lazily created
 * singleton that getConfig returns. init(Context) must run before anything that reaches
 * getContext, which includes every display-text setter and most component getters. Setters only
 * store values and return this for chaining. Getters fill in defaults lazily, building the display
 * entities from string resources and creating default checker, parser, prompter, downloader and
 * updater objects, then pass the current context into each component on every call. release tears
 * down the held objects and drops the singleton, so the next getConfig starts again from defaults.
 */
package com.common.library.ui.update;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.common.library.R;
import com.common.library.appinfo.AppInfo;
import com.common.library.ui.update.listener.DefaultNotificationDownloadListener;
import com.common.library.ui.update.listener.DefaultUpdateForceDownloadListener;
import com.common.library.ui.update.listener.OnDownloadListener;
import com.common.library.ui.update.listener.OnMobileNetworkPromptClickListener;
import com.common.library.ui.update.listener.OnUpdateCheckListener;
import com.common.library.ui.update.listener.OnUpdatePromptClickListener;
import com.common.library.ui.update.manager.DefaultAppUpdater;
import com.common.library.ui.update.manager.DefaultCheckLoadingPrompter;
import com.common.library.ui.update.manager.DefaultMobileNetworkPrompter;
import com.common.library.ui.update.manager.DefaultNoNewVersionPrompter;
import com.common.library.ui.update.manager.DefaultUpdateChecker;
import com.common.library.ui.update.manager.DefaultUpdateDownloader;
import com.common.library.ui.update.manager.DefaultUpdatePrompter;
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
import com.common.library.ui.update.parser.json.JsonParser;
import com.common.library.ui.update.parser.xml.pull.XmlPullParser;
import com.common.library.ui.update.type.Display;
import com.common.library.ui.update.type.HttpMethod;
import com.common.library.ui.update.type.UpdateFrom;
import com.common.library.ui.update.util.UpdateSP;
import com.common.library.ui.update.util.UpdateUtils;

/**
 * 更新配置管理类
 */
public class UpdateConfig {
    /**
     * Tag for the debug log written by getDownloadDir when isDebug is true.
     */
    private static final String TAG = UpdateConfig.class.getSimpleName();
    
    /** 开源更新日志分割url */
    public static final String GITHUB_URL = "https://github.com/";
    public static final String GITHUB_TAG_RELEASE = "/tree/";
    
    /** 应用市场更新日志分割url */
    public static final String AMAZON_URL = "http://www.amazon.com/gp/mas/dl/android?p=";
    public static final String AMAZON_TAG_RELEASE = "<strong>Version:</strong>";
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=%s&hl=%s";
    public static final String PLAY_STORE_TAG_RELEASE = "itemprop=\"softwareVersion\">";
    public static final String PLAY_STORE_TAG_CHANGES = "recent-change\">";
    
    /** F-Droid上更新日志分割url */
    public static final String FDROID_URL = "https://f-droid.org/repository/browse/?fdid=";
    public static final String FDROID_TAG_RELEASE = "<b>Version";
    
    /** APP更新的APK下载的文件路径提供者 */
    public static final String FILE_PROVIDER_AUTH = AppInfo.packageName + ".update_file_provider";
    /** if is check debug */
    public static boolean isDebug = false;
    
    /** single instance */
    private static UpdateConfig config;
    
    /** 上下文 */
    private Context mContext;
    /** 检测更新体对象 */
    private CheckEntity mCheckEntity;
    /** 更新提示框的展示类型 */
    private Display mDisplay = Display.DIALOG;
    /** 更新提示框的显示内容对象 */
    private DisplayUpdateEntity mDisplayUpdateEntity;
    /** 蜂窝网络提示框配置的显示内容对象 */
    private DisplayMobileEntity mDisplayMobileEntity;
    /** 下载新版本时通知栏提示框配置的显示内容对象 */
    private DisplayDownloadingEntity mDisplayDownloadingEntity;
    /** 更新内容获取方式 */
    private UpdateFrom mUpdateFrom = UpdateFrom.JSON;
    /** APK下载的目录 */
    private String mDownloadDir;
    /** 是否显示检测更新的Loading提示 */
    private boolean mIsShowCheckLoading = false;
    /** 是否在通知栏显示新版本下载进度 */
    private boolean mIsShowDownloadingNotification = true;
    /** 是否只在Wifi的情况下检测和下载更新版本 */
    private boolean mIsWifiOnly = true;
    
    
    /** 检测是否有更新监听器 */
    private OnUpdateCheckListener mOnUpdateCheckListener;
    /** 升级提示框的按钮单击监听器 */
    private OnUpdatePromptClickListener mOnUpdatePromptClickListener;
    /** 蜂窝网络提示框的按钮单击监听器 */
    private OnMobileNetworkPromptClickListener mOnMobileNetworkPromptClickListener;
    /** 下载进度监听器 */
    private OnDownloadListener mOnDownloadListener;
    /** 进度条通知栏显示的下载监听器 */
    private OnDownloadListener mOnDownloadNotificationListener;
    /** App自更新管理类 */
    private IAppUpdater mAppUpdater;
    /** 检测更新类 */
    private IUpdateChecker mUpdateChecker;
    /** 解析升级类 */
    private IUpdateParser mUpdateParser;
    /** App更新提示类 */
    private IUpdatePrompter mUpdatePrompter;
    /** App更新下载类 */
    private IUpdateDownloader mUpdateDownloader;
    /** 检测更新进度条提示类 */
    private ICheckLoadingPrompter mCheckLoadingPrompter;
    /** 无需要升级提示类 */
    private INoNewVersionPrompter mNoNewVersionPrompter;
    /** 蜂窝网络提示类 */
    private IMobileNetworkPrompter mMobileNetworkPrompter;
    
    
    /** 私有的构造器 */
    private UpdateConfig() {}
    /** 获取本类的单例对象 */
    public static UpdateConfig getConfig() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops a thread that was waiting on the lock from replacing the instance
        // another thread has just created.
        if (config == null) {
            synchronized (UpdateConfig.class) {
                if (config == null) {
                    config = new UpdateConfig();
                }
            }
        }
        // After release nulls config, this returns a fresh instance with every field back at its
        // default.
        return config;
    }
    
    
    /** 必须初始化Context对象，才能使用UpdateChecker的其它功能 */
    public UpdateConfig init(Context context) {
        // Only the first context is kept and later calls are ignored until release clears it.
        // Storing the application context keeps a passed-in activity from being held by this
        // singleton.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        return this;
    }
    
    
    /**
     * 设置url
     *
     * @param url
     *              请求的url，不得为null
     */
    public UpdateConfig setUrl(@NonNull String url) {
        // Writes into the lazily created CheckEntity. A later setCheckEntity replaces that object,
        // so the URL, method and params set before it are lost; for example, setUrl("a") followed
        // by setCheckEntity(e) leaves e's own URL in use.
        getCheckEntity().setUrl(url);
        return this;
    }
    
    /**
     * 设置访问url的请求方式
     *
     * @param method
     *              请求方式，不得为null
     */
    public UpdateConfig setHttpMethod(@NonNull HttpMethod method) {
        // Shares the same lazily created entity as setUrl and setParams, so these calls can come
        // in any order relative to each other.
        getCheckEntity().setHttpMethod(method);
        return this;
    }
    
    /**
     * 发送url请求时的数据
     *
     * @param params
     *              参数
     */
    public UpdateConfig setParams(@NonNull RequestParams params) {
        // Params set here are cleared and detached again by release.
        getCheckEntity().setParams(params);
        return this;
    }
    
    /**
     * 检测更新体对象
     *
     * @param checkEntity
     *              检测更新体对象
     */
    public UpdateConfig setCheckEntity(@NonNull CheckEntity checkEntity) {
        // Replaces the whole entity. Setters called after this one modify the supplied object.
        mCheckEntity = checkEntity;
        return this;
    }

    /**
     * 更新提示框的展现方式
     *
     * @param display
     *              展现方式
     */
    public UpdateConfig setDisplay(@NonNull Display display) {
        // getDisplay falls back to DIALOG whenever this field is null, which is the case after
        // release.
        mDisplay = display;
        return this;
    }
    
    /**
     * 升级提示框的标题
     *
     * @param title
     *              标题
     */
    public UpdateConfig setDisplayUpdateTitle(CharSequence title) {
        // Reaches getContext, so this throws NullPointerException before init. The first
        // display-text setter creates the entity with default resource strings and then overwrites
        // only this field: setDisplayUpdateTitle("New") gives title "New" with the default force,
        // positive, negative and neutral button texts.
        getDisplayUpdateEntity(getContext()).setTitle(title);
        return this;
    }
    
    /**
     * 强制升级时提示框的标题
     *
     * @param titleForce
     *              标题
     */
    public UpdateConfig setDisplayUpdateTitleForce(CharSequence titleForce) {
        // Neither the forced title nor the content gets a default in getDisplayUpdateEntity, so
        // both stay unset unless their setters are called.
        getDisplayUpdateEntity(getContext()).setTitleForce(titleForce);
        return this;
    }
    
    /**
     * 升级提示框的更新内容
     *
     * @param content
     *              更新内容
     */
    public UpdateConfig setDisplayUpdateContent(CharSequence content) {
        getDisplayUpdateEntity(getContext()).setContent(content);
        return this;
    }
    
    /**
     * 升级提示框的强制升级按钮文案
     *
     * @param btnForce
     *              文案
     */
    public UpdateConfig setDisplayUpdateBtnForce(CharSequence btnForce) {
        getDisplayUpdateEntity(getContext()).setBtnForce(btnForce);
        return this;
    }

    /**
     * 升级提示框的正面按钮文案（即确认按钮）
     *
     * @param btnPositive
     *              文案
     */
    public UpdateConfig setDisplayUpdateBtnPositive(CharSequence btnPositive) {
        getDisplayUpdateEntity(getContext()).setBtnPositive(btnPositive);
        return this;
    }
    
    /**
     * 升级提示框的反面按钮文案（即取消按钮）
     *
     * @param btnNegative
     *              文案
     */
    public UpdateConfig setDisplayUpdateBtnNegative(CharSequence btnNegative) {
        getDisplayUpdateEntity(getContext()).setBtnNegative(btnNegative);
        return this;
    }
    
    /**
     * 升级提示框的更多按钮文案
     *
     * @param btnNeutral
     *              文案
     */
    public UpdateConfig setDisplayUpdateBtnNeutral(CharSequence btnNeutral) {
        getDisplayUpdateEntity(getContext()).setBtnNeutral(btnNeutral);
        return this;
    }
    
    /**
     * 升级提示框的显示内容对象
     */
    public UpdateConfig setDisplayUpdateEntity(@NonNull DisplayUpdateEntity displayUpdateEntity) {
        // A supplied entity gets no default texts, since defaults are filled only when the field
        // is null; it also discards anything set earlier through the per-field setters.
        mDisplayUpdateEntity = displayUpdateEntity;
        return this;
    }
    
    /**
     * 蜂窝网络提示框的标题
     *
     * @param title
     *              标题
     */
    public UpdateConfig setDisplayMobileTitle(CharSequence title) {
        // Same lazy pattern as the update dialog. The defaults cover title, content and both
        // buttons, so this overrides only the title.
        getDisplayMobileEntity(getContext()).setTitle(title);
        return this;
    }
    
    /**
     * 蜂窝网络提示框的显示内容
     *
     * @param content
     *              内容
     */
    public UpdateConfig setDisplayMobileContent(CharSequence content) {
        getDisplayMobileEntity(getContext()).setContent(content);
        return this;
    }

    /**
     * 蜂窝网络提示框的正面按钮文案（即确认下载按钮）
     *
     * @param btnPositive
     *              文案
     */
    public UpdateConfig setDisplayMobileBtnPositive(CharSequence btnPositive) {
        getDisplayMobileEntity(getContext()).setBtnPositive(btnPositive);
        return this;
    }
    
    /**
     * 蜂窝网络提示框的反面按钮文案（即取消下载按钮）
     *
     * @param btnNegative
     *              文案
     */
    public UpdateConfig setDisplayMobileBtnNegative(CharSequence btnNegative) {
        getDisplayMobileEntity(getContext()).setBtnNegative(btnNegative);
        return this;
    }
    
    /**
     * 蜂窝网络提示框的显示内容对象
     */
    public UpdateConfig setDisplayMobileEntity(@NonNull DisplayMobileEntity displayMobileEntity) {
        mDisplayMobileEntity = displayMobileEntity;
        return this;
    }
    
    /**
     * 下载新版本时通知栏提示框的标题
     *
     * @param title
     *              标题
     */
    public UpdateConfig setDisplayDownloadingTitle(CharSequence title) {
        // The first call creates the notification entity with a default title, message, ticker and
        // small icon, then replaces only the title.
        getDisplayDownloadingEntity(getContext()).setTitle(title);
        return this;
    }
    
    /**
     * 下载新版本时通知栏提示框的正文内容
     *
     * @param message
     *              内容
     */
    public UpdateConfig setDisplayDownloadingMessage(CharSequence message) {
        getDisplayDownloadingEntity(getContext()).setMessage(message);
        return this;
    }
    
    /**
     * 下载新版本时通知栏提示框的提示语
     *
     * @param ticker
     *              提示语
     */
    public UpdateConfig setDisplayDownloadingTicker(CharSequence ticker) {
        getDisplayDownloadingEntity(getContext()).setTicker(ticker);
        return this;
    }
    
    /**
     * 下载新版本时通知栏提示框的小图标
     *
     * @param resId
     *              drawable中的小图标资源id
     */
    public UpdateConfig setDisplayDownloadingSmallIcon(@DrawableRes int resId) {
        // Overrides the default, which is the application's own icon taken from ApplicationInfo.
        getDisplayDownloadingEntity(getContext()).setSmallIcon(resId);
        return this;
    }
    
    /**
     * 下载新版本时通知栏提示框的显示内容对象
     */
    public UpdateConfig setDisplayDownloadingEntity(@NonNull DisplayDownloadingEntity displayDownloadingEntity) {
        mDisplayDownloadingEntity = displayDownloadingEntity;
        return this;
    }
    
    /**
     * 更新内容获取方式
     *
     * @param updateFrom
     *              JSON or XML
     */
    public UpdateConfig setUpdateFrom(@NonNull UpdateFrom updateFrom) {
        // Takes effect only while no parser is cached; getUpdateParser keeps the first parser it
        // creates.
        mUpdateFrom = updateFrom;
        return this;
    }
    
    /**
     * APK下载的目录
     *
     * @param downloadDir
     *              存储目录
     */
    public UpdateConfig setDownloadDir(@NonNull String downloadDir) {
        // An empty string counts as unset, and getDownloadDir then substitutes the default
        // directory.
        mDownloadDir = downloadDir;
        return this;
    }

    /**
     * 是否显示检测更新的Loading提示
     *
     * @param isShowCheckLoading
     *              是否提示
     */
    public UpdateConfig setShowCheckLoading(boolean isShowCheckLoading) {
        // The flag is copied into the checker each time getUpdateChecker is called, so a change
        // takes effect on the next call.
        mIsShowCheckLoading = isShowCheckLoading;
        return this;
    }
    
    /**
     * 是否在通知栏显示新版本下载进度
     *
     * @param isShowDownloadingNotification
     *              是否显示
     */
    public UpdateConfig setShowDownloadingNotification(boolean isShowDownloadingNotification) {
        mIsShowDownloadingNotification = isShowDownloadingNotification;
        return this;
    }

    /**
     * 是否只在Wifi的情况下检测和下载更新版本
     *
     * @param isWifiOnly
     *              是否只在Wifi下操作
     */
    public UpdateConfig setWifiOnly(boolean isWifiOnly) {
        // Defaults to true. It is only stored here and read back through isWifiOnly.
        mIsWifiOnly = isWifiOnly;
        return this;
    }
    
    /**
     * 检测更新监听器
     *
     * @param updateCheckListener
     *              监听器
     */
    public UpdateConfig setOnUpdateCheckListener(@NonNull OnUpdateCheckListener updateCheckListener) {
        mOnUpdateCheckListener = updateCheckListener;
        return this;
    }
    
    /**
     * 升级提示框的按钮单击监听器
     *
     * @param onUpdatePromptClickListener
     *              监听器
     */
    public UpdateConfig setOnUpdatePromptClickListener(@NonNull OnUpdatePromptClickListener onUpdatePromptClickListener) {
        mOnUpdatePromptClickListener = onUpdatePromptClickListener;
        return this;
    }
    
    /**
     * 蜂窝网络提示框的按钮单击监听器
     *
     * @param onMobileNetworkPromptClickListener
     *              监听器
     */
    public UpdateConfig setOnMobileNetworkPromptClickListener(@NonNull OnMobileNetworkPromptClickListener onMobileNetworkPromptClickListener) {
        mOnMobileNetworkPromptClickListener = onMobileNetworkPromptClickListener;
        return this;
    }
    
    /**
     * 文件下载监听器
     *
     * @param onDownloadListener
     *              监听器
     */
    public UpdateConfig setOnDownloadListener(@NonNull OnDownloadListener onDownloadListener) {
        mOnDownloadListener = onDownloadListener;
        return this;
    }

    /**
     * 文件下载进度条通知栏监听器
     *
     * @param onDownloadNotificationListener
     *              监听器
     */
    public UpdateConfig setOnDownloadNotificationListener(@NonNull OnDownloadListener onDownloadNotificationListener) {
        // Once set, getOnDownloadNotificationListener returns this listener whatever flag it is
        // given.
        mOnDownloadNotificationListener = onDownloadNotificationListener;
        return this;
    }

    /**
     * App升级类
     *
     * @param appUpdater
     *              App升级类
     */
    public UpdateConfig setAppUpdater(@NonNull IAppUpdater appUpdater) {
        mAppUpdater = appUpdater;
        return this;
    }

    /**
     * 检测更新类
     *
     * @param updateChecker
     *              检测更新类
     */
    public UpdateConfig setUpdateChecker(@NonNull IUpdateChecker updateChecker) {
        mUpdateChecker = updateChecker;
        return this;
    }
    
    /**
     * 解析升级类，注意，如果你指定了这个类来解析升级信息，那么将会忽略setUpdateFrom()设置的方式
     *
     * @param updateParser
     *              解析升级类
     */
    public UpdateConfig setUpdateParser(@NonNull IUpdateParser updateParser) {
        // After this, getUpdateParser returns this parser and ignores its updateFrom argument.
        mUpdateParser = updateParser;
        return this;
    }
    
    /**
     * App更新提示类
     *
     * @param updatePrompter
     *              App更新提示类
     */
    public UpdateConfig setUpdatePrompter(@NonNull IUpdatePrompter updatePrompter) {
        mUpdatePrompter = updatePrompter;
        return this;
    }
    
    /**
     * App更新下载类
     *
     * @param updateDownloader
     *              App更新下载类
     */
    public UpdateConfig setUpdateDownloader(@NonNull IUpdateDownloader updateDownloader) {
        mUpdateDownloader = updateDownloader;
        return this;
    }

    /**
     * 检测更新进度条提示类
     *
     * @param checkLoadingPrompter
     *              检测更新进度条提示类
     */
    public UpdateConfig setCheckLoadingPrompter(@NonNull ICheckLoadingPrompter checkLoadingPrompter) {
        mCheckLoadingPrompter = checkLoadingPrompter;
        return this;
    }
    
    /**
     * 无需升级提示类
     *
     * @param noNewVersionPrompter
     *              无需升级提示类
     */
    public UpdateConfig setNoNewVersionPrompter(@NonNull INoNewVersionPrompter noNewVersionPrompter) {
        mNoNewVersionPrompter = noNewVersionPrompter;
        return this;
    }
    
    /**
     * 蜂窝网络提示类
     *
     * @param mobileNetworkPrompter
     *              蜂窝网络提示类
     */
    public UpdateConfig setMobileNetworkPrompter(@NonNull IMobileNetworkPrompter mobileNetworkPrompter) {
        mMobileNetworkPrompter = mobileNetworkPrompter;
        return this;
    }
    
    

    /** 获得上下文 */
    public Context getContext() {
        // Fails fast with a message naming init, rather than letting a null context reach resource
        // lookups or components.
        if (mContext == null) {
            throw new NullPointerException("this context is null, you should call UpdateConfig.init(Context) first!");
        }
        return mContext;
    }

    /** 获得检测更新体对象 */
    public CheckEntity getCheckEntity() {
        if (mCheckEntity == null) {
            // One lazily created entity backs setUrl, setHttpMethod and setParams. release drops
            // it, and the next access creates an empty one.
            mCheckEntity = new CheckEntity();
        }
        return mCheckEntity;
    }
    
    /** 获得进度提示框的展现方式对象 */
    public Display getDisplay() {
        // Restores the default after release has nulled the field.
        if (mDisplay == null) {
            mDisplay = Display.DIALOG;
        }
        return mDisplay;
    }
    
    /** 获得升级提示框的显示内容对象 */
    public DisplayUpdateEntity getDisplayUpdateEntity(Context context) {
        if (mDisplayUpdateEntity == null) {
            // Default texts are read through the context passed in; the forced title and the
            // content are left unset.
            mDisplayUpdateEntity = new DisplayUpdateEntity();
            mDisplayUpdateEntity.setTitle(UpdateUtils.getString(context, R.string.update_display_title));
            mDisplayUpdateEntity.setBtnForce(UpdateUtils.getString(context, R.string.update_display_btn_force));
            mDisplayUpdateEntity.setBtnPositive(UpdateUtils.getString(context, R.string.update_display_btn_positive));
            mDisplayUpdateEntity.setBtnNegative(UpdateUtils.getString(context, R.string.update_display_btn_negative));
            mDisplayUpdateEntity.setBtnNeutral(UpdateUtils.getString(context, R.string.update_display_btn_neutral));
        }
        return mDisplayUpdateEntity;
    }
    
    /** 获得蜂窝网络提示框的显示内容对象 */
    public DisplayMobileEntity getDisplayMobileEntity(Context context) {
        if (mDisplayMobileEntity == null) {
            mDisplayMobileEntity = new DisplayMobileEntity();
            mDisplayMobileEntity.setTitle(UpdateUtils.getString(context, R.string.update_display_mobile_title));
            mDisplayMobileEntity.setContent(UpdateUtils.getString(context, R.string.update_display_mobile_content));
            mDisplayMobileEntity.setBtnPositive(UpdateUtils.getString(context, R.string.update_display_mobile_btn_positive));
            mDisplayMobileEntity.setBtnNegative(UpdateUtils.getString(context, R.string.update_display_mobile_btn_negative));
        }
        return mDisplayMobileEntity;
    }
    
    /** 获得下载新版本时通知栏提示框的显示内容对象 */
    public DisplayDownloadingEntity getDisplayDownloadingEntity(Context context) {
        if (mDisplayDownloadingEntity == null) {
            mDisplayDownloadingEntity = new DisplayDownloadingEntity();
            mDisplayDownloadingEntity.setTitle(UpdateUtils.getString(context, R.string.update_display_downloading_title));
            mDisplayDownloadingEntity.setMessage(UpdateUtils.getString(context, R.string.update_display_downloading_message));
            // The ticker is the default ticker text followed directly by the app's label resource.
            // If the ticker text were "Downloading " and the label "Notes", the ticker would be
            // "Downloading Notes".
            mDisplayDownloadingEntity.setTicker(UpdateUtils.getString(context, R.string.update_display_downloading_ticker) +
                    UpdateUtils.getString(context, context.getApplicationInfo().labelRes));
            // The small icon defaults to the application's icon resource id.
            mDisplayDownloadingEntity.setSmallIcon(context.getApplicationInfo().icon);
        }
        return mDisplayDownloadingEntity;
    }

    /** 获得更新内容获取方式对象 */
    public UpdateFrom getUpdateFrom() {
        // Restores JSON after release has nulled the field.
        if (mUpdateFrom == null) {
            mUpdateFrom = UpdateFrom.JSON;
        }
        return mUpdateFrom;
    }
    
    /** 获得APK下载的目录 */
    public String getDownloadDir() {
        // A null or empty directory falls back to the default from UpdateUtils, which needs the
        // context. The result is cached, so the default is computed only once per instance.
        if (TextUtils.isEmpty(mDownloadDir)) {
            mDownloadDir = UpdateUtils.getDefaultDownloadDir(getContext());
            if (isDebug) {
                Log.e(TAG, "default download dir : " + mDownloadDir);
            }
        }

        return mDownloadDir;
    }

    /** 是否显示检测更新的对话框提示 */
    public boolean isShowCheckLoading() {
        return mIsShowCheckLoading;
    }
    
    /** 是否在通知栏显示新版本下载进度 */
    public boolean isShowDownloadingNotification() {
        return mIsShowDownloadingNotification;
    }

    /** 是否只在Wifi的情况下检测和下载更新版本 */
    public boolean isWifiOnly() {
        return mIsWifiOnly;
    }

    /** 获得检测更新监听器 */
    public OnUpdateCheckListener getOnUpdateCheckListener() {
        // Returns null unless a listener was set; no default is created.
        return mOnUpdateCheckListener;
    }
    
    /** 获取升级提示框的按钮单击监听器 */
    public OnUpdatePromptClickListener getOnUpdatePromptClickListener() {
        return mOnUpdatePromptClickListener;
    }

    /** 获取蜂窝网络提示框的按钮单击监听器 */
    public OnMobileNetworkPromptClickListener getOnMobileNetworkPromptClickListener() {
        return mOnMobileNetworkPromptClickListener;
    }
    
    /** 获得文件下载的监听器 */
    public OnDownloadListener getOnDownloadListener() {
        // Returns null unless a listener was set. A default force-update listener is available
        // separately from getDefaultOnDownloadListener.
        return mOnDownloadListener;
    }

    /**
     * Builds a new listener on every call and caches nothing, unlike the notification listener.
     */
    public OnDownloadListener getDefaultOnDownloadListener(Context context) {
        return new DefaultUpdateForceDownloadListener(context);
    }

    /** 获得通知栏文件下载的监听器 */
    public OnDownloadListener getOnDownloadNotificationListener(boolean iGNew) {
        // A default listener is built, on the application context, only when iGNew is true. With
        // false and no listener set, this returns null.
        if (iGNew && mOnDownloadNotificationListener == null) {
            mOnDownloadNotificationListener = new DefaultNotificationDownloadListener(getContext().getApplicationContext());
        }
        return mOnDownloadNotificationListener;
    }

    /** 获得App自更新管理类 */
    public IAppUpdater getAppUpdater() {
        // Creates the default updater on first use. The context is then set on every call, so an
        // updater supplied before init still receives it; before init this throws.
        if (mAppUpdater == null) {
            mAppUpdater = new DefaultAppUpdater();
        }
        if (mAppUpdater != null) {
            mAppUpdater.setContext(getContext());
        }
        return mAppUpdater;
    }
    
    /** 获得检测更新类 */
    public IUpdateChecker getUpdateChecker() {
        if (mUpdateChecker == null) {
            // Creates the default checker on first use. Each call re-applies the context and the
            // current loading flag.
            mUpdateChecker = new DefaultUpdateChecker();
        }
        if (mUpdateChecker != null) {
            mUpdateChecker.setContext(getContext());
            mUpdateChecker.setShowCheckLoading(isShowCheckLoading());
        }
        return mUpdateChecker;
    }
    
    /** 获得解析升级接口 */
    public IUpdateParser getUpdateParser(UpdateFrom updateFrom) {
        // The parser is chosen only on the first call and then cached. If the first call passes
        // XML, an XmlPullParser is cached and a later call with JSON still gets it. The default
        // branch leaves the result null.
        if (mUpdateParser == null) {
            switch (updateFrom) {
                case JSON:
                    mUpdateParser = new JsonParser();
                    break;
                case XML:
                    mUpdateParser = new XmlPullParser();
                    break;
            
                default:
                    break;
            }
        }
        return mUpdateParser;
    }
    
    /** 获得App更新提示接口 */
    public IUpdatePrompter getUpdatePrompter() {
        if (mUpdatePrompter == null) {
            // Creates the default prompter on first use and gives it the context on every call.
            mUpdatePrompter = new DefaultUpdatePrompter();
        }
        if (mUpdatePrompter != null) {
            mUpdatePrompter.setContext(getContext());
        }
        return mUpdatePrompter;
    }
    
    /** 获得App下载接口 */
    public IUpdateDownloader getUpdateDownloader() {
        if (mUpdateDownloader == null) {
            // Creates the default downloader on first use and gives it the context on every call.
            mUpdateDownloader = new DefaultUpdateDownloader();
        }
        if (mUpdateDownloader != null) {
            mUpdateDownloader.setContext(getContext());
        }
        return mUpdateDownloader;
    }


    /** 获得检查进度条接口 */
    public ICheckLoadingPrompter getCheckLoadingPrompter(boolean isNew) {
        // A default is created only when isNew is true. With false, this returns the existing
        // prompter or null, and the context is set only when one exists.
        if (isNew && mCheckLoadingPrompter == null) {
            mCheckLoadingPrompter = new DefaultCheckLoadingPrompter();
        }
        if (mCheckLoadingPrompter != null) {
            mCheckLoadingPrompter.setContext(getContext());
        }
        return mCheckLoadingPrompter;
    }
    
    /** 获得无需更新弹窗接口 */
    public INoNewVersionPrompter getNoNewVersionPrompter(boolean isNew) {
        // Same rule as the loading prompter: isNew false never creates the default, so the result
        // can be null.
        if (isNew && mNoNewVersionPrompter == null) {
            mNoNewVersionPrompter = new DefaultNoNewVersionPrompter();
        }
        if (mNoNewVersionPrompter != null) {
            mNoNewVersionPrompter.setContext(getContext());
        }
        return mNoNewVersionPrompter;
    }
    
    /** 获得蜂窝网络弹窗接口 */
    public IMobileNetworkPrompter getMobileNetworkPrompter() {
        if (mMobileNetworkPrompter == null) {
            // Unlike the two flag-driven getters above, this one always creates the default when
            // none is set.
            mMobileNetworkPrompter = new DefaultMobileNetworkPrompter();
        }
        if (mMobileNetworkPrompter != null) {
            mMobileNetworkPrompter.setContext(getContext());
        }
        return mMobileNetworkPrompter;
    }
    
    /** 释放本类持有或创建的对象引用 */
    public void release() {
        if (mCheckEntity != null) {
            // The params are cleared and detached before the entity is dropped.
            if (mCheckEntity.getParams() != null) {
                mCheckEntity.getParams().clear();
                mCheckEntity.setParams(null);
            }
            mCheckEntity = null;
        }
        if (mUpdateDownloader != null) {
            // Each component releases its own resources. This instance keeps its references, but
            // the instance itself stops being the singleton once config is nulled below.
            mUpdateDownloader.release();
        }
        if (mUpdateChecker != null) {
            mUpdateChecker.release();
        }
        if (mAppUpdater != null) {
            mAppUpdater.release(true);
        }
        // After this, getContext on this instance throws until init is called again.
        mContext = null;
        mDisplay = null;
        mDisplayUpdateEntity = null;
        mDisplayMobileEntity = null;
        mDisplayDownloadingEntity = null;
        mUpdateFrom = null;
        // The next getConfig builds a new instance, so URL, listeners, components and flags must
        // be configured again. Code that still holds the old reference keeps using the old
        // instance.
        config = null;
        UpdateSP.release();
    }
}
