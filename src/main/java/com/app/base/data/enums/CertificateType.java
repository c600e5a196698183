/*
 * Lists identity document types as numeric values with display names for pickers and list dialogs.
 * Several static builders return the document types allowed in one form, and the matching
 * getPosition methods map a stored value back to an index in those lists. The register flow keeps
 * two display-only types that getRealValueForRegister folds into the value 6, while
 * fromValueForRegister maps 6 back to a display type.
 */
package com.app.base.data.enums;

import com.app.base.ui.dialog.dialoglist.TextProvider;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

public enum CertificateType implements TextProvider, IPickerViewData {

    /**
     * Fallback returned by both lookups for any value that no constant carries.
     */
    Unknown(-1, "未知证件类型，请升级"),

    Identity(1, "身份证"),
    Military(2, "军人证"),
    Passport(3, "护照"),
    Birth(4, "出生证"),
    AbnormalIdentity(5, "异常身份证"),
    HKMPassport(6, "港澳通行证"),
    Soldier(7, "士兵证"),
    Police(8, "警官证"),
    Other(9, "其它"),
    FamilyCard(12, "居民户口簿"),
    ForeignerResidence(61, "外国人永久居留身份证"),
    /**
     * Declared after the value-61 entry, so the order of values() is not numeric order; lookups go
     * by value and are unaffected.
     */
    HKMTWResidencePermit(16, "港澳台居民居住证"),

    /**
     * Values 999 and 998 are used only on screen and are turned into 6 before they are sent
     * anywhere.
     */
    TWPassport(999, "台胞证"),
    HKMTWPassport(998, "港澳台通行证");

    private int value;
    private String name;

    CertificateType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static CertificateType fromValue(int value) {
        for (CertificateType certificateType : CertificateType.values())
            if (value == certificateType.getValue())
                return certificateType;
        return Unknown;
    }

    /**
     * Same scan as fromValue, except that a match on 6 yields HKMTWPassport: 6 gives
     * HKMTWPassport, 999 gives TWPassport and 1 gives Identity.
     */
    public static CertificateType fromValueForRegister(int value) {
        for (CertificateType certificateType : CertificateType.values())
            if (value == certificateType.getValue())
                return HKMPassport.getValue() == certificateType.getValue() ? HKMTWPassport : certificateType;
        return Unknown;
    }

    /**
     * The pp argument is not read, so the result is always Identity then Passport.
     */
    public static ArrayList<CertificateType> getCertiTypeForShortInsuranceHolder(long pp) {
        ArrayList<CertificateType> certiTypeList = new ArrayList<>(2);
        certiTypeList.add(Identity);
        certiTypeList.add(Passport);
        return certiTypeList;
    }

    /**
     * With pp equal to 1 Birth is placed second, giving Identity, Birth, FamilyCard, Passport; any
     * other pp gives three entries without Birth.
     */
    public static ArrayList<CertificateType> getCertiTypeForShortInsuranceInsured(long pp) {
        ArrayList<CertificateType> certiTypeList = new ArrayList<>(4);
        certiTypeList.add(Identity);
        if (pp == 1L) {
            certiTypeList.add(Birth);
        }
        certiTypeList.add(FamilyCard);
        certiTypeList.add(Passport);
        return certiTypeList;
    }

    /**
     * 投保人
     */
    public static ArrayList<CertificateType> getCertiTypeForLongInsuranceHolder() {
        ArrayList<CertificateType> certiTypeList = new ArrayList<>(2);
        certiTypeList.add(Identity);
        certiTypeList.add(HKMTWResidencePermit);
        return certiTypeList;
    }

    /**
     * Indices must match the order in getCertiTypeForLongInsuranceHolder: 1 gives 0, 16 gives 1,
     * and any other value gives -1.
     */
    public static int getPositionForLongInsuranceHolder(int type) {
        if (type == Identity.getValue()) return 0;
        if (type == HKMTWResidencePermit.getValue()) return 1;
        return -1;
    }

    /**
     * 被保人
     */
    public static ArrayList<CertificateType> getCertiTypeForLongInsuranceInsured() {
        ArrayList<CertificateType> certiTypeList = new ArrayList<>(3);
        certiTypeList.add(Identity);
        certiTypeList.add(FamilyCard);
        certiTypeList.add(Birth);
        return certiTypeList;
    }

    /**
     * Indices follow getCertiTypeForLongInsuranceInsured: 1 gives 0, 12 gives 1, 4 gives 2, and
     * anything else gives -1, so reordering that list also requires changing these returns.
     */
    public static int getPositionForLongInsuranceInsured(int type) {
        if (type == Identity.getValue()) return 0;
        if (type == FamilyCard.getValue()) return 1;
        if (type == Birth.getValue()) return 2;
        return -1;
    }

    /**
     * 11 types; Unknown, AbnormalIdentity, HKMTWResidencePermit and HKMTWPassport are excluded.
     */
    public static ArrayList<CertificateType> getCertiTypeForQuickClaim() {
        ArrayList<CertificateType> arrayList = new ArrayList<>(11);
        arrayList.add(Identity);
        arrayList.add(Military);
        arrayList.add(Passport);
        arrayList.add(Birth);
        arrayList.add(Other);
        arrayList.add(TWPassport);
        arrayList.add(HKMPassport);
        arrayList.add(Soldier);
        arrayList.add(Police);
        arrayList.add(FamilyCard);
        arrayList.add(ForeignerResidence);
        return arrayList;
    }

    @Override
    public CharSequence getText() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * 台胞证、港澳台通行证映射为港澳通行证
     *
     * @param value
     * @return
     */
    public static int getRealValueForRegister(int value) {
        // Any other value passes through unchanged. A round trip goes 998 to 6 here and then back
        // to HKMTWPassport through fromValueForRegister.
        if (value == TWPassport.getValue()) return HKMPassport.getValue();
        if (value == HKMTWPassport.getValue()) return HKMPassport.getValue();
        return value;
    }

    /**
     * Only these two types are offered for registration; the chosen HKMTWPassport has to go
     * through getRealValueForRegister before its value is used.
     */
    public static ArrayList<CertificateType> getCertiTypeForRegister() {
        ArrayList<CertificateType> certiTypeList = new ArrayList<>(2);
        certiTypeList.add(Identity);
        certiTypeList.add(HKMTWPassport);
        return certiTypeList;
    }

    /**
     * True only for the values 1, 12 and 16.
     */
    public static boolean isIdCard(int type) {
        return type == Identity.getValue() ||
                type == FamilyCard.getValue() ||
                type == HKMTWResidencePermit.getValue();
    }
}
