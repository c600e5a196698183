/*
 * Shows a questionnaire result page whose confirm button may open the order list, then posts the
 * questionnaire-finished event and closes. The launching intent's "type" extra picks the branch.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.result;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.common.library.event.EventBus;
import com.evletix.life.tpbb.longinsurance.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/longinsurance/questionnaire/result")
public class LongInsuranceQuestionnaireResultActivity extends AppBaseActivity {

	private int resultType;

	@Override
	protected int getContentViewResId() {
		return R.layout.long_insurance_activity_questionnaire_result;
	}

	@Override
	protected void initView() {
		super.initView();
		// Without a type extra the value is 2, which skips the order-list navigation.
		resultType = getIntent().getIntExtra("type", 2);
		TextView sureView = (TextView) getView(R.id.tv_questionnaire_result_sure);
		sureView.setOnClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		super.onClick(v);
		// The event is posted before finish so that other screens subscribed to this tag, such as
		// the result-ok screen, close too.
		if (v.getId() == R.id.tv_questionnaire_result_sure) {
			// type 1 opens the order list
			if (resultType == 1) {
				Router.build("/longinsurance/order/list").navigation();
			}
			// 发送事件：问卷结束，完成
			EventBus.getInstance().postEmpty("questionnaire_finished");
			finish();
		}
	}

}
