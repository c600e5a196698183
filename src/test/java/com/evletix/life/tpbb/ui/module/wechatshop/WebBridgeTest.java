package com.evletix.life.tpbb.ui.module.wechatshop;

import static com.evletix.life.tpbb.UiSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.base.ui.Router;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.UiSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import standin.StandInServer;

/** Issue 13: the prospectus, WeChat shop and preservation pages and their JavaScript bridges (the page's part is done here). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WebBridgeTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page calls the bridge object the screen registered; returns the last URL the screen loads. */
    private static String page(Activity screen, String object, String method, Object... args) throws Exception {
        WebView webView = web(screen.getWindow().getDecorView());
        Object bridge = shadowOf(webView).getJavascriptInterface(object);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        AppHost.run(1500);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void prospectusLoadsThePlanPageAndSharesTheChosenPlan() throws Exception {
        UiSteps.loginAs(1001);
        AppHost.launch(4000);
        Router.build("/plan/product/Prospectus").withString("id", "P5001").withString("title", "计划书").navigation();
        Activity plan = AppHost.run(2500);
        String url = shadowOf(web(plan.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/PlanProductList.html?serverUrl=http://127.0.0.1:")
                && url.contains("&userId=P5001&userSource=1&") && url.endsWith("&plantId=tpbb&sellChannel=1"));
        assertEquals("javascript:{stub.getShareInfo(window.shareJSONString);}", page(plan, "stub", "isShareShow", "1"));
        String policy = "{\"productId\":\"201\",\"productName\":\"金福年金保险\"}";
        page(plan, "stub", "getShareInfo", policy);
        assertTrue(UiSteps.shown(plan, R.id.tv_right_title));
        page(plan, "stub", "getTitle", "{\"title\":\"金福年金保险\"}");
        assertTrue(AppHost.texts(plan).contains("金福年金保险"));
        plan.findViewById(R.id.tv_right_title).performClick();
        page(plan, "stub", "getShareInfo", policy);
        assertTrue(UiSteps.shown(plan, R.id.ll_wechat));
    }

    @Test
    public void wechatShopSharesWhatThePageOffers() throws Exception {
        UiSteps.loginAs(1001);
        AppHost.launch(4000);
        Router.build("/ui/module/wechat_shop").withString("url", "http://127.0.0.1/h5/shop").navigation();
        Activity shop = AppHost.run(2000);
        page(shop, "tpbbAppRemote", "shareActionEnable", "{\"shareAction\":1}");
        assertTrue(UiSteps.shown(shop, R.id.tv_right_title));
        shop.findViewById(R.id.tv_right_title).performClick();
        AppHost.run(500);
        assertEquals("javascript:{window.getShareResource();}", shadowOf(web(shop.getWindow().getDecorView())).getLastLoadedUrl());
        page(shop, "tpbbAppRemote", "getShareResource", "{\"shareTitle\":\"微店\",\"shareInfo\":\"好产品\",\"shareUrl\":\"http://127.0.0.1/h5/shop\",\"iconUrl\":\"\"}");
        tap(shop, R.id.ll_wechat_circle, 1500);
        assertEquals("javascript:{window.shareSuccess('{\"to\":\"timeline\"}');}", shadowOf(web(shop.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void preservationPageStartsTheCaptureScreensItAsksFor() throws Exception {
        UiSteps.loginAs(1001);
        Activity main = AppHost.launch(4000);
        Activity preservation = UiSteps.pick(main, R.id.rv_header_list, 4, 2500);
        assertEquals("PreservationActivity", preservation.getClass().getSimpleName());
        page(preservation, "tpbbAppRemote", "remoteOnFace");
        assertEquals("FaceRecognitionActivity", AppHost.top().getClass().getSimpleName());
        AppHost.top().finish();
        AppHost.run(500);
        page(preservation, "tpbbAppRemote", "remoteOnPhoto", "{\"type\":\"bankcard\"}");
        assertEquals("CustomCameraActivity", AppHost.top().getClass().getSimpleName());
        AppHost.top().finish();
        AppHost.run(500);
        page(preservation, "tpbbAppRemote", "faceAntiSpoofing");
        assertEquals("LivenessCaptureActivity", AppHost.top().getClass().getSimpleName());
    }
}
