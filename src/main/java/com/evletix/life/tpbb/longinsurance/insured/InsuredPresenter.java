/*
 * Sends an insured-check request and turns the reply into a call on the view. submit serializes
 * the request map to JSON and posts it through LongInsuranceApi on an IO thread. The result is
 * delivered on the main thread, where the callback either forwards the returned CheckInfo or
 * reports failure. Both outcomes are tagged as step two.
 */
package com.evletix.life.tpbb.longinsurance.insured;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.CheckInfo;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.GsonUtils;

import java.util.Map;

public class InsuredPresenter<V extends InsuredContract.InsuredView> extends BasePresenter<V> implements InsuredContract.InsuredPresenter<V> {


    public InsuredPresenter(V view) {
        super(view);
    }

    @Override
    public void submit(Map<String, Object> request) {
        String data = GsonUtils.toJson(request);
        LongInsuranceApi.service.checkInsured(ImageUtils.createJsonBody(data))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables, 0L) {
                    @Override
                    public void onSuccess(Object data) {
                        // The response object is cast to CheckInfo, so a reply of any other type
                        // would throw ClassCastException here.
                        onSaveSuccess(((CheckInfo) data));
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.good_start_saving);
                    }

                    public void onSaveSuccess(CheckInfo data) {
                        // Base success handling runs before the view update. The view call is
                        // skipped once the view has detached, so a late reply does not touch a
                        // closed screen.
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().showResult(true, InsuredContract.InsuredView.STEP_TWO, data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        if (isViewAttached()) {
                            // Failure reports null info, so showResult must accept a null
                            // CheckInfo whenever success is false, as the contract's @Nullable
                            // allows.
                            getView().showResult(false, InsuredContract.InsuredView.STEP_TWO, null);
                        }
                    }
                });

    }
}
