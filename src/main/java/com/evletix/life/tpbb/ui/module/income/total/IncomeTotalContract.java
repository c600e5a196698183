/*
 * Pairs the presenter's one load call with the view callback that receives the total income, a
 * success flag and an error message.
 */
package com.evletix.life.tpbb.ui.module.income.total;

import com.app.base.data.model.TotalIncomeInfo;
import com.common.library.ui.mvp.MvpContract;

public class IncomeTotalContract {

    interface Presenter<V extends MvpContract.View2> extends MvpContract.Presenter<V> {

        void loadTotalIncome();

    }

    interface View2 extends MvpContract.View2 {

        void showIncome(TotalIncomeInfo incomeInfo, boolean isSuccess, String errorMsg);

    }

}
