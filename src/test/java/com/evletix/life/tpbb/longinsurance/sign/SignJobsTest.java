/*
 * Robolectric tests for the CA signing screens opened from the policy preview: agent, product
 * instructions, questionnaire and risk warning, plus the web page each tip type loads. setUp logs
 * in, creates a fresh order and subscribes one listener that appends the tags of the four
 * "ca_save_sign_image_*" events to the shared events list. Each test opens its screen with a
 * CaSignParam from param, which reads the order number, so setUp must run first. The test then
 * signs through signPad and waits for its own tag. pageOf and find dig the WebView out of a
 * screen's view tree to read the URL it loaded.
 */
package com.evletix.life.tpbb.longinsurance.sign;

import static com.evletix.life.tpbb.longinsurance.order.LiOrders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evletix.life.tpbb.longinsurance.order.LiOrders.toast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.app.base.account.AccountManager;
import com.common.library.event.EventBus;
import com.common.library.rx.SubscriptionManager;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.file.LongInsuranceConstants;
import com.evletix.life.tpbb.longinsurance.data.model.CaSignParam;
import com.evletix.life.tpbb.longinsurance.data.model.SignProductInstructionsInfo;
import com.evletix.life.tpbb.longinsurance.sign.instructions.SignProductInstructionsActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Signatures opened from the preview: each signs on the pad, is saved by CA sign and reported to the preview. */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }

    /**
     * Holds event tags only, in arrival order. Tests check with contains, so a repeated event does
     * not fail them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Replaced in every setUp. The questionnaire test adds a member to it before opening its
     * screen.
     */
    private JsonObject order;

    @Before
    public void setUp() throws Exception {
        login();
        order = order(-2, 2);
        EventBus.getInstance().subscribe(e -> events.add(e.getTag()), new SubscriptionManager(),
                "ca_save_sign_image_agent", "ca_save_sign_image_product_instructions", "ca_save_sign_image_questionnaire", "ca_save_sign_image_risk_warning");
    }

    /**
     * The template and sign numbers differ per test while the signer's identity stays fixed, so
     * only the screen-specific fields vary between tests.
     */
    private CaSignParam param(String template, String signNo) {
        CaSignParam p = new CaSignParam(order.get("orderNo").getAsString());
        p.setTemplateNo(template);
        p.setSignNo(signNo);
        p.setTemplate("<template/>");
        p.setTitleName("张三");
        p.setRealName("张三");
        p.setTitleNamePre("投保人");
        p.setCertiNo("110101198001010037");
        p.setCertiType(1);
        return p;
    }

    /**
     * The extras Intent is only a carrier; putExtras copies its values onto the explicit intent
     * for the given screen class before AppHost starts it.
     */
    private Activity start(Class<?> screen, Intent extras) {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras), 1000);
    }

    @Test
    public void agentSignatureIsSavedAndReportedToThePreview() {
        Activity a = start(SignAgentActivity.class, new Intent().putExtra("sign_param", param("T1", "S5")));
        UiSteps.tap(a, R.id.tv_sign, 300);
        signPad();
        until(() -> events.contains("ca_save_sign_image_agent"));
        assertTrue(events.contains("ca_save_sign_image_agent") && a.isFinishing());
    }

    @Test
    public void productInstructionsSignOnlyOnceEachIsReadAndTheBoxTicked() throws Exception {
        SignProductInstructionsInfo info = com.common.library.utils.GsonUtils.fromJson(
                "{code:'KN01',productName:'康宁终身寿险',productDescriptionUrl:'http://127.0.0.1/desc/KN01'}", SignProductInstructionsInfo.class);
        ArrayList<SignProductInstructionsInfo> list = new ArrayList<>();
        list.add(info);
        Activity a = start(SignProductInstructionsActivity.class, new Intent().putExtra("sign_param", param("T3", "S1"))
                .putParcelableArrayListExtra("list_info", list));
        UiSteps.tap(a, R.id.tv_sign, 300);
        // Before the product is read, the sign button must be refused with a toast naming the
        // unread product. The toast text doubles as the failure message.
        assertTrue(toast(), toast().contains("请阅读完康宁终身寿险"));
        // Opening row 0 counts as reading the product, and the agree box is ticked next. Only
        // after both does the second sign click reach the pad.
        tapRow(a, R.id.rv_list, 0);
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        a.findViewById(R.id.tv_sign).performClick();
        signPad();
        until(() -> events.contains("ca_save_sign_image_product_instructions"));
        assertTrue(events.contains("ca_save_sign_image_product_instructions"));
    }

    @Test
    public void questionnaireIsShownAndTheHolderSignatureSavedOnSubmit() throws Exception {
        // The questionnaire, including an analyseResult entry for the product, is attached to the
        // order object before the screen opens. The screen is then expected to show that product's
        // name.
        order.add("questionnaire", com.google.gson.JsonParser.parseString("{productId:202,holder:{realName:'张三',birthday:'1980-01-01',gender:1},"
                + "questions:{payOnce:true,payOnceAmount:1000000,requiredInsurances:[{item:'A',amount:5000000,coverYear:70,coverYearType:3}]},"
                + "analyseResult:[{productId:202,code:'KN01',name:'康宁终身寿险',amount:5000000,coverYear:70,coverYearType:3}]}"));
        Activity a = open(com.app.base.ui.Router.build("/longinsurance/questionnaire/sign").withString("order_no", order.get("orderNo").getAsString())
                .withInt("from", 4).withParcelable("sign_param", param("T5", "S1")));
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.rv_list);
        // The list's first row is brought up before the text check, so the product name is on
        // screen when shows looks for it.
        com.app.base.ui.UiTestSupport.firstRow(list);
        assertTrue(AppHost.texts(a).toString(), shows(a, "康宁终身寿险"));
        UiSteps.tap(a, R.id.tv_sign, 300);
        signPad();
        // The list's first row is brought up again after signing, before the agree box is ticked
        // and next is tapped.
        com.app.base.ui.UiTestSupport.firstRow(list);
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        UiSteps.tap(a, R.id.tv_next, 300);
        until(() -> events.contains("ca_save_sign_image_questionnaire"));
        assertTrue(events.contains("ca_save_sign_image_questionnaire") && a.isFinishing());
    }

    @Test
    public void riskWarningSignBarAppearsAtTheEndOfThePageAndTheSignatureIsSaved() {
        Activity a = start(SignInsuranceTipActivity.class, new Intent().putExtra("sign_param", param("T4", "S1")).putExtra("type", 7));
        // The sign bar starts hidden; it only appears once the page has been scrolled.
        assertTrue(shows(a, "风险提示") && !UiSteps.shown(a, R.id.ll_sign_bottom));
        android.view.View web = find(a.getWindow().getDecorView(), com.evletix.life.tpbb.longinsurance.widget.ScrollWebView.class);
        // A 10-pixel scroll of the ScrollWebView, followed by letting the app run for 1000 ms, is
        // enough for the screen to reveal the sign bar.
        web.scrollTo(0, 10);
        AppHost.run(1000);
        assertTrue(UiSteps.shown(a, R.id.ll_sign_bottom));
        UiSteps.tap(a, R.id.tv_sign, 300);
        signPad();
        until(() -> events.contains("ca_save_sign_image_risk_warning"));
        assertTrue(events.contains("ca_save_sign_image_risk_warning") && a.isFinishing());
    }

    /**
     * Opens the tip screen with the given type and returns the URL last loaded into the first
     * WebView that find meets in the view tree.
     */
    private String pageOf(int type) {
        Activity a = start(SignInsuranceTipActivity.class, new Intent().putExtra("sign_param", param("T2", "S1")).putExtra("type", type));
        return shadowOf((android.webkit.WebView) find(a.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void aTestBuildOpensTheTestNoticeAndRiskTipPages() {
        String agent = AccountManager.getAgentOfflineCode2();
        // Type 2 loads the UAT notice URL with from and agentOfflineCode as query parameters. Type
        // 7 appends the agent code directly to the pre risk-tips URL, with no query key.
        assertEquals(LongInsuranceConstants.ApiPath.insureNoticeUatUrl + "?from=appSign&agentOfflineCode=" + agent, pageOf(2));
        assertEquals(LongInsuranceConstants.ApiPath.riskTipsPreUrl + agent, pageOf(7));
    }

    /**
     * Depth-first, pre-order search: the view itself wins if it matches, otherwise children are
     * searched in index order and the first hit is returned. A view that is not a ViewGroup fails
     * the loop condition at once, and null is returned when nothing matches.
     */
    private static android.view.View find(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }
}
