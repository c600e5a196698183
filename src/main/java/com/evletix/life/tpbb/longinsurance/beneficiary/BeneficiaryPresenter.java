/*
 * Saves beneficiaries by wrapping the given JSON text in a request body, calling saveBeneficiaries
 * on the long-insurance API, and delivering the result on the main thread. The callback is
 * registered with the presenter's disposables and takes its loading dialog from the view, using
 * the saving message. Success and failure are reported to the view as true or false, but only
 * while a view is still attached.
 */
package com.evletix.life.tpbb.longinsurance.beneficiary;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

public class BeneficiaryPresenter extends BasePresenter<BeneficiaryContract.View2> implements BeneficiaryContract.Presenter<BeneficiaryContract.View2> {

    public BeneficiaryPresenter(BeneficiaryContract.View2 view) {
        super(view);
    }

    @Override
    public void submit(String content) {
        LongInsuranceApi.service
                .saveBeneficiaries(ImageUtils.createJsonBody(content))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.good_start_saving);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // The view may be gone by the time the network call ends, so it is checked
                        // before each callback.
                        if (isViewAttached()) {
                            getView().onBeneficiarySaved(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isViewAttached()) {
                            getView().onBeneficiarySaved(false);
                        }
                    }
                });
    }
}
