/*
 * Robolectric tests that drive the quick-claim flow through its validation rules. They cover the
 * loss form's order of required-field toasts, a server refusal for an unknown person, the
 * tax-residence dialog, which material photos are required, deleting a photo during upload,
 * invoice-band checks on the audit total and a submit failure reported by the status poll. Before
 * every test, @Before clears QuickClaimManager and logs in again. The QuickClaimJobsTest helpers
 * (apply, loss, payee, photos, submit) then carry the claim to a later screen. QcUi taps and
 * types, and explicit run waits let asynchronous work settle before each assertion.
 */
package com.evletix.life.tpbb.quickclaim;

import static com.evletix.life.tpbb.quickclaim.QcUi.click;
import static com.evletix.life.tpbb.quickclaim.QcUi.run;
import static com.evletix.life.tpbb.quickclaim.QcUi.toast;
import static com.evletix.life.tpbb.quickclaim.QcUi.type;
import static com.evletix.life.tpbb.quickclaim.QcUi.view;
import static com.evletix.life.tpbb.quickclaim.QuickClaimJobsTest.ZHANG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.UiTestSupport;
import com.app.base.ui.base.AppMVPFragment;
import com.evletix.life.tpbb.quickclaim.collect.loss.OrderSearchAdapter;
import com.evletix.life.tpbb.quickclaim.collect.material.ImageUploadContract;
import com.evletix.life.tpbb.quickclaim.collect.material.MaterialActivity;
import com.evletix.life.tpbb.quickclaim.collect.payment.PaymentActivity;
import com.evletix.life.tpbb.quickclaim.collect.view.MaterialPhotoView;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuickClaimRulesTest {

    /**
     * Runs once before any test in the class, so every request the flow makes has the
     * StandInServer running to answer it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        // Drops the claim the QuickClaimManager singleton holds from an earlier test before
        // logging in, since the singleton outlives a single test method.
        QuickClaimManager.getInstance().release(true);
        QcUi.login();
    }

    /**
     * Pairs one tap on the next button with the toast it raised, so each assertion reads the
     * single validation message that tap produced.
     */
    private static String next(Activity act) {
        click(act, R.id.tv_next);
        return toast();
    }

    @Test
    public void lossChecksCertificateDateResultsInvoiceAndDescriptionInOrder() {
        Activity act = QuickClaimJobsTest.apply();
        ViewPager pager = view(act, R.id.vp_pager);
        // The certificate form is the pager's second page, and idling lets the adapter create that
        // fragment so getView below returns its view.
        pager.setCurrentItem(1);
        UiTestSupport.idle();
        View f = ((OrderSearchAdapter) pager.getAdapter()).getFragment(1).getView();
        // After this number and a tap on next, the field's right text is expected to be empty,
        // unlike the ZHANG number that follows and passes.
        type(f, R.id.view_certi_num, "110101198001011233");
        next(act);
        assertEquals("", ((com.app.base.ui.widgets.ItemView) view(f, R.id.view_certi_num)).getRightText());
        type(f, R.id.view_certi_num, ZHANG);
        // Each following step fills exactly one field and expects the toast for the next missing
        // one: date, nature, driver, result, invoice band and description, which pins the order of
        // the checks.
        assertEquals("请选择事故时间", next(act));
        click(f, R.id.iv_accident_date);
        QcUi.pick();
        assertEquals("请选择事故性质", next(act));
        click(f, R.id.rb_accident);
        assertEquals("请选择是否作为驾驶人发生的交通事故", next(act));
        click(f, R.id.rb_no);
        assertEquals("请选择事故结果", next(act));
        click(f, R.id.rb_outpatient);
        assertEquals("请选择发票总金额", next(act));
        click(f, R.id.rb_above_10k);
        assertEquals("请简要描述事故发生原因和经过，不超过50字", next(act));
        ((EditText) view(f, R.id.et_accident_desc)).setText("fell off a bike");
        // The English description is refused with a different message than the empty field got,
        // while the Chinese description set next passes the check.
        assertEquals("请填写正确的事故描述", next(act));
        ((EditText) view(f, R.id.et_accident_desc)).setText("骑车摔倒");
        next(act);
        // The submit answers asynchronously; after the wait, the notice dialog must be dismissed
        // with "我已知晓" before PaymentActivity is expected on top.
        run(1200);
        QcUi.clickDialog("我已知晓");
        QcUi.on(PaymentActivity.class, run(800));
    }

    @Test
    public void unknownPersonIsRefusedByTheServer() {
        Activity act = QuickClaimJobsTest.loss("310101199003103458", R.id.rb_outpatient, R.id.rb_less_than_5k, "骑车摔倒");
        // The refusal arrives as a toast, and the returned activity must not have advanced to the
        // payment screen.
        assertEquals("未查询到出险人的有效保单", toast());
        assertFalse(act instanceof PaymentActivity);
    }

    @Test
    public void payeeOutsideChineseTaxResidenceGetsCrsDialogAndStays() {
        Activity pay = QuickClaimJobsTest.loss(ZHANG, R.id.rb_outpatient, R.id.rb_less_than_5k, "骑车摔倒");
        click(pay, R.id.view_tax_resident_id);
        // Picking "仅为非居民" for tax residence makes next show the CRS dialog title instead of moving
        // on, and the payment screen stays on top.
        QcUi.clickDialog("仅为非居民");
        click(pay, R.id.tv_next);
        assertTrue(com.evletix.life.tpbb.AppHost.texts(pay).toString(), com.evletix.life.tpbb.AppHost.texts(pay).contains(pay.getString(R.string.dialog_crs_title)));
        QcUi.on(PaymentActivity.class, run(800));
    }

    @Test
    public void materialsNeedBothIdentitySidesBeforeUploadIsConfirmed() throws Exception {
        Activity material = QuickClaimJobsTest.payee(QuickClaimJobsTest.loss(ZHANG, R.id.rb_outpatient,
                R.id.rb_less_than_5k, "骑车摔倒"), "6222020200001234567");
        // With no photo the toast asks for any material, and after only the front photo is added
        // it asks for the identity proof, so one side does not satisfy the rule.
        assertEquals("请上传理赔材料图片", next(material));
        com.evletix.life.tpbb.quickclaim.collect.view.MaterialPhotoView id =
                (com.evletix.life.tpbb.quickclaim.collect.view.MaterialPhotoView) ((android.widget.LinearLayout) view(material, R.id.ll_material_container)).getChildAt(0);
        ((android.view.ViewGroup) view(id, R.id.ll_photo_container)).getChildAt(0).performClick();
        QcUi.cameraResult(material, new android.content.Intent().putExtra("mode", 2).putExtra("type", id.getType())
                .putExtra("path", QcUi.photo("front")));
        run(1000);
        assertEquals("请上传被保险人有效身份证明的图片", next(material));
        QcUi.on(MaterialActivity.class, run(500));
    }

    @Test
    public void photoDeletedWhileUploadingLetsTheNextPhotoUpload() throws Exception {
        Activity material = QuickClaimJobsTest.payee(QuickClaimJobsTest.loss(ZHANG, R.id.rb_outpatient,
                R.id.rb_less_than_5k, "骑车摔倒"), "6222020200001234567");
        // getPresenter is not public, so reflection on AppMVPFragment reads the presenter of the
        // fragment tagged "quick_claim" to call upload and delete directly.
        java.lang.reflect.Method presenter = AppMVPFragment.class.getDeclaredMethod("getPresenter");
        presenter.setAccessible(true);
        ImageUploadContract.Presenter uploads = (ImageUploadContract.Presenter) presenter.invoke(
                ((FragmentActivity) material).getSupportFragmentManager().findFragmentByTag("quick_claim"));
        // Both shots use the type of the second material row, so the second upload competes with
        // the deleted one for the same slot.
        ImageType type = ((MaterialPhotoView) ((LinearLayout) view(material, R.id.ll_material_container)).getChildAt(1)).getType();
        ImageInfo first = QuickClaimJobsTest.shot(type, "deleted");
        uploads.upload(first);
        uploads.deleteImage(first); // before its upload has answered
        ImageInfo next = QuickClaimJobsTest.shot(type, "next");
        uploads.upload(next);
        // The wait covers both uploads answering; the check is that the later photo still finishes
        // as uploaded.
        run(2500);
        assertTrue(next.isUploadSuss());
    }

    @Test
    public void auditTotalMustFitTheInvoiceBandAndSmallClinicClaimsSwitchToPhotos() {
        Activity material = QuickClaimJobsTest.payee(QuickClaimJobsTest.loss(ZHANG, R.id.rb_in_hospital,
                R.id.rb_between_5k_and_10k, "骑车摔倒骨折"), "6222020200001234567");
        // An in-hospital claim in the 5k to 10k band with an audit total of 3000 falls below the
        // band and gets the range message.
        QuickClaimJobsTest.fillAudit(material, "3000", true);
        assertEquals("发票总金额需在5千~1万元之间", next(material));
        // Clears the first claim so the second one in this test starts from an empty manager.
        QuickClaimManager.getInstance().release(true);
        material = QuickClaimJobsTest.payee(QuickClaimJobsTest.loss(ZHANG, R.id.rb_outpatient,
                R.id.rb_between_5k_and_10k, "骑车摔倒"), "6222020200001234567");
        // The outpatient claim in the same band arrives with type extra 4; the right title button
        // then switches the screen, and a total of 6000, inside the band, passes to the confirm
        // dialog.
        assertEquals(4, material.getIntent().getIntExtra("type", 0));
        click(material, com.app.base.R.id.tv_right_title);
        QuickClaimJobsTest.fillAudit(material, "6000", false);
        next(material);
        QcUi.clickDialog(material.getString(R.string.confirm));
        run(1200);
        assertTrue(com.evletix.life.tpbb.AppHost.texts(material).contains(material.getString(R.string.title_quick_claim)));
    }

    @Test
    public void submitFailureFromStatusPollShowsReasonAndDisablesSubmit() throws Exception {
        // This payee account differs from the other tests' account only in its first digit, and
        // the status poll answers with the reason "领款账户校验未通过".
        Activity sign = QuickClaimJobsTest.photos(QuickClaimJobsTest.payee(QuickClaimJobsTest.loss(ZHANG,
                R.id.rb_outpatient, R.id.rb_less_than_5k, "骑车摔倒"), "0222020200001234567"));
        Activity top = QuickClaimJobsTest.submit(sign);
        // A failed submit leaves the signing screen on top rather than opening another activity.
        assertTrue(top == sign);
        assertTrue(com.evletix.life.tpbb.AppHost.texts(top).contains("领款账户校验未通过"));
        QcUi.clickDialog(top.getString(R.string.confirm));
        // After the reason dialog is confirmed, the next button shows the submit-failure title and
        // is disabled, so the claim cannot be sent again.
        assertEquals(top.getString(R.string.submit_fail_title), ((TextView) view(top, R.id.tv_next)).getText().toString());
        assertFalse(view(top, R.id.tv_next).isEnabled());
    }
}
