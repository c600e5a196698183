/*
 * Loads the accumulated income from UserApi and reports it to the view through showIncome. The
 * request is composed with the IO-to-main transformer and subscribed with a SimpleCallBack that
 * holds the presenter's disposables. On success the view gets the data with true and no message;
 * on failure it gets null with false and the server's message.
 */
package com.evletix.life.tpbb.ui.module.income.total;

import com.app.base.data.api.UserApi;
import com.app.base.data.model.TotalIncomeInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

public class IncomeTotalPresenter extends BasePresenter<IncomeTotalContract.View2>
        implements IncomeTotalContract.Presenter<IncomeTotalContract.View2> {

    public IncomeTotalPresenter(IncomeTotalContract.View2 view) {
        super(view);
    }

    @Override
    public void loadTotalIncome() {
        UserApi.instance.getAccumulatedIncome()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<TotalIncomeInfo>(disposables) {
                    @Override
                    public void onSuccess(TotalIncomeInfo data) {
                        handleSuccess(data);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // The view reads info only when isSuccess is true, so null goes along with
                        // the failure message.
                        getView().showIncome(null, false, msg);
                    }

                    public void handleSuccess(TotalIncomeInfo data) {
                        //noinspection unchecked
                        getView().showIncome(data, true, null);
                    }
                });
    }
}
