/*
 * Loads the order list one page at a time, deletes orders and fetches a questionnaire, reporting
 * each result to the list view. mPageInfo is sent as the list request body and is advanced with
 * every page received; mRefreshInfo keeps the batch received when the page counter reaches 2, and
 * the view replays it through refreshFromCache when canRefresh says a network reload is not
 * allowed. Order detail loading comes from OrderDetailPresenterImpl. Every callback checks that
 * the view is still attached before calling it.
 */
package com.evletix.life.tpbb.longinsurance.order.list;

import com.app.base.data.model.PageInfo;
import com.app.base.data.model.RefreshInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderListItemInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.GsonUtils;

import java.util.ArrayList;

public class OrderListPresenterImpl extends OrderDetailPresenterImpl<OrderListContract.OrderListView> implements OrderListContract.OrderListPresenter<OrderListContract.OrderListView> {

    /**
     * Paging state sent as the list request body; reset on refresh and on cache replay, advanced
     * with each received list.
     */
    private PageInfo mPageInfo = new PageInfo();

    /**
     * Stored refresh record under two fixed keys; it decides canRefresh and holds the list that
     * refreshFromCache replays.
     */
    private RefreshInfo mRefreshInfo = new RefreshInfo("refresh_time_order_list", "info_order_list");

    public OrderListPresenterImpl(OrderListContract.OrderListView view) {
        super(view);
    }

    @Override
    public void loadOrders(boolean isRefresh) {
        // A refresh resets paging before the request so the body asks for the start of the list
        // again.
        if (isRefresh) {
            mPageInfo.reset();
        }
        LongInsuranceApi.service.getOrderList(ImageUtils.createJsonBody(GsonUtils.toJson(mPageInfo)))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    public void onSuccess(Object object) {
                        handleOrderList((ArrayList<LongInsuranceOrderListItemInfo>) object);
                    }

                    public void handleOrderList(ArrayList<LongInsuranceOrderListItemInfo> arrayList) {
                        super.onSuccess(arrayList);
                        // The page counter advances with the received list even when the view has
                        // gone, so the next request continues from here.
                        mPageInfo.increment(arrayList);
                        if (isViewAttached()) {
                            getView().showOrderList(arrayList, true, mPageInfo.hasMore());
                            // Only the batch that brings the counter to 2 is written to the
                            // refresh record, so later pages never replace the stored list.
                            if (mPageInfo.getPageNum() == 2) {
                                mRefreshInfo.onComplete(arrayList);
                            }

                        }

                    }

                    @Override
                    public void onFailure(int errorId, String errorMsg) {
                        super.onFailure(errorId, errorMsg);
                        if (isViewAttached()) {
                            // A failed load reports no list and a false success flag, with hasMore
                            // from the unchanged page info.
                            getView().showOrderList(null, false, mPageInfo.hasMore());
                        }
                    }
                });
    }

    /**
     * Deletes by order number wrapped in a BaseOrderDto; success and failure both report
     * ACTION_DELETE to the view with the matching flag.
     */
    public void deleteOrder(String orderNo) {
        LongInsuranceApi.service.deleteOrder(ImageUtils.createJsonBody(GsonUtils.toJson(new BaseOrderDto(orderNo))))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (isViewAttached())
                            getView().onDeleteResult(OrderListContract.OrderListView.ACTION_DELETE, true);
                    }

                    @Override
                    public void onFailure(int errorId, String errorMsg) {
                        super.onFailure(errorId, errorMsg);
                        if (isViewAttached())
                            getView().onDeleteResult(OrderListContract.OrderListView.ACTION_DELETE, false);
                    }
                });
    }


    /**
     * Clears only the stored refresh record; paging state is left as it is.
     */
    public void reset() {
        mRefreshInfo.reset();
    }


    /**
     * Delegates to the refresh record; the fragment uses the answer to pick a network reload or a
     * cache replay.
     */
    public boolean canRefresh() {
        return mRefreshInfo.canRefresh();
    }

    /**
     * Rebuilds paging from the stored list as if it had just been loaded, so a following load-more
     * continues after the replayed rows.
     */
    public void refreshFromCache() {
        ArrayList<LongInsuranceOrderListItemInfo> arrayList = mRefreshInfo.getList(LongInsuranceOrderListItemInfo.class);
        mPageInfo.reset();
        mPageInfo.increment(arrayList);
        if (isViewAttached()) {
            // Reports success only for a non-empty stored list; a null or empty one is shown as a
            // failed load.
            getView().showOrderList(arrayList, arrayList != null && !arrayList.isEmpty(), mPageInfo.hasMore());
        }
    }

    /**
     * Fetches the questionnaire by order number; no onFailure override is present, so on failure
     * the view gets no questionnaire callback.
     */
    public void loadQuestionnaire(final String orderNo) {
        LongInsuranceApi.service.getQuestionnaireDetail(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables, 0L) {
                    @Override
                    public void onSuccess(Object object) {
                        handleQuestionnaire((QuestionnaireDetailInfo) object);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog();
                    }

                    public void handleQuestionnaire(QuestionnaireDetailInfo paramInfo) {
                        super.onSuccess(paramInfo);
                        if (isViewAttached() && null != paramInfo) {
                            // The reply is stamped with the order number it was requested for
                            // before the view receives it.
                            paramInfo.setOrderNo(orderNo);
                            getView().showQuestionnaire(paramInfo);
                        }
                    }
                });
    }
}
