// Stand-in for the Kernal OCR SDK's parsed licence mode file. No mode is granted and every licence
// question is refused (-1, never 0 or -10090).
package com.kernal.bankcard;

public class ModeAuthFileResult {
    public String ExpiratioTime = "";

    public boolean isTF(String type) {
        return false;
    }

    public boolean isSIM(String type) {
        return false;
    }

    public boolean isCheckDevType(String type) {
        return false;
    }

    public boolean isCheckPRJMode(String type) {
        return false;
    }

    public int isAllowDevTypeAndDevCode(String type, String devcode) {
        return -1;
    }

    public int isCheckPRJOK(String type, String devcode, String pkg, String appName, String company) {
        return -1;
    }

    public int mathRandom() {
        return 0;
    }
}
