/*
 * Sends policy-holder data to the server to be checked. save turns the form map into a JSON body,
 * calls the holder check endpoint on an IO thread and handles the reply on the main thread. The
 * request is tied to the inherited disposables so it can be dropped along with the presenter. The
 * outcome reaches the view through showResult, with the CheckInfo on success and null on failure.
 * Everything else comes from InsuredPresenter.
 */
package com.evletix.life.tpbb.longinsurance.holder;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.CheckInfo;
import com.evletix.life.tpbb.longinsurance.insured.InsuredPresenter;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.GsonUtils;

import java.util.Map;

public class HolderPresenter extends InsuredPresenter<HolderContract.HolderView> implements HolderContract.HolderPresenterContract<HolderContract.HolderView> {
    public HolderPresenter(HolderContract.HolderView view) {
        super(view);
    }

    @Override
    public void save(Map<String, Object> map) {
        // Gson serializes the map before it is wrapped, so its values must be Gson-serializable.
        // The switch to the main thread lets the callbacks touch the view.
        LongInsuranceApi.service.checkHolder(ImageUtils.createJsonBody(GsonUtils.toJson(map)))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<CheckInfo>(disposables, 0L) {
                    // Supplies the loading dialog for this request, built by the view with the
                    // saving text.
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.good_start_saving);
                    }

                    @Override
                    public void onSuccess(CheckInfo checkInfo) {
                        super.onSuccess(checkInfo);
                        // The reply arrives asynchronously, so the view may already be detached,
                        // and it is called only while still attached.
                        if (isViewAttached()){
                            getView().showResult(true,1,checkInfo);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isViewAttached()){
                            // Failure passes the same second argument, 1, as success but no
                            // CheckInfo, so the view must accept null here.
                            getView().showResult(false,1,null);
                        }
                    }
                });
    }
}
