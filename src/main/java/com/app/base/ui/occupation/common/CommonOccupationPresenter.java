/*
 * Fetches the most-used occupations from OccupationApi and hands the result to the view. The view
 * supplies the loading dialog shown during the request, and the subscription is registered in the
 * presenter's disposables.
 */
package com.app.base.ui.occupation.common;

import com.app.base.R;
import com.app.base.data.api.OccupationApi;
import com.app.base.data.model.OccupationCommonInfo;
import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import java.util.ArrayList;

public class CommonOccupationPresenter extends BasePresenter<CommonOccupationContract.CommonView>
        implements CommonOccupationContract.CommonPresenter<CommonOccupationContract.CommonView> {

    public CommonOccupationPresenter(CommonOccupationContract.CommonView view) {
        super(view);
    }

    @Override
    public void loadOccupations() {

        // Each call issues a fresh request and nothing is cached here, so calling it again reloads
        // the list.
        OccupationApi.instance.getMostUsedOccupations()
                .compose(RxTransformers.<Response<ArrayList<OccupationCommonInfo>>>transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<OccupationCommonInfo>>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The dialog text comes from a string resource, matching the int overload
                        // declared on CommonView.
                        return getView().createLoadingDialog(R.string.loading_text);
                    }

                    @Override
                    public void onSuccess(ArrayList<OccupationCommonInfo> data) {
                        super.onSuccess(data);
                        // The response arrives asynchronously and the view may have detached by
                        // then, so the list is delivered only while it is attached.
                        if (isViewAttached()) {
                            getView().showOccupations(data);
                        }
                    }
                });

    }

}
