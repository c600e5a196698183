// Stand-in for the Kernal OCR SDK's machine code: a digest of the device ids.
package com.kernal.bankcard;

public class MachineCode {
    public String MachineNO(String version, String deviceId, String androidId, String simId) {
        return Integer.toHexString((version + deviceId + androidId + simId).hashCode()).toUpperCase();
    }
}
