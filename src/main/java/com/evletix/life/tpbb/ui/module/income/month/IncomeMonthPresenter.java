/*
 * Loads a month's income records page by page, and the month's header totals, through UserApi.
 * Each request is composed with RxTransformers' io-to-main transformer and subscribed with a
 * SimpleCallBack tied to disposables. pageInfo is shared by every list load: a refresh resets it,
 * and each successful page advances it through increment, after which hasMore is read for the
 * view.
 */
package com.evletix.life.tpbb.ui.module.income.month;

import com.app.base.data.api.UserApi;
import com.app.base.data.model.IncomeInfo;
import com.app.base.data.model.PageInfo;
import com.app.base.data.model.UserCenterInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class IncomeMonthPresenter extends BasePresenter<IncomeMonthContract.View2>
        implements IncomeMonthContract.Presenter<IncomeMonthContract.View2> {
    /**
     * This holds the paging state across all loadIncomeList calls, so refresh and load-more share
     * one counter.
     */
    private PageInfo pageInfo = new PageInfo();

    public IncomeMonthPresenter(IncomeMonthContract.View2 view) {
        super(view);
    }

    @Override
    public void loadIncomeList(Date date, boolean refresh) {
        if (refresh) pageInfo.reset();
        // The month is sent as a full timestamp. A date parsed from "yyyy-MM" gives the first day
        // at midnight, while the default of the current date gives the current time.
        UserApi.instance.getMonthlyIncomeDetail(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"), pageInfo.getPageNum(), pageInfo.getPageSize())
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<List<IncomeInfo>>(disposables) {
                    @Override
                    public void onSuccess(List<IncomeInfo> data) {
                        handleIncomeList(data);
                    }

                    public void handleIncomeList(List<IncomeInfo> list) {
                        // The page counter advances only on success, and hasMore is read after
                        // increment has seen the returned list.
                        pageInfo.increment(list);
                        getView().showIncomeList(list, true, null, pageInfo.hasMore());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the view gets a null list, and hasMore comes from the
                        // unchanged page info.
                        getView().showIncomeList(null, false, msg, pageInfo.hasMore());
                    }
                });
    }

    @Override
    public void loadUserCenterInfo(Date date) {
        // There is no onFailure override here, so showUserCenterInfo is called only from
        // onSuccess.
        UserApi.instance.getMonthIncome(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss"))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<UserCenterInfo>(disposables) {
                    @Override
                    public void onSuccess(UserCenterInfo data) {
                        handleUserCenterInfo(data);
                    }

                    public void handleUserCenterInfo(UserCenterInfo data) {
                        getView().showUserCenterInfo(data);
                    }
                });
    }
}
