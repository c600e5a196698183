/*
 * Checks the rules the order jobs rest on: which screen an order row opens for each status, how
 * pay results and refused underwriting show on the pay screen, the bank account checks, and that
 * an e-sign order is not submitted unsigned. Orders are built through LiOrders and changed in
 * place before a screen reads them, so each edit reaches the screens through the back end that
 * StandInServer serves.
 */
package com.evletix.life.tpbb.longinsurance.order;

import static com.evletix.life.tpbb.longinsurance.order.LiOrders.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.base.ui.Router;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.basic.LongInsuranceHolderInsuredBasicInfoActivity;
import com.evletix.life.tpbb.longinsurance.order.detail.LongInsuranceOrderDetailActivity;
import com.evletix.life.tpbb.longinsurance.pay.bank.LongInsuranceBankAccountActivity;
import com.evletix.life.tpbb.longinsurance.pay.success.LongInsurancePaySuccessActivity;
import com.evletix.life.tpbb.longinsurance.preview.LongInsurancePreviewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the order jobs rest on: routing by status, pay results, bank checks, submit checks. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }


    @Before
    public void setUp() throws Exception {
        login();
    }

    @Test
    public void orderRowsOpenDetailPreviewOrEditByStatus() throws Exception {
        // The assertions expect the last-created order at row 0: the -3 order opens basic info,
        // the -2 order opens the preview and the 0 order opens the detail.
        order(0, 2);
        order(-2, 2);
        JsonObject editing = order(-3, 2);
        // Overrides the step 7 that LiOrders.order stores on every order.
        editing.addProperty("lastSavedEditStep", 3);
        Activity list = open(Router.build("/longinsurance/order/list"));
        assertTrue(String.valueOf(tapRow(list, R.id.rv_list, 0)), AppHost.top() instanceof LongInsuranceHolderInsuredBasicInfoActivity);
        assertTrue(String.valueOf(tapRow(list, R.id.rv_list, 1)), AppHost.top() instanceof LongInsurancePreviewActivity);
        assertTrue(String.valueOf(tapRow(list, R.id.rv_list, 2)), AppHost.top() instanceof LongInsuranceOrderDetailActivity);
    }

    /**
     * Passes the order's autoUnderwriteResult as auto_underwrite_result, or 1 when the order has
     * none, and returns once the bank account field is filled.
     */
    private static Activity pay(JsonObject o) throws Exception {
        Activity pay = open(Router.build("/longinsurance/pay").withString("order_no", o.get("orderNo").getAsString())
                .withInt("order_state", 0).withInt("auto_underwrite_result", o.has("autoUnderwriteResult") ? o.get("autoUnderwriteResult").getAsInt() : 1));
        until(() -> UiSteps.text(pay, R.id.view_pay_bank_account).length() > 0);
        return pay;
    }

    /**
     * Taps next and confirms the dialog through tv_pos; callers wait for the result themselves.
     */
    private static void confirmPay(Activity pay) {
        UiSteps.tap(pay, R.id.tv_next, 300);
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_pos).performClick();
    }

    @Test
    public void paymentAboveTheBankLimitFailsWithTheServerMessage() throws Exception {
        JsonObject o = order(0, 2);
        // 100000 is below the totalFee of 1200000 that LiOrders.order sets, so the single payment
        // exceeds the limit and the server's message must appear on the pay screen.
        o.getAsJsonObject("bankAccount").addProperty("bankLimit", 100000);
        Activity pay = pay(o);
        confirmPay(pay);
        until(() -> shows(pay, "超出银行单笔限额"));
        assertTrue(AppHost.texts(pay).toString(), shows(pay, "超出银行单笔限额"));
    }

    @Test
    public void pendingBatchPaymentCountsAsSuccess() throws Exception {
        JsonObject o = order(0, 2);
        // With payType 2 the payment goes as a batch; the pending result must still lead to the
        // success screen showing the batch message.
        o.getAsJsonObject("bankAccount").addProperty("payType", 2);
        confirmPay(pay(o));
        Activity top = until(() -> AppHost.top() instanceof LongInsurancePaySuccessActivity);
        assertTrue(String.valueOf(top), shows(top, "已提交批量扣款"));
    }

    @Test
    public void refusedUnderwritingBlocksPaying() throws Exception {
        JsonObject o = order(0, 2);
        // A result of 2 passed into the pay route must disable next and hide the modify button.
        o.addProperty("autoUnderwriteResult", 2);
        Activity pay = pay(o);
        assertFalse(pay.findViewById(R.id.tv_next).isEnabled());
        assertFalse(UiSteps.shown(pay, R.id.tv_pay_modify));
    }

    @Test
    public void bankAccountIsCheckedAndSmsBanksAskForTheCode() throws Exception {
        JsonObject o = order(-3, 2);
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LongInsuranceBankAccountActivity.class).putExtra("detail", detail(o)), 1000);
        ((android.widget.CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        // A three-digit account must be refused, leaving this screen on top.
        UiSteps.type(a, R.id.view_bank_account, "123");
        UiSteps.tap(a, R.id.tv_sign_e, 800);
        assertTrue(AppHost.top() == a && toast() != null);
        // Replaces the account with an ICBC one that has no number; after a full number is typed,
        // the sign tap must stop at a dialog, which the test name ties to the SMS code.
        o.add("bankAccount", JsonParser.parseString("{realName:'张三',bankName:'工商银行',bankCode:'ICBC',payType:1}"));
        Activity icbc = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LongInsuranceBankAccountActivity.class).putExtra("detail", detail(o)), 1000);
        ((android.widget.CheckBox) icbc.findViewById(R.id.cb_agree)).setChecked(true);
        UiSteps.type(icbc, R.id.view_bank_account, "6222020000000000001");
        UiSteps.tap(icbc, R.id.tv_sign_e, 1500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && AppHost.top() == icbc);
    }

    @Test
    public void eSignOrderIsNotSubmittedBeforeEverySignature() throws Exception {
        // Sign type 2 needs signatures, so tapping next before any is drawn must give a prompt
        // toast and leave the order without an apply code.
        JsonObject o = order(-2, 2);
        Activity preview = open(Router.build("/longinsurance/preview").withString("order_no", o.get("orderNo").getAsString()));
        until(() -> shows(preview, "张三"));
        UiSteps.tap(preview, R.id.tv_next, 500);
        assertTrue(toast(), toast().startsWith("请完成"));
        assertFalse(o.has("applyCode"));
    }
}
