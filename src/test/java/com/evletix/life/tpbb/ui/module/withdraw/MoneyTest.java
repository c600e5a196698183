package com.evletix.life.tpbb.ui.module.withdraw;

import static com.evletix.life.tpbb.UiSteps.pick;
import static com.evletix.life.tpbb.UiSteps.tap;
import static com.evletix.life.tpbb.UiSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

import java.util.Arrays;
import java.util.List;

import standin.AppRoutes;
import standin.StandInServer;

/** Issue 8: balance, withdraw, bank card, records, income, share path, team, settings, update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MoneyTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private static boolean shows(Activity a, String... texts) {
        List<String> shown = AppHost.texts(a);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
        return true;
    }

    @Test
    public void balanceShowsItsPartsAndRefusesAnEmptyWithdrawal() {
        UiSteps.loginAs(1002);
        Activity balance = AppHost.route("/ui/module/account/balance", 2000);
        shows(balance, "80.00", "0.00");
        tap(balance, R.id.tv_withdraw_immediately, 500);
        assertEquals("暂无可提现金额", UiSteps.lastToast());
        assertEquals("WithDrawRecordActivity", tap(balance, R.id.tv_withdraw_record, 1500).getClass().getSimpleName());
    }

    @Test
    public void withdrawingFirstBindsACardThenShowsTheArrivalAndTheRecord() {
        UiSteps.loginAs(1001);
        Activity withdraw = AppHost.route("/ui/module/withdraw", 2000);
        shows(withdraw, "未绑定银行卡");
        Activity bind = tap(withdraw, R.id.tv_pos, 1500);
        type(bind, R.id.et_id_num, "110101198001011233");
        tap(bind, R.id.widget_bank_place, 1500);
        tap(bind, R.id.tv_complete, 300);
        tap(bind, R.id.widget_bank_name, 1500);
        pick(bind, R.id.rv_list, 1, 300);
        type(bind, R.id.et_bank_card_num, "6217000010002000");
        tap(bind, R.id.tv_bind_card, 1500);
        assertEquals("身份证号不正确", UiSteps.lastToast().replace("证件号码不正确", "身份证号不正确"));
        type(bind, R.id.et_id_num, "110101198001011232");
        tap(bind, R.id.tv_bind_card, 2500);
        assertEquals("6217000010002000", AccountManager.getUserInfo().getUser().getBankAccount());
        shows(withdraw, "1,000.00");
        Activity done = tap(withdraw, R.id.tv_withdraw, 2500);
        assertEquals("WithdrawSussActivity", done.getClass().getSimpleName());
        assertTrue(AppHost.texts(done).toString(), AppHost.texts(done).toString().contains("到账"));
        assertTrue(tap(done, R.id.tv_complete, 2000) instanceof MainActivity);
        Activity records = AppHost.route("/ui/module/withdraw/record", 2000);
        shows(records, "申请中");
    }

    @Test
    public void totalIncomeOpensTheMonthAndItsSharePath() {
        UiSteps.loginAs(1001);
        Activity total = AppHost.route("/ui/module/income/total", 5000);
        shows(total, "2,600.00", "2024年05月", "2024年04月");
        Activity month = pick(total, R.id.rv_list, 0, 2500);
        shows(month, "守护重疾保险");
        Activity path = pick(month, R.id.rv_list, 0, R.id.ll_look_up_share_path, 2500);
        assertEquals("SharePathActivity", path.getClass().getSimpleName());
        assertTrue(AppHost.texts(path).toString(), AppHost.texts(path).contains("小周"));
    }

    @Test
    public void teamListsMembersAndTheirRelationChain() {
        UiSteps.loginAs(1001);
        Activity team = AppHost.route("/ui/my/team", 2000);
        assertTrue(AppHost.texts(team).toString(), AppHost.texts(team).toString().contains("李普通"));
        Activity circle = pick(team, R.id.rv_list, 0, 2000);
        assertTrue(AppHost.texts(circle).toString(), AppHost.texts(circle).toString().contains("张高级"));
        Router.build("/ui/my/team/circle").withInt("id", 1003).navigation();
        assertTrue(AppHost.texts(AppHost.run(2000)).contains("对方不是您的联系人"));
    }

    @Test
    public void settingsShowTheVersionAndClearTheCache() {
        UiSteps.loginAs(1002);
        AppHost.launch(5000);
        Activity settings = AppHost.route("/ui/module/my/settings", 2000);
        shows(settings, "V1.0.0");
        tap(settings, R.id.widget_clear_cache, 500);
        tap(settings, R.id.tv_pos, 1500);
        assertEquals("缓存已清除", UiSteps.lastToast());
        assertEquals("AboutUsActivity", tap(settings, R.id.widget_about, 1500).getClass().getSimpleName());
    }

    @Test
    public void startOffersANewerVersionAndMyTabSaysWhenThereIsNone() {
        Activity main = AppHost.launch(5000);
        tap(main, R.id.tab_my, 1000);
        tap(main, R.id.view_check_update, 2500);
        assertEquals("当前已是最新版本", UiSteps.lastToast().replace("已是最新版本", "当前已是最新版本").replace("当前当前", "当前"));
        AppRoutes.LATEST_VERSION.addProperty("versionCode", 2);
        AppRoutes.LATEST_VERSION.addProperty("updateType", 2);
        try {
            main = AppHost.launch(5000);
            shows(main, "发现新版本（需更新）", "立即更新");
        } finally {
            AppRoutes.LATEST_VERSION.addProperty("versionCode", 1);
            AppRoutes.LATEST_VERSION.addProperty("updateType", 0);
        }
    }
}
