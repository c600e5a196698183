/*
 * Loads the product instruction list from LongInsuranceApi and passes it to the View2. The shared
 * signing flow (startSign and its result) is inherited from SignPresenterImpl.
 */
package com.evletix.life.tpbb.longinsurance.sign.instructions;

import com.app.base.net.callback.SimpleCallBack;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.model.SignProductInstructionsInfo;
import com.evletix.life.tpbb.longinsurance.sign.SignPresenterImpl;
import com.common.library.rx.RxTransformers;

import java.util.ArrayList;

/**
 * @describe 电子签名-签署产品说明界面
 */
public class SignProductInstructionsPresenter extends SignPresenterImpl<SignProductInstructionsContract.View2>
        implements SignProductInstructionsContract.Presenter<SignProductInstructionsContract.View2> {


    public SignProductInstructionsPresenter(SignProductInstructionsContract.View2 view2) {
        // Hands the view to SignPresenterImpl, which provides getView, isViewAttached and
        // disposables.
        super(view2);
    }

    @Override
    public void loadProductInstructions() {
        // The request runs on an IO thread and its result is delivered on the main thread. Passing
        // disposables to SimpleCallBack ties the subscription to the presenter's disposable set.
        LongInsuranceApi.service.getProductInstructions()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<SignProductInstructionsInfo>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<SignProductInstructionsInfo> t) {
                        super.onSuccess(t);
                        // The view may be detached by the time the response arrives, so it is
                        // checked before every callback.
                        if (isViewAttached()) {
                            getView().showProductInstructions(t, true);
                        }
                    }

                    @Override
                    public void onFailure(int errorcode, String msg) {
                        super.onFailure(errorcode, msg);
                        if (isViewAttached()) {
                            // Failure is reported as a null list with success false, and the
                            // activity passes that on to onDataLoaded.
                            getView().showProductInstructions(null, false);
                        }
                    }
                });
    }
}
