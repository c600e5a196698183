/*
 * Share presenter for the image list screen. It fetches share content for an order id while
 * showing a loading dialog. The result goes to the share view only while that view is attached.
 */
package com.evletix.life.tpbb.longinsurance.propaganda;

import com.app.base.data.model.CommonShareInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.sharing.ShareContract;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;

public class PropagandaSharePresenter<V extends ShareContract.ShareView> extends BasePresenter<V> implements ShareContract.SharePresenter<V> {
    public PropagandaSharePresenter(V view) {
        super(view);
    }

    /**
     * Only the id is sent to getShareResource.
     */
    @Override
    public void share(long id, Object... datas) {
        LongInsuranceApi
                .service
                .getShareResource(id)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<CommonShareInfo>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // Uses the view's default loading dialog, which has no custom message.
                        return getView().createLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CommonShareInfo shareResponseInfo) {
                        // The base success handling runs before showShareInfo.
                        super.onSuccess(shareResponseInfo);
                        if (isViewAttached()) {
                            getView().showShareInfo(shareResponseInfo);
                        }
                    }

                });
    }
}
