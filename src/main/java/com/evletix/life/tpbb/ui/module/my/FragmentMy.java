/*
 * Shows the account screen: a pull-to-refresh header, the user's name, type badge, avatar and
 * masked identity details, plus rows for update checks, clearing the cache, navigation and logout.
 * initData subscribes to three account event tags, renders the cached user info, creates
 * refreshInfo and starts an automatic refresh. Each refresh either asks AccountManager to sync
 * user info or re-renders cached data after a delay, and then updates the version and cache rows.
 * The pull-to-refresh ends either in onEvent, which calls refreshComplete for every event it
 * receives, or in the delayed re-render. The fields refreshInfo and updateManager are shared
 * across these callbacks and click handlers.
 */
package com.evletix.life.tpbb.ui.module.my;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.account.UserCenterCache;
import com.app.base.constants.AppConfig;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.model.RefreshInfo;
import com.app.base.data.model.UserInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.refresh.PtrFrameLayout;
import com.app.base.ui.refresh.PtrHandler;
import com.app.base.ui.refresh.custom.PtrHeaderUIHandler;
import com.app.base.ui.refresh.indicator.PtrIndicator;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.AppPreferences;
import com.app.base.util.LayoutHelper;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.ui.module.update.CheckLoadingPrompter;
import com.evletix.life.tpbb.ui.module.update.NoNewVersionPrompter;
import com.common.library.appinfo.Logger;
import com.common.library.event.EventBus;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.update.UpdateManager;
import com.common.library.ui.update.util.UpdateSP;
import com.common.library.utils.AppContext;
import com.common.library.utils.BarUtils;
import com.common.library.utils.FileUtils;
import com.common.library.utils.cache.CacheDirs;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 个人中心
 */
@Route(path = "/ui/module/my/my")
public class FragmentMy extends AppMVPFragment implements MyContract.View2,  EventBus.EventCallback {
    @BindView(R.id.ptr_container)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.vg_refresh_header)
    View refreshHeader;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_user_type)
    ImageView ivUserType;
    @BindView(R.id.ll_login_container)
    View vLoginContainer;
    @BindView(R.id.view_id_num)
    ItemView viewIdNum;
    @BindView(R.id.view_phone_num)
    ItemView viewPhoneNum;
    @BindView(R.id.view_invite_code)
    ItemView viewInviteCode;
    @BindView(R.id.view_work_num)
    ItemView viewWorkNum;
    @BindView(R.id.view_check_update)
    ItemView viewCheckUpdate;
    @BindView(R.id.view_clear_cache)
    ItemView viewClearCache;
    @BindView(R.id.tv_logout)
    View logout;
    /**
     * Built on the first update-check click and reused for later clicks; onDestroy releases it and
     * sets it back to null.
     */
    private UpdateManager updateManager;
    /**
     * Decides in onRefreshBegin whether user info should be fetched. It is created in initData,
     * given each UserInfo payload in onEvent, and reset on login or logout.
     */
    private RefreshInfo refreshInfo;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Delegates to createMyPresenter, so a subclass can supply another presenter by overriding
        // that method while the base class still receives a generic presenter.
        return createMyPresenter();
    }

    protected MyContract.Presenter<MyContract.View2> createMyPresenter() {
        return new MyPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        isVisible = true;
        // On KITKAT and later the placeholder view is made visible and given the status bar
        // height, which reserves that space at the top of the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = getView(root, R.id.view_placeholder);
            VisibilityHelper.setVisible(view, true);
            LayoutHelper.setViewHeight(view, BarUtils.getStatusBarHeight(getActivity()));
        }

        // The indicator is kept in a final local so the posted runnable below can give it the
        // header height once the header has been measured.
        final PtrIndicator ptrIndicator = new PtrIndicator();
        ptrFrameLayout.setPtrIndicator(ptrIndicator);
        // This is posted so it runs after layout, when getMeasuredHeight returns the real height.
        // The null check covers the case where unbind has cleared the field before the runnable
        // runs.
        refreshHeader.post(new Runnable() {
            @Override
            public void run() {
                if (refreshHeader != null) {
                    // With a measured height of 120 px the top margin becomes -120, so the header
                    // sits fully above the visible area until the user pulls.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshHeader.getLayoutParams();
                    // 默认应该隐藏在顶部
                    params.topMargin = 0 - refreshHeader.getMeasuredHeight();
                    refreshHeader.setLayoutParams(params);
                    ptrIndicator.setHeaderHeight(refreshHeader.getMeasuredHeight());
                }
            }
        });

        ptrFrameLayout.addPtrUIHandler(new PtrHeaderUIHandler(refreshHeader) {
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                if (refreshHeader != null) {
                    // 头部随下拉位移移动
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshHeader.getLayoutParams();
                    // Only the movement since the last callback is added, so the margin follows
                    // the finger. For example, a margin of -120 with currentPosY 50 and lastPosY
                    // 30 becomes -100.
                    params.topMargin = params.topMargin + (ptrIndicator.getCurrentPosY() - ptrIndicator.getLastPosY());
                    refreshHeader.setLayoutParams(params);
                }
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 更新信息
                if (AccountManager.isOrdinary()) {
                    // Only ordinary accounts also sync user-center info. This happens whether or
                    // not refreshInfo allows a user-info fetch.
                    UserCenterCache.syncUserCenterInfo();
                }
                // When a fetch is allowed, nothing in this branch ends the refresh. It stays open
                // until onEvent receives an event and calls refreshComplete.
                if (refreshInfo.canRefresh()) {
                    // 可以获取
                    AccountManager.syncUserInfo();
                } else {
                    // When no fetch is needed, the cached user info is re-rendered and the refresh
                    // is closed after a fixed 1000 ms delay. The version and cache rows below are
                    // updated at once in both branches.
                    ptrFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 不需要刷新重新渲染
                            renderUserInfo(AccountManager.getUserInfo());
                            refreshComplete();
                        }
                    }, 1000);
                }

                // 检查升级
                updateVersionInfo();

                // 更新缓存信息
                updateCacheInfo();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Only these three tags reach onEvent: "user_info_changed", "login_success" and "logout".
        EventBus.getInstance().subscribe(this, disposables,
                "user_info_changed", "login_success", "logout");
        // Renders from cached account state first, so the screen is filled in before any refresh
        // finishes.
        renderUserInfo(AccountManager.getUserInfo());
        // This must be assigned before autoRefresh is called, because onRefreshBegin dereferences
        // refreshInfo without a null check.
        refreshInfo = new RefreshInfo("refresh_time_user_info", "info_user_info");
        ptrFrameLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        // Releasing the update manager is wrapped so that any exception is only logged and
        // super.onDestroy still runs.
        try {
            if (updateManager != null) {
                updateManager.release(true);
                updateManager = null;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Every call ends a pending pull-to-refresh first. This includes a null event and any call
        // made after the fragment has finished.
        refreshComplete();
        if (isFinished() || event == null) {
            return;
        }
        if (TextUtils.equals("user_info_changed", event.getTag())) {
            Object content = event.getContent();
            // Only a UserInfo payload is recorded in refreshInfo. The screen is re-rendered from
            // AccountManager in either case.
            if (content != null && content instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) content;
                refreshInfo.onComplete(userInfo);
            }
            renderUserInfo(AccountManager.getUserInfo());
        } else if (TextUtils.equals("login_success", event.getTag())
                || TextUtils.equals("logout", event.getTag())) {
            // 需要重新获取信息
            refreshInfo.reset();
            // refreshInfo is reset on both login and logout. The automatic refresh starts only
            // when AccountManager.isContinueCounter() returns false.
            if (!AccountManager.isContinueCounter()) {
                ptrFrameLayout.autoRefresh();
            }
        }
    }

    @OnClick(R.id.tv_login)
    void login() {
        Router.build("/ui/module/account/login").navigation();
    }

    @OnClick(R.id.view_phone_num)
    void changePhoneNum() {
        Router.build("/ui/module/account/phone/change").navigation();
    }

    @OnClick(R.id.view_invite_code)
    void inviteCode() {
        Router.build("/ui/module/account/invite/code/change").navigation();
    }

    @OnClick(R.id.view_about)
    void aboutUs() {
        Router.build("/ui/module/my/settings/about").navigation();
    }

    @OnClick(R.id.view_clear_cache)
    void clearCache() {
        final CustomDialog dialog = new CustomDialog(getActivity(), false);
        dialog.setBodyHtml(getString(R.string.clear_cache_tip));
        dialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the cleanup starts. The stored occupation version is
                // reset to 0 together with the image disk cache and both cache directories.
                dialog.dismiss();

                // The 0 is only a trigger. The work runs on an IO thread and the result arrives on
                // the main thread. Success means no cache is left; any Throwable yields false.
                Observable.just(0).map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull Integer integer) throws Exception {
                        try {
                            AppPreferences.UserPreferences.setOccupationAllVersion(0);
                            ImageLoaderHelper.getLoader().clearDiskCache(getActivity());
                            FileUtils.deleteDir(CacheDirs.getInstance(AppContext.getContext()).rootDir);
                            FileUtils.deleteDir(CacheDirs.getInstance(AppContext.getContext()).internalCacheDir);
                            return !CacheDirs.getInstance(AppContext.getContext()).hasCache();
                        } catch (Throwable e) {
                        }
                        return false;
                    }
                }).compose(RxTransformers.<Boolean>transformIoToMain()).subscribe(new ManagedObserver<Boolean>(disposables) {

                    @Override
                    public void onNext(@NonNull Boolean result) {
                        // The null check keeps the Boolean from being unboxed when it is null.
                        // Only a true result counts as success.
                        if (result != null && result) {
                            toast(getString(R.string.clear_cache_complete_tip));
                        } else {
                            toast(getString(R.string.clear_cache_fail_tip));
                        }
                        // The size row is re-read after both success and failure, so it shows
                        // whatever cache is actually left.
                        updateCacheInfo();
                    }

                });
            }
        });
        dialog.show();
    }

    @OnClick(R.id.view_check_update)
    void checkUpdate() {
        // The manager is created once and reused. Its debug flag follows AppConfig.isTestBuild,
        // and it shows a loading prompter while checking and a separate prompter when no newer
        // version exists.
        if (updateManager == null) {
            updateManager = new UpdateManager.Builder(getActivity())
                    .setDebug(AppConfig.isTestBuild)
                    .setShowCheckLoading(true)
                    .setCheckLoadingPrompter(new CheckLoadingPrompter())
                    .setNoNewVersionPrompter(new NoNewVersionPrompter())
                    .build();
        }
        updateManager.start();
    }

    @OnClick(R.id.view_download_url)
    void appDownloadUrl() {
        Router.build("/base/ui/web/activity")
                .withString("url", "")
                .withString("title", getString(R.string.app_download_title))
                .navigation();
    }

    @OnClick(R.id.tv_debug_activity)
    void debugActivity() {
        // The click is bound in every build, but it navigates only when AppConfig.isTestBuild is
        // true.
        if (AppConfig.isTestBuild) {
            Router.build("/ui/test").navigation();
        }
    }

    @OnClick(R.id.tv_logout)
    void logout() {
        final CustomDialog dialog = new CustomDialog(getActivity(), false);
        dialog.setHeaderHtml(getString(R.string.logout_tip));
        dialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The screen is not re-rendered here. A "logout" event arriving in onEvent resets
                // refreshInfo and may start a refresh.
                AccountManager.logout();
            }
        });
        dialog.show();
    }

    private void updateCacheInfo() {
        // The size is read from CacheDirs on every call. This runs on each refresh and after each
        // cache-clear attempt.
        viewClearCache.setRightText(CacheDirs.getInstance(AppContext.getContext()).getCacheSize());
    }

    private void updateVersionInfo() {
        String version = "V" + AppConfig.versionName;
        // The row shows "V" followed by the installed version name unless the stored latest
        // version code is higher than AppConfig.versionCode. For example, a stored 12 against an
        // installed 11 shows the update title, while equal codes keep the version name.
        if (UpdateSP.Impl.getLatestVersionCode() > AppConfig.versionCode) {
            version = getString(R.string.update_title);
        }

        viewCheckUpdate.setRightText(version);
    }

    private void renderUserInfo(final UserInfo userInfo) {
        //刷新信息
        if (AccountManager.isLoggedIn()) {
            ivUserType.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            vLoginContainer.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
            tvName.setText(userInfo.getUser().getRealName());
            // The badge checks run in the order senior, ordinary, indoor. Any other type hides the
            // badge.
            if (AccountManager.isSenior(userInfo)) {
                ivUserType.setImageResource(R.drawable.icon_user_type_for_senior);
            } else if (AccountManager.isOrdinary(userInfo)) {
                ivUserType.setImageResource(R.drawable.icon_user_type_for_ordinary);
            } else if (AccountManager.isIndoor(userInfo)) {
                ivUserType.setImageResource(R.drawable.icon_user_type_for_indoor);
            } else {
                ivUserType.setVisibility(View.GONE);
            }
            ImageLoaderHelper.getLoader().load(getContext(), userInfo.getHeadImageUrl(),
                    ivAvatar, R.drawable.default_avatar, R.drawable.default_avatar, false);

            // The certificate type, certificate number and phone number come from AccountManager,
            // not from the userInfo argument.
            viewIdNum.setLeftText(CertificateType.fromValueForRegister(AccountManager.getCertiType()).getName());
            viewIdNum.setRightText(AccountManager.getMaskedCertiNo());
            viewPhoneNum.setRightText(AccountManager.getMaskedPhone());
            // Ordinary users see the invite-code row and not the work-number row; all other users
            // see the reverse. An empty invitation code shows the input prompt string instead.
            if (userInfo.isOrdinary()) {
                viewWorkNum.setVisibility(View.GONE);
                viewInviteCode.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(userInfo.getInvitationCode())) {
                    viewInviteCode.setRightText(R.string.invite_code_input);
                } else {
                    viewInviteCode.setRightText(userInfo.getInvitationCode());
                }
            } else {
                viewInviteCode.setVisibility(View.GONE);
                viewWorkNum.setVisibility(View.VISIBLE);
                viewWorkNum.setRightText(AccountManager.getAgentOfflineCode2());
            }
        } else {
            ivUserType.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            vLoginContainer.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
            // The avatar is reset to the default so that a previous user's picture is not left
            // showing after logout.
            ivAvatar.setImageResource(R.drawable.default_avatar);
        }
    }

    private void refreshComplete() {
        // Both onEvent and the delayed runnable in onRefreshBegin can run after unbind has nulled
        // the view fields.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

}
