/*
 * Maps image category keys to a full description and a short label. fromType turns a stored key
 * into a constant. Other serves both as a real category and as the fallback for any key that is
 * absent or unknown.
 */
package com.app.base.data.enums;

import android.text.TextUtils;

public enum ImageInfoType {

    Identity_front("identity_front", "身份证正面", "正面"),
    Identity_back("Identity_back", "身份证背面", "背面"),
    FamilyCard_holder("familyCard_holder", "户主页", "户主页"),
    FamilyCard_self("familyCard_self", "本人页", "本人页"),
    Military("military", "军人证", ""),
    Passport("passport", "护照", ""),
    Birth("birth", "出生证", ""),
    AbnormalIdentity("abnormalIdentity", "异常身份证", ""),
    HKMPassport("hmtpass", "港澳台通行证", ""),
    Soldier("soldier", "士兵证", ""),
    Police("police", "警官证", ""),
    Other("other", "其他", "证件"),
    Face("face_photo", "人脸识别采集照片", ""),
    HMT_front("hmt_front", "港澳台居民居住证正面", "正面"),
    HMT_back("hmt_back", "港澳台居民居住证反面", "反面"),
    ;

    private String type;
    private String desc;
    private String shortDesc;

    ImageInfoType(String type, String desc, String shortDesc) {
        this.type = type;
        this.desc = desc;
        this.shortDesc = shortDesc;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters mutate the shared constant, which changes what fromType matches for every caller.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    /**
     * Matching is exact and case-sensitive. For example, "identity_back" would not find
     * Identity_back, whose key starts with a capital letter; it falls through to Other.
     */
    public static ImageInfoType fromType(String type) {
        // Null or empty input returns Other before the scan runs, the same result as an
        // unrecognised key.
        if (TextUtils.isEmpty(type)) {
            return Other;
        }
        for (ImageInfoType infoType : values()) {
            if (TextUtils.equals(infoType.getType(), type)) {
                return infoType;
            }
        }
        return Other;
    }
}
