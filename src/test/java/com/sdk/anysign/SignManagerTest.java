/*
 * Asking for a signature on an empty contract must open no dialog and leave no signature; the
 * listener fails the test if it is ever called.
 */
package com.sdk.anysign;

import android.app.Activity;
import android.app.Dialog;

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
    public void emptyContractOpensNoPad() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Remembered first, so any dialog the call showed would replace it and fail assertSame.
        Dialog before = ShadowDialog.getLatestDialog();
        CertSignManager manager = new CertSignManager(activity, (bitmap, type) -> fail());
        manager.showSignatureDialog(new SignConfigParam(), "", false);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(manager.getSignature());
    }
}
