package com.evletix.life.tpbb.ui.module.withdraw;

import static com.evletix.life.tpbb.UiSteps.lastToast;
import static com.evletix.life.tpbb.UiSteps.pick;
import static com.evletix.life.tpbb.UiSteps.tap;
import static com.evletix.life.tpbb.UiSteps.text;
import static com.evletix.life.tpbb.UiSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.account.AccountManager;
import com.app.base.ui.Router;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.ui.module.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

/** Issue 8, money: balance, withdraw, bank card, records, income, share path (team, settings, update: TeamSettingsUpdateTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MoneyJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Turns the list of texts that AppHost gives for the activity into one string, so contains
     * checks can match anywhere on screen and a failed assertion prints everything.
     */
    private static String shown(Activity a) {
        return AppHost.texts(a).toString();
    }

    @Test
    public void balanceShowsTheAmountsAndOpensWithdraw() {
        UiSteps.loginAs(1003);
        // For user 1003, the withdrawable 200.00 and the 300.00 in progress add up to the 500.00
        // balance.
        Activity balance = AppHost.route("/ui/module/account/balance", 2000);
        assertEquals("500.00", text(balance, R.id.tv_balance));
        assertEquals("200.00", text(balance, R.id.tv_can_withdraw));
        assertEquals("300.00", text(balance, R.id.tv_processing));
        Activity withdraw = tap(balance, R.id.tv_withdraw_immediately, 2000);
        assertTrue(withdraw instanceof WithdrawActivity);
        // The withdraw screen opens with the whole withdrawable amount filled in and the bound
        // card shown next to its holder.
        assertEquals("200.00", text(withdraw, R.id.tv_withdraw_money));
        assertEquals("王内勤 6217000010001234", text(withdraw, R.id.widget_bank_info));
    }

    @Test
    public void nothingWithdrawableIsRefused() {
        UiSteps.loginAs(1002);
        Activity balance = AppHost.route("/ui/module/account/balance", 2000);
        // With nothing to withdraw, tap is expected to hand back the same balance activity,
        // meaning no new screen opened.
        assertTrue(tap(balance, R.id.tv_withdraw_immediately, 500) == balance);
        assertEquals("暂无可提现金额", lastToast());
    }

    @Test
    public void withdrawFirstBindsACardThenSubmitsAndMovesTheBalance() {
        UiSteps.loginAs(1005);
        Activity withdraw = AppHost.route("/ui/module/withdraw", 2000);
        // User 1005 has no bound card, so withdraw first shows a bind-card prompt, and tv_pos
        // accepts it.
        assertTrue(shown(withdraw).contains("未绑定银行卡"));
        Activity bind = tap(withdraw, R.id.tv_pos, 1500);
        assertEquals("钱续收", text(bind, R.id.widget_card_holder));
        // The ID number must match the logged-in user's; bindingRefusesAnotherIdNumber covers the
        // refusal.
        type(bind, R.id.et_id_num, "11010119880505123X");
        tap(bind, R.id.widget_bank_place, 1500);
        tap(bind, R.id.tv_complete, 300);
        tap(bind, R.id.widget_bank_name, 1500);
        // The bank is taken from position 2, the third row of the list the bank-name field opens.
        pick(bind, R.id.rv_list, 2, 300);
        type(bind, R.id.et_bank_card_num, "6225880011112222");
        // Binding is expected to return to withdraw, with the new card stored in AccountManager
        // and 300.00 ready to withdraw.
        withdraw = tap(bind, R.id.tv_bind_card, 2500);
        assertEquals("6225880011112222", AccountManager.getBankAccount());
        assertEquals("300.00", text(withdraw, R.id.tv_withdraw_money));
        Activity done = tap(withdraw, R.id.tv_withdraw, 2000);
        assertTrue(shown(done), shown(done).contains("钱续收 6225880011112222") && shown(done).contains("￥ 300.00"));
        // The arrival date is worked out at run time, so only its year-month-day pattern is
        // checked.
        assertTrue(text(done, R.id.tv_arrival_time).matches("预计\\d{4}年\\d{2}月\\d{2}日到账"));
        assertTrue(tap(done, R.id.tv_complete, 3000) instanceof MainActivity);
        Activity balance = AppHost.route("/ui/module/account/balance", 2000);
        // The 300.00 withdrawal leaves 100.00 in the balance and 0.00 withdrawable, so it came out
        // of both amounts.
        assertEquals("100.00", text(balance, R.id.tv_balance));
        assertEquals("0.00", text(balance, R.id.tv_can_withdraw));
    }

    @Test
    public void cancellingTheBindCardDialogClosesWithdraw() {
        UiSteps.loginAs(1002);
        Activity withdraw = AppHost.route("/ui/module/withdraw", 2000);
        // User 1002 has no card, so the bind-card dialog appears; its negative button is expected
        // to finish withdraw itself, not just close the dialog.
        tap(withdraw, R.id.tv_neg, 500);
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void bindingRefusesAnotherIdNumber() {
        UiSteps.loginAs(1002);
        Activity bind = AppHost.route("/ui/module/withdraw/bind", 1500);
        type(bind, R.id.et_id_num, "110101198001011232");
        tap(bind, R.id.tv_bind_card, 500);
        assertEquals("证件号码不正确", lastToast());
        // The refusal keeps the bind screen on top, so the number can be corrected in place.
        assertTrue(AppHost.top() == bind);
    }

    @Test
    public void recordsShowTimeCardTailAmountAndStatus() {
        UiSteps.loginAs(1003);
        Activity records = AppHost.route("/ui/module/withdraw/record", 2000);
        List<String> texts = AppHost.texts(records);
        // A record row puts time and card tail in one text joined by a newline, while the amount
        // is a text of its own.
        assertTrue(texts.toString(), texts.contains("2024-01-05 10:00\n尾号(1234)") && texts.contains("100.00"));
        // Each status label, including the fallback for an unknown status, must appear somewhere
        // in the list.
        for (String status : new String[]{"处理中", "申请中", "提现成功", "提现失败", "未知状态"}) {
            assertTrue(status + " in " + texts, texts.contains(status));
        }
    }

    /** The list's row at the position, laid out as on the screen. */
    public static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void totalIncomeListsMonthsThatOpenTheirMonth() {
        UiSteps.loginAs(1001);
        Activity total = AppHost.route("/ui/module/income/total", 2500);
        // The total is shown with a thousands separator and two decimals.
        assertEquals("2,600.00", text(total, R.id.tv_income));
        assertTrue(shown(total), shown(total).contains("2024年05月") && shown(total).contains("2024年04月"));
        // Position 1 opens that row's month, which lists only its own products: one name must be
        // present and the other absent.
        Activity month = pick(total, R.id.rv_list, 1, 2500);
        assertEquals("IncomeMonthActivity", month.getClass().getSimpleName());
        assertTrue(shown(month), shown(month).contains("安心医疗保险") && !shown(month).contains("守护重疾保险"));
        // The breakdown tap is expected to close the month and bring back the same total activity.
        assertTrue(tap(month, R.id.widget_income_breakdown, 1000) == total);
    }

    @Test
    public void seniorMonthRowsOpenTheOrderAndTheSharePath() {
        UiSteps.loginAs(1001);
        // The month is opened through the router with a date extra, not from the total list;
        // AppHost.run then supplies the started activity.
        Router.build("/ui/module/income/month").withString("date", "2024-05").navigation();
        Activity month = AppHost.run(2500);
        assertTrue(shown(month), shown(month).contains("守护重疾保险"));
        assertEquals("200.00", text(month, R.id.tv_income));
        // The withhold is shown as a negative amount with a unit suffix.
        assertEquals("- 20.00 元", text(month, R.id.widget_redbag_withhold));
        // Goes through row() because the first row has no view holder to click until the list is
        // laid out.
        row(month, 0).findViewById(R.id.ll_look_up_share_path).performClick();
        Activity path = AppHost.run(2500);
        assertEquals("SharePathActivity", path.getClass().getSimpleName());
        List<String> texts = AppHost.texts(path);
        // The share path must list the first person before the second in the collected texts.
        assertTrue(texts.toString(), texts.indexOf("姓名：李普通") < texts.indexOf("姓名：周分享"));
        // Finishing the path screen leaves the month on top, and its first row is then picked to
        // open the order.
        path.finish();
        Activity order = pick(AppHost.run(500), R.id.rv_list, 0, 2500);
        assertEquals("OrderDetailActivity", order.getClass().getSimpleName());
    }
}
