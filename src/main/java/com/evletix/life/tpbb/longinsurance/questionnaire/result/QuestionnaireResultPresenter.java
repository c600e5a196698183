/*
 * Keeps the questionnaire detail and the chosen product for the result screen. selectProduct sends
 * the order number and product id to the server as JSON. After success it loads that order's
 * detail through the inherited order-detail logic. getProductId and getDetail expose the state the
 * view reads once that detail arrives.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.result;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireChooseRequestInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.order.list.OrderDetailPresenterImpl;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.GsonUtils;

public class QuestionnaireResultPresenter extends OrderDetailPresenterImpl<QuestionnaireResultContract.ResultViewContract>
		implements QuestionnaireResultContract.ResultPresenterContract<QuestionnaireResultContract.ResultViewContract> {

	/**
	 * Zero until selectProduct runs. It is recorded before the request, so it holds the last
	 * choice even if that request fails.
	 */
	private long productId;

	public QuestionnaireResultPresenter(QuestionnaireResultContract.ResultViewContract view) {
		super(view);
	}

	private QuestionnaireDetailInfo detail;

	@Override
	public void setDetail(QuestionnaireDetailInfo detail) {
		this.detail = detail;
	}

	@Override
	public long getProductId() {
		return productId;
	}

	@Override
	public QuestionnaireDetailInfo getDetail() {
		return detail;
	}

	@Override
	public void selectProduct(long productId) {
		// Without a detail there is no order number, so nothing is sent and productId stays
		// unchanged.
		if (detail == null) return;
		this.productId = productId;
		QuestionnaireChooseRequestInfo request = new QuestionnaireChooseRequestInfo(detail.getOrderNo(), productId);
		LongInsuranceApi.service
				.chooseQuestionnaire(ImageUtils.createJsonBody(GsonUtils.toJson(request)))
				.compose(RxTransformers.transformIoToMain())
				.subscribe(new SimpleCallBack<Object>(disposables, 0L) {
					@Override
					protected LoadingDialog getLoadingDialog() {
						// The loading dialog comes from the attached view.
						return getView().createLoadingDialog();
					}

					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						// The view may have been detached while the request ran; in that case the
						// order detail is not loaded.
						if (isViewAttached())
							loadOrderDetail(detail.getOrderNo());
					}
				});
	}
}
