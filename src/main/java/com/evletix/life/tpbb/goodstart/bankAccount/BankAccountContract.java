/*
 * Ties the bank-account screen to its presenter. The presenter loads the bank list and adds or
 * modifies the order's account from string parameters. The view receives the list, the whole add
 * response, or a save flag.
 */
package com.evletix.life.tpbb.goodstart.bankAccount;

import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.goodstart.model.AddBankAccountResponsInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartBankInfo;

import java.util.ArrayList;
import java.util.HashMap;

public interface BankAccountContract {
    interface View2 extends MvpContract.View2 {
        void showBankList(ArrayList<GoodStartBankInfo> bankList);

        void onAddResult(AddBankAccountResponsInfo responsInfo);

        void onSaveResult(boolean result);
    }

    interface Presenter extends MvpContract.Presenter<View2> {
        void loadBankList();

        void addBankAccount(String orderNo, HashMap<String, String> params);

        void modifyBankAccount(String orderNo, HashMap<String, String> params);
    }
}
