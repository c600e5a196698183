/*
 * Loads the agent id, reading a per-agent value from preferences first. It falls back to the
 * user-id endpoint and stores each non-empty result for later calls.
 */
package com.evletix.plan.prospectus;

import android.text.TextUtils;

import com.app.base.account.AccountManager;
import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.util.AppPreferences;
import com.evletix.plan.api.PlanApi;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

public class ProspectusPresenter<V extends ProspectusContract.View2> extends BasePresenter<V> implements ProspectusContract.Presenter<V> {

    /**
     * The cache key is this prefix plus the agent offline code. Each agent therefore keeps its own
     * stored id.
     */
    private static final String AGENT_ID_PREFIX = "agent_id_";

    public ProspectusPresenter(V view) {
        super(view);
    }

    @Override
    public void loadAgentId() {
        final String cacheKey = AGENT_ID_PREFIX + AccountManager.getAgentOfflineCode2();
        String agentId = AppPreferences.getString(cacheKey, "");
        // The network call is skipped only when a cached id exists and a view is attached. A
        // cached id with no attached view still makes the request.
        if (!TextUtils.isEmpty(agentId)) {
            if (isViewAttached()) {
                getView().showAgentId(agentId);
                return;
            }
        }
        PlanApi.service
                .getUserId()
                .compose(RxTransformers.<Response<String>>transformIoToMain())
                .subscribe(new SimpleCallBack<String>(disposables, 0) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // No view means no loading dialog is returned.
                        return isViewAttached() ? getView().createLoadingDialog() : null;
                    }

                    @Override
                    public void onSuccess(String agentId) {
                        super.onSuccess(agentId);
                        if (isViewAttached()) {
                            // An empty id is neither stored nor shown, so the next call asks the
                            // server again.
                            if (!TextUtils.isEmpty(agentId)) {
                                AppPreferences.putString(cacheKey, agentId);
                                getView().showAgentId(agentId);
                            }
                        }
                    }
                });
    }
}
