/*
 * Collects the parameters for a CA signature on an application and keeps a SignConfigParam from
 * the signing SDK in step with them. The parameters are an order number, a signature object id, a
 * template number and name, and OCR and business-data flags. The order-number, signature-id and
 * template-number setters write their value both here and into the config. Five other setters only
 * forward to the config. The config is created lazily by the first such write and is parcelled
 * with the other fields.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sdk.anysign.SignConfigParam;

public class CaSignParam implements Parcelable {

    /**
     * 投保单号（必填）
     */
    private String orderNo;
    /**
     * 签名对象TID（必填）
     */
    private String signNo;
    /**
     * 模板编号
     */
    private String templateNo;
    /**
     * 模板名称
     */
    private String template;
    /**
     * 是否已开启身份认证
     */
    private boolean isStartOCR;
    /**
     * 是否有业务数据
     */
    private boolean hasBusinessData;
    /**
     * CA签章配置
     */
    private SignConfigParam signConfig;

    /**
     * @param orderNo 投保单号（必填）
     */
    public CaSignParam(String orderNo) {
        // Going through the setter creates the config at once and copies the order number into its
        // business id. As a result, getSignConfig is non-null after this constructor.
        setOrderNo(orderNo);
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        getSignConfigParam().setBusinessId(orderNo);
    }

    public String getSignNo() {
        return signNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
        getSignConfigParam().setTid(signNo);
    }

    public String getTemplateNo() {
        return templateNo;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
        getSignConfigParam().setDocStyleTid(templateNo);
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public boolean isStartOCR() {
        return isStartOCR;
    }

    public void setStartOCR(boolean startOCR) {
        isStartOCR = startOCR;
    }

    /**
     * These five setters keep no field of their own, so their values are held only in the config
     * object.
     */
    public void setTitleNamePre(String titleNamePre) {
        getSignConfigParam().setTitleNamePre(titleNamePre);
    }

    public void setTitleName(String titleName) {
        getSignConfigParam().setTitleName(titleName);
    }

    public void setRealName(String realName) {
        getSignConfigParam().setSignRealName(realName);
    }

    public void setCertiNo(String certiNo) {
        getSignConfigParam().setCertiNo(certiNo);
    }

    public void setCertiType(int certiType) {
        getSignConfigParam().setCertiType(certiType);
    }

    public boolean isHasBusinessData() {
        return hasBusinessData;
    }

    public void setHasBusinessData(boolean hasBusinessData) {
        this.hasBusinessData = hasBusinessData;
    }

    public SignConfigParam getSignConfig() {
        return signConfig;
    }

    /**
     * Replacing the config drops every value earlier setters pushed into the old one. orderNo,
     * signNo and templateNo stay in this object but are not copied into the new config.
     */
    public void setSignConfig(SignConfigParam signConfig) {
        this.signConfig = signConfig;
    }

    /**
     * Creates the config on first use so the forwarding setters never see null. The no-argument
     * constructor does not create it, and the Parcel constructor may read back null. In either
     * case getSignConfig returns null until a setter runs.
     */
    private SignConfigParam getSignConfigParam() {
        if (signConfig == null) {
            signConfig = new SignConfigParam();
        }
        return signConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.signNo);
        dest.writeString(this.templateNo);
        dest.writeString(this.template);
        dest.writeByte(this.isStartOCR ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasBusinessData ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.signConfig, flags);
    }

    public CaSignParam() {
    }

    protected CaSignParam(Parcel in) {
        this.orderNo = in.readString();
        this.signNo = in.readString();
        this.templateNo = in.readString();
        this.template = in.readString();
        // Flags are decoded with == 1, which matches the 1/0 bytes that writeToParcel emits.
        this.isStartOCR = in.readByte() == 1;
        this.hasBusinessData = in.readByte() == 1;
        this.signConfig = in.readParcelable(SignConfigParam.class.getClassLoader());
    }

    public static final Parcelable.Creator<CaSignParam> CREATOR = new Parcelable.Creator<CaSignParam>() {
        @Override
        public CaSignParam createFromParcel(Parcel source) {
            return new CaSignParam(source);
        }

        @Override
        public CaSignParam[] newArray(int size) {
            return new CaSignParam[size];
        }
    };

}
