// Stand-in for the BJCA AnySign SDK's signature kinds.
package cn.org.bjca.anysign.android.api.core.domain;

public enum SignatureType {
    SIGN_TYPE_SIGN, SIGN_TYPE_COMMENT
}
