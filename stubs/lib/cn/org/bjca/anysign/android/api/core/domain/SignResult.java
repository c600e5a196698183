// Stand-in for the BJCA AnySign SDK's signing result.
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

public class SignResult {
    public int signIndex;
    /** 0 when the signer confirmed a signature. */
    public int resultCode;
    public SignatureType signType;
    public Bitmap signature;
}
