// Stand-in for the BJCA AnySign SDK's handwriting OCR settings.
package cn.org.bjca.anysign.android.api.core;

public class OCRCapture {
    public String text;
    public String IPAdress;
    public String appID;
    public int count;
    public int resolution;
    public String serviceID;
}
