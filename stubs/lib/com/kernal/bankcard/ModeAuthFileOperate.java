// Stand-in for the Kernal OCR SDK's licence mode file reader: it knows no licence format, so whatever
// it is given grants no licence mode.
package com.kernal.bankcard;

public class ModeAuthFileOperate {
    public ModeAuthFileResult ReadAuthFile(String content) {
        return new ModeAuthFileResult();
    }
}
