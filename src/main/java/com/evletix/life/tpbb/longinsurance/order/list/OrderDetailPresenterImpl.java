/*
 * Loads one order's full detail through the editOrder endpoint and passes it to the view. The
 * request body is an OrderEditRequestInfo serialized to JSON, and the reply is prepared before
 * display: notify data is copied into the holder and the top-level effective date, order number
 * and mode are pushed down into the scheme. Results reach the view only while it is still
 * attached, and a failure is reported as a null detail so the view can tell it apart.
 * OrderListPresenterImpl extends this class, so the list screen uses the same path.
 */
package com.evletix.life.tpbb.longinsurance.order.list;

import android.text.TextUtils;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.OrderEditRequestInfo;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.GsonUtils;

public class OrderDetailPresenterImpl<V extends OrderDetailContract.OrderDetailView> extends BasePresenter<V> implements OrderDetailContract.OrderDetailPresenter<V> {

    public OrderDetailPresenterImpl(V view) {
        super(view);
    }

    @Override
    public void loadOrderDetail(final String orderNo) {
        // The order number is wrapped in an OrderEditRequestInfo with the flag true, serialized to
        // JSON and sent as the body; the call runs on the IO scheduler and its result is delivered
        // on the main thread.
        LongInsuranceApi.service.editOrder(ImageUtils.createJsonBody(GsonUtils.toJson(new OrderEditRequestInfo(orderNo, true))))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables, 0L) {
                    @Override
                    public void onSuccess(Object object) {
                        handleOrderDetail((LongInsuranceOrderDetailInfo) object);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The loading dialog comes from the view, so a view that returns null gets
                        // none.
                        return ((OrderDetailContract.OrderDetailView) getView()).createLoadingDialog();
                    }

                    // Lets the base callback run its own success handling first, then prepares the
                    // detail only while the view is attached.
                    public void handleOrderDetail(LongInsuranceOrderDetailInfo detailInfo) {
                        super.onSuccess(detailInfo);
                        if (isViewAttached()) {
                            if (null != detailInfo) {
                                // Notify info is attached only when both the holder and the notify
                                // block are present.
                                if (detailInfo.getHolder() != null && detailInfo.getNotify() != null) {
                                    detailInfo.getHolder().setNotifyInfo(detailInfo.getNotify());
                                }
                                // Each top-level value is copied into the scheme only when
                                // non-empty, so an empty field in the reply never overwrites the
                                // scheme's own value.
                                if (detailInfo.getScheme() != null) {
                                    if (!TextUtils.isEmpty(detailInfo.getEffectiveDate())) {
                                        detailInfo.getScheme().setEffectiveDate(detailInfo.getEffectiveDate());
                                    }
                                    if (!TextUtils.isEmpty(detailInfo.getOrderNo())) {
                                        detailInfo.getScheme().setOrderNo(detailInfo.getOrderNo());
                                    }
                                    if (!TextUtils.isEmpty(detailInfo.getMode())) {
                                        detailInfo.getScheme().setMode(detailInfo.getMode());
                                    }
                                }
                            }
                            // Still called when the reply is null, so the view receives null just
                            // as it does on failure.
                            getView().showOrderDetail(detailInfo);

                        }
                    }

                    @Override
                    public void onFailure(int errorId, String errorMsg) {
                        super.onFailure(errorId, errorMsg);
                        if (isViewAttached()) {
                            // Failure reaches the view as a null detail, the same value the
                            // success path passes for an empty reply.
                            getView().showOrderDetail(null);
                        }
                    }
                });
    }
}
