/*
 * Checks that the licence check behind the bank-card scanner refuses. The licence service is bound
 * by hand, so the scan activity reaches the same binder the test later asks. Blank preview frames
 * are fed to the camera activity, and its toast must carry the code that binder returns. The
 * second test calls the licence check with no file, a version file and a date file, and also
 * checks that the bank-code lookup gives null.
 */
package com.kernal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;

import com.kernal.bankcard.AuthParameterMessage;
import com.kernal.bankcard.AuthService;
import com.kernal.bankcard.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OcrLicenceTest {
    /**
     * Set up before each test and shared with the scan activity through the shadow application.
     */
    private AuthService.authBinder binder;

    @Before
    public void bindLicenceService() {
        Application app = RuntimeEnvironment.getApplication();
        binder = (AuthService.authBinder) Robolectric.setupService(AuthService.class).onBind(null);
        // Robolectric starts no service on bindService by itself; registering this component with
        // this binder makes any bind to AuthService receive it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AuthService.class), binder);
    }

    @Test
    public void bankCardScanShowsTheLicenceRefusalAndReturnsNoCard() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        OCRHelper.startOCRForBank(caller, 107);
        Intent started = shadowOf(caller).getNextStartedActivity();
        CameraActivity scan = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        // A YUV 4:2:0 preview frame takes width × height × 3/2 bytes, e.g. 640 × 480 gives 460800;
        // every byte is left zero.
        byte[] frame = new byte[camera.getParameters().getPreviewSize().width * camera.getParameters().getPreviewSize().height * 3 / 2];
        for (int i = 0; i < 2; i++) scan.onPreviewFrame(frame, camera);

        AuthParameterMessage apm = new AuthParameterMessage();
        apm.devcode = Devcode.devcode;
        // The expected code comes from a fresh call to the same binder, so the test needs both
        // calls to agree, whatever the code is.
        assertEquals("识别授权未通过，错误码：" + binder.getIDCardAuth(apm), ShadowToast.getTextOfLatestToast());
        // A refused licence leaves the scanner open rather than finishing it.
        assertFalse(scan.isFinishing());
    }

    @Test
    public void everyLicenceKindRefuses() {
        for (String kind : new String[]{null, "version", "date"}) {
            AuthParameterMessage apm = new AuthParameterMessage();
            apm.devcode = Devcode.devcode;
            if ("version".equals(kind)) apm.versionfile = "assets";
            if ("date".equals(kind)) apm.datefile = "assets";
            int code = binder.getIDCardAuth(apm);
            // Each kind must fail: the call may return neither 0 nor -10090.
            assertNotEquals(0, code);
            assertNotEquals(-10090, code);
        }
        assertNull(OCRHelper.getBankCodeByCardNum(RuntimeEnvironment.getApplication(), "6222 0000 1111 2222"));
    }
}
