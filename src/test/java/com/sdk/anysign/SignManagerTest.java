package com.sdk.anysign;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.base.account.CertSignManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SignManagerTest {

    @Test
    public void signedPadReachesCallbackAndPacketIsReady() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final Bitmap[] signed = new Bitmap[1];
        CertSignManager manager = new CertSignManager(activity, (bitmap, type) -> signed[0] = bitmap);
        SignConfigParam param = new SignConfigParam();
        param.setTitleNamePre("投保人");
        param.setTitleName("张三");
        param.setSignRealName("张三");
        param.setCertiNo("110101199003074514");
        param.setCertiType(1);
        param.setTid("tid-1");
        param.setBusinessId("biz-1");
        param.setDocStyleTid("doc-1");

        manager.showSignatureDialog(param, "<Document>保全申请</Document>", false);
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup pad = (ViewGroup) root.getChildAt(0);
        assertNull(manager.getSignature());
        View canvas = pad.getChildAt(1);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 30, 0));
        ViewGroup bar = (ViewGroup) pad.getChildAt(2);
        ((Button) bar.getChildAt(2)).performClick();

        assertNotNull(signed[0]);
        assertEquals(400, signed[0].getWidth());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String packet = new String(Base64.decode(manager.getSignature(), Base64.DEFAULT));
        assertTrue(packet.contains("\"businessId\":\"biz-1\"") && packet.contains("\"name\":\"张三\"")
                && packet.contains("\"Tid\":\"tid-1\"") && packet.contains("\"image\""));
        assertTrue(packet.contains(Base64.encodeToString("<Document>保全申请</Document>".getBytes(), Base64.NO_WRAP)));
    }

    @Test
    public void emptyContractOpensNoPad() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        CertSignManager manager = new CertSignManager(activity, (bitmap, type) -> fail());
        manager.showSignatureDialog(new SignConfigParam(), "", false);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(manager.getSignature());
    }
}
