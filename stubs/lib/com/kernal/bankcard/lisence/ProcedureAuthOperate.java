// Stand-in for the Kernal OCR SDK's online licence server: it always refuses (-1, never 0 or -10090).
package com.kernal.bankcard.lisence;

import android.content.Context;

public class ProcedureAuthOperate {
    public ProcedureAuthOperate(Context context) {
    }

    public int getWintoneAuth(String type, String sn, String authfile, String mcode, String deviceId,
                              String androidId, String simId, String server) {
        return -1;
    }
}
