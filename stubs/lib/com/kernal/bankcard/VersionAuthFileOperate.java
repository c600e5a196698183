// Stand-in for the Kernal OCR SDK's version licence file check: it always refuses (-1, never 0 or -10090).
package com.kernal.bankcard;

public class VersionAuthFileOperate {
    public int getVersionAuthFile(String path, String devcode, String type, String idtype, String deviceId) {
        return -1;
    }
}
