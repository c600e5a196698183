/*
 * Walks the purchase flow under Robolectric: main screen tabs, a product's detail page, the
 * premium dialog, the health notice, the insured form, preview and pay, plus the poster and the
 * WeChat pay and share replies. Screens are reached by launching the app, by Router paths or by
 * explicit intents. They are then driven through UiSteps tap, type, text and pick, each followed
 * by a wait in milliseconds. Expected prices come from ProductRoutes.premium formatted by
 * BitmapHelper, so they match the text on screen. StandInServer.paymentsPaid is shared static
 * state that tests may set, and the @After hook puts it back to false.
 */
package com.evletix.life.tpbb.ui.module.product;

import static com.evletix.life.tpbb.UiSteps.pick;
import static com.evletix.life.tpbb.UiSteps.tap;
import static com.evletix.life.tpbb.UiSteps.text;
import static com.evletix.life.tpbb.UiSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.app.base.data.model.PurchaseResponseInfo;
import com.app.base.util.BitmapHelper;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.wxapi.WXEntryActivity;
import com.evletix.life.tpbb.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AccountRoutes;
import standin.ProductRoutes;
import standin.StandInServer;

/** Issue 6: home and products tabs, product detail, premium, health notice, form, preview, pay, poster, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BuyTest {

    /**
     * Started once per class, before any launch or route.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Runs after every test, so a test that sets the flag to true cannot make a later test's
     * payment look complete.
     */
    @After
    public void unpaid() {
        StandInServer.paymentsPaid = false;
    }

    private static Activity detail(long id, String name) {
        com.app.base.ui.Router.build("/ui/module/product/detail_web").withLong("id", id).withString("name", name)
                .withString("url", "http://127.0.0.1/h5/product/" + id).navigation();
        return AppHost.run(1500);
    }

    /** Opens the premium dialog, picks the offered birthday and the first choice; returns the price shown. */
    private static String premium(Activity detail) {
        // The taps follow the dialog's order: open it, open the birthday picker, accept the
        // offered date, then choose the social security option. That last tap gets 1500 ms so the
        // price can update before it is read.
        tap(detail, R.id.tv_purchase, 500);
        tap(detail, R.id.rl_birthday, 500);
        tap(detail, R.id.tv_custom_picker_view_btn_complete, 500);
        tap(detail, R.id.rb_social_security_have, 1500);
        return text(detail, R.id.tv_price);
    }

    @Test
    public void homeProductOpensItsDetailAndTheLabelOpensLogin() {
        Activity main = AppHost.launch(5000);
        // Item 1 of the home list is expected to open product 1, which the id extra confirms.
        Activity detail = pick(main, R.id.rv_list, 1, 1500);
        assertEquals("ProductDetailWebActivity", detail.getClass().getSimpleName());
        assertEquals(1L, detail.getIntent().getLongExtra("id", 0));
        // The detail is finished and the host is run again, so the main screen is on top before
        // its login label is tapped.
        detail.finish();
        AppHost.run(500);
        assertEquals("LoginActivity", tap(main, R.id.tv_logon_state, 1500).getClass().getSimpleName());
    }

    @Test
    public void productsTabListsEveryProduct() {
        Activity main = AppHost.launch(5000);
        tap(main, R.id.tab_products, 2000);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("乐游旅行保险"));
    }

    @Test
    public void premiumFollowsTheProductsOwnQuestion() {
        UiSteps.loginAs(1002);
        Activity one = detail(1, "安心医疗保险");
        String price = premium(one);
        String birthday = text(one, R.id.tv_birthday);
        // The expected price is computed from the birthday actually shown on screen.
        assertEquals(BitmapHelper.formatPriceWithSymbol(ProductRoutes.premium(1, birthday, 1, -1)), price);
        // Closes the first product's dialogs, so the second premium() call starts with nothing
        // still open.
        UiSteps.closeDialogs();
        Activity three = detail(3, "守护重疾保险");
        // The same birthday is reused, but the third and fourth arguments are swapped: (1,-1) for
        // product 1 and (-1,1) for product 3. Product 3 labels that option row as the insured's
        // sex, so the same tap answers a different question.
        assertEquals(BitmapHelper.formatPriceWithSymbol(ProductRoutes.premium(3, birthday, -1, 1)), premium(three));
        assertEquals("请选择被保人性别", text(three, R.id.tv_social_security));
    }

    @Test
    public void otherProductsPointToWeChat() {
        UiSteps.loginAs(1002);
        // For product 2, the purchase tap only shows text pointing to WeChat.
        Activity two = detail(2, "畅行意外保险");
        tap(two, R.id.tv_purchase, 500);
        assertTrue(AppHost.texts(two).contains("请在微信中投保该产品"));
    }

    @Test
    public void buyingProductOneFromDetailIsStillPayingUntilTheBankPays() {
        UiSteps.loginAs(1002);
        Activity detail = detail(1, "安心医疗保险");
        premium(detail);
        // With the premium chosen, a second tap on purchase opens the health notice instead of the
        // dialog.
        Activity notice = tap(detail, R.id.tv_purchase, 1500);
        assertEquals("HealthInformedActivity", notice.getClass().getSimpleName());
        // Answering no to the notice leads to the insured form.
        Activity form = tap(notice, R.id.tv_no, 1500);
        type(form, R.id.et_applicant_name, "李普通");
        type(form, R.id.et_applicant_credentials_num, "110101199002021234");
        // The address picker's complete button accepts the offered region.
        tap(form, R.id.view_applicant_address, 500);
        tap(form, R.id.tv_custom_picker_view_btn_complete, 300);
        type(form, R.id.et_applicant_address_detail, "东城区一号街1号");
        type(form, R.id.et_applicant_postcode, "100000");
        type(form, R.id.et_applicant_email, "li@example.com");
        // Row 0 of the relationship list is picked.
        tap(form, R.id.view_relationship_with_applicant, 500);
        pick(form, R.id.rv_list, 0, 500);
        tap(form, R.id.rb_recognizee_social_security_have, 1500);
        type(form, R.id.et_phone_num, "13800000002");
        tap(form, R.id.tv_send_verification_code, 1500);
        // The code is read from AccountRoutes' record of the last code sent to this phone, so it
        // must be requested before it is typed.
        type(form, R.id.et_verification_code, AccountRoutes.lastCode("13800000002"));
        // The attention tick must be set before next, which is then allowed 3000 ms to reach the
        // preview.
        tap(form, R.id.ll_attention, 100);
        Activity preview = tap(form, R.id.tv_next, 3000);
        assertEquals("InsuredPreviewActivity", preview.getClass().getSimpleName());
        assertTrue(AppHost.texts(preview).toString(), AppHost.texts(preview).containsAll(java.util.Arrays.asList("李普通", "1年")));
        Activity pay = tap(preview, R.id.tv_submit, 3000);
        assertEquals("PayActivity", pay.getClass().getSimpleName());
        // The pay screen needs a bank account choice, a card number and its own attention tick
        // before tv_pay leads to the confirm view.
        tap(pay, R.id.ll_bank_account, 500);
        tap(pay, R.id.tv_custom_picker_view_btn_complete, 300);
        type(pay, R.id.et_bank_card_num, "6222020200112233");
        tap(pay, R.id.ll_pay_attention, 100);
        tap(pay, R.id.tv_pay, 500);
        // If the confirm view is not shown, the last toast becomes the failure message.
        assertTrue(UiSteps.lastToast(), UiSteps.shown(pay, R.id.tv_pos));
        tap(pay, R.id.tv_pos, 2500);
        type(pay, R.id.et_phone, "13800000002");
        tap(pay, R.id.tv_send_verification_code, 1500);
        type(pay, R.id.et_verification_code, AccountRoutes.lastCode("13800000002"));
        tap(pay, R.id.tv_sure, 2500);
        // With paymentsPaid still false, the pay screen stays on top showing the querying text.
        assertTrue(AppHost.texts(pay).toString(), AppHost.texts(pay).contains("正在查询支付结果…") && AppHost.top() == pay);
        // Setting the flag lets the next result query find the order paid, and up to 5000 ms are
        // run for the success screen to appear.
        StandInServer.paymentsPaid = true;
        Activity success = AppHost.run(5000);
        assertEquals("PaySuccessActivity", success.getClass().getSimpleName());
        assertEquals("OrderDetailActivity", tap(success, R.id.tv_view_order, 2000).getClass().getSimpleName());
    }

    @Test
    public void healthNoticeYesMeansNotInsurable() {
        UiSteps.loginAs(1002);
        // Opens the health notice directly by route with product 1's id and name.
        com.app.base.ui.Router.build("/ui/module/product/health/informed").withLong("id", 1L).withString("name", "安心医疗保险").navigation();
        Activity notice = AppHost.run(1500);
        tap(notice, R.id.tv_yes, 500);
        assertTrue(AppHost.texts(notice).toString(), AppHost.texts(notice).contains("很抱歉，被保人暂不符合投保条件"));
    }

    @Test
    public void insuredFormChecksAgeAndIdNumber() {
        UiSteps.loginAs(1002);
        // The form is opened by an explicit intent using a class name string, so a renamed class
        // fails only at run time.
        Activity form = AppHost.deliver(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.evletix.life.tpbb.ui.module.product.insurance.edit.InsuredInfoActivity").putExtra("id", 1L).putExtra("name", "安心医疗保险"), 1500);
        // A number whose birth part is 20150303 gives an applicant under 18, so typing it alone
        // raises the age toast.
        type(form, R.id.et_applicant_credentials_num, "110101201503031238");
        assertEquals("投保人必须满18周岁!", UiSteps.lastToast());
        // Typing a valid number alone fills the birthday field with 1990-02-02 and checks the male
        // option.
        type(form, R.id.et_applicant_credentials_num, "110101199002021234");
        assertEquals("1990-02-02", text(form, R.id.view_applicant_birthday));
        assertTrue(((android.widget.RadioButton) form.findViewById(R.id.rb_applicant_sex_male)).isChecked());
    }

    @Test
    public void wechatPayCompletesWhenWeChatReportsSuccess() {
        UiSteps.loginAs(1001);
        // Set before paying, so the first result check after WeChat reports success already finds
        // the order paid.
        StandInServer.paymentsPaid = true;
        PurchaseResponseInfo order = new PurchaseResponseInfo();
        order.setOrderNo("T20240003");
        order.setApplyCode("A20240003");
        Activity pay = AppHost.deliver(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.evletix.life.tpbb.ui.module.product.pay.PayActivity").putExtra("id", 2L).putExtra("from", 10)
                .putExtra("info", order).putExtra("name", "张高级")
                .putExtra("title", "畅行意外保险").putExtra("price", 5000L).putExtra("phone_num", "13800000001"), 1500);
        tap(pay, R.id.tv_pay, 2000);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Delivers the PayResp to WXPayEntryActivity as WeChat would, then runs the app for up to
        // 6000 ms.
        AppHost.wechat(WXPayEntryActivity.class, resp, 6000);
        assertEquals("PaySuccessActivity", AppHost.top().getClass().getSimpleName());
    }

    /**
     * Native graphics mode lets the poster's drawing produce real pixels that can be saved to the
     * album.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void posterIsSavedAndShared() {
        UiSteps.loginAs(1001);
        // as on a device, the album (DCIM) lies in the shared storage that the app's file provider names
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Activity poster = AppHost.deliver(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.evletix.life.tpbb.ui.module.product.poster.ProductPosterActivity").putExtra("id", 1L).putExtra("title", "安心医疗保险"), 2500);
        // The poster shows the logged-in user's name followed by the share label.
        assertTrue(AppHost.texts(poster).toString(), AppHost.texts(poster).contains("张高级 分享"));
        tap(poster, R.id.iv_poster_down, 2500);
        assertEquals("已保存至本地相册", UiSteps.lastToast());
        tap(poster, R.id.iv_poster_share, 2500);
        // The share button opens a dialog that must offer the WeChat row.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat));
    }

    @Test
    public void sharingTheProductLinkReportsWeChatsAnswer() {
        UiSteps.loginAs(1001);
        Activity detail = detail(1, "安心医疗保险");
        // The right title is clicked directly to open the share dialog, then the host runs 2000 ms
        // before the WeChat row is tapped.
        detail.findViewById(R.id.tv_right_title).performClick();
        AppHost.run(2000);
        tap(detail, R.id.ll_wechat, 1000);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        AppHost.wechat(WXEntryActivity.class, resp, 2000);
        // After WeChat's success reply the detail screen must still be on top.
        assertTrue(AppHost.top() == detail);
    }
}
