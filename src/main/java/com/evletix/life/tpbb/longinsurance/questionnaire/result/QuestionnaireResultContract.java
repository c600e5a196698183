/*
 * Declares the result screen's view and presenter on top of the order-detail contracts, adding
 * storage of the questionnaire detail and the chosen product id, and product selection.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.result;

import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.order.list.OrderDetailContract;

public interface QuestionnaireResultContract {

	interface ResultViewContract extends OrderDetailContract.OrderDetailView {

	}

	interface ResultPresenterContract<V extends ResultViewContract> extends OrderDetailContract.OrderDetailPresenter<V> {

		void setDetail(QuestionnaireDetailInfo detail);

		long getProductId();

		QuestionnaireDetailInfo getDetail();

		void selectProduct(long productId);

	}

}
