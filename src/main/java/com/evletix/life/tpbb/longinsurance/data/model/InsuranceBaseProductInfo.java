/*
 * Parcelable record of one insurance product: its code and main code, component type, group, id,
 * names, charge and cover periods with their types, coverage, premium, main-or-rider and forced
 * flags, plan fields, social insurance type, copies and stable. Several numeric fields start at
 * DEFAULT_INIT_VALUE rather than 0, so a field never assigned can be told apart from one set to 0.
 * writeToParcel and the Parcel constructor move all 22 fields in one fixed order, and subclasses
 * such as HospitalPlanInfo append their own fields after calling super. The remaining helpers
 * derive flags from componentType, code, mainCode, stable and the charge period.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.base.data.enums.ChargeYearType;
import com.app.base.data.enums.EComponentType;

public class InsuranceBaseProductInfo implements Parcelable {
    /**
     * -100 is the starting value of groupCode, chargeYear, chargeYearType, coverYear,
     * coverYearType, coverage, premium and hasSocialInsurance, and it survives parceling
     * unchanged.
     */
    public static final int DEFAULT_INIT_VALUE = -100;
    public static final int FIXED_FORCE = 1;
    private String code; // 险种
    /**
     * A new instance counts as the Disease component type, so isComponentTypeDisease and
     * isTypeInput are true until the type is set.
     */
    private int componentType = EComponentType.Disease.getValue(); // 构件的类型
    private int groupCode = DEFAULT_INIT_VALUE; // 主附类型
    private long productId; // 产品 id
    private String name; // 产品名
    private String shortName; // 产品短名
    private String detailUrl; // 产品详情 URL 地址

    private int chargeYear = DEFAULT_INIT_VALUE; // 缴费期
    private int chargeYearType = DEFAULT_INIT_VALUE; // 缴费期类型

    private int coverYear = DEFAULT_INIT_VALUE; // 保险期间
    private int coverYearType = DEFAULT_INIT_VALUE; // 保险期间类型

    /**
     * The int constant widens to -100L for these long fields.
     */
    private long coverage = DEFAULT_INIT_VALUE; // 保额
    private long premium = DEFAULT_INIT_VALUE; // 保费

    /**
     * A new instance counts as a main insurance and as optional until these are set.
     */
    private boolean isMainInsurance = true; // true 主险，false 附加险
    private boolean isNecessary; // true 强制，false 自选

    private int fixed; // 是否固定险

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getComponentType() {
        return componentType;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getChargeYear() {
        return chargeYear;
    }

    public void setChargeYear(int chargeYear) {
        this.chargeYear = chargeYear;
    }

    public int getChargeYearType() {
        return chargeYearType;
    }

    public void setChargeYearType(int chargeYearType) {
        this.chargeYearType = chargeYearType;
    }

    public int getCoverYear() {
        return coverYear;
    }

    public void setCoverYear(int coverYear) {
        this.coverYear = coverYear;
    }

    public int getCoverYearType() {
        return coverYearType;
    }

    public void setCoverYearType(int coverYearType) {
        this.coverYearType = coverYearType;
    }

    public long getCoverage() {
        return coverage;
    }

    public void setCoverage(long coverage) {
        this.coverage = coverage;
    }

    public long getPremium() {
        return premium;
    }

    public void setPremium(long premium) {
        this.premium = premium;
    }

    public boolean isMainInsurance() {
        return isMainInsurance;
    }

    public void setMainInsurance(boolean mainInsurance) {
        isMainInsurance = mainInsurance;
    }

    public boolean isNecessary() {
        return isNecessary;
    }

    public void setNecessary(boolean necessary) {
        isNecessary = necessary;
    }

    public int getFixed() {
        return fixed;
    }

    public void setFixed(int fixed) {
        this.fixed = fixed;
    }

    /**
     * planCode and planDetail sit mid-class but are parceled and compared like the fields above.
     */
    private String planCode; // 方案
    private String planDetail; // 赔付说明

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getPlanDetail() {
        return planDetail;
    }

    public void setPlanDetail(String planDetail) {
        this.planDetail = planDetail;
    }

    private String mainCode; // 主险代码

    public String getMainCode() {
        return mainCode;
    }

    public void setMainCode(String mainCode) {
        this.mainCode = mainCode;
    }

    /**
     * Also starts at DEFAULT_INIT_VALUE and is parceled and compared like the other int fields.
     */
    private int hasSocialInsurance = DEFAULT_INIT_VALUE; // 社保类型

    public int getHasSocialInsurance() {
        return hasSocialInsurance;
    }

    public void setHasSocialInsurance(int hasSocialInsurance) {
        this.hasSocialInsurance = hasSocialInsurance;
    }

    private int copies;
    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    private int stable;
    public int getStable() {
        return stable;
    }

    public void setStable(int stable) {
        this.stable = stable;
    }

    // 是否可以操作和编辑，0可以
    public boolean isEditable(){
        // Only stable == 0 counts as editable; since stable defaults to 0, a new instance is
        // editable.
        return stable==0;
    }

    // 是否是真正的主险
    public boolean isRealMainInsurance(){
        // TextUtils.equals treats two nulls as equal, so an instance with neither code nor
        // mainCode set also counts as a real main insurance.
        return TextUtils.equals(getCode(), getMainCode());
    }

    // 趸交或缴费期为 0 时按趸交提交，否则按年交
    public int getChargeYearTypeForSubmit() {
        // With chargeYearType Singly the result is Singly; with chargeYear 0 it is Singly whatever
        // the type; with both still at -100 it falls through to Yearly.
        if (getChargeYearType() == ChargeYearType.Singly.getValue()
                || getChargeYear() == 0) {
            return ChargeYearType.Singly.getValue();
        }
        return ChargeYearType.Yearly.getValue();
    }

    public boolean isComponentTypeDisease() {
        return componentType == EComponentType.Disease.getValue();
    }

    public boolean isComponentTypeAnnuity() {
        return componentType == EComponentType.Annuity.getValue();
    }

    public boolean isComponentTypeUniversalSeparate() {
        return componentType == EComponentType.Universal_Separate.getValue();
    }
    // 住院类保险（选择社保类型）
    public boolean isComponentTypeHospital() {
        return componentType == EComponentType.ChooseSocialSecurity.getValue();
    }
    public boolean isComponentTypeOnlyShow() {
        return componentType == EComponentType.OnlyShow4.getValue();
    }
    // 选择方案
    public boolean isComponentTypePlan() {
        return componentType == EComponentType.ChoosePlan.getValue();
    }
    // 选份数
    public boolean isComponentTypeChooseCopies() {
        return componentType == EComponentType.ChooseCopies.getValue();
    }
    public boolean isComponentTypeInputCoverageChooseBoth() {
        return componentType == EComponentType.InputCoverageChooseBoth.getValue();
    }
    public boolean isComponentTypeOnlyInputCoverage4() {
        return componentType == EComponentType.OnlyInputCoverage4.getValue();
    }

    public InsuranceBaseProductInfo() {
    }

    /**
     * Reads must follow writeToParcel field for field; the two booleans come back from bytes, any
     * non-zero byte meaning true, and subclass Parcel constructors call this first.
     */
    protected InsuranceBaseProductInfo(Parcel in) {
        code = in.readString();
        componentType = in.readInt();
        productId = in.readLong();
        groupCode = in.readInt();
        name = in.readString();
        shortName = in.readString();
        detailUrl = in.readString();
        chargeYear = in.readInt();
        chargeYearType = in.readInt();
        coverYear = in.readInt();
        coverYearType = in.readInt();
        coverage = in.readLong();
        premium = in.readLong();
        isMainInsurance = in.readByte() != 0;
        isNecessary = in.readByte() != 0;
        fixed = in.readInt();
        planCode = in.readString();
        planDetail = in.readString();
        mainCode = in.readString();
        hasSocialInsurance = in.readInt();
        copies = in.readInt();
        stable = in.readInt();
    }

    /**
     * This order is the layout shared with the Parcel constructor and with every subclass that
     * appends after super.writeToParcel; adding or moving a field means changing both sides
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(componentType);
        dest.writeLong(productId);
        dest.writeInt(groupCode);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(detailUrl);
        dest.writeInt(chargeYear);
        dest.writeInt(chargeYearType);
        dest.writeInt(coverYear);
        dest.writeInt(coverYearType);
        dest.writeLong(coverage);
        dest.writeLong(premium);
        dest.writeByte((byte) (isMainInsurance ? 1 : 0));
        dest.writeByte((byte) (isNecessary ? 1 : 0));
        dest.writeInt(fixed);
        dest.writeString(planCode);
        dest.writeString(planDetail);
        dest.writeString(mainCode);
        dest.writeInt(hasSocialInsurance);
        dest.writeInt(copies);
        dest.writeInt(stable);
    }

    /**
     * Compares all 22 fields, numbers by value and strings through TextUtils.equals so null
     * matches null; instanceof also lets a subclass instance compare equal when the base fields
     * match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof InsuranceBaseProductInfo)) {
            return false;
        }
        InsuranceBaseProductInfo other = (InsuranceBaseProductInfo) o;
        return TextUtils.equals(other.getCode(), getCode())
                && other.getComponentType() == getComponentType()
                && other.getProductId() == getProductId()
                && other.getGroupCode() == getGroupCode()
                && TextUtils.equals(other.getName(), getName())
                && TextUtils.equals(other.getShortName(), getShortName())
                && TextUtils.equals(other.getDetailUrl(), getDetailUrl())
                && other.getChargeYear() == getChargeYear()
                && other.getChargeYearType() == getChargeYearType()
                && other.getCoverYear() == getCoverYear()
                && other.getCoverYearType() == getCoverYearType()
                && other.getCoverage() == getCoverage()
                && other.getPremium() == getPremium()
                && other.isMainInsurance() == isMainInsurance()
                && other.isNecessary() == isNecessary()
                && other.getFixed() == getFixed()
                && TextUtils.equals(other.getPlanCode(), getPlanCode())
                && TextUtils.equals(other.getPlanDetail(), getPlanDetail())
                && TextUtils.equals(other.getMainCode(), getMainCode())
                && other.getHasSocialInsurance() == getHasSocialInsurance()
                && other.getCopies() == getCopies()
                && other.getStable() == getStable();
    }

    /**
     * Objects equal under the full comparison share a code and so hash the same; objects that
     * differ but share a code only collide in a bucket.
     */
    @Override
    public int hashCode() {
        // Code only, so it also agrees with the subclasses' narrower equals.
        return code == null ? 0 : code.hashCode();
    }

    /**
     * True for Disease, Annuity, Universal_Separate, InputCoverageChooseBoth and
     * OnlyInputCoverage4; false for ChooseSocialSecurity, OnlyShow4, ChoosePlan, ChooseCopies and
     * any other value.
     */
    public boolean isTypeInput() {
        return getComponentType() == EComponentType.Disease.getValue()
                || getComponentType() == EComponentType.Annuity.getValue()
                || getComponentType() == EComponentType.Universal_Separate.getValue()
                || getComponentType() == EComponentType.InputCoverageChooseBoth.getValue()
                || getComponentType() == EComponentType.OnlyInputCoverage4.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a plain base instance; a subclass needs its own CREATOR, as HospitalPlanInfo has,
     * to come back as its own type.
     */
    public static final Creator<InsuranceBaseProductInfo> CREATOR = new Creator<InsuranceBaseProductInfo>() {
        @Override
        public InsuranceBaseProductInfo createFromParcel(Parcel in) {
            return new InsuranceBaseProductInfo(in);
        }

        @Override
        public InsuranceBaseProductInfo[] newArray(int size) {
            return new InsuranceBaseProductInfo[size];
        }
    };
}
