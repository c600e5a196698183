/*
 * Runs the long-insurance screens end to end with Robolectric. LiTest and UiSteps tap, type and
 * pick through activities hosted by AppHost, and each tap returns the activity now on top, so one
 * step's result is the next screen. The long test fills every step from the senior home's product
 * list to payment, then finds the paid order in the order list. labelled() checks each filled
 * screen for unlabelled rows or radio buttons. The shorter tests open one screen by route with a
 * prepared order and check a single branch.
 */
package com.evletix.life.tpbb.longinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.base.data.enums.RelationShip;
import com.app.base.ui.Router;
import com.app.base.ui.widgets.CustomToolbar;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.longinsurance.beneficiary.LongInsuranceBeneficiaryActivity;
import com.evletix.life.tpbb.longinsurance.holder.LongInsuranceHolderActivity;
import com.evletix.life.tpbb.longinsurance.order.LiOrders;
import com.evletix.life.tpbb.longinsurance.order.list.LongInsuranceOrderListActivity;
import com.evletix.life.tpbb.longinsurance.pay.LongInsurancePayActivity;
import com.evletix.life.tpbb.longinsurance.pay.success.LongInsurancePaySuccessActivity;
import com.evletix.life.tpbb.longinsurance.plan.LongInsurancePlanActivity;
import com.evletix.life.tpbb.longinsurance.preview.LongInsurancePreviewActivity;
import com.evletix.life.tpbb.longinsurance.propaganda.LongInsurancePropagandaActivity;
import com.evletix.life.tpbb.longinsurance.recognition.FaceJobsTest;
import com.evletix.life.tpbb.longinsurance.recognition.FaceRecognitionNoticeActivity;
import com.evletix.life.tpbb.longinsurance.widget.PreviewSignView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The application flow from the senior home to the paid order, and the preview's branches beside it. */
@RunWith(RobolectricTestRunner.class)
public class LongInsuranceFlowTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, before the per-test login.
        StandInServer.start();
    }

    @Before
    public void login() throws Exception {
        // Logs in before each test so the routes that need an account can open.
        LiTest.login();
    }

    /**
     * Runs in native graphics mode with FaceJobsTest's JpegCamera shadow in place of the camera,
     * which the face-photo step needs.
     */
    @Test
    @Config(shadows = FaceJobsTest.JpegCamera.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneApplicationGoesFromTheSeniorHomeToThePaidOrderInTheOrderList() throws Exception {
        // Picks row 1 of the home list and waits up to 2500 ms for the product page.
        Activity propaganda = UiSteps.pick(AppHost.launch(5000), R.id.rv_list, 1, 2500);
        assertTrue(String.valueOf(propaganda), propaganda instanceof LongInsurancePropagandaActivity);
        assertTrue(AppHost.texts(propaganda).toString(), AppHost.texts(propaganda).toString().contains("代理人：张高级"));

        Activity basic = LiTest.tap(propaganda, R.id.tv_next);
        LiTest.type(basic, R.id.view_holder_name, "王五");
        LiTest.type(basic, R.id.view_holder_certi_no, "110101198003030015");
        basic.findViewById(R.id.view_relationship_with_insured).performClick();
        // The position is looked up from the RelationShip enum, so the pick follows the list order
        // rather than a fixed index.
        LiTest.pick(RelationShip.getPosition(RelationShip.Spouse.getValue()));
        LiTest.type(basic, R.id.view_insured_name, "赵六");
        LiTest.type(basic, R.id.view_insured_certi_no, "110101197505050046");
        occupation(basic, R.id.view_holder_occupation);
        occupation(basic, R.id.view_insured_occupation);
        // Checked after filling, when every row the screen shows is laid out.
        labelled(basic);

        // The toast is the failure message if validation kept the basic screen on top.
        Activity plan = LiTest.tap(basic, R.id.tv_next);
        assertTrue(LiTest.toast(), plan instanceof LongInsurancePlanActivity);
        TextView premium = plan.findViewById(R.id.tv_premium);
        String before = premium.getText().toString();
        LiTest.tap(plan, R.id.view_charge_year);
        LiTest.pick(3);
        // Picking charge-year choice 3 must change the premium text.
        assertNotEquals(before, premium.getText().toString());
        RecyclerView list = plan.findViewById(R.id.rv_list);
        // Scrolling to the end lays out the add-additional row so it can be found and tapped.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.run(300);
        LiTest.tap(plan, R.id.rl_add_additional);
        LiTest.pick(1);
        List<String> planTexts = AppHost.texts(plan);
        // One rider was added and the other not, and the picked charge year shows as 30 years.
        assertTrue(planTexts.toString(), planTexts.contains("附加意外") && !planTexts.contains("附加住院医疗") && planTexts.contains("30 年交"));
        labelled(plan);
        // Scrolled again because adding the rider made the list longer.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.run(300);
        ((CheckBox) plan.findViewById(R.id.cb_agree)).setChecked(true);
        // Gives the agree box's change 1000 ms to take effect before next.
        AppHost.run(1000);

        Activity holder = LiTest.tap(plan, R.id.tv_next);
        assertTrue(LiTest.toast(), holder instanceof LongInsuranceHolderActivity);
        details(holder, R.id.view_holder_credentials_validity, R.id.view_holder_married, R.id.view_holder_tax_resident_id, R.id.rb_holder_smoke_no);
        LiTest.tap(holder, R.id.view_holder_address);
        // Completes the address picker with its default selection.
        LiTest.tap(ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_custom_picker_view_btn_complete));
        LiTest.type(holder, R.id.et_holder_address_detail, "东华门大街1号院1号楼");
        LiTest.type(holder, R.id.et_holder_postcode, "100010");
        LiTest.type(holder, R.id.et_holder_phone, "13800000011");
        LiTest.tap(holder, R.id.view_holder_renewal_succeed);
        LiTest.pick(0);
        LiTest.tap(holder, R.id.view_holder_invalid);
        LiTest.pick(0);
        labelled(holder);

        Activity insured = LiTest.tap(holder, R.id.tv_next);
        details(insured, R.id.view_insured_credentials_validity, R.id.view_insured_married, R.id.view_insured_tax_resident_id, R.id.rb_insured_smoke_no);
        // Copies the holder's details into the insured, including the same phone, which the rule
        // below rejects.
        LiTest.tap(insured, R.id.view_insured_same_with_holder);
        LiTest.type(insured, R.id.et_insured_phone, "13800000011");
        LiTest.tap(insured, R.id.tv_next);
        assertEquals("被保险人手机号必须与投保人手机号不同", LiTest.toast());
        LiTest.type(insured, R.id.et_insured_phone, "13800000012");
        labelled(insured);

        Activity beneficiaries = LiTest.tap(insured, R.id.tv_next);
        Activity edit = LiTest.tap(beneficiaries, R.id.tv_add_bene);
        edit.findViewById(R.id.view_beneficiary_same_with_holder).performClick();
        LiTest.type(edit, R.id.view_beneficiary_ratio, "100");
        labelled(edit);
        // Finishing the edit must return to the same beneficiaries instance, not a new one.
        assertSame(LiTest.toast(), beneficiaries, LiTest.tap(edit, R.id.tv_next));
        // The holder, added as beneficiary, appears with the spouse relationship chosen on the
        // basic screen.
        assertTrue(AppHost.texts(beneficiaries).toString(), AppHost.texts(beneficiaries).contains("王五 (配偶)"));

        Activity health = LiTest.tap(beneficiaries, R.id.tv_next);
        LiTest.type(health, R.id.widget_height, "165");
        LiTest.type(health, R.id.widget_weight, "55");
        LiTest.tap(health, R.id.widget_weight_change);
        LiTest.pick(0);
        labelled(health);
        // Checks the question rows while the health screen is showing.
        wholeQuestions(health);
        LiTest.tap(health, R.id.tv_next);
        // The dialog's positive button after next is what opens the financial screen.
        Activity financial = LiTest.tap(ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_pos));
        LiTest.type(financial, R.id.view_holder_fixed_income, "20");
        LiTest.type(financial, R.id.view_holder_debt, "0");
        ((CheckBox) financial.findViewById(R.id.cb_holder_income_source_1)).setChecked(true);
        LiTest.type(financial, R.id.view_insured_fixed_income, "10");
        ((CheckBox) financial.findViewById(R.id.cb_insured_income_source_1)).setChecked(true);
        ((CheckBox) financial.findViewById(R.id.cb_insured_medical_insurance_2)).setChecked(true);
        labelled(financial);
        LiTest.tap(financial, R.id.tv_next);

        // Likewise, the dialog's positive button opens the bank screen.
        Activity bank = LiTest.tap(ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_pos));
        LiTest.tap(bank, R.id.view_bank_name);
        LiTest.tap(ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_custom_picker_view_btn_complete));
        // The bank's single-payment limit appears once the default bank is chosen.
        assertTrue(AppHost.texts(bank).toString(), AppHost.texts(bank).contains("单笔限额5.0万元"));
        UiSteps.type(bank, R.id.view_bank_account, "6222020000000000001");
        ((CheckBox) bank.findViewById(R.id.cb_agree)).setChecked(true);

        // the bank checks the account by a code sent to the holder's phone
        UiSteps.tap(bank, R.id.tv_sign_e, 1500);
        UiSteps.tap(bank, com.app.base.R.id.tv_send_verification_code, 500);
        UiSteps.type(bank, com.app.base.R.id.et_verification_code, "123456");
        // the product asks for a face photo: the check opens over the preview and returns to it
        Activity notice = UiSteps.tap(bank, com.app.base.R.id.tv_sure, 1500);
        assertTrue(String.valueOf(notice), notice instanceof FaceRecognitionNoticeActivity);
        Activity camera = LiTest.tap(notice, R.id.tv_take_phone);
        SurfaceView surface = camera.findViewById(R.id.sv_camera_preview);
        // Robolectric's fake surface holder does not call its callbacks itself, so surfaceCreated
        // is called by hand to start the camera preview.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        Activity preview = LiTest.tap(camera, R.id.iv_take);
        assertTrue(String.valueOf(preview), preview instanceof LongInsurancePreviewActivity);
        // The preview shows an application number beginning with AP.
        assertTrue(AppHost.texts(preview).toString(), LiOrders.shows(preview, "投保单号：AP"));
        // These three rows are hidden for this product.
        for (int row : new int[]{R.id.view_questionnaire, R.id.view_holder_product_instructions, R.id.view_holder_risk_reminder}) {
            assertFalse(UiSteps.shown(preview, row));
        }
        labelled(preview);

        // Taps the agent's signature word on the preview, then the same row on the screen that tap
        // returns, before LiOrders.signPad runs.
        sign(sign(preview, R.id.view_agent_sign), R.id.view_agent_sign);
        LiOrders.signPad();
        for (int row : new int[]{R.id.view_holder_sign_note, R.id.view_risk_warning}) {
            // Each of these rows opens a screen that is scrolled to its end before its signature
            // word, found by the holder-note id, is tapped on the top activity.
            LiOrders.scrollToTheEnd(sign(preview, row));
            sign(AppHost.top(), R.id.view_holder_sign_note);
            LiOrders.signPad();
        }
        // These two signature rows go straight to the signing pad.
        for (int row : new int[]{R.id.view_holder_sign_insurance, R.id.view_insured_sign_insurance}) {
            sign(preview, row);
            LiOrders.signPad();
        }
        LiTest.tap(preview, R.id.tv_e_sign_send_verification_code);
        LiTest.type(preview, R.id.et_e_sign_msg_code, "123456");
        LiTest.tap(preview, R.id.tv_next);

        // Waits, bounded by LiOrders.until, for the pay screen to come on top after the e-sign
        // submission.
        Activity pay = LiOrders.until(() -> AppHost.top() instanceof LongInsurancePayActivity);
        assertTrue(LiTest.toast(), pay instanceof LongInsurancePayActivity);
        // The bank account row is filled only after the order loads; labelling and paying wait for
        // it.
        LiOrders.until(() -> UiSteps.text(pay, R.id.view_pay_bank_account).length() > 0);
        labelled(pay);
        // Set before next so the payment query reports the order as paid.
        StandInServer.paymentsPaid = true;
        LiTest.tap(pay, R.id.tv_next);
        LiTest.tap(ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_pos));
        Activity success = LiOrders.until(() -> AppHost.top() instanceof LongInsurancePaySuccessActivity);
        assertTrue(String.valueOf(success), success instanceof LongInsurancePaySuccessActivity);

        Activity orders = LiTest.tap(success, R.id.tv_order_list);
        // The order list loads asynchronously, so the test waits for the AP number before reading
        // rows.
        LiOrders.until(() -> LiOrders.shows(orders, "投保单号：AP"));
        List<String> row = AppHost.texts(orders);
        assertTrue(row.toString(), row.contains("康宁终身寿险") && row.contains("被保人：赵六") && row.contains("支付成功"));
    }

    @Test
    public void holderWhoIsTheInsuredGoesStraightToTheBeneficiaries() throws Exception {
        // The same SELF JSON is used as holder and insured, so next skips the insured step.
        Activity a = LiTest.open(Router.build("/longinsurance/holder").withParcelable("detail", LiTest.order(LiTest.SELF, LiTest.SELF)));
        assertTrue(LiTest.toast(), LiTest.tap(a, R.id.tv_next) instanceof LongInsuranceBeneficiaryActivity);
    }

    @Test
    public void theFaceCheckIsNotOpenedForAnOrderThatDoesNotNeedItOrIsVerified() throws Exception {
        // Needs a face photo but already passed, so like the plain order it must not open the face
        // check.
        JsonObject verified = LiOrders.order(-2, 2);
        verified.getAsJsonObject("productGeneralConfigDTO").addProperty("needFacePhoto", true);
        verified.addProperty("facePass", true);
        for (JsonObject o : new JsonObject[]{LiOrders.order(-2, 2), verified}) {
            Activity preview = LiOrders.open(Router.build("/longinsurance/preview").withString("order_no", o.get("orderNo").getAsString()));
            LiOrders.until(() -> LiOrders.shows(preview, "张三"));
            // After 1000 ms the preview must still be on top, showing no face notice was opened.
            assertSame(preview, AppHost.run(1000));
        }
    }

    @Test
    public void aPreviewWithDownloadedSignaturesIsLeftForTheOrderList() throws Exception {
        String no = LiOrders.order(-2, 2).get("orderNo").getAsString();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 40 by 20 black PNG, used as the image of every signature below.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        for (String sign : new String[]{"T1/S3", "T1/S5", "T2/S1", "T4/S1"}) {
            // Each pair is split at the slash, so "T1/S3" gives templateNo "T1" and signNo "S3".
            LiOrders.call("longinsurance/ca/sign", "{orderNo:'" + no + "',caRequestDTO:{templateNo:'" + sign.substring(0, 2) + "',signNo:'"
                    + sign.substring(3) + "',signImageBase64:'" + java.util.Base64.getEncoder().encodeToString(png.toByteArray()) + "'}}");
        }
        Activity preview = LiOrders.open(Router.build("/longinsurance/preview").withString("order_no", no));
        PreviewSignView holder = preview.findViewById(R.id.view_holder_sign_insurance);
        // Waits until the downloaded holder signature has been applied.
        LiOrders.until(holder::isSigned);
        Bitmap first = holder.getSignature();
        // a second load replaces (and recycles) the first signature
        LiTest.tap(preview, R.id.tv_sign_refresh);
        // A new Bitmap instance shows the refresh loaded the signature again.
        LiOrders.until(() -> holder.getSignature() != first);
        ((CustomToolbar) preview.findViewById(com.app.base.R.id.custom_toolbar)).getLeftTitle().performClick();
        // The toolbar's left title leaves the preview for the order list.
        assertTrue(String.valueOf(AppHost.run(1500)), AppHost.top() instanceof LongInsuranceOrderListActivity);
    }

    /** Taps the occupation row and picks the most used occupation on the screen it opens. */
    private static void occupation(Activity a, int row) throws Exception {
        // Taps the row, then picks position 0 on the screen that tap returns, waiting 800 ms.
        UiSteps.pick(LiTest.tap(a, row), R.id.rv_list, 0, 800);
    }

    /** Picks the first choice of each list row (long validity, married, Chinese tax resident) and "no smoking". */
    private static void details(Activity a, int validity, int marriage, int taxResident, int nonSmoker) throws Exception {
        // Each list row opens a list dialog, whose first choice is picked.
        for (int row : new int[]{validity, marriage, taxResident}) {
            LiTest.tap(a, row);
            LiTest.pick(0);
        }
        a.findViewById(nonSmoker).performClick();
    }

    /** Taps the word of the signature row. */
    private static Activity sign(Activity a, int row) {
        // The signature word is looked up inside the given row, since several rows share the
        // tv_sign id.
        return LiTest.tap(a.findViewById(row).findViewById(R.id.tv_sign));
    }

    /** Each health question shows its whole text, and its box with the word stays clear of the scroll bar. */
    private static void wholeQuestions(Activity a) {
        RecyclerView list = a.findViewById(R.id.rv_list);
        // The scroll bar width is taken from the list's grandparent, the view that scrolls.
        int scrollBar = ((View) list.getParent().getParent()).getVerticalScrollbarWidth();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = list.getChildAt(i).findViewById(R.id.tv_desc);
            View row = (View) desc.getParent();
            // The text's top plus its layout height must fit in the row, and the box must end
            // before the scroll bar; with a 1080-wide row and a 10-wide bar the box's right edge
            // must be at most 1070.
            assertTrue(desc.getText().toString(), desc.getTop() + desc.getLayout().getHeight() <= row.getHeight()
                    && row.findViewById(R.id.cb_state).getRight() <= row.getWidth() - scrollBar);
        }
    }

    /** Every row and radio button the screen shows carries its label. */
    private static void labelled(Activity a) {
        List<String> bare = new ArrayList<>();
        unlabelled(a.getWindow().getDecorView(), bare);
        // The message names the screen class and the views missing a label.
        assertTrue(a.getClass().getSimpleName() + bare, bare.isEmpty());
    }

    private static void unlabelled(View v, List<String> into) {
        // A hidden view and all its children are skipped.
        if (!v.isShown()) return;
        // && binds tighter than ||, so this reads as an ItemView with empty left text or a
        // RadioButton with empty text.
        if (v instanceof ItemView && TextUtils.isEmpty(((ItemView) v).getLeftText())
                || v instanceof RadioButton && TextUtils.isEmpty(((RadioButton) v).getText())) {
            // A view without an id is reported by its toString, otherwise by its resource entry
            // name.
            into.add(v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId()));
        }
        // The instanceof test in the loop condition makes the loop run zero times for a view that
        // is not a ViewGroup.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) unlabelled(((ViewGroup) v).getChildAt(i), into);
    }
}
