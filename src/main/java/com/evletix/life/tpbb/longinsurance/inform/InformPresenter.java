/*
 * Submits the user's informed content. submitInform wraps the given JSON string as a request body,
 * calls the save endpoint on an IO thread and handles the reply on the main thread. The request is
 * registered with the presenter's disposables, and a loading dialog from the view covers it. The
 * view learns only whether the save worked, through onSaveResult.
 */
package com.evletix.life.tpbb.longinsurance.inform;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.common.library.rx.RxTransformers;

public class InformPresenter extends BasePresenter<InformContract.InformView> implements InformContract.InformPresenterContract<InformContract.InformView> {

    public InformPresenter(InformContract.InformView view) {
        super(view);
    }

    @Override
    public void submitInform(String jsonString) {
        // The string is sent as is, so the caller must pass valid JSON. Unlike the holder save, no
        // serialization happens here.
        LongInsuranceApi.service.saveRepresents(ImageUtils.createJsonBody(jsonString))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // Uses the same saving text as the holder save.
                        return getView().createLoadingDialog(R.string.good_start_saving);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        // Skips the view call if the view detached while the request was running,
                        // so a late reply is dropped silently.
                        if (isViewAttached())
                            getView().onSaveResult(true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Every failure code maps to false. The code and message go only to the
                        // base callback.
                        if (isViewAttached())
                            getView().onSaveResult(false);
                    }
                });
    }
}
