// Stand-in for the Kernal bank card recognition engine. As in the engine,
// recognition first runs the licence check of AuthService for the devcode; that check refuses, so
// every try ends with the refusal code as its error text and no card data.
package com.kernal.bankcard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Arrays;

public class BankCardRecogUtils {
    private IBinder auth;

    public BankCardRecogUtils(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.bindService(new Intent(app, AuthService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                auth = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                auth = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** The licence result for the devcode: 0 allowed; -1 while the licence service is not bound. */
    public static int checkLicence(IBinder binder, String devcode) {
        if (!(binder instanceof AuthService.authBinder)) return -1;
        AuthParameterMessage apm = new AuthParameterMessage();
        apm.devcode = devcode;
        return ((AuthService.authBinder) binder).getIDCardAuth(apm);
    }

    public int intiDevCode(String devcode) {
        return checkLicence(auth, devcode);
    }

    /** Bank name/code lookup of the licensed engine: nothing without a licence. */
    public String[] getBankInfo(String devcode, String cardNo) {
        intiDevCode(devcode);
        return null;
    }

    /** [0] status, [1] number, [2] error text, [3] expiry, [4] direction; edges[i] 1 = edge found. */
    public String[] getRecogResult(byte[] nv21, int width, int height, int[] edges, int[] format, int[] imageLen, int licence) {
        Arrays.fill(edges, licence != 0 ? 1 : 0);
        return new String[]{String.valueOf(licence != 0 ? licence : -1), "", licence != 0 ? String.valueOf(licence) : "", "", "0"};
    }
}
