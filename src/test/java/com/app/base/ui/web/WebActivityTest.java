/*
 * Drives WebActivity under Robolectric through route intents built with Router and
 * UiTestSupport.route, and checks both outcomes of the url extra. With a url, the first child of
 * the web container is a WebView that has loaded that url, the title extra shows in the centre
 * title, and the activity keeps running. With an empty url, the activity finishes during setup and
 * the container stays empty.
 */
package com.app.base.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.Router;
import com.app.base.ui.UiTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsItsUrlExtraUnderTheGivenTitle() throws Exception {
        String url = "http://127.0.0.1/tpbb/static/index.html#/agreement";
        Activity screen = Robolectric.buildActivity(WebActivity.class, UiTestSupport.route(
                Router.build("/base/ui/web/activity").withString("url", url).withString("title", "服务协议"))).setup().get();
        // The WebView is read as child 0 of the container and cast, so the test depends on the
        // activity placing it first there.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.ll_web_container)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("服务协议", ((TextView) screen.findViewById(R.id.tv_center_title)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void finishesWithoutUrl() throws Exception {
        Activity screen = Robolectric.buildActivity(WebActivity.class, UiTestSupport.route(
                Router.build("/base/ui/web/activity").withString("url", ""))).setup().get();
        assertTrue(screen.isFinishing());
        // A child count of zero shows that no WebView was added before the activity finished.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.ll_web_container)).getChildCount());
    }
}
