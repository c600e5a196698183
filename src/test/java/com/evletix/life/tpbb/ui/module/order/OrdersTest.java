/*
 * Robolectric tests of orders, push messages, the senior home tab, the prospectus gate and the
 * continue-fee page. The push helper builds a UMessage the way the tests expect pushes to arrive,
 * and deliver passes it to the app's registered handlers through PushAgent, either as a plain
 * arrival or as a tapped notification. Each test first logs in a user by numeric id through
 * UiSteps.loginAs, then routes or launches main. UiSteps taps and picks list rows, waiting the
 * given time and returning the top activity for the next assertion.
 */
package com.evletix.life.tpbb.ui.module.order;

import static com.evletix.life.tpbb.UiSteps.pick;
import static com.evletix.life.tpbb.UiSteps.shown;
import static com.evletix.life.tpbb.UiSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.app.base.account.PushEventCounter;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.UiSteps;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.StandInServer;

/** Issue 7: orders, messages and pushes, the senior home tab and the continue-fee page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class OrdersTest {

    /**
     * Runs once before any test in the class, so order and message requests have the StandInServer
     * answering them.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** A push as the push service hands it over: the message JSON in the "pushMessage" extra. */
    private static UMessage push(int type, String unionid, String extra) throws Exception {
        // The type number is appended to the title and content, so a test can find "消息内容1" to tell
        // which push reached a list.
        JSONObject message = new JSONObject().put("title", "通知" + type).put("content", "消息内容" + type)
                .put("time", System.currentTimeMillis()).put("type", type).put("unionid", unionid).put("extra", extra);
        UMessage msg = new UMessage(new JSONObject().put("body", message));
        // The same message JSON goes both in the body and in the "pushMessage" extra, along with
        // matching title and text fields.
        msg.extra = Collections.singletonMap("pushMessage", message.toString());
        msg.title = "通知" + type;
        msg.text = "消息内容" + type;
        return msg;
    }

    /** The push service's part: the message reaches the handlers the app registered at its start. */
    private static void deliver(UMessage msg, boolean tapped) {
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(RuntimeEnvironment.getApplication(), msg, tapped);
    }

    @Test
    public void orderListOpensTheDetailAndContinuesAnUnpaidOrder() {
        UiSteps.loginAs(1002);
        Activity list = AppHost.route("/ui/module/order/list", 2500);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("守护重疾保险"));
        assertEquals("我的订单", UiSteps.text(list, R.id.tv_center_title));
        // Row 0 opens the detail of an effective order with its policy number, and row 1's
        // continue-to-pay button opens the payment page for T20240001.
        Activity detail = pick(list, R.id.rv_list, 0, 2500);
        assertEquals("OrderDetailActivity", detail.getClass().getSimpleName());
        assertEquals("订单详情", UiSteps.text(detail, R.id.tv_center_title));
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).containsAll(java.util.Arrays.asList("已生效", "P20240002")));
        assertEquals("保单号", ((ItemView) detail.findViewById(R.id.view_insurance_num)).getLeftText().toString());
        // Finishing the detail and waiting brings the list back on top before the next row is
        // picked.
        detail.finish();
        AppHost.run(500);
        Activity pay = pick(list, R.id.rv_list, 1, R.id.tv_continue_to_pay, 2000);
        assertEquals("PayActivity", pay.getClass().getSimpleName());
        assertTrue(AppHost.texts(pay).contains("T20240001"));
        assertEquals("支付", UiSteps.text(pay, R.id.tv_center_title));
    }

    @Test
    public void receivedPushesReachTheRedDotAndTheMessageList() throws Exception {
        UiSteps.loginAs(1002);
        Activity main = AppHost.launch(5000);
        // Two untapped pushes of types 1 and 3 for the logged-in user light the red dot, and the
        // message list shows the system and income categories.
        deliver(push(1, "union-ordinary", ""), false);
        deliver(push(3, "union-ordinary", ""), false);
        AppHost.run(500);
        assertTrue(shown(main, R.id.iv_top_red_dot));
        Activity list = tap(main, R.id.iv_top_msg, 1500);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(java.util.Arrays.asList("系统消息", "收益消息", "消息内容1")));
        Activity detail = pick(list, R.id.rv_list, 0, 1500);
        assertTrue(AppHost.texts(detail).contains("消息内容1"));
        // Opening one message is expected to leave no active push events counted.
        assertFalse(PushEventCounter.getInstance().hasActive());
    }

    @Test
    public void pushTapsOpenTheirPageOnlyForTheCurrentUser() throws Exception {
        // User 1001 is "union-senior". A tapped type 5 push opens the long insurance order list
        // and a type 1 push opens the message list, while a push for another unionid only ends on
        // MainActivity.
        UiSteps.loginAs(1001);
        AppHost.launch(5000);
        deliver(push(5, "union-senior", ""), true);
        assertEquals("LongInsuranceOrderListActivity", AppHost.run(2000).getClass().getSimpleName());
        deliver(push(1, "union-senior", ""), true);
        assertEquals("PushMsgListActivity", AppHost.run(2000).getClass().getSimpleName());
        deliver(push(1, "union-ordinary", ""), true);
        assertEquals("MainActivity", AppHost.run(3500).getClass().getSimpleName());
    }

    @Test
    public void seniorTabSubmitsTheSignWayAndOpensTheProductAndTheGrid() {
        UiSteps.loginAs(1001);
        Activity main = AppHost.launch(5000);
        // The senior fragment is looked up before navigating away, so isAdded at the end shows it
        // stayed attached through the trips to other screens.
        Fragment senior = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home_for_senior");
        assertTrue(AppHost.texts(main).containsAll(java.util.Arrays.asList("纸质签名", "电子签名", "远程视频")));
        // The third row of the sign-way list opens the holder and insured basic info screen.
        Activity basic = pick(main, R.id.rv_list, 2, 2500);
        assertEquals("LongInsuranceHolderInsuredBasicInfoActivity", basic.getClass().getSimpleName());
        basic.finish();
        AppHost.run(500);
        assertEquals("PreservationActivity", pick(main, R.id.rv_header_list, 4, 2500).getClass().getSimpleName());
        AppHost.top().finish();
        AppHost.run(500);
        assertEquals("ProspectusActivity", pick(main, R.id.rv_header_list, 1, 2500).getClass().getSimpleName());
        assertTrue(senior.isAdded());
    }

    @Test
    public void prospectusIsOfferedOnlyToItsAgentCategories() {
        // User 1007's agent category lacks the prospectus, so picking it shows a toast and main
        // stays on top.
        UiSteps.loginAs(1007);
        Activity main = AppHost.launch(5000);
        pick(main, R.id.rv_header_list, 1, 1500);
        assertEquals("您所在的渠道暂未开通此功能", UiSteps.lastToast());
        assertTrue(AppHost.top() == main);
    }

    @Test
    public void continueFeePageShowsTheUserAndOpensTheClaimSchedule() {
        UiSteps.loginAs(1004);
        Activity main = AppHost.launch(5000);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("赵柜面"));
        // User 1004 gets no home tab, and the settlement schedule entry opens the schedule list.
        assertFalse(shown(main, R.id.tab_home));
        assertEquals("ScheduleListActivity", tap(main, R.id.view_settlement_schedule_content, 2500).getClass().getSimpleName());
    }
}
