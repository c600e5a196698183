/*
 * Holds one insurance product, main or additional, for the long-insurance flow, adding selectable
 * options and display helpers to the inherited product fields. Each instance serves as text for a
 * dialog list, as a multi-type adapter item keyed by component type, and as a Parcelable.
 * getPreviewInfos turns the product's fields into ordered label/value rows for a preview, while
 * clone and toNewInsuranceBaseProductInfo build detached copies. The option lists and
 * realMainInsuranceIndex exist only in this object: they are transient and not written by
 * writeToParcel, so a parceled copy gets them back as null and 0.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.base.data.enums.ChargeYearType;
import com.app.base.data.enums.CoverYearType;
import com.app.base.ui.dialog.dialoglist.TextProvider;
import com.app.base.util.BitmapHelper;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.utils.AppContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @des 险种
 */
public class InsuranceProductInfo extends InsuranceBaseProductInfo implements Parcelable, TextProvider, MultiItemEntity, Cloneable {


    /**
     * 可选附加险
     */
    transient private ArrayList<InsuranceProductInfo> availableAdditionalProducts;

    /**
     * 供选交费年期
     */
    transient private ArrayList<SchemeConfigChargeYear> availableChargeYears;

    /**
     * 供选保障计划
     */
    transient private ArrayList<SchemeConfigPlan> availablePlan;

    /**
     * 供选份数
     */
    transient private ArrayList<String> availableCopies;

    /**
     * 供选交费年期与保险期间
     */
    transient private ArrayList<SchemeConfigBothChargeYearAndCoverYear> availableBoth;

    /**
     * Set by callers through the setter; clone carries it over, but toNewInsuranceBaseProductInfo
     * and parceling do not.
     */
    transient private int realMainInsuranceIndex;

    public ArrayList<InsuranceProductInfo> getAvailableAdditionalProducts() {
        return availableAdditionalProducts;
    }

    public void setAvailableAdditionalProducts(ArrayList<InsuranceProductInfo> availableAdditionalProducts) {
        this.availableAdditionalProducts = availableAdditionalProducts;
    }

    public ArrayList<SchemeConfigChargeYear> getAvailableChargeYears() {
        return availableChargeYears;
    }

    public void setAvailableChargeYears(ArrayList<SchemeConfigChargeYear> availableChargeYears) {
        this.availableChargeYears = availableChargeYears;
    }

    public ArrayList<SchemeConfigPlan> getAvailablePlan() {
        return availablePlan;
    }

    public void setAvailablePlan(ArrayList<SchemeConfigPlan> availablePlan) {
        this.availablePlan = availablePlan;
    }

    public ArrayList<String> getAvailableCopies() {
        return availableCopies;
    }

    public void setAvailableCopies(ArrayList<String> availableCopies) {
        this.availableCopies = availableCopies;
    }

    public ArrayList<SchemeConfigBothChargeYearAndCoverYear> getAvailableBoth() {
        return availableBoth;
    }

    public void setAvailableBoth(ArrayList<SchemeConfigBothChargeYearAndCoverYear> availableBoth) {
        this.availableBoth = availableBoth;
    }

    public int getRealMainInsuranceIndex() {
        return realMainInsuranceIndex;
    }

    public void setRealMainInsuranceIndex(int realMainInsuranceIndex) {
        this.realMainInsuranceIndex = realMainInsuranceIndex;
    }

    /**
     * Both display strings pass the type code together with the year value to the enum helpers,
     * which do the formatting.
     */
    public String getCoverYearDisplayStr() {
        return CoverYearType.generateDisplayStr(getCoverYearType(), getCoverYear());
    }

    public String getChargeYearDisplayStr() {
        return ChargeYearType.generateDisplayStr(getChargeYearType(), getChargeYear());
    }

    /**
     * Builds a plain base-class instance with the same 22 product properties, leaving out the
     * option lists and realMainInsuranceIndex; each value is whatever the getter returns. Its
     * property list matches the one in clone, so a property added to the base class has to be
     * added in both places.
     */
    public InsuranceBaseProductInfo toNewInsuranceBaseProductInfo() {
        InsuranceBaseProductInfo baseProductInfo = new InsuranceBaseProductInfo();
        baseProductInfo.setCode(getCode());
        baseProductInfo.setComponentType(getComponentType());
        baseProductInfo.setProductId(getProductId());
        baseProductInfo.setGroupCode(getGroupCode());
        baseProductInfo.setName(getName());
        baseProductInfo.setShortName(getShortName());
        baseProductInfo.setDetailUrl(getDetailUrl());
        baseProductInfo.setChargeYear(getChargeYear());
        baseProductInfo.setChargeYearType(getChargeYearType());
        baseProductInfo.setCoverYear(getCoverYear());
        baseProductInfo.setCoverYearType(getCoverYearType());
        baseProductInfo.setCoverage(getCoverage());
        baseProductInfo.setPremium(getPremium());
        baseProductInfo.setMainInsurance(isMainInsurance());
        baseProductInfo.setNecessary(isNecessary());
        baseProductInfo.setFixed(getFixed());
        baseProductInfo.setPlanCode(getPlanCode());
        baseProductInfo.setPlanDetail(getPlanDetail());
        baseProductInfo.setMainCode(getMainCode());
        baseProductInfo.setHasSocialInsurance(getHasSocialInsurance());
        baseProductInfo.setCopies(getCopies());
        baseProductInfo.setStable(getStable());
        return baseProductInfo;
    }

    /**
     * Only the inherited fields are written, because the fields declared here are private and
     * super cannot reach them; the Parcel constructor likewise reads back only the inherited part.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public InsuranceProductInfo() {
    }

    protected InsuranceProductInfo(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; InsuranceSchemeInfo uses this
     * creator to restore its product list.
     */
    public static final Parcelable.Creator<InsuranceProductInfo> CREATOR = new Parcelable.Creator<InsuranceProductInfo>() {
        @Override
        public InsuranceProductInfo createFromParcel(Parcel source) {
            return new InsuranceProductInfo(source);
        }

        @Override
        public InsuranceProductInfo[] newArray(int size) {
            return new InsuranceProductInfo[size];
        }
    };

    /**
     * Two products are equal when both code and productId match, whatever their other fields hold;
     * TextUtils.equals treats two null codes as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof InsuranceProductInfo) {
            InsuranceProductInfo corpInsu = (InsuranceProductInfo) obj;
            return TextUtils.equals(corpInsu.getCode(), getCode()) && corpInsu.getProductId() == getProductId();

        } else {
            return false;
        }
    }


    /**
     * Builds label/value rows in a LinkedHashMap so rows keep insertion order: title, cover
     * period, payment mode, payment period, at most one type-specific row, then standard premium,
     * for six entries at most. For example, an additional disease product with index 2 yields
     * 附加险2, 保险期间, 交费方式, 交费期间, 基本保额, 标准保费.
     */
    public Map<String, String> getPreviewInfos(int index) {
        Map<String, String> previewInfosNormal = new LinkedHashMap<>(6);
        // The title label depends on isRealMainInsurance, not isMainInsurance, and appends the
        // caller's index, so index 1 on a main product gives 主险1.
        if (isRealMainInsurance()) {
            previewInfosNormal.put("主险" + index, getShortName());
        } else {
            previewInfosNormal.put("附加险" + index, getShortName());
        }
        previewInfosNormal.put("保险期间", getCoverYearDisplayStr());
        previewInfosNormal.put("交费方式", ChargeYearType.fromValue(getChargeYearType()).getType());
        previewInfosNormal.put("交费期间", getChargeYearDisplayStr());
        // Only the first matching branch applies, in this order; universal-separate and only-show
        // products add no extra row, and neither does a type that matches none of the checks.
        if (isComponentTypeDisease()) {
            previewInfosNormal.put("基本保额", BitmapHelper.formatPriceWithUnit(getCoverage()));
        } else if (isComponentTypeAnnuity()) {
            previewInfosNormal.put("基本保额", BitmapHelper.formatPriceWithUnit(getCoverage()));
        } else if (isComponentTypeUniversalSeparate()) {
        } else if (isComponentTypeHospital()) {
            // The label comes from a string resource through the application context; a value of 1
            // shows 有 and any other value shows 无.
            previewInfosNormal.put(AppContext.getContext().getString(R.string.text_social_security), getHasSocialInsurance() == 1 ? "有" : "无");
        } else if (isComponentTypeOnlyShow()) {
        } else if (isComponentTypePlan()) {
            previewInfosNormal.put("保障计划", getPlanCode());
        } else if (isComponentTypeChooseCopies()) {
            previewInfosNormal.put("份数", getCopies() + " 份");
        } else if (isComponentTypeInputCoverageChooseBoth()) {
            previewInfosNormal.put("基本保额", BitmapHelper.formatPriceWithUnit(getCoverage()));
        } else if (isComponentTypeOnlyInputCoverage4()) {
            previewInfosNormal.put("基本保额", BitmapHelper.formatPriceWithUnit(getCoverage()));
        }

        // The premium row is added for every component type and always comes last.
        previewInfosNormal.put("标准保费", BitmapHelper.formatPriceWithUnit(getPremium()));
        return previewInfosNormal;
    }

    @Override
    public CharSequence getText() {
        return getShortName();
    }

    /**
     * Lets the multi-type adapter choose a layout by the product's component type.
     */
    @Override
    public int getItemType() {
        return getComponentType();
    }

    /**
     * Builds a new instance field by field instead of calling super.clone(), copying
     * realMainInsuranceIndex and the same 22 properties as toNewInsuranceBaseProductInfo. The
     * option lists are not copied and stay null in the result. Because the method is protected,
     * InsuranceSchemeInfo.toNew can still call it from the same package.
     */
    @Override
    protected InsuranceProductInfo clone() {
        InsuranceProductInfo info = new InsuranceProductInfo();
        info.setRealMainInsuranceIndex(getRealMainInsuranceIndex());
        info.setCode(getCode());
        info.setComponentType(getComponentType());
        info.setProductId(getProductId());
        info.setGroupCode(getGroupCode());
        info.setName(getName());
        info.setShortName(getShortName());
        info.setDetailUrl(getDetailUrl());
        info.setChargeYear(getChargeYear());
        info.setChargeYearType(getChargeYearType());
        info.setCoverYear(getCoverYear());
        info.setCoverYearType(getCoverYearType());
        info.setCoverage(getCoverage());
        info.setPremium(getPremium());
        info.setMainInsurance(isMainInsurance());
        info.setNecessary(isNecessary());
        info.setFixed(getFixed());
        info.setPlanCode(getPlanCode());
        info.setPlanDetail(getPlanDetail());
        info.setMainCode(getMainCode());
        info.setHasSocialInsurance(getHasSocialInsurance());
        info.setCopies(getCopies());
        info.setStable(getStable());
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
