/*
 * Carries out the main screen's network work: reporting a first install, logging in with a
 * deep-link token and validating the jump account for an order-list link. Each request is composed
 * with RxTransformers.transformIoToMain, and its subscription is registered with the presenter's
 * disposables. The token login and the validation use the view's loading dialog and report back
 * through the view's callbacks.
 */
package com.evletix.life.tpbb.ui.module.main;

import android.text.TextUtils;

import com.app.base.data.api.AppInstallApi;
import com.app.base.data.api.LoginApi;
import com.app.base.data.model.UserInfo;
import com.app.base.net.RetrofitManager;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.util.AppPreferences;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.request.ValidateJumpAccountInfo;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.GsonUtils;

public class MainPresenter extends BasePresenter<MainContract.View2> implements MainContract.Presenter<MainContract.View2> {

    private AppInstallApi appInstallApi;

    public MainPresenter(MainContract.View2 view) {
        super(view);
    }

    @Override
    public void reportInstall() {
        getAppInstallApi().reportAppInstall()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables) {
                    @Override
                    public void onSuccess(Object obj) {
                        super.onSuccess(obj);
                        // Runs only after a successful report; failures fall to SimpleCallBack's
                        // default handling.
                        AppPreferences.UserPreferences.setFirstInstallCount(1);
                    }
                });
    }

    @Override
    public void validateJumpAccount(String tokenId, String proposalId) {
        // Both values come from the deep-link query. A missing one is null, counts as empty and
        // ends the call with a toast before any request is made.
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(proposalId)) {
            if (isViewAttached()) {
                getView().toast("参数有误");
            }
            return;
        }
        ValidateJumpAccountInfo requestBody = new ValidateJumpAccountInfo(tokenId, proposalId);
        // The request object is serialized to JSON and wrapped as a JSON request body.
        LongInsuranceApi.service.jump(ImageUtils.createJsonBody(GsonUtils.toJson(requestBody)))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        if (isViewAttached()) {
                            // The activity still checks the page type itself before navigating.
                            getView().openOrderList(true);
                        }
                    }
                });
    }

    @Override
    public void loadUserInfo(String token, boolean autoLogin) {
        // An empty or null token ends the call with a toast, so no login request is sent.
        if (TextUtils.isEmpty(token)) {
            if (isViewAttached()) {
                getView().toast("参数有误");
            }
            return;
        }
        LoginApi.instance.loginWithToken(token, autoLogin)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Success is routed through handleUserInfo so SimpleCallBack's own success
                        // handling runs before the view receives the user info.
                        handleUserInfo((UserInfo) o);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // 11000: the token's user differs from the logged-in user
                        if (code == 11000) {
                            getView().showSwitchUserDialog();
                        } else {
                            // Any other code gets SimpleCallBack's default failure handling.
                            super.onFailure(code, msg);
                        }
                    }

                    public void handleUserInfo(UserInfo userInfo) {
                        super.onSuccess(userInfo);
                        if (isViewAttached()) {
                            getView().onUserInfoLoaded(userInfo);
                        }
                    }
                });
    }

    /**
     * Creates the Retrofit service on the first call and reuses it for later reports.
     */
    private AppInstallApi getAppInstallApi() {
        if (appInstallApi == null) {
            appInstallApi = RetrofitManager.get().createService(AppInstallApi.class);
        }
        return appInstallApi;
    }
}
