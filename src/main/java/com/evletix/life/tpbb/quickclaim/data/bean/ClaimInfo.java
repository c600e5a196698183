/*
 * Holds the state of one claim across the claim screens: the case number, applicants with a
 * current index, accident person and accident details, the bank account, outpatient and
 * in-hospital treatments, image types and an image map keyed by string. It is passed between
 * components as a Parcelable, and the Parcel constructor must read fields in the exact order and
 * types that writeToParcel writes them. Integer constants fix the search type and the claim type,
 * and the is... helpers compare the stored fields against them. getCurrentApplicant resolves the
 * index against the applicant list.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClaimInfo implements Parcelable {

    /**
     * These values are stored in searchType; the default 0 matches none of them, so every
     * isSearchBy... check returns false until a type is set.
     */
    public static final int SEARCH_BY_CERTI = 1; // 搜索方式，证件搜索
    public static final int SEARCH_BY_NAME = 2; // 搜索方式，姓名搜索
    public static final int SEARCH_BY_PRE_CLAIM = 3; // 搜索方式，预估理赔

    /**
     * Stored in claimType, whose default 0 makes both isClaimAudits and isClaimQuick false.
     */
    public static final int CLAIM_TYPE_AUDITS = 1;// 理赔申请类型，稽核
    public static final int CLAIM_TYPE_QUICK = 2; // 理赔申请类型，快赔

    private String applicationNo; // 案件号
    private List<ImageType> imageTypes;
    /**
     * Position in applicantInfos used by getCurrentApplicant; the setter does no bounds check.
     */
    private int currentApplicantIndex = 0;
    private AccidentPersonInfo accidentPersonInfo;
    private AccidentInfo accidentInfo;

    private BankAccountInfo bankAccountInfo;
    /* 是否是龙华 */
    private boolean isQualifiedForLonghua;
    private ArrayList<TreatmentInfo> outpatientList;
    private ArrayList<TreatmentInfo> inHospitalList;

    private List<ApplicantInfo> applicantInfos;
    private int claimType;//区分稽核，快赔 CLAIM_TYPE_AUDITS CLAIM_TYPE_QUICK
    private int qualificationStatus;
    private int searchType; // 搜索方式：证件搜索，姓名搜索，预估理赔
    /**
     * Created on demand by getImageInfosMap, so the field itself can still be null when the object
     * is parcelled.
     */
    private HashMap<String, ArrayList<ImageInfo>> imageInfosMap;

    private String preclaimApplicantPhone; // 预估理赔申请人手机号

    public boolean isClaimCustomerInfoNeeded() {
        return claimCustomerInfoNeeded;
    }

    public void setClaimCustomerInfoNeeded(boolean claimCustomerInfoNeeded) {
        this.claimCustomerInfoNeeded = claimCustomerInfoNeeded;
    }

    /* 是否需要请求客户信息 */
    private boolean claimCustomerInfoNeeded;

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public int getCurrentApplicantIndex() {
        return currentApplicantIndex;
    }

    public void setCurrentApplicantIndex(int currentApplicantIndex) {
        this.currentApplicantIndex = currentApplicantIndex;
    }

    public List<ApplicantInfo> getApplicantInfos() {
        return applicantInfos;
    }

    public void setApplicantInfos(List<ApplicantInfo> applicantInfos) {
        this.applicantInfos = applicantInfos;
    }

    public List<ImageType> getImageTypes() {
        return imageTypes;
    }

    public void setImageTypes(List<ImageType> imageTypes) {
        this.imageTypes = imageTypes;
    }

    public AccidentPersonInfo getAccidentPersonInfo() {
        return accidentPersonInfo;
    }

    public void setAccidentPersonInfo(AccidentPersonInfo accidentPersonInfo) {
        this.accidentPersonInfo = accidentPersonInfo;
    }

    public AccidentInfo getAccidentInfo() {
        return accidentInfo;
    }

    public void setAccidentInfo(AccidentInfo accidentInfo) {
        this.accidentInfo = accidentInfo;
    }

    public BankAccountInfo getBankAccountInfo() {
        return bankAccountInfo;
    }

    public void setBankAccountInfo(BankAccountInfo bankAccountInfo) {
        this.bankAccountInfo = bankAccountInfo;
    }

    /**
     * Creates and keeps an empty map on first use, so this method never returns null and entries
     * callers put into the returned map stay with the claim.
     */
    public HashMap<String, ArrayList<ImageInfo>> getImageInfosMap() {
        if (imageInfosMap == null) {
            imageInfosMap = new HashMap<>();
        }
        return imageInfosMap;
    }

    public void setImageInfosMap(HashMap<String, ArrayList<ImageInfo>> imageInfosMap) {
        this.imageInfosMap = imageInfosMap;
    }

    public int getClaimType() {
        return claimType;
    }

    public void setClaimType(int claimType) {
        this.claimType = claimType;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public ArrayList<TreatmentInfo> getOutpatientList() {
        return outpatientList;
    }

    public void setOutpatientList(ArrayList<TreatmentInfo> outpatientList) {
        this.outpatientList = outpatientList;
    }

    public ArrayList<TreatmentInfo> getInHospitalList() {
        return inHospitalList;
    }

    public void setInHospitalList(ArrayList<TreatmentInfo> inHospitalList) {
        this.inHospitalList = inHospitalList;
    }

    public String getPreclaimApplicantPhone() {
        return preclaimApplicantPhone;
    }

    public void setPreclaimApplicantPhone(String preclaimApplicantPhone) {
        this.preclaimApplicantPhone = preclaimApplicantPhone;
    }

    public ClaimInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nested list or object is written by the matching typed call so the constructor can
     * rebuild it with the same type's CREATOR or class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applicationNo);
        dest.writeInt(this.currentApplicantIndex);
        dest.writeTypedList(this.applicantInfos);
        dest.writeTypedList(this.imageTypes);
        dest.writeParcelable(this.accidentPersonInfo, flags);
        dest.writeParcelable(this.accidentInfo, flags);
        dest.writeParcelable(this.bankAccountInfo, flags);
        dest.writeInt(this.claimType);
        dest.writeInt(this.searchType);
        dest.writeTypedList(this.outpatientList);
        dest.writeTypedList(this.inHospitalList);
        dest.writeString(this.preclaimApplicantPhone);
        // Booleans are written as a byte, 1 or 0, and read back by comparing with 1.
        dest.writeByte(this.claimCustomerInfoNeeded ? (byte) 1 : (byte) 0);
        // Written last; a null map is written as a marker and read back as null, and
        // getImageInfosMap then creates a new one.
        dest.writeMap(this.imageInfosMap);
    }

    /**
     * Typed lists are rebuilt with createTypedArrayList and each type's CREATOR, pairing with
     * writeTypedList; a list written as null comes back null. The map is read with ImageInfo's
     * class loader so the elements inside its lists can be rebuilt.
     */
    protected ClaimInfo(Parcel in) {
        this.applicationNo = in.readString();
        this.currentApplicantIndex = in.readInt();
        this.applicantInfos = in.createTypedArrayList(ApplicantInfo.CREATOR);
        this.imageTypes = in.createTypedArrayList(ImageType.CREATOR);
        this.accidentPersonInfo = in.readParcelable(AccidentPersonInfo.class.getClassLoader());
        this.accidentInfo = in.readParcelable(AccidentInfo.class.getClassLoader());
        this.bankAccountInfo = in.readParcelable(BankAccountInfo.class.getClassLoader());
        this.claimType = in.readInt();
        this.searchType = in.readInt();
        this.outpatientList = in.createTypedArrayList(TreatmentInfo.CREATOR);
        this.inHospitalList = in.createTypedArrayList(TreatmentInfo.CREATOR);
        this.preclaimApplicantPhone = in.readString();
        this.claimCustomerInfoNeeded = in.readByte() == 1;
        this.imageInfosMap = in.readHashMap(ImageInfo.class.getClassLoader());
    }

    public static final Creator<ClaimInfo> CREATOR = new Creator<ClaimInfo>() {
        @Override
        public ClaimInfo createFromParcel(Parcel source) {
            return new ClaimInfo(source);
        }

        @Override
        public ClaimInfo[] newArray(int size) {
            return new ClaimInfo[size];
        }
    };

    /**
     * Returns null on a null list or an out-of-range index. For example, with two applicants,
     * index 1 gives the second applicant and index 2 gives null.
     */
    public ApplicantInfo getCurrentApplicant() {
        if (applicantInfos != null && currentApplicantIndex >= 0 && currentApplicantIndex < applicantInfos.size()) {
            return applicantInfos.get(currentApplicantIndex);
        }
        return null;
    }

    public boolean isSearchByCerti() {
        return searchType == SEARCH_BY_CERTI;
    }

    public boolean isSearchByName() {
        return searchType == SEARCH_BY_NAME;
    }

    public boolean isSearchByPreClaim() {
        return searchType == SEARCH_BY_PRE_CLAIM;
    }

    public boolean isClaimAudits() {
        return claimType == CLAIM_TYPE_AUDITS;
    }

    public boolean isClaimQuick() {
        return claimType == CLAIM_TYPE_QUICK;
    }

}
