/*
 * Confirms a submitted withdrawal. It reads the WithdrawalInfo extra and shows the account, the
 * amount in yuan and the expected arrival date; the complete button returns to the main route. If
 * the extra is missing, it shows an error toast and closes at once.
 */
package com.evletix.life.tpbb.ui.module.withdraw;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.WithdrawalInfo;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MoneyFormatter;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.utils.DateUtils;
import com.common.library.utils.ToastUtils;

@Route(path = "/ui/module/withdraw/submit")
public class WithdrawSussActivity extends AppBaseActivity {
    @BindView(R.id.widget_withdraw_info)
    ItemView widgetWithdrawInfo;
    @BindView(R.id.tv_arrival_time)
    TextView tvArrivalTime;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The key must match the "withdrawalInfo" extra that WithdrawActivity sets when navigating
        // here.
        WithdrawalInfo withdrawalInfo = (WithdrawalInfo) intent.getSerializableExtra("withdrawalInfo");
        if (withdrawalInfo != null) {
            widgetWithdrawInfo.setLeftText(getString(R.string.bank_info_desc, withdrawalInfo.getUsername(), withdrawalInfo.getBankAccount()));
            widgetWithdrawInfo.setRightText(getString(R.string.rbm_label) + " " + MoneyFormatter.format(MoneyFormatter.toYuan(withdrawalInfo.getAmount())));
            // The server date is converted from "yyyy-MM-dd" to a year-month-day pattern with
            // Chinese unit characters, then inserted into the to_account_date format string.
            tvArrivalTime.setText(String.format(getString(R.string.to_account_date), DateUtils.convertDatePattern(withdrawalInfo.getToAccountDate(), "yyyy-MM-dd", "yyyy年MM月dd日")));
        } else {
            ToastUtils.showToast(R.string.error_unknown);
            finish();
        }
    }

    @OnClick(R.id.tv_complete)
    void completeWithdraw() {
        finish();
        // Posts an empty "withdraw_suss" event for any subscribers before opening the main route.
        EventBus.getInstance().postEmpty("withdraw_suss");
        Router.build("/ui/module/main").navigation();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_withdraw_submit;
    }
}
