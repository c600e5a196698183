// Stand-in for the BJCA AnySign SDK's signer.
package cn.org.bjca.anysign.android.api.core;

public class Signer {
    public enum SignerCardType {
        TYPE_IDENTITY_CARD, TYPE_OFFICER_CARD, TYPE_PASSPORT_CARD, TYPE_RESIDENT_CARD
    }

    public final String name;
    public final String certNo;
    public final SignerCardType cardType;

    public Signer(String name, String certNo, SignerCardType cardType) {
        this.name = name;
        this.certNo = certNo;
        this.cardType = cardType;
    }
}
