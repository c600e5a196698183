/*
 * Hosts the main screen: a bottom tab bar whose layout depends on the user's account type, with
 * one lazily created fragment per tab shown in a shared container. Tab clicks go through onClick
 * to showTab, which updates the bar and swaps fragments. Account events and initData pick the
 * starting tab through selectTabByUserState. On start it schedules staggered user syncs,
 * configures and starts the app update check, and handles an order-list deep link. That link's
 * token, proposal id and page type are kept in fields and consumed later by the presenter
 * callbacks onUserInfoLoaded, showSwitchUserDialog and openOrderList.
 */
package com.evletix.life.tpbb.ui.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.account.PushEventCounter;
import com.app.base.account.UserCenterCache;
import com.app.base.constants.AnalyticsUtil;
import com.app.base.constants.AppConfig;
import com.app.base.data.model.UserInfo;
import com.app.base.share.WeChatHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.widgets.MainBottomItem;
import com.app.base.util.AppPreferences;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.longinsurance.order.list.LongInsuranceOrderListFragment;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.ui.module.continuefee.FragmentContinueFee;
import com.evletix.life.tpbb.ui.module.home.FragmentHome;
import com.evletix.life.tpbb.ui.module.home.senior.FragmentHomeForSenior;
import com.evletix.life.tpbb.ui.module.my.FragmentMy;
import com.evletix.life.tpbb.ui.module.product.list.FragmentProducts;
import com.evletix.life.tpbb.ui.module.update.DownloadListener;
import com.evletix.life.tpbb.ui.module.update.MobileNetworkPromptClickListener;
import com.evletix.life.tpbb.ui.module.update.MobileNetworkPrompter;
import com.evletix.life.tpbb.ui.module.update.UpdatePrompter;
import com.common.library.event.EventBus;
import com.common.library.appinfo.Logger;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.update.UpdateConfig;
import com.common.library.ui.update.UpdateManager;
import com.common.library.ui.update.model.CheckEntity;
import com.common.library.ui.update.model.DisplayMobileEntity;
import com.common.library.ui.update.model.DisplayUpdateEntity;
import com.common.library.ui.update.model.RequestParams;
import com.common.library.ui.update.util.UpdateSP;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/ui/module/main")
public class MainActivity extends AppMVPActivity implements MainContract.View2, EventBus.EventCallback, EasyPermissions.PermissionCallbacks {

    private static final int PERMISSION_REQUEST_CODE = 10000;

    public static final int TAB_HOME = 0;

    public static final int TAB_PRODUCTS = 1;

    public static final int TAB_MY = 2;

    /**
     * Tab shown to senior users in place of TAB_HOME; see selectTabByUserState.
     */
    public static final int TAB_GOOD_START = 3;

    /**
     * Has no bottom tab view: it hides the whole bar and shows the continue-fee fragment. It is
     * reached only by calling showTab directly, since neither selectTab nor onClick handles it.
     */
    public static final int TAB_HIDDEN = 4;

    public static final int TAB_ORDER_LIST = 5;

    private static final String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.VIBRATE
    };

    private View bottomTabsDivider;

    private MainBottomItem tabHome;

    private MainBottomItem tabProducts;

    private MainBottomItem tabOrderList;

    private MainBottomItem tabMy;

    private MainBottomItem tabGoodStart;

    private FragmentManager fragmentManager;

    private FragmentHome fragmentHome;

    private FragmentProducts fragmentProducts;

    private FragmentMy fragmentMy;

    private FragmentHomeForSenior fragmentHomeForSenior;

    private FragmentContinueFee fragmentContinueFee;

    private LongInsuranceOrderListFragment fragmentLongInsuranceOrderList;

    /**
     * Last requested tab, one of the TAB_ constants. It starts at 0, which equals TAB_HOME, so
     * isHomeTabSelected returns true before any tab has been shown.
     */
    private int currentTab;

    private UpdateManager updateManager;

    /**
     * Deep-link values set by handleIntent, and null until a link with the order-list path
     * arrives. A pageType of "1" enables the account validation in onUserInfoLoaded and the
     * navigation in openOrderList.
     */
    private String pageType = null;
    private String token = null;
    private String proposalId = null;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected boolean setStatusBarMode() {
        return false;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, but only shows the request while some permission in PERMISSIONS is
        // still missing.
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Leaves the Bundle untouched and does not call super, so the framework writes no view or
     * fragment state into it. On recreation the fragment fields start null and showFragment adds
     * fresh instances.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Protected, so a subclass can override it to supply another presenter; every presenter call
     * in this activity casts the result to MainContract.Presenter.
     */
    protected MainContract.Presenter<MainContract.View2> newPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        bottomTabsDivider = getView(R.id.divider_bottom_tabs);
        tabHome = getView(R.id.tab_home);
        tabProducts = getView(R.id.tab_products);
        tabOrderList = getView(R.id.tab_order_list);
        tabMy = getView(R.id.tab_my);
        tabGoodStart = getView(R.id.tab_good_start);

        // One color state list is shared by all five tabs.
        ColorStateList textColorStateList = getResources().getColorStateList(R.color.main_bottom_tab_item_text_color);

        tabHome.setText(R.string.home_tab);
        tabHome.setTextColor(textColorStateList);
        tabHome.setIconResId(R.drawable.space_item_icon_for_home_selector);
        tabHome.setOnClickListener(this);

        tabProducts.setText(R.string.products_tab);
        tabProducts.setTextColor(textColorStateList);
        tabProducts.setIconResId(R.drawable.space_item_icon_for_products_selector);
        tabProducts.setOnClickListener(this);

        tabOrderList.setText(R.string.tab_order_list);
        tabOrderList.setTextColor(textColorStateList);
        tabOrderList.setIconResId(R.drawable.space_item_icon_for_products_selector);
        tabOrderList.setOnClickListener(this);

        tabMy.setText(R.string.my_tab);
        tabMy.setTextColor(textColorStateList);
        tabMy.setIconResId(R.drawable.space_item_icon_for_my_selector);
        tabMy.setOnClickListener(this);

        // Uses the same label and icon as tabHome; setCurrentTab never makes both visible, since
        // it shows one and hides the other.
        tabGoodStart.setText(R.string.home_tab);
        tabGoodStart.setTextColor(textColorStateList);
        tabGoodStart.setIconResId(R.drawable.space_item_icon_for_home_selector);
        tabGoodStart.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Runs before the event subscription, so the first tab is chosen from the stored account;
        // later login, logout and profile events repeat the choice through onEvent.
        selectTabByUserState(true);

        EventBus.getInstance().subscribe(this, disposables,
                "login_success",
                "logout",
                "user_info_changed");

        setupUpdateConfig(getApplicationContext());

        // Continue-fee users skip both user syncs.
        boolean isContinueUser = AccountManager.isContinueCounter();

        // The delays accumulate so the tasks run in a fixed order. An ordinary user gets the
        // user-center sync at 200 ms, the user-info sync at 600 ms and the install check at 1000
        // ms. Another non-continue user gets 400 ms and 800 ms, and a continue-fee user only gets
        // the install check at 400 ms.
        long delay = 0;
        if (!isContinueUser) {
            if (AccountManager.isOrdinary()) {
                delay += 200;
                tabMy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserCenterCache.syncUserCenterInfo();
                    }
                }, delay);
            }

            delay += 400;
            tabMy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AccountManager.syncUserInfo();
                }
            }, delay);
        }

        delay += 400;
        tabMy.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkStatusIfNeeded();
            }
        }, delay);

        // Analytics for opening and login are sent once per creation of this activity, not on each
        // resume.
        UserInfo userInfo = AccountManager.getUserInfo();
        AnalyticsUtil.trackAppOpen(userInfo.getUser().getUserType());
        AnalyticsUtil.trackLogin(userInfo);

        // Handles a deep link carried by the launching intent; onNewIntent does the same for links
        // arriving while this activity already exists.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link with the order-list path replaces the stored token, proposal id and page type
        // before the token login runs again.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuickClaimManager.getInstance().release(true);
    }

    /**
     * Every tab switch arrives here through the tab views' click listener, whether from a tap,
     * selectTab or selectTabByUserState. Views with other ids only reach super.onClick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_home:
                showTab(TAB_HOME);
                break;
            case R.id.tab_products:
                showTab(TAB_PRODUCTS);
                break;
            case R.id.tab_order_list:
                showTab(TAB_ORDER_LIST);
                break;
            case R.id.tab_my:
                showTab(TAB_MY);
                break;
            case R.id.tab_good_start:
                showTab(TAB_GOOD_START);
                break;
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events can arrive after the activity is finishing; they are dropped instead of touching
        // its views and fragments.
        if (isFinished()) {
            return;
        }

        if (event == null) {
            return;
        }

        // Login and logout re-select the starting tab by clicking it. A profile change passes
        // false, so only the continue-fee case takes effect.
        if (TextUtils.equals("login_success", event.getTag()) || TextUtils.equals("logout", event.getTag())) {
            selectTabByUserState(true);
        } else if (TextUtils.equals("user_info_changed", event.getTag())) {
            selectTabByUserState(false);
        }
    }

    @Override
    public void openOrderList(boolean validate) {
        // Called by the presenter after the jump account validates. It opens the order list screen
        // only for page type "1" and does nothing when validate is false.
        if (validate) {
            if (TextUtils.equals(pageType, "1")) {
                Router.build("/longinsurance/order/list").navigation();
            }
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfo info) {
        if (info == null) {
            return;
        }
        // Logs in and posts login_success only when nobody is logged in or the loaded info differs
        // from the stored one. The post comes back to this activity's onEvent and re-selects the
        // tab.
        if (AccountManager.isLoggedIn()) {
            if (!AccountManager.getUserInfo().equals(info)) {
                AccountManager.login(info);
                EventBus.getInstance().post("login_success", info);
            }
        } else {
            AccountManager.login(info);
            EventBus.getInstance().post("login_success", info);
        }
        // For an order-list link the account is validated next; on success the presenter calls
        // openOrderList(true).
        if (TextUtils.equals(pageType, "1")) {
            ((MainContract.Presenter) getPresenter()).validateJumpAccount(token, proposalId);
        }
    }

    @Override
    public void showSwitchUserDialog() {
        // The text shows the current user's real name and asks whether to switch. The positive
        // button retries the token login with autoLogin true, after the first attempt with false
        // failed with code 11000.
        final String desc = "当前登录用户：" + AccountManager.getRealName() + "\n" + "与星河登录用户不同" + "\n" + "是否切换登录用户？" + "\n" + "(切换后可至\"订单\"页查看预订单)";
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setBodyText(desc).setPositiveButtonWithListener("切换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loadUserInfo(token, true);
            }
        });
        dialog.show();
    }

    /**
     * Public way to switch tabs: clicking the tab view routes the change through onClick and
     * showTab, which set currentTab again. TAB_HIDDEN and unknown values only update currentTab
     * and change nothing on screen.
     */
    public void selectTab(int tab) {
        currentTab = tab;
        switch (tab) {
            case TAB_HOME:
                tabHome.performClick();
                break;
            case TAB_PRODUCTS:
                tabProducts.performClick();
                break;
            case TAB_MY:
                tabMy.performClick();
                break;
            case TAB_GOOD_START:
                tabGoodStart.performClick();
                break;
            case TAB_ORDER_LIST:
                tabOrderList.performClick();
                break;
        }
    }

    public boolean isHomeTabSelected() {
        return currentTab == TAB_HOME;
    }

    private void showTab(int tab) {
        currentTab = tab;
        setCurrentTab(tab);
        showFragment(tab);
    }

    /**
     * Only TAB_HOME and TAB_GOOD_START decide which tabs are visible. Home shows home, products
     * and my, while good-start shows order list, my and good-start. Products, order list and my
     * only move the selection and keep whichever layout was set last. TAB_HIDDEN hides the divider
     * and every tab without changing the selection.
     */
    private void setCurrentTab(int tab) {
        switch (tab) {
            case TAB_HOME:
                bottomTabsDivider.setVisibility(View.VISIBLE);
                tabHome.setVisibility(View.VISIBLE);
                tabProducts.setVisibility(View.VISIBLE);
                tabOrderList.setVisibility(View.GONE);
                tabMy.setVisibility(View.VISIBLE);
                tabGoodStart.setVisibility(View.GONE);
                tabHome.setSelected(true);
                tabProducts.setSelected(false);
                tabOrderList.setSelected(false);
                tabMy.setSelected(false);
                tabGoodStart.setSelected(false);
                break;
            case TAB_PRODUCTS:
                bottomTabsDivider.setVisibility(View.VISIBLE);
                tabHome.setSelected(false);
                tabProducts.setSelected(true);
                tabOrderList.setSelected(false);
                tabMy.setSelected(false);
                tabGoodStart.setSelected(false);
                break;
            case TAB_ORDER_LIST:
                bottomTabsDivider.setVisibility(View.VISIBLE);
                tabHome.setSelected(false);
                tabProducts.setSelected(false);
                tabOrderList.setSelected(true);
                tabMy.setSelected(false);
                tabGoodStart.setSelected(false);
                break;
            case TAB_MY:
                bottomTabsDivider.setVisibility(View.VISIBLE);
                tabHome.setSelected(false);
                tabProducts.setSelected(false);
                tabOrderList.setSelected(false);
                tabMy.setSelected(true);
                tabGoodStart.setSelected(false);
                break;
            case TAB_GOOD_START:
                bottomTabsDivider.setVisibility(View.VISIBLE);
                tabHome.setVisibility(View.GONE);
                tabProducts.setVisibility(View.GONE);
                tabOrderList.setVisibility(View.VISIBLE);
                tabMy.setVisibility(View.VISIBLE);
                tabGoodStart.setVisibility(View.VISIBLE);
                tabHome.setSelected(false);
                tabProducts.setSelected(false);
                tabOrderList.setSelected(false);
                tabMy.setSelected(false);
                tabGoodStart.setSelected(true);
                break;
            case TAB_HIDDEN:
                bottomTabsDivider.setVisibility(View.GONE);
                tabHome.setVisibility(View.GONE);
                tabProducts.setVisibility(View.GONE);
                tabOrderList.setVisibility(View.GONE);
                tabMy.setVisibility(View.GONE);
                tabGoodStart.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Each fragment is created through the router the first time its tab is shown and added with a
     * fixed tag; later it is only shown again. All others are hidden first, so the container shows
     * one fragment at a time, and hidden fragments stay added.
     */
    private void showFragment(int tab) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideAllFragments(ft);
        switch (tab) {
            case TAB_HOME:
                if (fragmentHome == null) {
                    fragmentHome = (FragmentHome) Router.navigate("/ui/module/home");
                    ft.add(R.id.fl_container, fragmentHome, "home");
                } else {
                    ft.show(fragmentHome);
                }
                // Only the home, products, my and good-start cases send a tab analytics event;
                // TAB_HIDDEN and TAB_ORDER_LIST send none.
                AnalyticsUtil.trackEvent(this, "tab_home");
                break;
            case TAB_PRODUCTS:
                if (fragmentProducts == null) {
                    fragmentProducts = (FragmentProducts) Router.navigate("/ui/module/product/list");
                    ft.add(R.id.fl_container, fragmentProducts, "products");
                } else {
                    ft.show(fragmentProducts);
                }
                AnalyticsUtil.trackEvent(this, "tab_products");
                break;
            case TAB_MY:
                if (fragmentMy == null) {
                    fragmentMy = (FragmentMy) Router.navigate("/ui/module/my/my");
                    ft.add(R.id.fl_container, fragmentMy, "my");
                } else {
                    ft.show(fragmentMy);
                }
                AnalyticsUtil.trackEvent(this, "tab_my");
                break;
            case TAB_GOOD_START:
                if (fragmentHomeForSenior == null) {
                    fragmentHomeForSenior = (FragmentHomeForSenior) Router.navigate("/ui/module/home/senior");
                    ft.add(R.id.fl_container, fragmentHomeForSenior, "home_for_senior");
                } else {
                    ft.show(fragmentHomeForSenior);
                }
                AnalyticsUtil.trackEvent(this, "tab_home_senior");
                break;
            case TAB_HIDDEN:
                if (fragmentContinueFee == null) {
                    fragmentContinueFee = (FragmentContinueFee) Router.navigate("/ui/module/continuefee");
                    ft.add(R.id.fl_container, fragmentContinueFee, "continue_fee");
                } else {
                    ft.show(fragmentContinueFee);
                }
                break;
            case TAB_ORDER_LIST:
                if (fragmentLongInsuranceOrderList == null) {
                    fragmentLongInsuranceOrderList = (LongInsuranceOrderListFragment) Router.navigate("/longinsurance/order/list/fragment");
                    ft.add(R.id.fl_container, fragmentLongInsuranceOrderList, "long_insurance_order_list");
                } else {
                    ft.show(fragmentLongInsuranceOrderList);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even when it runs after the
        // activity's state was saved, for example from an event. The transaction is then not part
        // of any saved state.
        ft.commitAllowingStateLoss();
    }

    private void hideAllFragments(FragmentTransaction ft) {
        if (ft == null) {
            return;
        }
        if (fragmentHome != null) {
            ft.hide(fragmentHome);
        }
        if (fragmentProducts != null) {
            ft.hide(fragmentProducts);
        }
        if (fragmentMy != null) {
            ft.hide(fragmentMy);
        }
        if (fragmentHomeForSenior != null) {
            ft.hide(fragmentHomeForSenior);
        }
        if (fragmentContinueFee != null) {
            ft.hide(fragmentContinueFee);
        }
        if (fragmentLongInsuranceOrderList != null) {
            ft.hide(fragmentLongInsuranceOrderList);
        }
    }

    /**
     * Runs from the last delayed task in initData; on a successful report the presenter stores an
     * install count of 1.
     */
    private void checkStatusIfNeeded() {
        if (AppPreferences.UserPreferences.isFirstInstall()) {
            ((MainContract.Presenter) getPresenter()).reportInstall();
        }
    }

    /**
     * Called from onDestroy. An exception from any step is logged and skips the remaining steps
     * instead of crashing. updateManager is nulled so a second call does not release it twice.
     */
    private void release() {
        try {
            WeChatHelper.getInstance().release();
            PushEventCounter.getInstance().release();
            if (updateManager != null) {
                updateManager.release(true);
                updateManager = null;
            }
            UpdateConfig.getConfig().release();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call the callbacks below and, once all are
        // granted, the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both callbacks are empty; a denied permission is only asked for again at the next onStart.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void requestPermissions() {
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, "请授予APP使用媒体文件的权限", PERMISSION_REQUEST_CODE, PERMISSIONS);
        }
    }

    /**
     * Chooses the tab from the stored account. A continue-fee user always gets TAB_HIDDEN, even
     * when performClick is false. A valid senior user gets the good-start tab, and any other user
     * gets home. With performClick false only the continue-fee case changes anything.
     */
    private void selectTabByUserState(boolean performClick) {
        UserInfo userInfo = AccountManager.getUserInfo();
        if (AccountManager.isContinueCounter(userInfo)) {
            showTab(TAB_HIDDEN);
        } else if (AccountManager.isValid(userInfo)) {
            if (AccountManager.isSenior(userInfo)) {
                if (performClick) {
                    tabGoodStart.performClick();
                }
            } else {
                if (performClick) {
                    tabHome.performClick();
                }
            }
        } else {
            if (performClick) {
                tabHome.performClick();
            }
        }
    }

    /**
     * Fills the shared update configuration. The check request sends the version code, the package
     * name and the app name as channel to the update-available endpoint. Every dialog text comes
     * from string resources. The configuration is complete before checkUpdate builds and starts
     * the manager at the end.
     */
    private void setupUpdateConfig(Context context) {

        UpdateSP.init(context.getApplicationContext());

        RequestParams params = RequestParams.get();
        params.put("versionCode", AppConfig.versionCode);
        params.put("packageName", AppConfig.packageName);
        params.put("channel", AppConfig.appName);

        CheckEntity checkEntity = new CheckEntity();
        checkEntity.setUrl(AppConfig.baseUrl + "tpbb/app-version/update-available");
        checkEntity.setParams(params);

        DisplayUpdateEntity displayUpdateEntity = new DisplayUpdateEntity();
        displayUpdateEntity.setTitle(context.getString(R.string.update_title));
        displayUpdateEntity.setTitleForce(context.getString(R.string.update_title_force));
        displayUpdateEntity.setContent(context.getString(R.string.update_content_force));
        displayUpdateEntity.setBtnForce(context.getString(R.string.update_btn_update));
        displayUpdateEntity.setBtnPositive(context.getString(R.string.update_btn_update));
        displayUpdateEntity.setBtnNegative(context.getString(R.string.update_btn_cancel1));

        DisplayMobileEntity mobileEntity = new DisplayMobileEntity();
        mobileEntity.setTitle(context.getString(R.string.update_mobile_prompter_title));
        mobileEntity.setContent(context.getString(R.string.update_mobile_prompter_content));
        mobileEntity.setBtnPositive(context.getString(R.string.update_mobile_prompter_btn_update));
        mobileEntity.setBtnNegative(context.getString(R.string.update_mobile_prompter_btn_cancel));

        UpdateConfig.getConfig()
                .init(context.getApplicationContext())
                .setCheckEntity(checkEntity)
                .setDisplayMobileEntity(mobileEntity)
                .setDisplayUpdateEntity(displayUpdateEntity)
                .setUpdatePrompter(new UpdatePrompter())
                .setOnDownloadListener(new DownloadListener())
                .setMobileNetworkPrompter(new MobileNetworkPrompter())
                .setOnMobileNetworkPromptClickListener(new MobileNetworkPromptClickListener());

        checkUpdate();
    }

    private void checkUpdate() {
        // Kept in updateManager so release can stop it in onDestroy; debug mode follows the
        // test-build flag.
        updateManager = new UpdateManager.Builder(this).setDebug(AppConfig.isTestBuild).build();
        updateManager.start();
    }

    /**
     * Acts only when the intent carries a Uri extra named info whose path is the order-list path.
     * The query values are stored in the fields for the later presenter callbacks, and the first
     * token login uses autoLogin false. A missing query value becomes null, which the presenter
     * rejects as empty.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getParcelableExtra("info");
            if (uri != null) {
                String path = uri.getPath();
                if (TextUtils.equals("/longinsurance/orderlist", path)) {
                    token = uri.getQueryParameter("token");
                    proposalId = uri.getQueryParameter("proposalid");
                    pageType = uri.getQueryParameter("pagetype");
                    loadUserInfo(token, false);
                }
            }
        }
    }

    private void loadUserInfo(String token, boolean autoLogin) {
        ((MainContract.Presenter) getPresenter()).loadUserInfo(token, autoLogin);
    }
}
