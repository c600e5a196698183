/*
 * Loads order data for the order detail view from two endpoints, doing the work on an IO thread
 * and delivering results on the main thread. Preview info is fetched by order number, while the
 * full detail is fetched with a JSON body wrapping the number in a BaseOrderDto. Both calls
 * register with the shared disposables, take their loading dialog from the view, and reach the
 * view only while it is attached. Failures of either call are turned into null results for the
 * view, except the preview code 10021, which is broadcast as an event.
 */
package com.evletix.life.tpbb.longinsurance.order.detail;

import android.text.TextUtils;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.PreviewBasicInfo;
import com.common.library.event.EventBus;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.GsonUtils;

public class LongInsuranceOrderDetailPresenter extends BasePresenter<LongInsuranceOrderDetailContract.View2> implements LongInsuranceOrderDetailContract.Presenter<LongInsuranceOrderDetailContract.View2> {

    public LongInsuranceOrderDetailPresenter(LongInsuranceOrderDetailContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPreviewInfo(String orderNo) {
        LongInsuranceApi.service.getOrderInfo(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<PreviewBasicInfo>(disposables, 0L) {

                    @Override
                    public void onSuccess(PreviewBasicInfo previewBasicInfo) {
                        onPreviewLoaded(previewBasicInfo);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The dialog comes from the view, which borrows it from its host activity.
                        return getView().createLoadingDialog();
                    }

                    public void onPreviewLoaded(PreviewBasicInfo previewBasicInfo) {
                        // Base success handling runs first, then the view receives the preview,
                        // and only if it is still attached.
                        super.onSuccess(previewBasicInfo);
                        if (isViewAttached()) {
                            getView().showPreviewInfo(previewBasicInfo);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isViewAttached()) {
                            // Code 10021 does not show the error view; it broadcasts a
                            // "preview_order_changed" event for other listeners to handle. Every
                            // other failure code shows the error state through a null preview.
                            if (code == 10021) {
                                EventBus.getInstance().postEmpty("preview_order_changed");
                            } else {
                                getView().showPreviewInfo(null);
                            }
                        }
                    }
                });
    }

    /**
     * 加载订单详情
     */
    public void loadOrderDetail(String orderNo) {
        // The order number is sent as JSON in the request body, not as a path or query value.
        LongInsuranceApi.service.getOrderDetail(ImageUtils.createJsonBody(GsonUtils.toJson(new BaseOrderDto(orderNo))))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<LongInsuranceOrderDetailInfo>(disposables, 0L) {

                    @Override
                    public void onSuccess(LongInsuranceOrderDetailInfo orderDetailInfo) {
                        onOrderDetailLoaded(orderDetailInfo);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog();
                    }

                    public void onOrderDetailLoaded(LongInsuranceOrderDetailInfo orderDetailInfo) {
                        if (isViewAttached()) {
                            if (orderDetailInfo != null) {
                                // The separate notify info is copied onto the holder, so the
                                // holder view receives it inside the holder object.
                                if (orderDetailInfo.getHolder() != null && orderDetailInfo.getNotify() != null) {
                                    orderDetailInfo.getHolder().setNotifyInfo(orderDetailInfo.getNotify());
                                }
                                // A non-empty order effective date replaces the scheme's date. The
                                // fragment counts the insured person's age from the scheme date
                                // when building questionnaires, so this keeps that age tied to the
                                // order's date.
                                if (orderDetailInfo.getScheme() != null && !TextUtils.isEmpty(orderDetailInfo.getEffectiveDate())) {//方案生效日期取订单生效日期
                                    orderDetailInfo.getScheme().setEffectiveDate(orderDetailInfo.getEffectiveDate());
                                }
                            }
                            // Always flagged as following an expansion, so the fragment toggles
                            // the section it saved in onExpandBefore.
                            getView().showOrderDetail(orderDetailInfo, true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isViewAttached()) {
                            // A failure sends null, which the fragment ignores, so the deferred
                            // section stays unchanged and can be tapped again to retry.
                            getView().showOrderDetail(null, true);
                        }
                    }
                });
    }
}
