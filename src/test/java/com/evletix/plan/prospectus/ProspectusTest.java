/*
 * Tests the prospectus web page, opened from the home grid or by route. The first test checks the
 * query the page is loaded with and then plays the page's side of the stub bridge. The finished
 * page asks whether to show sharing, the reply asks for share info, and share info, title and a
 * WeChat tap end in one recorded share. The second test checks two things: a route without an id
 * is refused with a toast, and user source and sell channel depend on the logged-in user.
 */
package com.evletix.plan.prospectus;

import static com.evletix.life.tpbb.ui.module.wechatshop.JsPage.call;
import static com.evletix.life.tpbb.ui.module.wechatshop.JsPage.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.app.base.constants.AppConfig;
import com.app.base.ui.Router;
import com.app.base.share.WeChatHelper;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.ui.module.wechatshop.JsPage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** Issue 13, job 1: the prospectus page, its "stub" bridge and the share through the plan system. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ProspectusTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void wechatGone() {
        WeChatHelper.getInstance().release();
    }

    @Test
    public void seniorOpensThePlanFromTheGridAndSharesIt() throws Exception {
        JsPage.wechatInstalled();
        UiSteps.loginAs(1001);
        // Position 1 of the home header list is expected to open the prospectus.
        Activity plan = UiSteps.pick(AppHost.launch(6000), R.id.rv_header_list, 1, 2500);
        assertTrue(String.valueOf(plan), plan instanceof ProspectusActivity);
        Uri page = Uri.parse(url(plan));
        assertEquals("/android_asset/PlanProductList.html", page.getPath());
        // The server URL is the configured extra base URL plus a fixed servlet path, so changing
        // AppConfig.extraBaseUrl moves it.
        assertEquals(AppConfig.extraBaseUrl + "servlet/com.evletix.intserv.coverage.outside.OuterSysServlet", page.getQueryParameter("serverUrl"));
        // Four query values are joined with | so that one assertion checks them all.
        assertEquals("P5001|1|1|tpbb", page.getQueryParameter("userId") + "|" + page.getQueryParameter("userSource")
                + "|" + page.getQueryParameter("sellChannel") + "|" + page.getQueryParameter("plantId"));
        WebView web = JsPage.web(plan);
        // onPageFinished is called on the WebView's client by hand, since Robolectric's WebView
        // loads no page that would call it.
        shadowOf(web).getWebViewClient().onPageFinished(web, page.toString());
        assertEquals("javascript:{stub.isShareShow(window.controlShare);}", url(plan));
        // Answering isShareShow with 1 is expected to make the app ask the page for its share info
        // next.
        assertEquals("javascript:{stub.getShareInfo(window.shareJSONString);}", call(plan, "stub", "isShareShow", "1"));
        String policy = "{\"productId\":\"201\",\"productName\":\"金福年金保险\"}";
        call(plan, "stub", "getShareInfo", policy);
        assertTrue(UiSteps.shown(plan, R.id.tv_right_title));
        call(plan, "stub", "getTitle", "{\"title\":\"金福年金保险\"}");
        assertEquals("金福年金保险", UiSteps.text(plan, R.id.tv_center_title));
        plan.findViewById(R.id.tv_right_title).performClick();
        // The share click asks for share info again, so the same policy is answered before the
        // WeChat tap.
        call(plan, "stub", "getShareInfo", policy);
        UiSteps.tap(plan, R.id.ll_wechat, 500);
        assertEquals(1, JsPage.SHARED.size());
        assertEquals("张高级为您定制的金福年金保险", JsPage.SHARED.get(0).message.title);
        // Scene 0 is the friend chat that ll_wechat leads to, against scene 1 for the timeline.
        assertEquals(0, JsPage.SHARED.get(0).scene);
    }

    @Test
    public void planQueryFollowsUserTypeAndAgentCategoryAndNeedsAnId() {
        UiSteps.loginAs(1003);
        // A plain route carries no id, so no activity is expected to open and an error toast
        // appears instead.
        assertEquals(null, AppHost.route("/plan/product/Prospectus", 1000));
        assertEquals("数据错误", UiSteps.lastToast());
        Router.build("/plan/product/Prospectus").withString("id", "P5003").navigation();
        Uri page = Uri.parse(url(AppHost.run(1500)));
        // User 1003 gets source 2 and channel 3, where the senior user 1001 above gets 1 and 1.
        assertEquals("2|3", page.getQueryParameter("userSource") + "|" + page.getQueryParameter("sellChannel"));
    }
}
