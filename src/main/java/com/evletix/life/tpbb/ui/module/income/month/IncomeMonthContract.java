/*
 * Declares the view and presenter interfaces that connect IncomeMonthActivity and
 * IncomeMonthPresenter. The presenter loads by month date, and the view receives header totals
 * plus pages of records with a success flag, message and hasMore.
 */
package com.evletix.life.tpbb.ui.module.income.month;

import com.app.base.data.model.IncomeInfo;
import com.app.base.data.model.UserCenterInfo;
import com.common.library.ui.mvp.MvpContract;

import java.util.Date;
import java.util.List;

public class IncomeMonthContract {
    interface View2 extends MvpContract.View2 {

        void showUserCenterInfo(UserCenterInfo userCenterInfo);

        void showIncomeList(List<IncomeInfo> incomeInfoList, boolean success, String msg, boolean hasMore);
    }

    interface Presenter<V extends MvpContract.View2> extends MvpContract.Presenter<V> {

        void loadUserCenterInfo(Date date);

        /**
         * When refresh is true, paging restarts from the first page.
         */
        void loadIncomeList(Date date, boolean refresh);
    }
}
