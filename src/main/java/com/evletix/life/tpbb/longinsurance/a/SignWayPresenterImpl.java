/*
 * Presenter for a sign-way screen that makes three independent requests. Each request is
 * subscribed with a SimpleCallBack built on the presenter's disposables and switched to the main
 * thread by RxTransformers.transformIoToMain. Sign ways come from signWayRefreshInfo while no
 * refresh is due; otherwise they are fetched and stored there. Submission checks the agent for a
 * product and reports true or false. An agent id is read from AppPreferences, or fetched and then
 * cached, before the view navigates with it. Every view call is guarded by isViewAttached.
 */
package com.evletix.life.tpbb.longinsurance.a;

import android.text.TextUtils;

import com.app.base.account.AccountManager;
import com.app.base.data.model.RefreshInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.util.AppPreferences;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.plan.api.PlanApi;

import java.util.ArrayList;

public class SignWayPresenterImpl<V extends SignWayContract.SignWayView> extends BasePresenter<V>
        implements SignWayContract.SignWayPresenter<V> {

    /**
     * Prefix of the AppPreferences key; the code from AccountManager.getAgentOfflineCode2() is
     * appended, so each account code gets its own cached id, e.g. "agent_id_" + "X1" gives
     * "agent_id_X1".
     */
    private static final String AGENT_ID_PREFIX = "agent_id_";

    /**
     * Built from RefreshInfo's sign-way constants; canRefresh decides whether the server is asked
     * again and onComplete stores the fetched list.
     */
    private final RefreshInfo signWayRefreshInfo = new RefreshInfo(RefreshInfo.REFRESH_TIME_SIGN_WAY, RefreshInfo.INFO_SIGN_WAY);

    public SignWayPresenterImpl(V view) {
        super(view);
    }

    @Override
    public void loadSignWays() {
        // While no refresh is due, the list from getSignWay is shown and no request is made.
        if (!signWayRefreshInfo.canRefresh()) {
            if (isViewAttached()) getView().showSignWays(signWayRefreshInfo.getSignWay());
            return;
        }
        LongInsuranceApi.service.getSignWays()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<Integer>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<Integer> signWays) {
                        super.onSuccess(signWays);
                        // The list is shown and recorded through onComplete only while a view is
                        // attached; a response after detach is dropped and the cache is left as it
                        // was.
                        if (isViewAttached()) {
                            getView().showSignWays(signWays);
                            signWayRefreshInfo.onComplete(signWays);
                        }
                    }
                });
    }

    @Override
    public void submitSignWay(long productId) {
        // The returned string is never read; only success or failure reaches the view, as
        // showSubmitResult(true) or showSubmitResult(false).
        LongInsuranceApi.service.getAgentQualified(productId)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<String>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return isViewAttached() ? getView().createLoadingDialog() : null;
                    }

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        if (isViewAttached()) getView().showSubmitResult(true);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        if (isViewAttached()) getView().showSubmitResult(false);
                    }
                });
    }

    /**
     * Fetches the agent's plan-system id (cached per agent) and opens the prospectus with it.
     */
    @Override
    public void addPushAlias() {
        // The key is built once, so the lookup here and the write in onSuccess always use the same
        // key.
        final String cacheKey = AGENT_ID_PREFIX + AccountManager.getAgentOfflineCode2();
        String agentId = AppPreferences.getString(cacheKey, "");
        // A cached non-empty id skips the network call entirely.
        if (!TextUtils.isEmpty(agentId)) {
            if (isViewAttached()) getView().navigateToProspectus(agentId);
            return;
        }
        PlanApi.service.getUserId()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<String>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return isViewAttached() ? getView().createLoadingDialog() : null;
                    }

                    @Override
                    public void onSuccess(String id) {
                        super.onSuccess(id);
                        // A null or empty id is neither cached nor used, so the next call asks the
                        // server again; the id is cached only while a view is attached.
                        if (isViewAttached() && !TextUtils.isEmpty(id)) {
                            AppPreferences.putString(cacheKey, id);
                            getView().navigateToProspectus(id);
                        }
                    }
                });
    }
}
