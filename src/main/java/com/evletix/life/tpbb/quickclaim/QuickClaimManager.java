/*
 * Process-wide holder for one claim in progress. Applicant list and selection, accident and
 * accident-person details, bank account, supported image types and uploaded images all live in a
 * single ClaimInfo, persisted as one object in user preferences under CLAIM_INFO_KEY. getClaimInfo
 * lazily reloads or creates that object, so the other methods call it first to be sure the field
 * is set, including after release() has nulled it. Section-level setters write the whole object
 * back at once, while the setApplicant... field setters change only memory and need save() to
 * persist. Face-verification records sit in a separate in-memory map keyed by certificate number
 * that this class never writes to preferences.
 */
package com.evletix.life.tpbb.quickclaim;

import android.text.TextUtils;

import com.app.base.util.AppPreferences;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentPersonInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.BankAccountInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageType;
import com.evletix.life.tpbb.quickclaim.data.bean.VerifyFaceInfo;
import com.common.library.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快速理赔manager
 */

public class QuickClaimManager {

    private static final String CLAIM_INFO_KEY = "pres_claim_info";

    /**
     * Face-verification records by applicant certificate number; created lazily by
     * getVerifyFaceInfos and dropped by release().
     */
    private HashMap<String, VerifyFaceInfo> verifyFaceInfos;
    /**
     * Lookup key for getOrCreateVerifyFaceInfo; saveVerifyFaceInfo overwrites it, and release()
     * leaves it as it is.
     */
    private String currentCertiNo;

    public static QuickClaimManager getInstance() {
        return QuickClaimManager.SingletonHolder.INSTANCE;
    }

    private ClaimInfo claimInfo;

    private QuickClaimManager() {
        // Loads the stored claim eagerly so the first caller already sees persisted data.
        getClaimInfo();
    }

    /**
     * 获取理赔信息（申请人信息，医院信息，上传证件信息，收款银行卡信息）
     *
     */
    public ClaimInfo getClaimInfo() {

        // Reuses the cached object, else reads the stored copy; if that also yields null, an empty
        // claim is started. The empty claim is not saved here, only by the next saving call.
        if (claimInfo == null) {
            claimInfo = AppPreferences.UserPreferences.getObject(CLAIM_INFO_KEY, ClaimInfo.class);
        }

        if (claimInfo == null) {
            claimInfo = new ClaimInfo();
        }

        return claimInfo;
    }

    //=== 上传证件信息
    /**
     * 赋值已上传证件列表图片信息
     *
     */
    public void setImageInfosMap(HashMap<String, ArrayList<ImageInfo>> imageInfosMap) {

        getClaimInfo();
        claimInfo.setImageInfosMap(imageInfosMap);

        saveClaimInfo(claimInfo);
    }

    /**
     * 获取已上传证件列表图片信息
     *
     */
    public HashMap<String, ArrayList<ImageInfo>> getImageInfosMap() {

        getClaimInfo();

        return claimInfo.getImageInfosMap();
    }

    /**
     * 根据本地图片路径删除图片
     *
     */
    public void removeImageByPath(String path) {

        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (getClaimInfo().getImageInfosMap() != null) {

            // Stops after the first list that held the path, so if two image lists contain the
            // same path, only one entry is removed, in the map's iteration order. The map change
            // is not saved here, and the file on disk is deleted even when no entry matched.
            for (ArrayList<ImageInfo> infos : claimInfo.getImageInfosMap().values()) {

                // 要删除的元素
                ImageInfo removeItem = null;

                // 查询要删除的元素
                for (ImageInfo imageInfo : infos) {
                    if (path.equals(imageInfo.getPath())) {
                        removeItem = imageInfo;
                        break;
                    }
                }

                // 删除要删除的元素
                if (removeItem != null){
                    infos.remove(removeItem);
                    break;
                }
            }
        }

        // 删除文件
        FileUtils.deleteFile(path);
    }

    //=== 申请人
    /**
     * 赋值当前选中的申请人以及申请人列表，切换申请人时清空关联信息
     *
     */
    public void selectApplicant(List<ApplicantInfo> applicantInfos, int applicantIndex) {

        getClaimInfo();

        // 当前申请人
        ApplicantInfo currentApplicant = claimInfo.getCurrentApplicant();

        // 之前有选择申请人
        if (currentApplicant != null) {

            // applicantIndex must be a valid index into applicantInfos here or get throws; when no
            // applicant was selected before, the index is stored without this check.
            ApplicantInfo newApplicant = applicantInfos.get(applicantIndex);

            // 申请人信息不一致 级联删除其它信息
            if (!currentApplicant.getRealName().equals(newApplicant.getRealName())
                    || currentApplicant.getCertiType() != newApplicant.getCertiType()
                    || !currentApplicant.getCertiNo().equals(newApplicant.getCertiNo())) {

                // The applicant counts as changed when real name, certificate type or certificate
                // number differs; then the bank account, images and both hospital lists tied to
                // the old applicant are dropped. Example: same name and type but number "A"
                // replaced by "B" clears all four.
                claimInfo.setBankAccountInfo(null);
                claimInfo.setImageInfosMap(null);
                claimInfo.setOutpatientList(null);
                claimInfo.setInHospitalList(null);
            }
        }

        claimInfo.setCurrentApplicantIndex(applicantIndex);
        claimInfo.setApplicantInfos(applicantInfos);

        saveClaimInfo(claimInfo);

    }

    /**
     * 设置意外信息
     */
    public void setAccidentInfo(AccidentInfo accidentInfo) {

        getClaimInfo();
        claimInfo.setAccidentInfo(accidentInfo);

        saveClaimInfo(claimInfo);
    }

    /**
     * 赋值支持的照片类型列表
     *
     */
    public void setImageTypes(List<ImageType> imageTypes) {

        getClaimInfo();
        claimInfo.setImageTypes(imageTypes);

        saveClaimInfo(claimInfo);
    }

    public void setBankAccountInfo(BankAccountInfo bankAccountInfo) {
        // 户名取当前申请人姓名
        getClaimInfo();
        // Whatever name the caller set on the account is overwritten with the current applicant's
        // real name, or an empty string when no applicant is selected; bankAccountInfo must not be
        // null.
        bankAccountInfo.setName(claimInfo.getCurrentApplicant() != null ? claimInfo.getCurrentApplicant().getRealName() : "");
        claimInfo.setBankAccountInfo(bankAccountInfo);
        saveClaimInfo(claimInfo);
    }

    /**
     * 获取赋值支持的照片类型列表
     *
     */
    public List<ImageType> getImageTypes() {

        getClaimInfo();
        return claimInfo.getImageTypes();
    }

    //=== 赋值最新的申请人信息

    /**
     * 赋值联系方式
     *
     */
    public void setApplicantPhone(String phone) {

        getClaimInfo();

        if (claimInfo.getCurrentApplicant() != null) {
            // Changes the applicant object in memory only and does not save, so the edit is lost
            // on release() unless save() runs first; the same holds for the other setApplicant...
            // methods below.
            claimInfo.getCurrentApplicant().setPhone(phone);
        }

    }

    /**
     * 赋值纳税义务人居民身份识别信息
     *
     */
    public void setApplicantCrs(String crs) {

        getClaimInfo();

        if (claimInfo.getCurrentApplicant() != null) {
            claimInfo.getCurrentApplicant().setCrs(crs);
        }
    }

    /**
     * 赋值申请人证件有效期
     *
     */
    public void setApplicantCertiValidTo(String certiValidTo) {

        getClaimInfo();

        if (claimInfo.getCurrentApplicant() != null) {
            claimInfo.getCurrentApplicant().setCertiValidTo(certiValidTo);
        }
    }

    /**
     * 赋值申请人姓名
     *
     */
    public void setApplicantRealName(String realName) {

        getClaimInfo();

        if (claimInfo.getCurrentApplicant() != null) {
            claimInfo.getCurrentApplicant().setRealName(realName);
        }
    }

    /**
     * 赋值申请人证件号码
     *
     */
    public void setApplicantCertiNo(String certiNo) {

        getClaimInfo();

        if (claimInfo.getCurrentApplicant() != null) {
            claimInfo.getCurrentApplicant().setCertiNo(certiNo);
        }
    }

    /**
     * 赋值职业
     *
     */
    public void setApplicantOccupation(String occupationName, String jobCode) {

        getClaimInfo();

        if (claimInfo.getCurrentApplicant() != null) {
            claimInfo.getCurrentApplicant().setOccupationName(occupationName);
            claimInfo.getCurrentApplicant().setJobCode(jobCode);
        }
    }

    /**
     * 赋值住址
     *
     */
    public void setApplicantAddress(String addrArea, String addrCode, String addrDetail) {

        getClaimInfo();

        if (claimInfo.getCurrentApplicant() != null) {
            claimInfo.getCurrentApplicant().setAddrArea(addrArea);
            claimInfo.getCurrentApplicant().setAddrCode(addrCode);
            claimInfo.getCurrentApplicant().setAddrDetail(addrDetail);
        }
    }

    /**
     * 设置申请人关系
     */
    public void setApplicantKinship(int kinship) {
        getClaimInfo();

        if (claimInfo.getCurrentApplicant() != null) {
            claimInfo.getCurrentApplicant().setKinship(kinship);
        }
    }

    /**
     * 设置国籍
     *
     */
    public void setApplicantNation(String nation) {
        getClaimInfo();

        if (claimInfo.getCurrentApplicant() != null) {
            claimInfo.getCurrentApplicant().setNation(nation);
        }
    }

    /**
     * 赋值意外就诊人
     *
     */
    public void setAccidentPersonInfo(AccidentPersonInfo accidentPersonInfo) {

        getClaimInfo();

        // 当前意外就诊人
        AccidentPersonInfo currentAccidentPersonInfo = claimInfo.getAccidentPersonInfo();

        // 意外就诊人，信息有改动，清空意外信息
        if (claimInfo.getAccidentInfo() != null) {

            // Accident details are cleared when the person is removed, or when a stored person
            // with a non-empty certificate number is replaced by one with a different number. For
            // example, stored "A" then "B" clears them, while a stored person without a number
            // keeps them.
            if (accidentPersonInfo == null) {
                claimInfo.setAccidentInfo(null);
            } else if (currentAccidentPersonInfo != null
                    && !TextUtils.isEmpty(currentAccidentPersonInfo.getCertiNo())
                    && !currentAccidentPersonInfo.getCertiNo().equals(accidentPersonInfo.getCertiNo())) {

                claimInfo.setAccidentInfo(null);
            }
        }

        claimInfo.setAccidentPersonInfo(accidentPersonInfo);

        saveClaimInfo(claimInfo);
    }

    private static class SingletonHolder {
        /**
         * The holder class defers creating the instance until getInstance first touches it, and
         * JVM class initialisation makes that creation happen once.
         */
        private static QuickClaimManager INSTANCE = new QuickClaimManager();
    }

    public String getCurrentCertiNo() {
        return currentCertiNo;
    }

    public void setCurrentCertiNo(String certiNo) {
        this.currentCertiNo = certiNo;
    }

    /**
     * 获取面签信息，不存在时创建
     *
     */
    public VerifyFaceInfo getOrCreateVerifyFaceInfo() {

        // Looks up the record by currentCertiNo; on a miss it creates a record for that number and
        // stores it in the map.
        VerifyFaceInfo verifyFaceInfo = getVerifyFaceInfo(currentCertiNo);

        if (verifyFaceInfo == null) {
            verifyFaceInfo = new VerifyFaceInfo(currentCertiNo);
            saveVerifyFaceInfo(verifyFaceInfo);
        }

        return verifyFaceInfo;
    }

    /**
     * 获取面签信息
     *
     */
    public VerifyFaceInfo getVerifyFaceInfo(String certiNo) {

        return getVerifyFaceInfos().get(certiNo);
    }

    /**
     * 保存面签信息
     *
     */
    public void saveVerifyFaceInfo(VerifyFaceInfo verifyFaceInfo) {

        // Saving makes this record's certificate number the current one, so a later
        // getOrCreateVerifyFaceInfo returns this record; a record with an existing number replaces
        // the old one.
        this.currentCertiNo = verifyFaceInfo.getApplicantCertiNo();

        getVerifyFaceInfos().put(verifyFaceInfo.getApplicantCertiNo(), verifyFaceInfo);
    }

    public HashMap<String, VerifyFaceInfo> getVerifyFaceInfos() {

        if (verifyFaceInfos == null) {
            verifyFaceInfos = new HashMap<>();
        }

        return verifyFaceInfos;
    }

    /**
     * 快速理赔数据保存到本地 下次进来读取
     *
     */
    public void save() {
        // Writes the cached field as it stands; the field-level applicant setters rely on this to
        // persist their changes.
        AppPreferences.UserPreferences.putObject(CLAIM_INFO_KEY, claimInfo);
    }

    public void saveClaimInfo(ClaimInfo claimInfo) {
        AppPreferences.UserPreferences.putObject(CLAIM_INFO_KEY, claimInfo);
    }

    /**
     * Clears the in-memory claim and face records. With allData false the stored claim stays, so
     * the next getClaimInfo reloads the last saved copy; with true it is removed and the next
     * access starts an empty claim.
     */
    public void release(boolean allData) {
        claimInfo = null;
        verifyFaceInfos = null;
        if (allData) {
            AppPreferences.UserPreferences.remove(CLAIM_INFO_KEY);
        }
    }

    public void setClaimType(int claimType) {
        // getClaimInfo() both returns and sets the field, so saveClaimInfo below receives the same
        // non-null object.
        getClaimInfo().setClaimType(claimType);

        saveClaimInfo(claimInfo);
    }
}
