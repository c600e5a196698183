package com.evletix.life.tpbb.longinsurance.sign;

import static com.evletix.life.tpbb.longinsurance.order.LiOrders.*;
import static org.junit.Assert.assertTrue;
import static com.evletix.life.tpbb.longinsurance.order.LiOrders.toast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.common.library.event.EventBus;
import com.common.library.rx.SubscriptionManager;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.longinsurance.R;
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

    private final List<String> events = new ArrayList<>();
    private JsonObject order;

    @Before
    public void setUp() throws Exception {
        login();
        order = order(-2, 2);
        EventBus.getInstance().subscribe(e -> events.add(e.getTag()), new SubscriptionManager(),
                "ca_save_sign_image_agent", "ca_save_sign_image_product_instructions");
    }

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
        assertTrue(toast(), toast().contains("请阅读完康宁终身寿险"));
        tapRow(a, R.id.rv_list, 0);
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        a.findViewById(R.id.tv_sign).performClick();
        signPad();
        until(() -> events.contains("ca_save_sign_image_product_instructions"));
        assertTrue(events.contains("ca_save_sign_image_product_instructions"));
    }
}
