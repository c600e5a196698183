/*
 * Drives the shop web page through its JavaScript bridge. A bridge message turns the title-bar
 * share button on, and tapping the button asks the page for its share resource. Once the page
 * answers, the timeline button reports success back to the page and records one share. A second
 * bridge message hides the button again.
 */
package com.evletix.life.tpbb.ui.module.wechatshop;

import static com.evletix.life.tpbb.UiSteps.shown;
import static com.evletix.life.tpbb.ui.module.wechatshop.JsPage.call;
import static com.evletix.life.tpbb.ui.module.wechatshop.JsPage.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.base.constants.ApiUrls;
import com.app.base.share.WeChatHelper;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.UiSteps;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** Issue 13, job 2: the WeChat shop page turns sharing on and hands its share resource to WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WechatShopTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void wechatGone() {
        // Runs after each test, so the helper is released even when an assertion above has failed.
        WeChatHelper.getInstance().release();
    }

    @Test
    public void pageTurnsSharingOnAndItsResourceGoesToTheTimeline() throws Exception {
        JsPage.wechatInstalled();
        UiSteps.loginAs(1001);
        // Position 0 of the home header list is expected to open the shop page on the product-list
        // URL.
        Activity shop = UiSteps.pick(AppHost.launch(6000), R.id.rv_header_list, 0, 1500);
        assertEquals(ApiUrls.PRODUCT_LIST_ENV_URL, url(shop));
        assertFalse(shown(shop, R.id.tv_right_title));
        // shareAction 1 shows the share button; the same call with 0 at the end of the test is
        // expected to hide it.
        call(shop, "tpbbAppRemote", "shareActionEnable", "{\"shareAction\":1}");
        assertTrue(shown(shop, R.id.tv_right_title));
        shop.findViewById(R.id.tv_right_title).performClick();
        // Clicking share is expected to leave the page on a javascript: URL that asks the page for
        // its share resource.
        assertEquals("javascript:{window.getShareResource();}", url(shop));
        call(shop, "tpbbAppRemote", "getShareResource",
                "{\"shareTitle\":\"微店精选\",\"shareInfo\":\"好保险\",\"shareUrl\":\"http://127.0.0.1/shop\",\"iconUrl\":\"\"}");
        UiSteps.tap(shop, R.id.ll_wechat_circle, 1500);
        assertEquals("javascript:{window.shareSuccess('{\"to\":\"timeline\"}');}", url(shop));
        // Only the first recorded share is checked: its title must be the one sent in
        // getShareResource, and scene 1 is the timeline target.
        assertEquals("微店精选|1", JsPage.SHARED.get(0).message.title + "|" + JsPage.SHARED.get(0).scene);
        call(shop, "tpbbAppRemote", "shareActionEnable", "{\"shareAction\":0}");
        assertFalse(shown(shop, R.id.tv_right_title));
    }
}
