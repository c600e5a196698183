/*
 * Shows the premium summary and the recommended products after a questionnaire, and starts the
 * purchase flow for a chosen product. initData hands the intent's questionnaire detail to the
 * presenter. Tapping a product's button asks the presenter to record that choice with the server.
 * showOrderDetail, the order-detail view callback, opens the holder and insured screen. A shared
 * "questionnaire_finished" event ties the flow together. This screen subscribes to it and finishes
 * whenever it is posted, including by its own close-all dialog and by the hand-off to the next
 * screen.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.result;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.ChargeYearType;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.widgets.CustomToolbar;
import com.app.base.util.MoneyFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireAnalyseResult;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/longinsurance/questionnaire/result_ok")
public class LongInsuranceQuestionnaireResultOKActivity extends AppMVPActivity implements
		BaseQuickAdapter.OnItemChildClickListener, QuestionnaireResultContract.ResultViewContract, EventBus.EventCallback {

	/**
	 * Delegates to createResultPresenter, which subclasses can override to supply a different
	 * result presenter.
	 */
	@Override
	protected MvpContract.Presenter createPresenter() {
		return createResultPresenter();
	}

	private TextView amountView;
	private TextView unitView;
	private TextView coverYearView;
	private RecyclerView rvList;

	private LongInsuranceQuestionnaireResultOKAdapter resultAdapter;

	@Override
	protected void onCloseAllClick(View view) {
		// Confirming does not call finish directly; the posted event reaches onEvent, which closes
		// this screen.
		final CustomDialog dialog = new CustomDialog(this, false);
		dialog.setHeaderRes(R.string.close_all_title);
		dialog.setBodyHtmlRes(R.string.close_all_body);
		dialog.setPositiveButtonResWithListener(R.string.close_all_confirm_close_all, new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				dialog.dismiss();
				// 发送事件：问卷结束，完成
				EventBus.getInstance().postEmpty("questionnaire_finished");
			}
		}).show();
	}

	@Override
	protected void onRightTextClick(View view) {
		super.onRightTextClick(view);
		// The order number comes from the detail that initData stored on the presenter.
		Router.build("/longinsurance/questionnaire/sign")
				.withInt("from", 5)
				.withString("order_no", ((QuestionnaireResultContract.ResultPresenterContract) getPresenter()).getDetail().getOrderNo())
				.navigation();
	}

	@Override
	protected void initToolbar(CustomToolbar toolbar) {
		super.initToolbar(toolbar);
		if (toolbar != null) {
			toolbar.getRightTitle().setText(R.string.long_insurance_questionnaire_result_ok_header_right_btn);
			toolbar.getRightTitle().setTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
			toolbar.getRightTitle().setBackgroundResource(R.drawable.bg_circle_radius_with_guide_color);
			toolbar.getRightTitle().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Protected factory used by createPresenter; the default binds this activity as the
	 * presenter's view.
	 */
	protected QuestionnaireResultContract.ResultPresenterContract createResultPresenter() {
		return new QuestionnaireResultPresenter(this);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.long_insurance_activity_questionnaire_result_ok;
	}

	@Override
	protected void initView() {
		super.initView();
		amountView = getView(R.id.tv_amount);
		unitView = getView(R.id.tv_unit);
		coverYearView = getView(R.id.tv_cover_year);
		rvList = getView(R.id.rv_list);
	}

	@Override
	protected void initData() {
		super.initData();
		// The detail is stored on the presenter before the null check, so the presenter may hold
		// null; its selectProduct then returns without sending a request.
		QuestionnaireDetailInfo detail = getIntent().getParcelableExtra("detail_question");
		((QuestionnaireResultContract.ResultPresenterContract) getPresenter()).setDetail(detail);
		// Missing data shows an error toast and closes the screen before any subscription or list
		// setup.
		if (detail == null || detail.getQuestions() == null) {
			toast(getString(R.string.default_data_error));
			finish();
			return;
		}

		// 订阅事件：问卷结束
		EventBus.getInstance().subscribe(this, disposables, "questionnaire_finished");

		// 显示保费
		if (detail.getQuestions().isPayOnce() && detail.getQuestions().isPayAnnual()) { // 两个保费
			// With both payment options, the annual premium fills the main header and the one-time
			// premium goes into a second block built from a ViewStub. With neither option, the
			// header views keep their layout content.
			amountView.setText(MoneyFormatter.formatYuan(detail.getQuestions().getPayAnnualAmount()));
			unitView.setText(R.string.unit_yuan_year);
			coverYearView.setText(getString(R.string.long_insurance_questionnaire_result_ok_header_charge_year, String.valueOf(detail.getQuestions().getPayAnnualDuration())));
			// 显示分割线
			getView(R.id.divider).setVisibility(View.VISIBLE);
			// 显示保费2
			View view = ((ViewStub) getView(R.id.view_question_2)).inflate();
			// These locals shadow the fields, so the header fields keep the annual values.
			TextView amountView = getView(view, R.id.tv_amount);
			TextView unitView = getView(view, R.id.tv_unit);
			TextView coverYearView = getView(view, R.id.tv_cover_year);

			amountView.setText(MoneyFormatter.formatYuan(detail.getQuestions().getPayOnceAmount()));
			unitView.setText(R.string.money_unit);
			coverYearView.setText(ChargeYearType.Singly.getDesc());
		} else if (detail.getQuestions().isPayOnce()) { // 一次性保费
			amountView.setText(MoneyFormatter.formatYuan(detail.getQuestions().getPayOnceAmount()));
			unitView.setText(R.string.money_unit);
			coverYearView.setText(ChargeYearType.Singly.getDesc());
		} else if (detail.getQuestions().isPayAnnual()) { // 年保费
			amountView.setText(MoneyFormatter.formatYuan(detail.getQuestions().getPayAnnualAmount()));
			unitView.setText(R.string.unit_yuan_year);
			coverYearView.setText(getString(R.string.long_insurance_questionnaire_result_ok_header_charge_year, String.valueOf(detail.getQuestions().getPayAnnualDuration())));
		}

		// 显示购买产品列表
		rvList.setLayoutManager(new LinearLayoutManager(this));
		rvList.addItemDecoration(new DividerDecoration.Builder(this)
				.setHeight(R.dimen.divider_1)
				.setColorResource(R.color.default_bg_gray)
				.setShowTopDivider(true)
				.build());
		// Passing true lets each row with a non-negative product id show its buy button.
		resultAdapter = new LongInsuranceQuestionnaireResultOKAdapter(detail.getAnalyseResult(), true);
		resultAdapter.setOnItemChildClickListener(this);
		rvList.setAdapter(resultAdapter);
	}

	@Override
	protected boolean hasCloseAllIcon() {
		return true;
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// Only the buy button is registered for child clicks, in the adapter's bindResult.
		if (view.getId() == R.id.tv_insurance_immediately) {
			QuestionnaireAnalyseResult result = (QuestionnaireAnalyseResult) resultAdapter.getItem(position);
			// The null check skips a position that has no item.
			if (result != null) {
				// 选择结果产品
				((QuestionnaireResultContract.ResultPresenterContract) getPresenter()).selectProduct(result.getProductId());
			}
		}
	}

	@Override
	public void onEvent(EventBus.Event event) {
		// The isFinished check ignores events that arrive after this screen has already started
		// finishing.
		if (!isFinished() && event != null) {
			if (TextUtils.equals(event.getTag(), "questionnaire_finished")) {
				finish();
			}
		}
	}

	@Override
	public void showOrderDetail(LongInsuranceOrderDetailInfo info) {
		// Pairs the product id recorded by selectProduct with the stored questionnaire detail and
		// the loaded order.
		openHolderInsuredBasic(((QuestionnaireResultContract.ResultPresenterContract) getPresenter()).getProductId(),
				((QuestionnaireResultContract.ResultPresenterContract) getPresenter()).getDetail(), info);
	}

	public void openHolderInsuredBasic(long productId, QuestionnaireDetailInfo qInfo, LongInsuranceOrderDetailInfo orderInfo) {
		// Nothing opens unless a positive product id, the questionnaire detail and the order
		// detail are all present.
		if (productId <= 0 || qInfo == null || orderInfo == null) return;

		// Navigation comes first, then the finished event closes this screen through onEvent,
		// leaving the holder and insured screen on top.
		Router.build("/longinsurance/holder_insured_basic")
				.withLong("id", productId)
				.withParcelable("detail_question", qInfo)
				.withParcelable("detail", orderInfo)
				.navigation();
		// 发送事件：问卷结束，完成
		EventBus.getInstance().postEmpty("questionnaire_finished");
	}
}
