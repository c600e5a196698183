/*
 * Drives the order jobs end to end. Each test creates an order through LiOrders.order in a chosen
 * status and sign type, opens a screen by route or Intent, and acts on it. It then checks both the
 * screen on top and the same JsonObject, which the assertions expect the back end to have updated
 * in place. A login runs before every test, and the server is started once per class. Because
 * screens load asynchronously, waits use until or fixed run times.
 */
package com.evletix.life.tpbb.longinsurance.order;

import static com.evletix.life.tpbb.longinsurance.order.LiOrders.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.base.ui.Router;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.order.detail.LongInsuranceOrderDetailActivity;
import com.evletix.life.tpbb.longinsurance.pay.LongInsurancePayActivity;
import com.evletix.life.tpbb.longinsurance.pay.bank.LongInsuranceBankAccountActivity;
import com.evletix.life.tpbb.longinsurance.pay.success.LongInsurancePaySuccessActivity;
import com.evletix.life.tpbb.longinsurance.preview.LongInsurancePreviewActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The order jobs through their screens: list, detail, need-recording QR, bank account, pay, preview submit. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }


    @Before
    public void setUp() throws Exception {
        login();
    }

    @Test
    public void orderListShowsTheOrderAndItsRowOpensTheDetail() throws Exception {
        // Status 0 with sign type 2 gives the order an apply code, which the detail screen must
        // display.
        JsonObject o = order(0, 2);
        String apply = o.get("applyCode").getAsString();
        Activity list = open(Router.build("/longinsurance/order/list"));
        Activity detail = tapRow(list, R.id.rv_list, 0);
        assertTrue(String.valueOf(detail), detail instanceof LongInsuranceOrderDetailActivity);
        // until polls the top screen for the apply code for at most 40 × 250 ms = 10 s before the
        // final assertion reads the detail screen.
        assertTrue(AppHost.texts(until(() -> shows(AppHost.top(), apply))).toString(), shows(detail, "投保单号：" + apply));
    }

    @Test
    public void needRecordingDrawsTheQrCodeOfTheApplyCode() throws Exception {
        Activity a = open(Router.build("/longinsurance/order/list/need/recording").withString("code", "AP1"));
        // The cast requires the QR view to hold a BitmapDrawable; a non-null bitmap shows that a
        // code was drawn for the given apply code.
        assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());
    }

    @Test
    public void savedBankAccountOpensThePreview() throws Exception {
        // Status -3 is an order still being edited; the screen is started by Intent so that the
        // parcelled detail reaches it directly.
        JsonObject o = order(-3, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongInsuranceBankAccountActivity.class).putExtra("detail", detail(o));
        Activity a = AppHost.start(intent, 1000);
        UiSteps.type(a, R.id.view_bank_account, "6217000010009876543");
        ((android.widget.CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        Activity next = UiSteps.tap(a, R.id.tv_sign_e, 2000);
        assertTrue(String.valueOf(next), next instanceof LongInsurancePreviewActivity);
        // After saving, the order moves from -3 to -2, the status the preview is opened with in
        // the other tests, and holds the typed account.
        assertTrue(o.get("status").getAsInt() == -2 && o.getAsJsonObject("bankAccount").get("bankAccount").getAsString().endsWith("9876543"));
    }

    @Test
    public void realTimePaymentIsPolledUntilPaidThenShowsSuccess() throws Exception {
        // Set before the order is built so that the polled payment completes and the order reaches
        // status 3.
        standin.StandInServer.paymentsPaid = true;
        JsonObject o = order(0, 2);
        Activity pay = open(Router.build("/longinsurance/pay").withString("order_no", o.get("orderNo").getAsString()).withInt("order_state", 0));
        assertTrue(pay instanceof LongInsurancePayActivity);
        // The account field is filled only after the order loads, so the tap must wait for it.
        until(() -> UiSteps.text(pay, R.id.view_pay_bank_account).length() > 0);
        UiSteps.tap(pay, R.id.tv_next, 300);
        // tv_pos is the dialog's confirming button; the payment is started only from it.
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_pos).performClick();
        Activity top = until(() -> AppHost.top() instanceof LongInsurancePaySuccessActivity);
        assertTrue(String.valueOf(top), top instanceof LongInsurancePaySuccessActivity);
        assertTrue(o.get("status").getAsInt() == 3);
    }

    @Test
    public void paperOrderSubmittedWithTheSmsCodeGoesToPay() throws Exception {
        // Sign type 1, the paper path, is submitted with an SMS code instead of signatures; status
        // -2 must become 0 with an apply code.
        JsonObject o = order(-2, 1);
        Activity preview = open(Router.build("/longinsurance/preview").withString("order_no", o.get("orderNo").getAsString()));
        // The code button is looked up inside the lambda on each poll, since the view may not
        // exist until the preview has loaded.
        until(() -> preview.findViewById(R.id.tv_send_verification_code) != null && preview.findViewById(R.id.tv_send_verification_code).isShown());
        UiSteps.tap(preview, R.id.tv_send_verification_code, 500);
        UiSteps.type(preview, R.id.et_msg_code, "123456");
        UiSteps.tap(preview, R.id.tv_next, 500);
        Activity top = until(() -> AppHost.top() instanceof LongInsurancePayActivity);
        assertTrue(String.valueOf(top) + AppHost.texts(top), top instanceof LongInsurancePayActivity);
        assertTrue(o.get("status").getAsInt() == 0 && o.has("applyCode"));
    }

    @Test
    public void accountModifiedFromPayWithTheSmsCodeComesBackToPay() throws Exception {
        JsonObject o = order(0, 2);
        Activity pay = open(Router.build("/longinsurance/pay").withString("order_no", o.get("orderNo").getAsString()).withInt("order_state", 0));
        until(() -> UiSteps.text(pay, R.id.view_pay_bank_account).length() > 0);
        UiSteps.tap(pay, R.id.tv_pay_modify, 300);
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_pos).performClick();
        Activity bank = AppHost.run(1000);
        assertTrue(String.valueOf(bank), bank instanceof LongInsuranceBankAccountActivity);
        UiSteps.tap(bank, R.id.view_bank_name, 1000);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Picks wheel item 1 so that a bank is chosen through the picker before the account number
        // is typed.
        findWheel(picker.getWindow().getDecorView()).setCurrentItem(1);
        picker.findViewById(com.app.base.R.id.tv_custom_picker_view_btn_complete).performClick();
        UiSteps.type(bank, R.id.view_bank_account, "6217000010005555555");
        UiSteps.tap(bank, R.id.tv_send_verification_code, 500);
        UiSteps.type(bank, R.id.et_msg_code, "123456");
        ((android.widget.CheckBox) bank.findViewById(R.id.cb_agree)).setChecked(true);
        UiSteps.tap(bank, R.id.tv_next, 1500);
        // The bank screen finishes, and the pay screen still alive under it must refresh to the
        // new account ending 5555555.
        until(() -> UiSteps.text(pay, R.id.view_pay_bank_account).endsWith("5555555"));
        assertTrue(bank.isFinishing() && UiSteps.text(pay, R.id.view_pay_bank_account).endsWith("5555555"));
        assertTrue(o.getAsJsonObject("bankAccount").get("bankAccount").getAsString().endsWith("5555555"));
    }

    /**
     * Depth-first search that returns the first shown WheelView in child order, or null when the
     * tree holds none.
     */
    private static com.contrarywind.view.WheelView findWheel(android.view.View v) {
        if (v instanceof com.contrarywind.view.WheelView && v.isShown()) return (com.contrarywind.view.WheelView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                com.contrarywind.view.WheelView w = findWheel(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
