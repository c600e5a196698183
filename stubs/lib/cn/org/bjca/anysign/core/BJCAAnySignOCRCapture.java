// Stand-in for the BJCA AnySign SDK's handwriting OCR settings, newer name.
package cn.org.bjca.anysign.core;

public class BJCAAnySignOCRCapture {
    public String text;
    public String IPAddress;
    public String appID;
    public int count;
    public int resolution;
    public String serviceID;
}
