/*
 * Runs the bank-account screen's three requests on the io scheduler and delivers results on the
 * main thread, with each subscription held in the presenter's disposables. Results reach the view
 * only while it is attached.
 */
package com.evletix.life.tpbb.goodstart.bankAccount;

import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.goodstart.api.OrderService;
import com.evletix.life.tpbb.goodstart.model.AddBankAccountResponsInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartBankInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class BankAccountPresenter extends BasePresenter<BankAccountContract.View2> implements BankAccountContract.Presenter {
    public BankAccountPresenter(BankAccountContract.View2 view) {
        super(view);
    }

    @Override
    public void loadBankList() {
        OrderService.api.getBankList()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<GoodStartBankInfo>>(disposables, 0L) {
                    @Override
                    public void onSuccess(ArrayList<GoodStartBankInfo> data) {
                        if (isViewAttached()) getView().showBankList(data);
                    }
                });
    }

    /** The answer is read whole: errCode 80002/80003 carry the check lists the screen shows. */
    @Override
    public void addBankAccount(String orderNo, HashMap<String, String> params) {
        // Writes orderNo into the caller's map before serialising, so the map passed in is changed
        // and any orderNo already in it is replaced.
        params.put("orderNo", orderNo);
        OrderService.api.addBankAccount(OrderService.json(params))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new ManagedObserver<AddBankAccountResponsInfo>(disposables) {
                    @Override
                    public void onNext(AddBankAccountResponsInfo info) {
                        if (isViewAttached()) getView().onAddResult(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors land here and their message is toasted; the view gets no
                        // onAddResult in that case.
                        if (isViewAttached()) getView().toast(e.getMessage());
                    }
                });
    }

    @Override
    public void modifyBankAccount(String orderNo, HashMap<String, String> params) {
        params.put("orderNo", orderNo);
        OrderService.api.modifyBankAccount(OrderService.json(params))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    public void onSuccess(Object data) {
                        // Only success is reported; failures go to SimpleCallBack's own handling
                        // and the view never gets onSaveResult(false).
                        if (isViewAttached()) getView().onSaveResult(true);
                    }
                });
    }
}
