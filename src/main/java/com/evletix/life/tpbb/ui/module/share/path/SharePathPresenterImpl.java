/*
 * Fetches share-path data from ShareApi on an IO thread and delivers it on the main thread to the
 * view. Each callback is given the presenter's disposables. loadLinks reports both outcomes
 * through onLinksLoaded and passes null with the message on failure. loadHeader forwards only a
 * successful result to onHeaderLoaded.
 */
package com.evletix.life.tpbb.ui.module.share.path;

import com.app.base.data.api.ShareApi;
import com.app.base.data.model.ShareLinkInfo;
import com.app.base.data.model.SharePathInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

/**
 * <pre>
 *  @description 转发路径页面Presenter
 * </pre>
 */
public class SharePathPresenterImpl extends BasePresenter<SharePathContract.SharePathView>
        implements SharePathContract.SharePathPresenter<SharePathContract.SharePathView> {

    public SharePathPresenterImpl(SharePathContract.SharePathView view) {
        super(view);
    }

    @Override
    public void loadLinks(String orderNo, String linkId) {

        // linkId chooses which page of links comes back: the activity passes the starting id on
        // refresh and nextLinkId when it loads more.
        ShareApi.instance.getShareLinks(orderNo, linkId)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ShareLinkInfo>(disposables) {

                    @Override
                    public void onSuccess(ShareLinkInfo info) {
                        getView().onLinksLoaded(info, true, null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        getView().onLinksLoaded(null, false, errorMsg);
                    }
                });
    }

    @Override
    public void loadHeader(String orderNo) {

        ShareApi.instance.getHolderOrder(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<SharePathInfo>(disposables) {

                    @Override
                    public void onSuccess(SharePathInfo info) {
                        getView().onHeaderLoaded(info);
                    }
                });
    }
}
