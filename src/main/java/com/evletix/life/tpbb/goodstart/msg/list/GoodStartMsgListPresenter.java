/*
 * Pages through the push message list from OrderService twenty at a time. It tracks the last page
 * that loaded, so each load-more asks for the page after it.
 */
package com.evletix.life.tpbb.goodstart.msg.list;

import com.app.base.data.model.PushInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.goodstart.api.OrderService;

import java.util.ArrayList;

public class GoodStartMsgListPresenter extends BasePresenter<GoodStartMsgListContract.MsgListView>
        implements GoodStartMsgListContract.MsgListPresenter<GoodStartMsgListContract.MsgListView> {
    private static final int PAGE_SIZE = 20;
    /**
     * The last page that loaded successfully; it starts at 1, so a load-more before any refresh
     * asks for page 2.
     */
    private int pageNum = 1;

    public GoodStartMsgListPresenter(GoodStartMsgListContract.MsgListView view) {
        super(view);
    }

    @Override
    public void loadMsgList(final boolean isRefresh) {
        final int page = isRefresh ? 1 : pageNum + 1;
        OrderService.api.getMsgList(page, PAGE_SIZE)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<PushInfo>>(disposables, 0L) {
                    @Override
                    public void onSuccess(ArrayList<PushInfo> data) {
                        // Advanced only on success, so a failed load-more retries the same page
                        // the next time.
                        pageNum = page;
                        // End is flagged on a short or null page: with PAGE_SIZE 20, a page of 7
                        // items means there is no more to load.
                        if (isViewAttached()) getView().onMsgListLoaded(data, isRefresh, data == null || data.size() < PAGE_SIZE);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        // A failure still reports end, so the view is told there is no more to
                        // load.
                        if (isViewAttached()) getView().onMsgListLoaded(null, isRefresh, true);
                    }
                });
    }

    /** Nothing to do after a refresh: the list has no unread marks to clear. */
    @Override
    public void afterRefresh() {
    }
}
