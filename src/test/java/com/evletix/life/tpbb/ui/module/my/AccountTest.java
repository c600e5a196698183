/*
 * Robolectric tests of the account flows: password, SMS and WeChat login, the login ways each user
 * type offers, a WeChat registration across four screens, referrer and phone changes, avatar
 * choice, debug login, logout and the login gate. Screens are opened by route path through AppHost
 * and driven with UiSteps taps, each of which waits a given time. Verification codes are read back
 * through AccountRoutes.lastCode for the phone they were sent to. Results are checked on
 * AccountManager, which holds the logged-in user. Several tests start already logged in through
 * UiSteps.loginAs with a numeric user id.
 */
package com.evletix.life.tpbb.ui.module.my;

import static com.evletix.life.tpbb.UiSteps.pick;
import static com.evletix.life.tpbb.UiSteps.shown;
import static com.evletix.life.tpbb.UiSteps.tap;
import static com.evletix.life.tpbb.UiSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Spinner;

import com.app.base.account.AccountManager;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.ui.module.main.MainActivity;
import com.evletix.life.tpbb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountRoutes;
import standin.StandInServer;

/** Issue 5: logging in every way, registering, account changes, debug login, logout, login gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AccountTest {

    /**
     * Runs once before any test in the class so the login, SMS and registration requests have the
     * StandInServer answering them.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Builds a successful SendAuth response carrying the given code and hands it to
     * WXEntryActivity through AppHost.wechat, waiting 3500 ms. For a code the server does not
     * know, the returned activity is the name verification screen that registration starts from.
     */
    private static Activity wechat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        return AppHost.wechat(WXEntryActivity.class, resp, 3500);
    }

    @Test
    public void seniorLogsInWithAccountAndPassword() {
        Activity login = AppHost.route("/ui/module/account/login", 1500);
        // The login screen offers several ways, so the account-and-password way must be chosen
        // before its fields exist to type into.
        tap(login, R.id.tv_login_type_bc, 300);
        type(login, R.id.view_username, "senior");
        type(login, R.id.view_pwd, "123456");
        tap(login, R.id.tv_login, 2000);
        assertTrue(AccountManager.isSenior());
        // A successful login finishes the login screen, which is how the test tells success apart
        // from staying on the form.
        assertTrue(login.isFinishing());
    }

    @Test
    public void seniorLogsInWithAnSmsCode() {
        Activity login = AppHost.route("/ui/module/account/login", 1500);
        tap(login, R.id.tv_login_type_msg, 300);
        type(login, R.id.view_phone, "13800000001");
        tap(login, R.id.tv_send_msg_code, 1500);
        // The code is fetched for the same number it was sent to, after the send tap has waited
        // for the request.
        type(login, R.id.et_verification_code, AccountRoutes.lastCode("13800000001"));
        tap(login, R.id.tv_login, 2000);
        assertEquals("张高级", AccountManager.getRealName());
    }

    @Test
    public void counterStaffConfirmsThePlatformLoginWithThePhoneCode() {
        Activity login = AppHost.route("/ui/module/account/login", 1500);
        // Picking the fourth entry of the user-type list turns the ways into hx without wechat.
        // The password login is followed by a second step asking for the code sent to 13800000004,
        // the phone that belongs to this counter user.
        tap(login, R.id.iv_user_type, 500);
        pick(login, R.id.rv_list, 3, 500);
        assertTrue(shown(login, R.id.tv_login_type_hx) && !shown(login, R.id.tv_login_type_wechat));
        type(login, R.id.view_username, "counter");
        type(login, R.id.view_pwd, "123456");
        tap(login, R.id.tv_login, 2000);
        tap(login, R.id.tv_send_verification_code, 1500);
        type(login, R.id.et_verification_code, AccountRoutes.lastCode("13800000004"));
        tap(login, R.id.tv_sure, 2000);
        assertTrue(AccountManager.isCounterStaff());
    }

    @Test
    public void eachUserTypeGetsItsLoginWays() {
        Activity login = AppHost.route("/ui/module/account/login", 1500);
        // By default the wechat, SMS and account ways are shown. The fifth entry swaps in xq and
        // hides SMS, and the second entry keeps wechat but hides the account and xq ways.
        assertTrue(shown(login, R.id.tv_login_type_wechat) && shown(login, R.id.tv_login_type_msg) && shown(login, R.id.tv_login_type_bc));
        tap(login, R.id.iv_user_type, 500);
        pick(login, R.id.rv_list, 4, 500);
        assertTrue(shown(login, R.id.tv_login_type_xq) && !shown(login, R.id.tv_login_type_msg));
        tap(login, R.id.iv_user_type, 500);
        pick(login, R.id.rv_list, 1, 500);
        assertTrue(shown(login, R.id.tv_login_type_wechat) && !shown(login, R.id.tv_login_type_bc) && !shown(login, R.id.tv_login_type_xq));
    }

    @Test
    public void wechatLoginLogsInARegisteredUser() {
        Activity login = AppHost.route("/ui/module/account/login", 1500);
        wechat("union-ordinary");
        assertTrue(AccountManager.isOrdinary());
        // Either outcome of a good WeChat login is accepted: the login screen finishing or a
        // dialog being shown over it.
        assertTrue(login.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newWechatUserRegistersWithNamePhoneAndReferrer() {
        // The "newbie" code has no account, so the WeChat answer leads into registration: name and
        // ID, phone, invite code and success screens, each checked by class and title.
        AppHost.route("/ui/module/account/login/wechat", 1500);
        Activity name = wechat("newbie");
        assertEquals("NameIDVerificationActivity", name.getClass().getSimpleName());
        assertEquals("实名认证", UiSteps.text(name, R.id.tv_center_title));
        type(name, R.id.et_name, "郑新人");
        type(name, R.id.et_id_num, "110101199208081232");
        tap(name, R.id.ck_protocol_agree, 100);
        Activity phone = tap(name, R.id.tv_confirm, 2000);
        assertEquals("PhoneVerificationActivity", phone.getClass().getSimpleName());
        assertEquals("手机验证", UiSteps.text(phone, R.id.tv_center_title));
        type(phone, R.id.et_phone, "13911112222");
        tap(phone, R.id.tv_send_msg_code, 1500);
        type(phone, R.id.et_verification_code, AccountRoutes.lastCode("13911112222"));
        Activity invite = tap(phone, R.id.tv_confirm, 2000);
        // The invite screen arrives with the referrer code already filled in, so the test only
        // picks an address and submits.
        assertEquals("13800000001", UiSteps.text(invite, R.id.et_invite_code));
        assertEquals("填写邀请码", UiSteps.text(invite, R.id.tv_center_title));
        tap(invite, R.id.widget_address_choose, 500);
        tap(invite, R.id.tv_complete, 300);
        Activity done = tap(invite, R.id.tv_submit, 2500);
        assertEquals("VerificationSussActivity", done.getClass().getSimpleName());
        assertEquals("注册成功", UiSteps.text(done, R.id.tv_center_title));
        assertTrue(AccountManager.isOrdinary() && "郑新人".equals(AccountManager.getRealName()));
        // The start button on the success screen leads to MainActivity, with the new user logged
        // in as ordinary.
        assertTrue(tap(done, R.id.tv_start, 3000) instanceof MainActivity);
    }

    @Test
    public void registeringAKnownIdNumberShowsTheServersMessage() {
        AppHost.route("/ui/module/account/login/wechat", 1500);
        // This ID number is already taken, so the server's message "该证件号码已注册" is expected among
        // the name screen's texts.
        Activity name = wechat("another");
        type(name, R.id.et_name, "李普通");
        type(name, R.id.et_id_num, "110101199002021234");
        tap(name, R.id.ck_protocol_agree, 100);
        tap(name, R.id.tv_confirm, 2000);
        assertTrue(AppHost.texts(name).toString().contains("该证件号码已注册"));
    }

    @Test
    public void aWrongReferrerCodeIsRefused() {
        // User 1002 submits 13800000002 as a new referrer, and the stored invite code is expected
        // to remain 13800000001 after the refusal.
        UiSteps.loginAs(1002);
        Activity change = AppHost.route("/ui/module/account/invite/code/change", 1500);
        type(change, R.id.et_invite_code, "13800000002");
        tap(change, R.id.widget_address_choose, 500);
        tap(change, R.id.tv_complete, 300);
        tap(change, R.id.tv_submit, 2000);
        assertEquals("13800000001", AccountManager.getInviteCode());
    }

    @Test
    public void userChangesPhoneFromAccountInfo() {
        UiSteps.loginAs(1003);
        Activity info = AppHost.route("/ui/module/account/info", 2000);
        assertTrue(AppHost.texts(info).toString(), AppHost.texts(info).contains("王内勤"));
        Activity phone = tap(info, R.id.widget_phone, 1500);
        type(phone, R.id.et_new_phone, "13611110003");
        tap(phone, R.id.tv_send_msg_code, 1500);
        type(phone, R.id.et_msg_code, AccountRoutes.lastCode("13611110003"));
        tap(phone, R.id.tv_confirm, 2000);
        // The new number is only stored once the code sent to it has been entered and confirmed.
        assertEquals("13611110003", AccountManager.getPhone());
    }

    @Test
    public void avatarSitsRightOfItsLabelAndIsChosenFromTheAlbum() {
        UiSteps.loginAs(1003);
        Activity info = AppHost.route("/ui/module/account/info", 2000);
        assertEquals("我的信息", UiSteps.text(info, R.id.tv_center_title));
        ItemView row = info.findViewById(R.id.widget_avatar);
        // The avatar is taken as the row's last child, and its left edge must lie past the label's
        // right edge.
        ImageView avatar = (ImageView) row.getChildAt(row.getChildCount() - 1);
        assertTrue(avatar.getLeft() > row.getLeftTextView().getRight());
        tap(info, R.id.widget_avatar, 300);
        tap(info, R.id.tv_gallery, 300);
        // The album answers first with a content URI and the crop screen answers second with a
        // bitmap in the "data" extra; assertSame proves that exact bitmap object ends up in the
        // avatar view.
        answer(info, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        answer(info, new Intent().putExtra("data", cropped));
        assertSame(cropped, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
    }

    /** The album or the crop screen the activity started answers with the given result. */
    private static void answer(Activity activity, Intent result) {
        // Takes the next activity the screen started for a result, so successive calls answer the
        // album first and then the crop screen, in the order they were opened.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        AppHost.run(300);
    }

    @Test
    public void debugLoginListsTestUsersAndLogsIn() {
        Activity test = AppHost.route("/ui/test", 2000);
        Spinner users = test.findViewById(R.id.spinner_union_id);
        // The debug screen lists seven test users; selecting the fifth and logging in gives a
        // continue-professional account.
        assertEquals(7, users.getCount());
        users.setSelection(4);
        tap(test, R.id.tv_login, 2000);
        assertTrue(AccountManager.isContinueProfessional());
    }

    @Test
    public void debugLoginWithNoUserLeftByTheFilterAsksForOne() {
        Activity test = AppHost.route("/ui/test", 2000);
        // Filtering by "nobody" leaves no user selected, so the login tap shows the "请选择用户" toast
        // instead of logging in.
        type(test, R.id.et_name_union_id, "nobody");
        tap(test, R.id.tv_login, 500);
        assertEquals("请选择用户", UiSteps.lastToast());
    }

    @Test
    public void logoutFromMyReturnsToTheLoggedOutTabs() {
        UiSteps.loginAs(1002);
        Activity main = AppHost.launch(5000);
        tap(main, R.id.tab_my, 1500);
        // Logout asks for confirmation, and tv_pos confirms it before the logged-out tabs are
        // checked.
        tap(main, R.id.tv_logout, 500);
        tap(main, R.id.tv_pos, 1500);
        assertFalse(AccountManager.isLoggedIn());
        assertTrue(shown(main, R.id.tab_home) && shown(main, R.id.tab_products));
    }

    @Test
    public void loginGatedRouteShowsTheLoginDialog() {
        // No login step precedes this route, so the order list opens a dialog over main instead of
        // a new screen.
        Activity main = AppHost.launch(5000);
        AppHost.route("/ui/module/order/list", 1500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppHost.top() == main);
    }
}
