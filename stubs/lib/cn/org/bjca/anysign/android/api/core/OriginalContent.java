// Stand-in for the BJCA AnySign SDK's original document.
package cn.org.bjca.anysign.android.api.core;

public class OriginalContent {
    public final int type;
    public final byte[] content;
    public final String businessId;
    public final String docStyleTid;

    public OriginalContent(int type, byte[] content, String businessId, String docStyleTid) {
        this.type = type;
        this.content = content;
        this.businessId = businessId;
        this.docStyleTid = docStyleTid;
    }
}
