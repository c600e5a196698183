// Stand-in for the BJCA AnySign SDK's build settings.
package cn.org.bjca.anysign.android.api.core.domain;

public class AnySignBuild {
    /** Certificate algorithm the signature packet names. */
    public static String Default_Cert_EncAlg = "RSA";
}
