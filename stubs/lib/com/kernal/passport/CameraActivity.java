// Stand-in for the Kernal ID card / passport OCR camera screen. As in the
// SDK, recognition first runs the licence check of AuthService for the devcode; that check refuses,
// so the screen shows the refusal code and closes with RESULT_CANCELED (the caller's manual entry).
package com.kernal.passport;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.kernal.bankcard.AuthService;
import com.kernal.bankcard.BankCardRecogUtils;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String devcode = getIntent().getStringExtra("devcode");
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                unbindService(this);
                refused(BankCardRecogUtils.checkLicence(binder, devcode));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!bindService(new Intent(this, AuthService.class), conn, BIND_AUTO_CREATE)) refused(-1);
    }

    private void refused(int code) {
        String tip = getString(getResources().getIdentifier("toast_code", "string", getPackageName()));
        Toast.makeText(getApplicationContext(), tip + code, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
