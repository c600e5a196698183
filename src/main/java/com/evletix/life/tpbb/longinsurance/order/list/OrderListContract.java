/*
 * Extends the order-detail contract for the order list: the presenter adds paging, a stored
 * refresh record, deletion and questionnaire loading, and the view adds callbacks for each result.
 * ACTION_DELETE tags which action a delete result belongs to.
 */
package com.evletix.life.tpbb.longinsurance.order.list;

import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderListItemInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;

import java.util.ArrayList;

public interface OrderListContract {
    interface OrderListPresenter<V extends OrderListContract.OrderListView> extends OrderDetailContract.OrderDetailPresenter<V> {

        void deleteOrder(String orderNo);

        void loadOrders(boolean isRefresh);

        boolean canRefresh();

        void refreshFromCache();

        void reset();

        void loadQuestionnaire(String orderNo);

    }

    interface OrderListView extends OrderDetailContract.OrderDetailView {

        /**
         * Passed back through onDeleteResult so the view can tell which action finished.
         */
        int ACTION_DELETE = 1;

        /**
         * The flags report whether the load succeeded and whether more pages remain.
         */
        void showOrderList(ArrayList<LongInsuranceOrderListItemInfo> arrayList, boolean isSuccess, boolean hasMore);

        void onDeleteResult(int action, boolean isSuccess);

        void showQuestionnaire(QuestionnaireDetailInfo paramInfo);
    }

}
