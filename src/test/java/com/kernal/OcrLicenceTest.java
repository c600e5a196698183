package com.kernal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.kernal.bankcard.AuthParameterMessage;
import com.kernal.bankcard.AuthService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OcrLicenceTest {
    private AuthService.authBinder binder;

    @Before
    public void bindLicenceService() {
        Application app = RuntimeEnvironment.getApplication();
        binder = (AuthService.authBinder) Robolectric.setupService(AuthService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AuthService.class), binder);
    }

    @Test
    public void idCardOcrIsRefusedAndCallerGetsCancel() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        OCRHelper.startOCR(caller, OCRHelper.OCR_REQUEST_CODE_ID, OCRHelper.TYPE.ID_CARD);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(Devcode.devcode, started.getStringExtra("devcode"));
        Activity camera = Robolectric.buildActivity(com.kernal.passport.CameraActivity.class, started).create().get();
        ShadowLooper.idleMainLooper();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertEquals("识别授权未通过，错误码：-1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyLicenceKindRefuses() {
        for (String kind : new String[]{null, "version", "date"}) {
            AuthParameterMessage apm = new AuthParameterMessage();
            apm.devcode = Devcode.devcode;
            if ("version".equals(kind)) apm.versionfile = "assets";
            if ("date".equals(kind)) apm.datefile = "assets";
            int code = binder.getIDCardAuth(apm);
            assertNotEquals(0, code);
            assertNotEquals(-10090, code);
        }
        assertNull(OCRHelper.getBankCodeByCardNum(RuntimeEnvironment.getApplication(), "6222 0000 1111 2222"));
    }
}
