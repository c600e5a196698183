/*
 * Loads the push message list page by page from LongInsuranceApi, or from a cached copy when
 * refreshInfo says a refresh is not due. pageInfo tracks paging and is reset on a first load or a
 * cache refresh. refreshInfo, keyed by two fixed strings, stores one page for later cache reads.
 * Results reach the view through showList, guarded by isViewAttached.
 */
package com.evletix.life.tpbb.longinsurance.msg.list;

import com.app.base.data.model.PageInfo;
import com.app.base.data.model.PushInfo;
import com.app.base.data.model.RefreshInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import java.util.ArrayList;

public class PushListPresenter extends BasePresenter<PushListContract.View> implements PushListContract.Presenter<PushListContract.View> {
    private PageInfo pageInfo = new PageInfo();
    private RefreshInfo refreshInfo = new RefreshInfo("refresh_time_push_list", "info_push_list");

    public PushListPresenter(PushListContract.View view) {
        super(view);
    }

    @Override
    public boolean canRefresh() {
        return refreshInfo.canRefresh();
    }

    @Override
    public void refreshFromCache() {
        // The cached list may be null. hasData is then false, and pageInfo.increment receives that
        // same null value.
        ArrayList<PushInfo> list = refreshInfo.getList(PushInfo.class);
        pageInfo.reset();
        pageInfo.increment(list);
        if (isViewAttached()) {
            // first is false here, so the view does not clear messages after showing cached data.
            getView().showList(list, (null != list && !list.isEmpty())
                    , pageInfo.hasMore(), false);
        }
    }

    @Override
    public void loadPushList(boolean first) {
        // Only a first load resets paging. A load-more reuses the page number left by the previous
        // increment.
        if (first) {
            pageInfo.reset();
        }
        LongInsuranceApi.service.getPushMessages(pageInfo.getPageNum(), pageInfo.getPageSize())
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    public void onSuccess(Object data) {
                        onPageLoaded(((ArrayList<PushInfo>) data));
                    }

                    public void onPageLoaded(ArrayList<PushInfo> data) {
                        super.onSuccess(data);
                        pageInfo.increment(data);
                        if (isViewAttached()) {
                            // Every network success, whether first page or later, passes true for
                            // hasData and first, even when the returned list is empty.
                            getView().showList(data, true, pageInfo.hasMore(), true);
                            // The check runs after increment, so only the page that leaves
                            // getPageNum() at 2 is saved into refreshInfo, and only while the view
                            // is attached.
                            if (pageInfo.getPageNum() == 2) {
                                refreshInfo.onComplete(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        if (isViewAttached()) {
                            // Failure sends no data and false flags, so the view neither shows a
                            // page nor clears messages.
                            getView().showList(null, false, pageInfo.hasMore(), false);
                        }
                    }
                });

    }

    @Override
    public void clearPushMessages() {
        LongInsuranceApi.service.changePushMessageStatus().compose(RxTransformers.transformIoToMain()).subscribe(new SimpleCallBack<Object>(disposables) {
            // Success is not overridden, so only the base callback behaviour runs for it.
            @Override
            public void onFailure(int errorCode, String msg) {
                // 忽略失败
            }
        });
    }
}
