package com.evletix.life.tpbb.quickclaim;

import static com.evletix.life.tpbb.quickclaim.QcUi.click;
import static com.evletix.life.tpbb.quickclaim.QcUi.clickDialog;
import static com.evletix.life.tpbb.quickclaim.QcUi.run;
import static com.evletix.life.tpbb.quickclaim.QcUi.type;
import static com.evletix.life.tpbb.quickclaim.QcUi.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.Router;
import com.app.base.ui.UiTestSupport;
import com.app.base.ui.widgets.ItemView;
import com.common.library.event.EventBus;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.quickclaim.collect.CollectInfosActivity;
import com.evletix.life.tpbb.quickclaim.collect.loss.LossActivity;
import com.evletix.life.tpbb.quickclaim.collect.loss.LossFragment;
import com.evletix.life.tpbb.quickclaim.collect.loss.OrderSearchAdapter;
import com.evletix.life.tpbb.quickclaim.collect.material.MaterialActivity;
import com.evletix.life.tpbb.quickclaim.collect.material.MaterialFragment;
import com.evletix.life.tpbb.quickclaim.collect.payment.PaymentActivity;
import com.evletix.life.tpbb.quickclaim.collect.payment.PaymentFragment;
import com.evletix.life.tpbb.quickclaim.collect.sign.SignActivity;
import com.evletix.life.tpbb.quickclaim.collect.view.MaterialPhotoView;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageType;
import com.evletix.life.tpbb.quickclaim.poster.ClaimPosterActivity;
import com.evletix.life.tpbb.quickclaim.pre.claim.PreClaimActivity;
import com.evletix.life.tpbb.quickclaim.schedule.ScheduleListActivity;
import com.evletix.life.tpbb.quickclaim.submit.SubmitSuccessActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuickClaimJobsTest {
    static final String ZHANG = "110101198001011232";

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        // The singleton survives between tests in the same process. Releasing it first keeps an
        // earlier test's applicant, accident or application number out of this one.
        QuickClaimManager.getInstance().release(true);
        QcUi.login();
    }

    /** J0: the hub's apply tile checks the agent and opens the loss search with a new application number. */
    static Activity apply() {
        Activity hub = QcUi.open(Router.build("/quickclaim/settlement"));
        click(hub, R.id.view_settlement_apply_content);
        return run(1200);
    }

    /** J1: loss search by certificate; fills the accident and goes on with the only applicant. */
    static Activity loss(String certiNo, int result, int invoice, String desc) {
        Activity act = apply();
        // Page 1 of the pager is the certificate search. After idling, its fragment's view is
        // taken from the adapter, since the fields live there and not in the activity.
        ViewPager pager = view(act, R.id.vp_pager);
        pager.setCurrentItem(1);
        UiTestSupport.idle();
        View f = ((OrderSearchAdapter) pager.getAdapter()).getFragment(1).getView();
        type(f, R.id.view_certi_num, certiNo);
        // Each picker is confirmed with the value it opens on; no specific date is chosen.
        click(f, R.id.iv_accident_date);
        QcUi.pick();
        click(f, R.id.rb_accident);
        click(f, R.id.rb_no);
        click(f, result);
        // An invoice id of 0 skips the invoice choice.
        if (invoice != 0) click(f, invoice);
        ((EditText) view(f, R.id.et_accident_desc)).setText(desc);
        click(act, R.id.tv_next);
        return run(1200);
    }

    /** J2: payee with bank and account typed twice; quick-pay answers with the material mode. */
    static Activity payee(Activity pay, String account) {
        // The bank list is loaded before its picker is confirmed, hence the run before pick.
        click(pay, R.id.iv_receive_bank);
        run(800);
        QcUi.pick();
        click(pay, R.id.iv_bank_account);
        // The account is entered twice, each time into the edit dialog and confirmed with its sure
        // button.
        for (int i = 0; i < 2; i++) {
            ((EditText) view(QcUi.dialog(), com.app.base.R.id.dialog_edit)).setText(account);
            click(QcUi.dialog(), com.app.base.R.id.tv_sure);
        }
        click(pay, R.id.tv_next);
        // The confirm dialog's button is found by the app's own confirm string, so the label
        // always matches the resources.
        clickDialog(pay.getString(R.string.confirm));
        return run(1500);
    }

    static ImageInfo shot(ImageType type, String name) throws Exception {
        return new ImageInfo(type, QcUi.photo(name));
    }

    /** J4a: photos for every material type (both identity sides), then next uploads and confirms them. */
    static Activity photos(Activity material) throws Exception {
        LinearLayout list = view(material, R.id.ll_material_container);
        for (int i = 0; i < list.getChildCount(); i++) {
            MaterialPhotoView v = (MaterialPhotoView) list.getChildAt(i);
            ImageType type = v.getType();
            // Identity types need two photos: each side is tapped and answered with mode 2 and a
            // single path. File names combine index and side, e.g. "id01" becomes id01.jpg.
            if (type.isIdentity()) {
                for (int side = 0; side < 2; side++) {
                    ((ViewGroup) view(v, R.id.ll_photo_container)).getChildAt(side).performClick();
                    QcUi.cameraResult(material, new Intent().putExtra("mode", 2).putExtra("type", type)
                            .putExtra("path", QcUi.photo("id" + i + side)));
                }
            } else {
                // Other types are answered with mode 1 and a one-element list of ImageInfo under
                // "result".
                v.ivTakePhoto.performClick();
                ArrayList<ImageInfo> shots = new ArrayList<>(Collections.singletonList(shot(type, "m" + i)));
                QcUi.cameraResult(material, new Intent().putExtra("mode", 1).putExtra("type", type).putParcelableArrayListExtra("result", shots));
            }
        }
        // The 2500 ms run gives the uploads time to finish before next is pressed; the 3000 ms
        // after it lets the confirmation and the next screen open.
        run(2500);
        click(material, R.id.tv_next);
        return run(3000);
    }

    /** J7: signature, attention, submit; the status poll decides where the screen goes. */
    static Activity submit(Activity sign) {
        click(sign, R.id.tv_applicant_sign);
        run(800);
        QcUi.sign();
        click(sign, R.id.tv_attention);
        click(sign, R.id.tv_next);
        // Six seconds leaves room for the status poll that decides the following screen.
        return run(6000);
    }

    @Test
    public void hubApplyOpensLossSearchWithApplicationNumber() {
        Activity top = apply();
        QcUi.on(LossActivity.class, top);
        // A new application started from the hub gets an "AP" number; the pre-claim path below
        // gets "YA".
        assertTrue(QuickClaimManager.getInstance().getClaimInfo().getApplicationNo().startsWith("AP"));
        // The hub is reopened before each tile, because the previous click navigated away from it.
        Activity hub = QcUi.open(Router.build("/quickclaim/settlement"));
        click(hub, R.id.view_settlement_pre_claim_content);
        QcUi.on(com.evletix.life.tpbb.quickclaim.pre.list.PreClaimToDoListActivity.class, run(800));
        hub = QcUi.open(Router.build("/quickclaim/settlement"));
        click(hub, R.id.view_settlement_schedule_content);
        QcUi.on(ScheduleListActivity.class, run(800));
    }

    @Test
    public void lossSearchByCertificateStoresAccidentAndOpensPayee() {
        Activity top = loss(ZHANG, R.id.rb_outpatient, R.id.rb_less_than_5k, "骑车摔倒擦伤");
        QcUi.on(PaymentActivity.class, top);
        assertEquals("张三", QuickClaimManager.getInstance().getClaimInfo().getCurrentApplicant().getRealName());
        // The "less than 5k" invoice choice is stored as "b5k".
        assertEquals("b5k", QuickClaimManager.getInstance().getClaimInfo().getAccidentInfo().getInvoiceAmount());
    }

    @Test
    public void collectTabsShowEachStepsScreen() {
        QcUi.on(PaymentActivity.class, loss(ZHANG, R.id.rb_outpatient, R.id.rb_less_than_5k, "骑车摔倒擦伤"));
        // The collect screen is set up directly. The loop starts at tab 1, so the loss tab is
        // never clicked. The shown fragment is the last non-hidden one in the manager's list.
        FragmentActivity collect = Robolectric.setupActivity(CollectInfosActivity.class);
        Class<?>[] screens = {LossFragment.class, PaymentFragment.class, MaterialFragment.class};
        for (int tab = 1; tab < screens.length; tab++) {
            ((ViewGroup) view(collect, R.id.llayout_title_container)).getChildAt(tab).performClick();
            run(500);
            Fragment shown = null;
            for (Fragment f : collect.getSupportFragmentManager().getFragments()) if (!f.isHidden()) shown = f;
            assertTrue(String.valueOf(shown), screens[tab].isInstance(shown));
        }
    }

    @Test
    public void payeeQuickPayOpensPhotoMaterialsAndTheirCamera() {
        Activity top = payee(loss(ZHANG, R.id.rb_outpatient, R.id.rb_less_than_5k, "骑车摔倒擦伤"), "6222020200001234567");
        QcUi.on(MaterialActivity.class, top);
        assertEquals("6222020200001234567", QuickClaimManager.getInstance().getClaimInfo().getBankAccountInfo().getAccountNo());
        LinearLayout list = view(top, R.id.ll_material_container);
        assertEquals(4, list.getChildCount());
        // Registers a back-facing camera with the shadow so the camera screen has one to open.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo()); // the phone's back camera
        ((MaterialPhotoView) list.getChildAt(3)).ivTakePhoto.performClick();
        Activity camera = QcUi.on(com.evletix.life.tpbb.quickclaim.collect.camera.CameraActivity.class, run(1000));
        SurfaceView preview = view(camera, R.id.sv_camera_preview);
        // the system's part: the preview's surface is there, and the camera screen lays the preview out
        ((SurfaceHolder.Callback) camera).surfaceCreated(preview.getHolder());
        ((SurfaceHolder.Callback) camera).surfaceChanged(preview.getHolder(), PixelFormat.RGBA_8888, 720, 1280);
        run(300);
        // 720x1280 is a portrait size, so the laid-out preview must be taller than wide, and the
        // screen must not have closed itself.
        assertTrue(preview.getHeight() > preview.getWidth() && !camera.isFinishing());
    }

    @Test
    public void photosUploadAndOpenSignThenSubmitSucceeds() throws Exception {
        Activity sign = photos(payee(loss(ZHANG, R.id.rb_outpatient, R.id.rb_less_than_5k, "骑车摔倒擦伤"), "6222020200001234567"));
        QcUi.on(SignActivity.class, sign);
        assertTrue(QuickClaimManager.getInstance().getClaimInfo().isClaimQuick());
        String no = QuickClaimManager.getInstance().getClaimInfo().getApplicationNo();
        Activity done = submit(sign);
        QcUi.on(SubmitSuccessActivity.class, done);
        Activity schedule = QcUi.open(Router.build("/quickclaim/schedule"));
        RecyclerView.ViewHolder row = firstRow(schedule);
        // The schedule number is "CL" followed by the application number without its first two
        // characters, e.g. "AP123" gives "CL123".
        assertEquals("CL" + no.substring(2), ((TextView) view(row.itemView, R.id.tv_number)).getText().toString());
        assertEquals("审核中", ((TextView) view(row.itemView, R.id.tv_state)).getText().toString());
    }

    @Test
    public void preClaimAcceptedFromToDoListGoesOnToSignWithTheApplicantsPhone() throws Exception {
        Activity list = QcUi.open(Router.build("/quickclaim/precompensation/to_do_list"));
        RecyclerView.ViewHolder row = firstRow(list);
        click(row.itemView, R.id.tv_pre_acceptance);
        Activity pre = run(1200);
        QcUi.on(PreClaimActivity.class, pre);
        type(pre, R.id.view_certi_num, ZHANG);
        click(pre, R.id.tv_next);
        Activity payment = QcUi.on(PaymentActivity.class, run(1200));
        assertTrue(QuickClaimManager.getInstance().getClaimInfo().isSearchByPreClaim());
        assertEquals("b5k", QuickClaimManager.getInstance().getClaimInfo().getAccidentInfo().getInvoiceAmount());
        assertTrue(QuickClaimManager.getInstance().getClaimInfo().getApplicationNo().startsWith("YA"));
        Activity material = payee(payment, "6222020200001234567");
        click(material, R.id.tv_right_title);
        Activity sign = QcUi.on(SignActivity.class, photos(material));
        assertEquals("13800000001", ((ItemView) view(sign, R.id.view_pre_claim_phone)).getRightText());
        material.finish(); // its audit list would go on taking the hospital picks of the next tests
        run(300);
    }

    /**
     * Robolectric's native graphics mode makes drawing onto bitmaps produce real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressListSharesClosedClaimPosters() {
        Activity schedule = QcUi.open(Router.build("/quickclaim/schedule"));
        QcUi.on(ScheduleListActivity.class, schedule);
        RecyclerView list = view(schedule, com.app.base.R.id.rv_list);
        View closed = null;
        // Polls up to 30 times, 100 ms apart, for a row with a visible share bar; within a pass
        // the last such row wins. If none appears, closed stays null and the click below fails.
        for (int i = 0; i < 30 && closed == null; i++) {
            run(100);
            for (int r = 0; r < list.getChildCount(); r++) {
                View shareRow = list.getChildAt(r).findViewById(R.id.ll_share);
                if (shareRow != null && shareRow.getVisibility() == View.VISIBLE) closed = list.getChildAt(r);
            }
        }
        click(closed, R.id.tv_share);
        Activity poster = run(2000);
        QcUi.on(ClaimPosterActivity.class, poster);
        // The poster pager must offer three posters.
        assertEquals(3, ((com.tmall.ultraviewpager.UltraViewPager) view(poster, R.id.vp_pager)).getAdapter().getCount());
        // the shown poster is drawn over its image, so it can be shared
        click(poster, R.id.iv_poster_share);
        run(500);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share != null && share.isShowing());
        // view throws when the entry is missing, so this line works as an assertion that the share
        // dialog offers it.
        view(share, R.id.ll_wechat);
    }

    @Test
    public void hospitalPickerSearchesCityAndPostsChoice() {
        final List<Object> got = new ArrayList<>();
        // No subscription manager is passed; got receives the event's content, here the chosen
        // hospital.
        EventBus.getInstance().subscribe(e -> got.add(e.getContent()), null, "hospital_info");
        Activity picker = QcUi.open(Router.build("/quickclaim/collect/hospital/list"));
        // The picker shown on opening is confirmed with its default choice before the search is
        // typed.
        QcUi.pick();
        ((EditText) view(picker, R.id.et_search)).setText("北京");
        click(picker, R.id.iv_search);
        firstRow(picker).itemView.performClick();
        UiTestSupport.idle();
        assertEquals("北京协和医院", ((com.evletix.life.tpbb.quickclaim.data.bean.HospitalInfo) got.get(0)).getHospitalName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void diagnosisPickerMultiSelectsAndPostsList() {
        final List<Object> got = new ArrayList<>();
        EventBus.getInstance().subscribe(e -> got.add(e.getContent()), null, "diagnostic_result_list");
        Activity picker = QcUi.open(Router.build("/quickclaim/collect/diagnostic/result")
                .withParcelableArrayList("info", new ArrayList<android.os.Parcelable>()));
        ((EditText) view(picker, R.id.et_search)).setText("急性");
        click(picker, R.id.iv_search);
        // Two rows are selected, so the counter reads "2" and the posted list holds two items.
        row(picker, 0).itemView.performClick();
        row(picker, 1).itemView.performClick();
        assertEquals("2", ((TextView) view(picker, R.id.tv_choose_count)).getText().toString());
        click(picker, R.id.tv_complete);
        assertEquals(2, ((List<?>) got.get(0)).size());
        assertTrue(picker.isFinishing());
    }

    /** J4b with J5 and J6: the inpatient card gets its hospital and diagnosis through the pickers. */
    static void fillAudit(Activity material, String invoiceYuan, boolean inpatient) {
        // Every field is set on the first row of the material list; each picker is confirmed with
        // its default except the hospital and diagnosis, which take the first search result.
        click(firstRow(material).itemView, R.id.view_hospital);
        Activity hospitals = run(1200);
        QcUi.pick();
        firstRow(hospitals).itemView.performClick();
        run(800);
        click(firstRow(material).itemView, R.id.view_date);
        QcUi.pick();
        // Only inpatient records ask for a discharge date.
        if (inpatient) {
            click(firstRow(material).itemView, R.id.view_inpatient_date_discharge);
            QcUi.pick();
        }
        type(firstRow(material).itemView, R.id.view_total_invoice, invoiceYuan);
        click(firstRow(material).itemView, R.id.view_diagnostic_results);
        Activity results = run(1200);
        ((EditText) view(results, R.id.et_search)).setText("骨折");
        click(results, R.id.iv_search);
        firstRow(results).itemView.performClick();
        click(results, R.id.tv_complete);
        run(800);
    }

    @Test
    public void auditRecordsWithPickedHospitalAndDiagnosisAreSubmittedAndOpenSign() {
        Activity material = payee(loss(ZHANG, R.id.rb_in_hospital, R.id.rb_between_5k_and_10k, "骑车摔倒骨折"), "6222020200001234567");
        // Both this inpatient path and the customer-info test below check the type extra the
        // material screen was opened with.
        assertEquals(3, material.getIntent().getIntExtra("type", 0));
        fillAudit(material, "6000", true);
        click(material, R.id.tv_next);
        clickDialog(material.getString(R.string.confirm));
        QcUi.on(SignActivity.class, run(1500));
        assertTrue(QuickClaimManager.getInstance().getClaimInfo().isClaimAudits());
        // The invoice typed in yuan is stored multiplied by 100: "6000" becomes 600000.
        assertEquals(600000, QuickClaimManager.getInstance().getClaimInfo().getInHospitalList().get(0).getSumInvoiceAmount());
        assertEquals("北京协和医院", QuickClaimManager.getInstance().getClaimInfo().getInHospitalList().get(0).getHospital().getHospitalName());
    }

    @Test
    public void customerSignOffSignsAndOpensMaterialsWithTheSameMode() {
        apply();
        // A one-element applicant list is selected at index 0, standing in for the loss search.
        QuickClaimManager.getInstance().selectApplicant(com.common.library.utils.GsonUtils.fromJsonList("[{\"realName\":\"王五\","
                + "\"certiType\":1,\"certiNo\":\"310101199003103458\",\"gender\":1,\"type\":0,\"phone\":\"13800000003\"}]",
                com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo.class), 0);
        Activity info = QcUi.open(Router.build("/quickclaim/collect/customer_info").withInt("type", 1)
                .withBoolean("is_hospital_direct_connection", false));
        click(info, R.id.tv_next);
        // Pressing next before signing must be refused with this toast.
        assertEquals("请完成申请人(受益人)签名", QcUi.toast());
        click(info, R.id.tv_applicant_sign);
        run(800);
        QcUi.sign();
        assertTrue(((com.evletix.life.tpbb.quickclaim.widget.ClaimSignView) view(info, R.id.view_claim_sign)).isSigned());
        click(info, R.id.tv_next);
        Activity top = run(1200);
        QcUi.on(MaterialActivity.class, top);
        assertEquals(1, top.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void faceNoticeOpensCameraAndBothCloseOnVerifiedFace() throws Exception {
        QuickClaimManager.getInstance().setCurrentCertiNo(ZHANG);
        Activity notice = QcUi.open(Router.build("/quickclaim/recognition/face/notice"));
        click(notice, R.id.tv_take_phone);
        Activity camera = run(1000);
        assertTrue(camera instanceof com.evletix.life.tpbb.quickclaim.camera.CameraActivity);
        // the captured frame (no camera frames here) goes to the camera screen's recognition
        java.lang.reflect.Method presenter = com.app.base.ui.base.AppMVPActivity.class.getDeclaredMethod("getPresenter");
        presenter.setAccessible(true);
        ((com.evletix.life.tpbb.quickclaim.camera.FaceRecognitionContract.Presenter) presenter.invoke(camera)).recognition(QcUi.photo("face"));
        run(1200);
        assertTrue(camera.isFinishing() && notice.isFinishing());
        // The verified result is stored in the manager under the certificate number set at the
        // start.
        assertTrue(QuickClaimManager.getInstance().getVerifyFaceInfo(ZHANG).isVerifySuccess());
    }

    static RecyclerView.ViewHolder firstRow(Activity screen) {
        return row(screen, 0);
    }

    /**
     * Runs the app 50 ms at a time, up to 60 times, measuring and laying the list out at 1080x1920
     * each time so the RecyclerView binds holders. The first holder found at the position is
     * returned. Any exception, or no holder after all passes, becomes an AssertionError; the
     * latter lists the screen's texts.
     */
    static RecyclerView.ViewHolder row(Activity screen, int position) {
        try {
            RecyclerView list = screen.findViewById(R.id.rv_list);
            for (int i = 0; i < 60; i++) {
                run(50);
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
                if (row != null) return row;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no rows: " + AppHost.texts(screen));
    }
}
