/*
 * Runs UpdateManager's version check against a local HttpServer on a free port, which records the
 * query it is asked with and replies with whatever JSON the test sets. setUp fixes the installed
 * versionCode at 10, puts the same value into the request params, and points UpdateConfig's check
 * entity at the server. Each check starts a new manager, waits for the request and the main
 * looper, and returns the newest dialog, or null if none was shown. The tests cover equal, higher,
 * ignored and forced versions, whole parameter values, and a reply that is not JSON.
 */
package com.common.library.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.common.library.ui.update.model.CheckEntity;
import com.common.library.ui.update.model.RequestParams;
import com.common.library.ui.update.util.UpdateSP;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** The update check against a version answer: offered only above the installed and ignored versions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckTest {
    private HttpServer server;
    /**
     * The server's handler thread writes these fields and the test thread reads them, hence
     * volatile; query also signals that a request has arrived.
     */
    private volatile String answer, query, rawQuery;
    private RequestParams params;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tpbb/app-version/update-available", exchange -> {
            rawQuery = exchange.getRequestURI().getRawQuery();
            query = exchange.getRequestURI().getQuery();
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The package's versionCode is set to 10 to match the versionCode param that every check
        // asserts the server received.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 10;
        UpdateSP.init(app);
        params = RequestParams.get();
        params.put("versionCode", 10);
        params.put("packageName", app.getPackageName());
        CheckEntity entity = new CheckEntity();
        entity.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/tpbb/app-version/update-available");
        entity.setParams(params);
        UpdateConfig.getConfig().init(app).setCheckEntity(entity);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Releases the config that setUp initialised, then stops the server with no delay.
        UpdateConfig.getConfig().release();
        server.stop(0);
    }

    private AlertDialog check(int versionCode, int updateType) throws Exception {
        answer = "{\"errCode\":0,\"data\":{\"updateType\":" + updateType + ",\"versionCode\":" + versionCode
                + ",\"versionName\":\"2.0\",\"url\":\"http://127.0.0.1/a.apk\",\"updateContent\":\"新功能\"}}";
        // After the reset, getLatestDialog returns null unless this check shows a dialog, so a
        // dialog from an earlier check is never returned.
        ShadowDialog.reset();
        new UpdateManager.Builder(activity).build().start();
        awaitAnswer();
        assertTrue(query, query.contains("versionCode=10"));
        // Cleared so the next awaitAnswer waits for a new request instead of stopping at once on
        // the old query.
        query = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : (AlertDialog) dialog;
    }

    /** Waits for the server to be asked, then lets the main thread handle the answer. */
    private void awaitAnswer() throws InterruptedException {
        // Waits up to 100 × 50 ms = 5 s for the request. Then 20 rounds of a 50 ms sleep and a
        // main-looper idle give the reply time to reach the main thread.
        for (int i = 0; i < 100 && query == null; i++) Thread.sleep(50);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void offersAnUpdateAboveTheInstalledVersion() throws Exception {
        // A reply of 10 equals the installed 10, so no dialog appears and check returns null.
        assertNull(check(10, 1));
        AlertDialog dialog = check(11, 1);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();   // ignore this version
        shadowOf(Looper.getMainLooper()).idle();
        // After the click the stored ignored code is 11. A second reply of 11 shows nothing, while
        // 12 is above both versions and shows the dialog again.
        assertEquals(11, UpdateSP.Impl.getIgnoreVersionCode());
        assertNull(check(11, 1));
        assertTrue(check(12, 1).isShowing());
    }

    @Test
    public void forcedUpdateCannotBeDeclined() throws Exception {
        AlertDialog dialog = check(11, 2);
        assertTrue(dialog.isShowing());
        // With updateType 2 the dialog cannot be cancelled and its negative button is gone.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void paramValuesReachTheServerWhole() throws Exception {
        params.put("channel", "安心 a&b=c+d");
        check(10, 1);
        Map<String, String> received = new HashMap<>();
        // The raw query is split and decoded by hand, splitting each pair only at its first '='.
        // The value comes back whole only if the client percent-encoded the '&', '=', '+', space
        // and Chinese characters.
        for (String pair : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            received.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        assertEquals("安心 a&b=c+d", received.get("channel"));
    }

    @Test
    public void failedCheckSaysTheNetworkFailed() throws Exception {
        // A 200 reply whose body is not JSON must still end in the network-failure toast.
        answer = "<html>502 Bad Gateway</html>";
        new UpdateManager.Builder(activity).setShowCheckLoading(true).build().start();
        awaitAnswer();
        assertEquals(activity.getString(com.common.library.R.string.update_net_work_no_tips),
                ShadowToast.getTextOfLatestToast());
    }
}
