// Stand-in for the BJCA AnySign SDK's signature block.
package cn.org.bjca.anysign.android.api.core;

public class SignatureObj {
    public final int index;
    public Signer Signer;
    public SignRule SignRule;
    public int single_height, single_width, single_dialog_height, single_dialog_width;
    public boolean enableSignatureRecording, nessesary, isdistinguish;
    public String title;
    public int titleSpanFromOffset, titleSpanToOffset;
    public int penSize;

    public SignatureObj(int index, SignRule rule, Signer signer) {
        this.index = index;
        this.SignRule = rule;
        this.Signer = signer;
    }
}
