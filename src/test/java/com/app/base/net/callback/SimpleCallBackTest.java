/*
 * Feeds SimpleCallBack one answer at a time, either a Response or an error, and records each
 * onSuccess and onFailure call as text in heard. One list comparison then checks how every server
 * code and exception maps to a failure code and message. Side effects are checked separately: HTTP
 * 512 starts the maintenance page, and unregistered or expired sessions log the user out.
 */
package com.app.base.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.base.R;
import com.app.base.account.AccountManager;
import com.app.base.account.AuthDialogs;
import com.app.base.data.model.UserInfo;
import com.app.base.exception.AppException;
import com.app.base.net.Response;
import com.app.base.ui.maintain.MaintainPageActivity;
import com.common.library.utils.GsonUtils;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class SimpleCallBackTest {
    /**
     * Each entry is "ok <data>" or "<code> <message>", in arrival order.
     */
    private final List<String> heard = new ArrayList<>();

    private void answer(Observable<Response<String>> answer) {
        // Observable.just and Observable.error emit on the subscribing thread, so each callback
        // has run before answer returns.
        answer.subscribe(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                heard.add("ok " + data);
            }

            @Override
            public void onFailure(int code, String msg) {
                heard.add(code + " " + msg);
            }
        });
    }

    private void answer(int code, String msg, String data) {
        answer(Observable.just(new Response<>(code, msg, data)));
    }

    private void fail(Throwable e) {
        answer(Observable.<Response<String>>error(e));
    }

    private static HttpException http(int status) {
        return new HttpException(retrofit2.Response.error(status, ResponseBody.create(null, "")));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void login() {
        AccountManager.login(GsonUtils.fromJson("{\"unionid\":\"u1\",\"user\":{\"id\":7,\"userType\":1}}", UserInfo.class));
    }

    @Test
    public void dispatchesEachAnswer() throws Exception {
        // The login dialog is looked for on this set-up activity at the end of the test.
        MaintainPageActivity top = Robolectric.setupActivity(MaintainPageActivity.class);
        login();
        answer(0, "", "data");
        // CODE_YUNBAO_ERROR still counts as success and delivers its data. The two limited codes
        // report the app's own tips instead of the server's message.
        answer(Response.CODE_YUNBAO_ERROR, "yb", "late");
        answer(Response.CODE_LIMITED_TPBB, "srv", null);
        answer(Response.CODE_LIMITED_OUTSIDE, "srv", null);
        answer(40001, "邀请码错误", null);
        // Timeouts and unknown hosts both map to 100110. HTTP 404 maps to 100131 and 500 to
        // 100100, a JSON syntax error maps to 100010, and an AppException keeps its own code and
        // message.
        fail(new SocketTimeoutException());
        fail(new UnknownHostException());
        fail(http(404));
        fail(http(500));
        fail(new JsonSyntaxException("bad"));
        fail(new AppException(83001, "审核中"));
        assertEquals(Arrays.asList("ok data", "ok late", "10024 " + text(R.string.error_limited_tips_tpbb),
                "10026 " + text(R.string.error_limited_tips_outside), "40001 邀请码错误",
                "100110 " + text(R.string.timeout_unknown), "100110 " + text(R.string.timeout_unknown),
                "100131 " + text(R.string.error_not_found), "100100 " + text(R.string.error_net),
                "100010 " + text(R.string.error_date_parse), "83001 审核中"), heard);

        // HTTP 512 opens the maintenance page instead of reporting a failure
        heard.clear();
        fail(http(512));
        Intent started = null;
        // Idles the main looper and checks for a started activity up to 100 times, 50 ms apart,
        // about five seconds in all. If nothing starts, started stays null and the next line
        // fails.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) Thread.sleep(50);
        }
        assertEquals(MaintainPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, heard.size());

        // unregistered: logged out, reported as 509 with the server's message
        answer(Response.CODE_UN_REGISTER, "未注册", null);
        assertEquals("509 未注册", heard.get(0));
        assertFalse(AccountManager.isLoggedIn());

        // session expired: logged out and asked to log in on the top screen
        login();
        answer(Response.CODE_NEED_LOGIN, "", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountManager.isLoggedIn());
        assertNotNull(top.getDialog(AuthDialogs.LOGIN_TAG));
        // heard was cleared after the 512 case, so its only entry is the 509 one; size 1 means the
        // expired-session answer reported nothing to onFailure.
        assertEquals(1, heard.size());
    }
}
