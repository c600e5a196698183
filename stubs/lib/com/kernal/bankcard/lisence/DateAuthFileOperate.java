// Stand-in for the Kernal OCR SDK's date licence file check: it always refuses (-1, never 0 or -10090).
package com.kernal.bankcard.lisence;

public class DateAuthFileOperate {
    public static Boolean judgeDateAuthFileBoolean(String path) {
        return false;
    }

    public int getDateAuth(String path, String devcode, String type, String deviceId) {
        return -1;
    }

    public int getOldDateAuth(String path, String devcode, String deviceId) {
        return -1;
    }
}
