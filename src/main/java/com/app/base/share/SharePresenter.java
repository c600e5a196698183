/*
 * Talks to ShareApi for the share controller: loadShareInfo fetches share resources and
 * reportShare posts a completed share, each on an IO thread with results delivered on the main
 * thread. Results go to the view only while it is still attached, so a response arriving after
 * detachment is dropped.
 */
package com.app.base.share;

import com.app.base.data.api.ShareApi;
import com.app.base.data.model.ShareInfo;
import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import java.util.ArrayList;

public class SharePresenter<V extends ShareContract.View2>
        extends BasePresenter<V> implements ShareContract.Presenter<V> {

    public SharePresenter(V view) {
        super(view);
    }


    @Override
    public void loadShareInfo(long companyId, int shareType) {
        ShareApi.instance.getShareResources(companyId, shareType)
                .compose(RxTransformers.<Response<ArrayList<ShareInfo>>>transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<ShareInfo>>() {
                    @Override
                    public void onSuccess(ArrayList<ShareInfo> result) {
                        super.onSuccess(result);
                        if (isViewAttached()) {
                            getView().showShareInfo(result);
                        }
                    }

                    // A failed load is passed on as null, so the view still makes its listener
                    // call and treats the load as returning no resources.
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isViewAttached()) {
                            getView().showShareInfo(null);
                        }
                    }
                });
    }

    /**
     * The display promo id is passed through unchanged; ShareController always sends "".
     */
    @Override
    public void reportShare(long companyId, String channel, String displayPromoId, String linkId) {
        ShareApi.instance.shareSuccess(companyId, channel, displayPromoId, linkId)
                .compose(RxTransformers.<Response<String>>transformIoToMain())
                .subscribe(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (isViewAttached()) {
                            getView().onShareResult(true);
                        }
                    }

                    // Any failure reports false, which the controller passes to its callback
                    // without clearing the cached ShareInfo.
                    @Override
                    public void onFailure(int code, String msg) {
                        if (isViewAttached()) {
                            getView().onShareResult(false);
                        }
                    }
                });
    }
}
