/*
 * Lists the analysed product results, showing each name and, when enabled, a buy button whose taps
 * go to the adapter's item-child click listener.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.result;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireAnalyseResult;

import java.util.List;

public class LongInsuranceQuestionnaireResultOKAdapter
		extends BaseQuickAdapter<QuestionnaireAnalyseResult, BaseViewHolder> {

	/**
	 * Set once in the constructor; false hides the button on every row.
	 */
	private boolean showInsuranceButton;

	@Override
	protected void convert(BaseViewHolder helper, QuestionnaireAnalyseResult item) {
		// Binding goes through bindResult so that subclasses can change how a row is bound.
		bindResult(helper, item);
	}

	public LongInsuranceQuestionnaireResultOKAdapter(@Nullable List<QuestionnaireAnalyseResult> data,
	                                                 boolean showInsuranceButton) {
		// Rows use the result-ok item layout; the list may be null, as its annotation allows.
		super(R.layout.layout_item_for_questionnaire_result_ok, data);
		this.showInsuranceButton = showInsuranceButton;
	}

	protected void bindResult(BaseViewHolder holder, QuestionnaireAnalyseResult item) {
		// the button shows only for results with a non-negative product id, when enabled
		holder.setText(R.id.tv_name, item.getName())
				.setGone(R.id.tv_insurance_immediately,item.getProductId() >=0 && showInsuranceButton)
				.addOnClickListener(R.id.tv_insurance_immediately);
	}

}
