/*
 * Declares the two search-screen roles, by certificate and by name, plus one presenter API.
 * OrderSearchPresenter tells the roles apart by type and reports the found person through
 * onOrderFound or onPersonInfoLoaded.
 */
package com.evletix.life.tpbb.quickclaim.search;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentPersonInfo;

public interface OrderSearchContract {

    /** 按证件查询 */
    interface View extends MvpContract.View2 {
        LoadingDialog createLoadingDialog();

        void onOrderFound(AccidentPersonInfo accidentPerson);
    }

    /** 按姓名查询 */
    interface View2 extends MvpContract.View2 {
        LoadingDialog createLoadingDialog();

        void onPersonInfoLoaded(AccidentPersonInfo personInfo);
    }

    /**
     * V is bounded only by MvpContract.View2, so one presenter class can serve either View or
     * View2.
     */
    interface Presenter<V extends MvpContract.View2> extends MvpContract.Presenter<V> {
        void searchOrder(String orderNo, int certiType, String certiNo);

        void searchByName(String orderNo, String name, int gender, String birthday);
    }
}
