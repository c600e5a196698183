/*
 * Fetches the withdrawal list once per call and hands the outcome to the view. A success passes
 * the list with a true flag, and a failure passes a null list, a false flag and the server's error
 * message.
 */
package com.evletix.life.tpbb.ui.module.withdraw.record;

import com.app.base.data.api.WithdrawalApi;
import com.app.base.data.model.WithdrawRecord;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import java.util.List;

public class WithdrawRecordPresenter extends BasePresenter<WithdrawRecordContract.View2>
        implements WithdrawRecordContract.Presenter<WithdrawRecordContract.View2> {
    public WithdrawRecordPresenter(WithdrawRecordContract.View2 view) {
        super(view);
    }

    @Override
    public void loadRecords() {
        WithdrawalApi.instance.getWithdrawalList()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<List<WithdrawRecord>>(disposables) {
                    @Override
                    public void onSuccess(List<WithdrawRecord> data) {
                        handleRecords(data);
                    }

                    public void handleRecords(List<WithdrawRecord> data) {
                        // The list is passed on unchanged, and the view decides between replacing
                        // and appending.
                        getView().showRecords(data, true, null);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // The error code is dropped; only the message reaches the view.
                        getView().showRecords(null, false, errMsg);
                    }
                });
    }
}
