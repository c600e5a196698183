/*
 * Sends an accident-person query, either by certificate or by name, gender and birthday, and hands
 * the result's accident person to whichever search view is attached. Both public methods build a
 * QuickClaimApi call and pass it to search. search runs the call on the IO scheduler, delivers on
 * the main thread and registers the subscription in the presenter's disposables.
 */
package com.evletix.life.tpbb.quickclaim.search;

import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentResponse;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * 出险人查询: 按证件或按姓名/性别/生日查出出险人, 事故信息在下一步填写
 */
public class OrderSearchPresenter<V extends MvpContract.View2> extends BasePresenter<V> implements OrderSearchContract.Presenter<V> {

    public OrderSearchPresenter(V view) {
        super(view);
    }

    @Override
    public void searchOrder(String orderNo, int certiType, String certiNo) {
        // Mode "C" queries by certificate type and number; the remaining arguments are -1, -1, an
        // empty list and nulls, the same in both queries.
        search(QuickClaimApi.SERVICE.queryAccident("C", certiType, certiNo, -1, -1,
                new ArrayList<Integer>(), null, null, null));
    }

    @Override
    public void searchByName(String orderNo, String name, int gender, String birthday) {
        search(QuickClaimApi.SERVICE.queryAccidentByPerson("N", name, gender, birthday, -1, -1,
                new ArrayList<Integer>(), null, null, null));
    }

    private void search(Observable<Response<AccidentResponse>> call) {
        call.compose(RxTransformers.<Response<AccidentResponse>>transformIoToMain())
                .subscribe(new SimpleCallBack<AccidentResponse>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The loading dialog comes from whichever contract view is attached; a
                        // view implementing neither interface yields null.
                        V view = getView();
                        return view instanceof OrderSearchContract.View ? ((OrderSearchContract.View) view).createLoadingDialog()
                                : view instanceof OrderSearchContract.View2 ? ((OrderSearchContract.View2) view).createLoadingDialog() : null;
                    }

                    @Override
                    public void onSuccess(AccidentResponse data) {
                        // A null body or a detached view ends the callback, so a screen closed
                        // while the request ran gets no call.
                        if (data == null || !isViewAttached()) {
                            return;
                        }
                        // View is checked before View2, so a view implementing both interfaces
                        // receives only onOrderFound.
                        if (getView() instanceof OrderSearchContract.View) {
                            ((OrderSearchContract.View) getView()).onOrderFound(data.getAccidentPerson());
                        } else if (getView() instanceof OrderSearchContract.View2) {
                            ((OrderSearchContract.View2) getView()).onPersonInfoLoaded(data.getAccidentPerson());
                        }
                    }
                });
    }
}
