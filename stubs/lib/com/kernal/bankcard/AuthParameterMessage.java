// Stand-in for the Kernal OCR SDK's licence request parameters.
package com.kernal.bankcard;

public class AuthParameterMessage {
    public String sn, datefile, devcode, authfile, versionfile, idtype, server;
}
