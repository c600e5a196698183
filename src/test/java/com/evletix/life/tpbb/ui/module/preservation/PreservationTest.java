/*
 * Drives the preservation screen's JavaScript bridge under Robolectric against StandInServer. Each
 * test invokes a bridge method through JsPage.call and checks which screen the activity started
 * for a result, with what request code and extras. It then answers that screen through
 * JsPage.answer and reads the javascript: URL the screen loads back into its WebView. The done
 * helper turns that URL into the JSON object handed to the page callback, and photo writes a small
 * JPEG for a camera screen to return. The server is started once, before any test routes or
 * launches a screen.
 */
package com.evletix.life.tpbb.ui.module.preservation;

import static com.evletix.life.tpbb.ui.module.wechatshop.JsPage.answer;
import static com.evletix.life.tpbb.ui.module.wechatshop.JsPage.call;
import static com.evletix.life.tpbb.ui.module.wechatshop.JsPage.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.ui.module.wechatshop.JsPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/** Issue 13, job 3: the preservation page's bridge: OCR, signing, photo and face, each answered to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PreservationTest {
    /**
     * The URL the WebView reports while no callback has been loaded; comparing against it after a
     * cancelled camera shows that the page received nothing.
     */
    private static final String PAGE = "https://h5.insurer.example/app/ebao/index.html#/baoq-index";

    /**
     * Runs once before all tests in the class, so the server is up before any activity is launched
     * or routed.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The JSON the screen hands to window.<done>(...), unquoted from the javascript: URL. */
    private static JSONObject done(String url, String function) throws Exception {
        // The screen answers by loading javascript:{window.<function>(<arg>);}, so the prefix is
        // built from the callback name. A URL for any other callback fails the assertion below,
        // with the URL as the message.
        String prefix = "javascript:{window." + function + "(";
        assertTrue(url, url.startsWith(prefix) && url.endsWith(");}"));
        // The argument lies between the prefix and the trailing ");}" (3 characters) and is a
        // quoted JavaScript string. Wrapping it in brackets lets JSONArray parse and unescape it,
        // getString(0) gives the raw JSON text, and that text is parsed as an object. For a quoted
        // string holding {"a":1}, the result is an object whose a is 1.
        return new JSONObject(new JSONArray("[" + url.substring(prefix.length(), url.length() - 3) + "]").getString(0));
    }

    /**
     * Writes a 40 by 30 ARGB bitmap as a JPEG at quality 90 to a fixed cache file, overwriting the
     * previous one. Returns an Intent whose path extra names that file, which the tests hand back
     * as a camera screen's result data.
     */
    private static Intent photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().putExtra("path", file.getPath());
    }

    /**
     * Joins the short class name, "#" and the request code, so one assertEquals checks both the
     * screen and its code. getShortClassName keeps the full name when the class lies outside the
     * app's package, which is why the expected strings are fully qualified.
     */
    private static String target(IntentForResult started) {
        return started.intent.getComponent().getShortClassName() + "#" + started.requestCode;
    }

    @Test
    public void seniorOpensPreservationAfterTheAvailabilityCheck() {
        // Item 4 of the home header list is picked with up to 2500 ms to open. The assertion
        // message names whatever activity opened instead.
        UiSteps.loginAs(1001);
        Activity page = UiSteps.pick(AppHost.launch(6000), R.id.rv_header_list, 4, 2500);
        assertTrue(String.valueOf(page), page instanceof PreservationActivity);
        assertEquals(PAGE, JsPage.url(page));
        assertFalse(UiSteps.shown(page, R.id.tv_right_title));
    }

    @Test
    public void ocrIsRefusedByTheLicenceSoThePageGetsNothing() throws Exception {
        Activity page = AppHost.route("/ui/module/preservation", 1500);
        // For type 2 the camera is started with nMainId 2. Cancelling it must leave the last URL
        // at PAGE, meaning no callback was loaded.
        call(page, "tpbbAppRemote", "certiNoOcr", "{\"type\":2}");
        IntentForResult camera = started(page);
        assertEquals("com.kernal.passport.CameraActivity#10000", target(camera));
        assertEquals(2, camera.intent.getIntExtra("nMainId", 0));
        assertEquals(PAGE, answer(page, camera, Activity.RESULT_CANCELED, null));
        // remoteOnCertiOcr opens the same camera class under a different request code, and a
        // cancel again leaves the page alone.
        call(page, "tpbbAppRemote", "remoteOnCertiOcr", "{\"certiType\":1,\"certiSide\":\"B\"}");
        camera = started(page);
        assertEquals("com.kernal.passport.CameraActivity#109", target(camera));
        assertEquals(PAGE, answer(page, camera, Activity.RESULT_CANCELED, null));
        // Type 5 starts no camera and only shows a toast, so no started screen is awaited here.
        call(page, "tpbbAppRemote", "certiNoOcr", "{\"type\":5}");
        assertEquals("暂不支持，请换一种证件类型", UiSteps.lastToast());
        // With no arguments, call passes an empty args array to the bridge method.
        call(page, "tpbbAppRemote", "bankAccountOcr");
        camera = started(page);
        assertEquals("com.kernal.bankcard.CameraActivity#107", target(camera));
        // were a card recognised, its photo is compressed (Luban) and handed on with the number
        Intent card = photo().putExtra("cardNum", "6222 0000 1111 2222").putExtra("bankCode", "0102").putExtra("bankName", "工商银行");
        // The number comes back with its spaces removed ("6222 0000 1111 2222" becomes
        // 6222000011112222). It is joined with the code and name by "|" so that one comparison
        // checks all three.
        JSONObject bank = done(answer(page, camera, Activity.RESULT_OK, card), "bankAccountOcrDone");
        assertEquals("6222000011112222|0102|工商银行", bank.getString("bankAccount") + "|" + bank.getString("bankCode") + "|" + bank.getString("bankName"));
        assertFalse(bank.getString("bankImage").isEmpty());
    }

    @Test
    public void signPhotoAndFaceGoBackToThePage() throws Exception {
        Activity page = AppHost.route("/ui/module/preservation", 1500);
        // applyCode and customerName from this request are expected to reappear inside the signed
        // packet checked below.
        call(page, "tpbbAppRemote", "remoteOnSign", "{\"configInfo\":{\"Tid\":\"t1\",\"DocStyleTid\":\"d1\"},"
                + "\"businessInfo\":{\"applyCode\":\"BQ001\",\"applyDate\":\"2024-05-01\",\"application\":{\"policyCode\":\"P1\"},"
                + "\"customerInfo\":{\"certiType\":\"1\",\"certiNo\":\"110101198001011232\",\"customerName\":\"张高级\",\"phone\":\"13800000001\",\"certiTypeVal\":1}}}");
        // The signing pad is the latest dialog. The first child of its content view holds the
        // drawing canvas at index 1 and a button row at index 2, so a change to the pad layout
        // breaks these indexes.
        ViewGroup pad = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        View canvas = pad.getChildAt(1);
        // A down, move and up sequence from (5,5) to (60,30) draws one stroke, so the signature is
        // not blank when confirmed.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 30, 0));
        ((ViewGroup) pad.getChildAt(2)).getChildAt(2).performClick();
        // The pad is confirmed by clicking the third child of the button row. No screen is started
        // for a result, so the URL is read directly rather than through answer.
        JSONObject sign = done(JsPage.url(page), "remoteOnSignDone");
        // signData is Base64 of Base64, decoded twice with default flags (0). The packet must
        // carry the applyCode as businessId and the customer's name.
        String packet = new String(Base64.decode(Base64.decode(sign.getString("signData"), 0), 0));
        assertTrue(packet, packet.contains("\"businessId\":\"BQ001\"") && packet.contains("\"name\":\"张高级\""));
        assertFalse(sign.getString("signImage").isEmpty());

        // The certiType sent here comes back inside the callback's type object, and the camera
        // intent must carry mode 2.
        call(page, "tpbbAppRemote", "remoteOnPhoto", "{\"certiType\":\"front\"}");
        IntentForResult camera = started(page);
        assertEquals("com.app.base.camera.CustomCameraActivity#104", target(camera));
        assertEquals(2, camera.intent.getIntExtra("mode", 0));
        JSONObject shot = done(answer(page, camera, Activity.RESULT_OK, photo()), "remotePhotoDone");
        assertEquals("front", shot.getJSONObject("type").getString("certiType"));
        assertFalse(shot.getString("certiImage").isEmpty());

        // remoteOnFace and faceAntiSpoofing start different activities under different request
        // codes, but both answer through remoteFaceDone with a photoImage. endsWith leaves those
        // activities' packages unchecked.
        call(page, "tpbbAppRemote", "remoteOnFace");
        camera = started(page);
        assertTrue(target(camera), target(camera).endsWith("FaceRecognitionActivity#105"));
        // The read defaults to true, so false proves the screen put need_verify=false explicitly.
        assertFalse(camera.intent.getBooleanExtra("need_verify", true));
        assertFalse(done(answer(page, camera, Activity.RESULT_OK, photo()), "remoteFaceDone").getString("photoImage").isEmpty());

        call(page, "tpbbAppRemote", "faceAntiSpoofing");
        camera = started(page);
        assertTrue(target(camera), target(camera).endsWith("LivenessCaptureActivity#106"));
        assertFalse(done(answer(page, camera, Activity.RESULT_OK, photo()), "remoteFaceDone").getString("photoImage").isEmpty());
    }
}
