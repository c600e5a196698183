/*
 * Declares the calls that pass between the card-binding screen and its presenter: user actions go
 * one way, dialogs and results come back the other.
 */
package com.evletix.life.tpbb.ui.module.withdraw.bind;

import com.app.base.data.model.AreasInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

import java.util.List;

public class BankCardBindContract {
    interface Presenter extends MvpContract.Presenter<View2> {
        public void bindBankCard(String idNum, String bankCardNum);

        public void loadAreas();

        public void loadBanks();

        /**
         * pos indexes the list last given to showBankNames.
         */
        public void selectBank(int pos);

        /**
         * Must run before loadBanks, which uses the city code worked out here.
         */
        public void setArea(String province, String city);
    }

    interface View2 extends MvpContract.View2 {
        public void showBankNames(List<String> bankNames);

        public void showAreaChooser(String defaultProvince, String defaultCity, AreasInfo info);

        /**
         * The presenter uses this to show a dialog while the province list is loading.
         */
        public LoadingDialog createLoadingDialog(String msg);

        public void onBindFinished(boolean suss, String error);
    }
}
