/*
 * Holds everything entered for one insurance application as a mutable Parcelable bean: the
 * product, the policy holder's and insured person's details, a trial-calculation result and a
 * price. Integer fields use -1 for unknown and long dates use 0 for unset. getBirthday turns those
 * date values into display strings, and the small helpers derive flags from the relationship,
 * certificate type, product id and social security fields. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them, because Parcel data carries no field names.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.ENation;
import com.app.base.data.enums.RelationShip;
import com.common.library.utils.DateUtils;

/**
 * 投保单信息
 */
public class InsuredAllInfo implements Parcelable {
    /**
     * -1 matches neither product that isShowSocialSecurity accepts, so that method returns false
     * until setProductId is called with 1 or 11.
     */
    private long productId = -1;// 产品ID
    private String productName;//产品名称

    private String holderName = null;// 投保人姓名
    private String holderNation = ENation.China.getName(); // 投保人国籍
    /**
     * A fresh instance starts with the Identity certificate value, which is what isHolderIdCard
     * passes to CertificateType.isIdCard.
     */
    private int holderCredentialsType = CertificateType.Identity.getValue(); //投保人证件类型
    private String holderCredentialsNum = null; //投保人证件号
    /**
     * 0 means unset: getBirthday maps 0 to null and -1 to the fixed string 9999-12-31, so neither
     * of those two instants can be shown as a real date.
     */
    private long holderBirthday = 0;// 投保人生日
    private int holderGender = -1; //投保人性别 -1-未知，0-女，1-男
    /**
     * Uses the same long encoding as holderBirthday, so getBirthday can format it with the same 0
     * and -1 handling.
     */
    private long holderCertiValidity = 0;// 投保人证件有效期
    private int holderSmoke = -1; //投保人是否吸烟  -1:未知 0-不吸烟，1-吸烟
    private int holderMarried = -1; //投保人婚姻状况 -1-未知，0-未婚，1-已婚
    private String holderOccupationName;// 投保人职业名称
    private String holderOccupationCode;// 投保人职业编码
    private String holderAddr;//投保人地址
    private String holderAddrTown;//投保人地址->所在乡镇
    private String holderAddrDetail;//投保人地址->详细地址
    private String holderAddrAreaCode;//投保人地址->所在县区

    private String holderPostCode;// 投保人邮编
    /**
     * Emails start as an empty string rather than null, but setHolderEmail and the Parcel
     * constructor store whatever they are given, so a null can still end up here.
     */
    private String holderEmail = "";//投保人邮箱
    private String holderPhoneNum;//投保人手机号
    private int holderRenewal = -1;//投保人是否自动续期 -1-未知，0-否，1-是
    private int holderInvalid = -1;//受益人（死亡）是否为法定受益人 -1-未知，0-否，1-是


    /**
     * isSelf compares this value with RelationShip.Self; nothing in this class links it to
     * sameWithHolder.
     */
    private int insuredRelationShip = -1; //投保与被保关系
    private String insuredName = null;// 被保人姓名
    private String insuredNation = ENation.China.getName(); // 被保人国籍
    private int insuredCredentialsType = CertificateType.Identity.getValue(); //被保人证件类型
    private String insuredCredentialsNum = null; //被保人证件号
    private long insuredBirthday = 0;// 被保人生日
    private int insuredGender = -1; //被保人性别 -1-未知，0-女，1-男
    /**
     * Only 1 and 0 get labels in getSocialSecurityStr; the default -1 and any other value show as
     * empty text.
     */
    private int insuredSocialSecurity = -1;//社保 0-无，1-有
    private long insuredCertiValidity = 0;// 被保人证件有效期
    private int insuredSmoke = -1; //被保人是否吸烟  -1:未知，0-不吸烟，1-吸烟
    private int insuredMarried = -1; //被保人婚姻状况 -1-未知，0-未婚，1-已婚

    private String insuredOccupationName;// 被保人职业名称
    private String insuredOccupationCode;// 被保人职业编码

    /**
     * Stored and parcelled exactly as set, never derived from insuredRelationShip, so this flag
     * and isSelf can disagree unless callers set both.
     */
    private boolean sameWithHolder = false; //与投保同人
    private String insuredAddr;//被保人地址
    private String insuredAddrTown;//被保人地址->所在乡镇
    private String insuredAddrDetail;//被保人地址->详细地址
    private String insuredAddrAreaCode;//被保人地址->所在县区

    private String insuredPostCode;// 被保人邮编
    private String insuredEmail = "";//被保人邮箱
    private String insuredPhoneNum;//被保人手机号

    private String code;
    /**
     * Boxed, so it can be null in memory; writeToParcel sends null as 0, so after a Parcel round
     * trip this holds 0 rather than null.
     */
    private Long price;
    /**
     * A nested Parcelable, written with writeParcelable and read back with OrderCheckInfo's class
     * loader; a null value round-trips as null.
     */
    private OrderCheckInfo orderCheckInfo;//投保试算结果

    /**
     * Every field keeps its declared default; the Parcel constructor below is the only other way
     * this class builds an instance.
     */
    public InsuredAllInfo() {

    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getHolderNation() {
        return holderNation;
    }

    public void setHolderNation(String holderNation) {
        this.holderNation = holderNation;
    }

    public int getHolderCredentialsType() {
        return holderCredentialsType;
    }

    public void setHolderCredentialsType(int holderCredentialsType) {
        this.holderCredentialsType = holderCredentialsType;
    }

    public String getHolderCredentialsNum() {
        return holderCredentialsNum;
    }

    public void setHolderCredentialsNum(String holderCredentialsNum) {
        this.holderCredentialsNum = holderCredentialsNum;
    }

    public long getHolderBirthday() {
        return holderBirthday;
    }

    public void setHolderBirthday(long holderBirthday) {
        this.holderBirthday = holderBirthday;
    }

    public int getHolderGender() {
        return holderGender;
    }

    public void setHolderGender(int holderGender) {
        this.holderGender = holderGender;
    }

    public long getHolderCertiValidity() {
        return holderCertiValidity;
    }

    public void setHolderCertiValidity(long holderCertiValidity) {
        this.holderCertiValidity = holderCertiValidity;
    }

    public int getHolderSmoke() {
        return holderSmoke;
    }

    public void setHolderSmoke(int holderSmoke) {
        this.holderSmoke = holderSmoke;
    }

    public int getHolderMarried() {
        return holderMarried;
    }

    public void setHolderMarried(int holderMarried) {
        this.holderMarried = holderMarried;
    }

    public String getHolderOccupationName() {
        return holderOccupationName;
    }

    public void setHolderOccupationName(String holderOccupationName) {
        this.holderOccupationName = holderOccupationName;
    }

    public String getHolderOccupationCode() {
        return holderOccupationCode;
    }

    public void setHolderOccupationCode(String holderOccupationCode) {
        this.holderOccupationCode = holderOccupationCode;
    }

    public String getHolderAddr() {
        return holderAddr;
    }

    public void setHolderAddr(String holderAddr) {
        this.holderAddr = holderAddr;
    }

    public String getHolderAddrTown() {
        return holderAddrTown;
    }

    public void setHolderAddrTown(String holderAddrTown) {
        this.holderAddrTown = holderAddrTown;
    }

    public String getHolderAddrDetail() {
        return holderAddrDetail;
    }

    public void setHolderAddrDetail(String holderAddrDetail) {
        this.holderAddrDetail = holderAddrDetail;
    }

    public String getHolderAddrAreaCode() {
        return holderAddrAreaCode;
    }

    public void setHolderAddrAreaCode(String holderAddrAreaCode) {
        this.holderAddrAreaCode = holderAddrAreaCode;
    }

    public String getHolderPostCode() {
        return holderPostCode;
    }

    public void setHolderPostCode(String holderPostCode) {
        this.holderPostCode = holderPostCode;
    }

    public String getHolderEmail() {
        return holderEmail;
    }

    public void setHolderEmail(String holderEmail) {
        this.holderEmail = holderEmail;
    }

    public String getHolderPhoneNum() {
        return holderPhoneNum;
    }

    public void setHolderPhoneNum(String holderPhoneNum) {
        this.holderPhoneNum = holderPhoneNum;
    }

    public int getHolderRenewal() {
        return holderRenewal;
    }

    public void setHolderRenewal(int holderRenewal) {
        this.holderRenewal = holderRenewal;
    }

    public int getHolderInvalid() {
        return holderInvalid;
    }

    public void setHolderInvalid(int holderInvalid) {
        this.holderInvalid = holderInvalid;
    }

    public int getInsuredRelationShip() {
        return insuredRelationShip;
    }

    public void setInsuredRelationShip(int insuredRelationShip) {
        this.insuredRelationShip = insuredRelationShip;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public String getInsuredNation() {
        return insuredNation;
    }

    public void setInsuredNation(String insuredNation) {
        this.insuredNation = insuredNation;
    }

    public int getInsuredCredentialsType() {
        return insuredCredentialsType;
    }

    public void setInsuredCredentialsType(int insuredCredentialsType) {
        this.insuredCredentialsType = insuredCredentialsType;
    }

    public String getInsuredCredentialsNum() {
        return insuredCredentialsNum;
    }

    public void setInsuredCredentialsNum(String insuredCredentialsNum) {
        this.insuredCredentialsNum = insuredCredentialsNum;
    }

    public long getInsuredBirthday() {
        return insuredBirthday;
    }

    public void setInsuredBirthday(long insuredBirthday) {
        this.insuredBirthday = insuredBirthday;
    }

    public int getInsuredGender() {
        return insuredGender;
    }

    public void setInsuredGender(int insuredGender) {
        this.insuredGender = insuredGender;
    }

    public int getInsuredSocialSecurity() {
        return insuredSocialSecurity;
    }

    public void setInsuredSocialSecurity(int insuredSocialSecurity) {
        this.insuredSocialSecurity = insuredSocialSecurity;
    }

    public long getInsuredCertiValidity() {
        return insuredCertiValidity;
    }

    public void setInsuredCertiValidity(long insuredCertiValidity) {
        this.insuredCertiValidity = insuredCertiValidity;
    }

    public int getInsuredSmoke() {
        return insuredSmoke;
    }

    public void setInsuredSmoke(int insuredSmoke) {
        this.insuredSmoke = insuredSmoke;
    }

    public int getInsuredMarried() {
        return insuredMarried;
    }

    public void setInsuredMarried(int insuredMarried) {
        this.insuredMarried = insuredMarried;
    }

    public String getInsuredOccupationName() {
        return insuredOccupationName;
    }

    public void setInsuredOccupationName(String insuredOccupationName) {
        this.insuredOccupationName = insuredOccupationName;
    }

    public String getInsuredOccupationCode() {
        return insuredOccupationCode;
    }

    public void setInsuredOccupationCode(String insuredOccupationCode) {
        this.insuredOccupationCode = insuredOccupationCode;
    }

    public boolean isSameWithHolder() {
        return sameWithHolder;
    }

    public void setSameWithHolder(boolean sameWithHolder) {
        this.sameWithHolder = sameWithHolder;
    }

    public String getInsuredAddr() {
        return insuredAddr;
    }

    public void setInsuredAddr(String insuredAddr) {
        this.insuredAddr = insuredAddr;
    }

    public String getInsuredAddrTown() {
        return insuredAddrTown;
    }

    public void setInsuredAddrTown(String insuredAddrTown) {
        this.insuredAddrTown = insuredAddrTown;
    }

    public String getInsuredAddrDetail() {
        return insuredAddrDetail;
    }

    public void setInsuredAddrDetail(String insuredAddrDetail) {
        this.insuredAddrDetail = insuredAddrDetail;
    }

    public String getInsuredAddrAreaCode() {
        return insuredAddrAreaCode;
    }

    public void setInsuredAddrAreaCode(String insuredAddrAreaCode) {
        this.insuredAddrAreaCode = insuredAddrAreaCode;
    }

    public String getInsuredPostCode() {
        return insuredPostCode;
    }

    public void setInsuredPostCode(String insuredPostCode) {
        this.insuredPostCode = insuredPostCode;
    }

    public String getInsuredEmail() {
        return insuredEmail;
    }

    public void setInsuredEmail(String insuredEmail) {
        this.insuredEmail = insuredEmail;
    }

    public String getInsuredPhoneNum() {
        return insuredPhoneNum;
    }

    public void setInsuredPhoneNum(String insuredPhoneNum) {
        this.insuredPhoneNum = insuredPhoneNum;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public OrderCheckInfo getOrderCheckInfo() {
        return orderCheckInfo;
    }

    public void setOrderCheckInfo(OrderCheckInfo orderCheckInfo) {
        this.orderCheckInfo = orderCheckInfo;
    }

    /**
     * 投被保人是否同一人
     */
    public boolean isSelf() {
        // True only when the relationship code equals RelationShip.Self's value; the result
        // depends on insuredRelationShip alone, not on sameWithHolder or on matching names or
        // certificate numbers.
        return insuredRelationShip == RelationShip.Self.getValue();
    }

    /**
     * 判断投保人证件类型是否为身份证
     */
    public boolean isHolderIdCard() {
        // Delegates to CertificateType.isIdCard on the stored int, so it checks only the selected
        // type, not the certificate number itself.
        return CertificateType.isIdCard(holderCredentialsType);
    }

    /**
     * 判断被保人证件类型是否为身份证
     */
    public boolean isInsuredIdCard() {
        return CertificateType.isIdCard(insuredCredentialsType);
    }

    /**
     * Formats whatever millisecond value is passed in, not a field of this object, so the caller
     * picks the date, for example holderBirthday or insuredBirthday. 0 returns null, matching the
     * unset default. -1 returns the literal 9999-12-31 without calling DateUtils. Any other value
     * goes to DateUtils.formatTimeMillis with the pattern yyyy-MM-dd, giving a string shaped like
     * 1990-05-01.
     */
    public String getBirthday(long birthday) {
        if (birthday == 0) {
            return null;
        }

        if (birthday == -1) {
            return "9999-12-31";
        }

        return DateUtils.formatTimeMillis(birthday, "yyyy-MM-dd");
    }

    /**
     * 是否展示 社保选择
     */
    public boolean isShowSocialSecurity() {

        // Product ids 1 and 11 are the only ones that show the choice; the default -1 gives false.
        return productId == 1 || productId == 11;
    }

    /**
     * 社保 0-无，1-有
     */
    public String getSocialSecurityStr() {

        // Maps 1 to 有 and 0 to 无. Any other value, including the default -1, yields an empty
        // string rather than null, so callers can show the result directly.
        if (insuredSocialSecurity == 1) {

            return "有";
        } else if (insuredSocialSecurity == 0) {

            return "无";
        }

        return "";
    }

    /**
     * Reads the fields in the same order and with the same types that writeToParcel uses. Adding,
     * removing or reordering a field in one method but not the other shifts every later read and
     * garbles the rebuilt object.
     */
    protected InsuredAllInfo(Parcel in) {
        productId = in.readLong();
        productName = in.readString();
        holderName = in.readString();
        holderNation = in.readString();
        holderCredentialsType = in.readInt();
        holderCredentialsNum = in.readString();
        holderBirthday = in.readLong();
        holderGender = in.readInt();
        holderCertiValidity = in.readLong();
        holderSmoke = in.readInt();
        holderMarried = in.readInt();
        holderOccupationName = in.readString();
        holderOccupationCode = in.readString();
        holderAddr = in.readString();
        holderAddrTown = in.readString();
        holderAddrDetail = in.readString();
        holderAddrAreaCode = in.readString();
        holderPostCode = in.readString();
        holderEmail = in.readString();
        holderPhoneNum = in.readString();
        holderRenewal = in.readInt();
        holderInvalid = in.readInt();
        insuredRelationShip = in.readInt();
        insuredName = in.readString();
        insuredNation = in.readString();
        insuredCredentialsType = in.readInt();
        insuredCredentialsNum = in.readString();
        insuredBirthday = in.readLong();
        insuredGender = in.readInt();
        insuredSocialSecurity = in.readInt();
        insuredCertiValidity = in.readLong();
        insuredSmoke = in.readInt();
        insuredMarried = in.readInt();
        insuredOccupationName = in.readString();
        insuredOccupationCode = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        sameWithHolder = in.readByte() != 0;
        insuredAddr = in.readString();
        insuredAddrTown = in.readString();
        insuredAddrDetail = in.readString();
        insuredAddrAreaCode = in.readString();
        insuredPostCode = in.readString();
        insuredEmail = in.readString();
        insuredPhoneNum = in.readString();
        code = in.readString();
        // readLong's primitive result is autoboxed into the Long field, so price is never null
        // after unparceling.
        price = in.readLong();
        orderCheckInfo = in.readParcelable(OrderCheckInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(productId);
        dest.writeString(productName);
        dest.writeString(holderName);
        dest.writeString(holderNation);
        dest.writeInt(holderCredentialsType);
        dest.writeString(holderCredentialsNum);
        dest.writeLong(holderBirthday);
        dest.writeInt(holderGender);
        dest.writeLong(holderCertiValidity);
        dest.writeInt(holderSmoke);
        dest.writeInt(holderMarried);
        dest.writeString(holderOccupationName);
        dest.writeString(holderOccupationCode);
        dest.writeString(holderAddr);
        dest.writeString(holderAddrTown);
        dest.writeString(holderAddrDetail);
        dest.writeString(holderAddrAreaCode);
        dest.writeString(holderPostCode);
        dest.writeString(holderEmail);
        dest.writeString(holderPhoneNum);
        dest.writeInt(holderRenewal);
        dest.writeInt(holderInvalid);
        dest.writeInt(insuredRelationShip);
        dest.writeString(insuredName);
        dest.writeString(insuredNation);
        dest.writeInt(insuredCredentialsType);
        dest.writeString(insuredCredentialsNum);
        dest.writeLong(insuredBirthday);
        dest.writeInt(insuredGender);
        dest.writeInt(insuredSocialSecurity);
        dest.writeLong(insuredCertiValidity);
        dest.writeInt(insuredSmoke);
        dest.writeInt(insuredMarried);
        dest.writeString(insuredOccupationName);
        dest.writeString(insuredOccupationCode);
        dest.writeByte((byte) (sameWithHolder ? 1 : 0));
        dest.writeString(insuredAddr);
        dest.writeString(insuredAddrTown);
        dest.writeString(insuredAddrDetail);
        dest.writeString(insuredAddrAreaCode);
        dest.writeString(insuredPostCode);
        dest.writeString(insuredEmail);
        dest.writeString(insuredPhoneNum);
        dest.writeString(code);
        // A null price is written as 0L because writeLong takes a primitive, and unboxing null
        // would throw a NullPointerException.
        dest.writeLong(price == null?0L:price);
        dest.writeParcelable(orderCheckInfo, flags);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled data contains no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects: createFromParcel delegates to the
     * protected Parcel constructor, and newArray allocates an array of the given size filled with
     * nulls.
     */
    public static final Creator<InsuredAllInfo> CREATOR = new Creator<InsuredAllInfo>() {
        @Override
        public InsuredAllInfo createFromParcel(Parcel in) {
            return new InsuredAllInfo(in);
        }

        @Override
        public InsuredAllInfo[] newArray(int size) {
            return new InsuredAllInfo[size];
        }
    };
}
