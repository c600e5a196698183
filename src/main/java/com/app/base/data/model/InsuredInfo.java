/*
 * Holds the insured person's details for a new application or a renewal. It adds product,
 * nationality, contact, home and work address, lifestyle and notification fields to the inherited
 * basic identity fields, and turns them into display maps and lists. Instances pass between
 * Android components as Parcelables: the parent's fields are written and read first, then this
 * class's fields in one fixed sequence that the Parcel constructor and writeToParcel must keep
 * identical. Notification choices live in a nested NotifyInfo, which getNotifyInfo creates on
 * first access, so the delegating getters and setters never find it null.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.ENation;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.MaritalStatus;
import com.app.base.data.enums.NoticeType;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.enums.TaxResidentId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 投保时被保人信息，续保时被保人信息
 */

public class InsuredInfo extends InsuredBasicInfo implements Parcelable {


    /**
     * 投保产品id
     */
    private long productId = -1;
    /**
     * 产品名称
     */
    private String productName;

    /**
     * 证件有效期
     */
    private String certiValidTo;

    /**
     * 国籍
     */
    private String nation = ENation.China.getName();
    /**
     * 婚否
     */
    private int marriage = MaritalStatus.Unknown.getValue();
    /**
     * 是否吸烟 0:否，1:是，-1:未知
     */
    private int smoking = -1;
    /**
     * 税收居民身份
     */
    private String crs = TaxResidentId.Unknown.getValue();

    /**
     * 现住地址 行政区址代码
     */
    private String addrCode;
    /**
     * 现住地址 行政区址
     */
    private String addrArea;
    /**
     * 现住地址 行政区址(补充说明)
     */
    private String addrAreaAddition = "";
    /**
     * 现住地址 详细地址
     */
    private String addrDetail;
    /**
     * 现住地址 邮政编码
     */
    private String postCode;
    /**
     * 电子邮箱
     */
    private String email = "";
    /**
     * 手机号码
     */
    private String phone = "";

    /**
     * 工作单位名称
     */
    private String jobCompany;
    /**
     * 工作单位地址 - 行政区址代码
     */
    private String jobAddrCode;
    /**
     * 工作单位地址 - 行政区址
     */
    private String jobAddrArea;
    /**
     * 工作单位地址 - 行政区址(补充说明)
     */
    private String jobAddrAreaAddition = "";
    /**
     * 工作单位地址 - 详细地址
     */
    private String jobAddrDetail;
    /**
     * 是否有社保 0:否，1:是
     */
    private int socialSecurity = -1;

    /**
     * 通知信息
     */
    private NotifyInfo notifyInfo;

    /**
     * Leaves every field at its declared value, for example productId, smoking and socialSecurity
     * at -1 and email and phone as empty strings.
     */
    public InsuredInfo() {
    }

    /**
     * super(in) must run first because writeToParcel writes the parent's fields before this
     * class's. Each read below must match the type and position of its write, or every later field
     * is read from the wrong place in the Parcel.
     */
    protected InsuredInfo(Parcel in) {
        super(in);
        productId = in.readLong();
        productName = in.readString();
        certiValidTo = in.readString();
        nation = in.readString();
        marriage = in.readInt();
        smoking = in.readInt();
        crs = in.readString();
        addrCode = in.readString();
        addrArea = in.readString();
        addrAreaAddition = in.readString();
        addrDetail = in.readString();
        postCode = in.readString();
        email = in.readString();
        phone = in.readString();
        jobCompany = in.readString();
        jobAddrCode = in.readString();
        jobAddrArea = in.readString();
        jobAddrAreaAddition = in.readString();
        jobAddrDetail = in.readString();
        socialSecurity = in.readInt();
        // Reads back the value written by writeParcelable, which is null when notifyInfo was never
        // set; getNotifyInfo then supplies a default. The NotifyInfo class loader is passed so the
        // nested object can be instantiated.
        notifyInfo = in.readParcelable(NotifyInfo.class.getClassLoader());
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

    public String getCertiValidTo() {
        return certiValidTo;
    }

    public void setCertiValidTo(String certiValidTo) {
        this.certiValidTo = certiValidTo;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public int getMarriage() {
        return marriage;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
    }

    public int getSmoking() {
        return smoking;
    }

    public void setSmoking(int smoking) {
        this.smoking = smoking;
    }

    public String getCrs() {
        return crs;
    }

    public void setCrs(String crs) {
        this.crs = crs;
    }

    public String getAddrCode() {
        return addrCode;
    }

    public void setAddrCode(String addrCode) {
        this.addrCode = addrCode;
    }

    public String getAddrArea() {
        return addrArea;
    }

    public void setAddrArea(String addrArea) {
        this.addrArea = addrArea;
    }

    public String getAddrAreaAddition() {
        return addrAreaAddition;
    }

    public void setAddrAreaAddition(String addrAreaAddition) {
        this.addrAreaAddition = addrAreaAddition;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getJobCompany() {
        return jobCompany;
    }

    public void setJobCompany(String jobCompany) {
        this.jobCompany = jobCompany;
    }

    public String getJobAddrCode() {
        return jobAddrCode;
    }

    public void setJobAddrCode(String jobAddrCode) {
        this.jobAddrCode = jobAddrCode;
    }

    public String getJobAddrArea() {
        return jobAddrArea;
    }

    public void setJobAddrArea(String jobAddrArea) {
        this.jobAddrArea = jobAddrArea;
    }

    public String getJobAddrAreaAddition() {
        return jobAddrAreaAddition;
    }

    public void setJobAddrAreaAddition(String jobAddrAreaAddition) {
        this.jobAddrAreaAddition = jobAddrAreaAddition;
    }

    public String getJobAddrDetail() {
        return jobAddrDetail;
    }

    public void setJobAddrDetail(String jobAddrDetail) {
        this.jobAddrDetail = jobAddrDetail;
    }

    public int getSocialSecurity() {
        return socialSecurity;
    }

    public void setSocialSecurity(int socialSecurity) {
        this.socialSecurity = socialSecurity;
    }

    /**
     * Goes through getNotifyInfo, so on a fresh instance this creates the NotifyInfo and returns
     * its initial value, NoticeType.Unknown's value.
     */
    public int getRenewalTransferNotifyMethod() {
        return getNotifyInfo().getRenewalTransferNotifyMethod();
    }

    /**
     * Also goes through getNotifyInfo, so the value is kept even if no NotifyInfo was assigned
     * before.
     */
    public void setRenewalTransferNotifyMethod(int renewalTransferNotifyMethod) {
        getNotifyInfo().setRenewalTransferNotifyMethod(renewalTransferNotifyMethod);
    }

    public int getAnnalReportAndInvalidationNotifyMethod() {
        return getNotifyInfo().getAnnalReportAndInvalidationNotifyMethod();
    }

    public void setAnnalReportAndInvalidationNotifyMethod(int annalReportAndInvalidationNotifyMethod) {
        getNotifyInfo().setAnnalReportAndInvalidationNotifyMethod(annalReportAndInvalidationNotifyMethod);
    }

    /**
     * Accepts null; the next getNotifyInfo call then puts a fresh default object in its place, and
     * the choices held by the previous object are no longer reachable from this instance.
     */
    public void setNotifyInfo(NotifyInfo notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    /**
     * Creates the NotifyInfo once and keeps it, so repeated calls return the same object and
     * changes made through it stay with this instance.
     */
    public NotifyInfo getNotifyInfo() {
        if (notifyInfo == null) {
            notifyInfo = new NotifyInfo();
        }
        return notifyInfo;
    }

    /**
     * Turns the smoking code into display text: 1 gives 是, 0 gives 否, and -1 or any other value
     * gives an empty string, which the preview map shows as a blank value.
     */
    public String getSmokingStr() {
        if (smoking == 1) {
            return "是";
        } else if (smoking == 0) {
            return "否";
        } else {
            return "";
        }
    }

    /**
     * Only the code 1 counts as smoking, so the unknown value -1 reads as false here.
     */
    public boolean isSmoking() {
        return smoking == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first so that super(in) in the Parcel constructor reads them back
        // from the same position.
        super.writeToParcel(dest, flags);
        dest.writeLong(productId);
        dest.writeString(productName);
        dest.writeString(certiValidTo);
        dest.writeString(nation);
        dest.writeInt(marriage);
        dest.writeInt(smoking);
        dest.writeString(crs);
        dest.writeString(addrCode);
        dest.writeString(addrArea);
        dest.writeString(addrAreaAddition);
        dest.writeString(addrDetail);
        dest.writeString(postCode);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(jobCompany);
        dest.writeString(jobAddrCode);
        dest.writeString(jobAddrArea);
        dest.writeString(jobAddrAreaAddition);
        dest.writeString(jobAddrDetail);
        dest.writeInt(socialSecurity);
        // Written last and possibly null, matching the constructor's final readParcelable.
        dest.writeParcelable(notifyInfo, flags);
    }

    /**
     * 获取投保人基本预览信息
     *
     * @param hasRelationShip 是否包含与投保人关系及电子邮箱
     * @param hasCrs          是否包含税收居民身份
     * @param hasLocation     是否包含单位
     */
    public Map<String, String> getPreviewInfos(boolean hasRelationShip, boolean hasCrs, boolean hasLocation) {
        // A LinkedHashMap keeps insertion order, so the preview rows appear in the order they are
        // put below; 19 is only the initial capacity.
        Map<String, String> infos = new LinkedHashMap<>(19);
        if (hasRelationShip) {
            // Code values are shown through each enum's fromValue lookup and its display name.
            infos.put("是被保人的", RelationShip.fromValue(getKinship()).getName());
        }
        infos.put("姓名", getRealName());
        infos.put("国籍", getNation());
        infos.put("证件类型", CertificateType.fromValue(getCertiType()).getName());
        infos.put("证件号码", getCertiNo());
        infos.put("出生日期", getBirthday());
        infos.put("性别", Gender.fromValue(getGender()).getName());
        infos.put("证件有效期", getCertiValidTo());
        infos.put("是否吸烟", getSmokingStr());
        infos.put("婚姻状况", MaritalStatus.fromValue(getMarriage()).getName());
        infos.put("职业名称", getOccupation());
        infos.put("职业代码", getOccupationCode());
        if (hasCrs) {
            infos.put("税收居民身份", TaxResidentId.fromValue(getCrs()).getName());
        }
        infos.put("手机号码", getPhone());
        // The same hasRelationShip flag also decides whether the email row appears, placing it
        // right after the phone row.
        if (hasRelationShip) {
            infos.put("电子邮箱", getEmail());
        }
        infos.put("邮政编码", getPostCode());
        // The area supplement is joined to the area with no separator, and the detail goes on a
        // second line. Area A, supplement B and detail C give "AB\nC"; with an empty or null
        // supplement the result is "A\nC".
        if (TextUtils.isEmpty(getAddrAreaAddition())) {
            infos.put("现住地址(收费地址)", getAddrArea() + "\n" + getAddrDetail());
        } else {
            infos.put("现住地址(收费地址)", getAddrArea() + getAddrAreaAddition() + "\n" + getAddrDetail());
        }
        // The company name and company address rows are added only when hasLocation is true, and
        // the address uses the same joining rule as the home address.
        if (hasLocation) {
            infos.put("单位名称", getJobCompany());
            if (TextUtils.isEmpty(getJobAddrAreaAddition())) {
                infos.put("单位地址", getJobAddrArea() + "\n" + getJobAddrDetail());
            } else {
                infos.put("单位地址", getJobAddrArea() + getJobAddrAreaAddition() + "\n" + getJobAddrDetail());
            }
        }
        return infos;
    }

    public Map<String, String> getServicePreviewInfos() {
        // Builds three rows in insertion order. The two notice rows show NoticeType names read
        // through getNotifyInfo, and the delivery row is always the same fixed text.
        Map<String, String> infos = new LinkedHashMap<>(3);
        infos.put("续期转账成功通知书", NoticeType.fromValue(getRenewalTransferNotifyMethod()).getName());
        infos.put("保单年度报告及失效通知书", NoticeType.fromValue(getAnnalReportAndInvalidationNotifyMethod()).getName());
        infos.put("保单接收方式", "纸质保单(含电子保单)");
        return infos;
    }

    /**
     * 用于确认的已有信息
     */
    public ArrayList<ConfirmInfo> getExistInfo() {
        // Builds four rows in this order: name, gender, area and certificate number. The area row
        // uses addrArea alone, without the supplement or the detail.
        ArrayList<ConfirmInfo> confirmInfos = new ArrayList<>(4);
        confirmInfos.add(new ConfirmInfo("姓名", getRealName()));
        confirmInfos.add(new ConfirmInfo("性别", Gender.fromValue(getGender()).getName()));
        confirmInfos.add(new ConfirmInfo("所在地区", getAddrArea()));
        confirmInfos.add(new ConfirmInfo("证件号码", getCertiNo()));
        return confirmInfos;
    }

    /**
     * 转换成投保联系人信息
     */
    public HolderInsuredBasicInfo toInsuredBasicInfo() {
        // Copies only eight inherited basic fields, including kinship and occupation. Product,
        // contact, address, work, lifestyle and notification fields are not carried over.
        HolderInsuredBasicInfo contactInsuredInfo = new HolderInsuredBasicInfo();
        contactInsuredInfo.setRealName(this.getRealName());
        contactInsuredInfo.setCertiType(this.getCertiType());
        contactInsuredInfo.setCertiNo(this.getCertiNo());
        contactInsuredInfo.setBirthday(this.getBirthday());
        contactInsuredInfo.setGender(this.getGender());
        contactInsuredInfo.setKinship(this.getKinship());
        contactInsuredInfo.setOccupation(this.getOccupation());
        contactInsuredInfo.setOccupationCode(this.getOccupationCode());
        return contactInsuredInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances through the protected Parcel constructor, and
     * to allocate typed arrays.
     */
    public static final Creator<InsuredInfo> CREATOR = new Creator<InsuredInfo>() {
        @Override
        public InsuredInfo createFromParcel(Parcel in) {
            return new InsuredInfo(in);
        }

        @Override
        public InsuredInfo[] newArray(int size) {
            return new InsuredInfo[size];
        }
    };

    /**
     * 必填字段有缺失，或额外字段全部为空时返回true
     */
    public boolean isCheckExist(){
        // The result starts true. It stays true when any of the seven required checks fails,
        // because that branch is empty. The else branch sets it to false as soon as one listed
        // extra field holds a value. For example, if every required field is filled and email is
        // set, the result is false. If every required field is filled, every listed extra string
        // is empty, marriage is unknown and smoking is -1, the result stays true. Phone, nation
        // and socialSecurity are not checked.
        boolean result = true;
        //效验字段
        if (TextUtils.isEmpty(this.getRealName()) ||
                this.getCertiType() == CertificateType.Unknown.getValue() ||
                TextUtils.isEmpty(this.getCertiNo()) ||
                TextUtils.isEmpty(this.getBirthday()) ||
                this.getGender() == Gender.Unknown.getValue() ||
                TextUtils.isEmpty(this.getOccupation()) ||
                TextUtils.isEmpty(this.getOccupationCode())) {
        }else {
            //额外字段
            if(!(TextUtils.isEmpty(this.getCertiValidTo()) &&
                    this.getMarriage() == MaritalStatus.Unknown.getValue() &&
                    this.getSmoking() == -1 &&
                    TextUtils.isEmpty(this.getCrs()) &&
                    TextUtils.isEmpty(this.getAddrArea()) &&
                    TextUtils.isEmpty(this.getAddrCode()) &&
                    TextUtils.isEmpty(this.getAddrAreaAddition()) &&
                    TextUtils.isEmpty(this.getAddrDetail()) &&
                    TextUtils.isEmpty(this.getPostCode()) &&
                    TextUtils.isEmpty(this.getEmail()) &&
                    TextUtils.isEmpty(this.getJobAddrArea()) &&
                    TextUtils.isEmpty(this.getJobAddrAreaAddition()) &&
                    TextUtils.isEmpty(this.getJobAddrCode()) &&
                    TextUtils.isEmpty(this.getJobAddrDetail()) &&
                    TextUtils.isEmpty(this.getJobCompany()))){
                result = false;
            }
        }

        return result;
    }
}
