/*
 * Holds one long-term insurance order as it moves between screens, and parcels it field by field
 * so Android can pass it as a Parcelable. Besides plain getters and setters it derives three views
 * of its own data. toFinancialInfo turns the finance answer list into a FinancialInfo form model,
 * using the insured's age at the scheme's effective date. isComplete reports whether the nine
 * parts it checks are all present, and isNormalMode resolves the entry mode. writeToParcel and the
 * Parcel constructor must keep the same field order, since the Parcel carries no field names.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.base.data.enums.OrderStatus;
import com.app.base.data.model.InsuredInfo;
import com.app.base.data.model.NotifyInfo;
import com.app.base.data.model.PreviewItemInfo;
import com.common.library.utils.DateUtils;
import com.common.library.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 传递长险订单信息的model
 */
public class LongInsuranceOrderDetailInfo implements Parcelable {

    /**
     * Values for mode. isNormalMode compares only against MODE_N, so once mode is non-empty,
     * MODE_F or any other string counts as not normal.
     */
    public static final String MODE_N = "N";
    public static final String MODE_F = "F";

    /**
     * 签名方式：1-纸质；2-电子；3-远程
     */
    public static final int SIGN_TYPE_PAPER = 1;
    public static final int SIGN_TYPE_E = 2;
    public static final int SIGN_TYPE_REMOTE = 3;

    private long product;
    private String orderNo;// 订单号
    private String applyCode;// 投保单号
    /**
     * Starts at OrderStatus.NotCreated's value, so a freshly built order reads as not yet created;
     * the Parcel constructor overwrites it with the written value.
     */
    private int status = OrderStatus.NotCreated.getValue();
    private int lastSavedEditStep;// 最后保存的操作页标志
    private InsuranceSchemeInfo scheme;
    private InsuredInfo holder;
    private InsuredInfo insured;
    /**
     * Nested list of beneficiaries. ArrayList is not Parcelable, so this list of lists cannot go
     * through writeTypedList; it is parceled as a JSON string and rebuilt with Gson.
     */
    private ArrayList<ArrayList<BeneficiaryInfo>> beneficiaries;
    private ArrayList<Represent> healthRepresents;
    /**
     * Finance answers. toFinancialInfo reads them by customer number and representation id.
     */
    private ArrayList<Represent> financeRepresents;
    private BankAccountInfo bankAccount;
    /**
     * Defaults to MODE_N, but a Parcel can bring back null or empty, and isNormalMode then falls
     * back to the scheme.
     */
    private String mode = MODE_N; //是否快速投保 N:普通模式  F:快速模式
    private NotifyInfo notify;// 提示消息合集
    private BasicConfig productGeneralConfigDTO;// 产品逻辑配置
    private int signType;//签名方式 1-纸质 2-电子 3-远程

    /**
     * toFinancialInfo takes its date from scheme.getEffectiveDate, not from this field.
     */
    private String effectiveDate;//生效日期
    private InsuredInfo holderExistInfo;//投保人在系统订单的已存在信息
    private InsuredInfo insuredExistInfo;//被保人在系统订单的已存在信息
    private ArrayList<String> specialContract; //特别约定集合

    public long getProduct() {
        return product;
    }

    public void setProduct(long product) {
        this.product = product;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLastSavedEditStep() {
        return lastSavedEditStep;
    }

    public void setLastSavedEditStep(int lastSavedEditStep) {
        this.lastSavedEditStep = lastSavedEditStep;
    }

    public InsuranceSchemeInfo getScheme() {
        return scheme;
    }

    public void setScheme(InsuranceSchemeInfo scheme) {
        this.scheme = scheme;
    }

    public InsuredInfo getHolder() {
        return holder;
    }

    public void setHolder(InsuredInfo holder) {
        this.holder = holder;
    }

    public InsuredInfo getInsured() {
        return insured;
    }

    public void setInsured(InsuredInfo insured) {
        this.insured = insured;
    }

    public ArrayList<ArrayList<BeneficiaryInfo>> getBeneficiaries() {
        return beneficiaries;
    }

    public void setBeneficiaries(ArrayList<ArrayList<BeneficiaryInfo>> beneficiaries) {
        this.beneficiaries = beneficiaries;
    }

    public ArrayList<Represent> getHealthRepresents() {
        return healthRepresents;
    }

    public void setHealthRepresents(ArrayList<Represent> healthRepresents) {
        this.healthRepresents = healthRepresents;
    }

    public ArrayList<Represent> getFinanceRepresents() {
        return financeRepresents;
    }

    public void setFinanceRepresents(ArrayList<Represent> financeRepresents) {
        this.financeRepresents = financeRepresents;
    }

    public BankAccountInfo getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(BankAccountInfo bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public NotifyInfo getNotify() {
        return notify;
    }

    public void setNotify(NotifyInfo notify) {
        this.notify = notify;
    }

    public BasicConfig getProductGeneralConfigDTO() {
        return productGeneralConfigDTO;
    }

    public void setProductGeneralConfigDTO(BasicConfig productGeneralConfigDTO) {
        this.productGeneralConfigDTO = productGeneralConfigDTO;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public InsuredInfo getHolderExistInfo() {
        return holderExistInfo;
    }

    public void setHolderExistInfo(InsuredInfo holderExistInfo) {
        this.holderExistInfo = holderExistInfo;
    }

    public InsuredInfo getInsuredExistInfo() {
        return insuredExistInfo;
    }

    public void setInsuredExistInfo(InsuredInfo insuredExistInfo) {
        this.insuredExistInfo = insuredExistInfo;
    }

    public ArrayList<String> getSpecialContract() {
        return specialContract;
    }

    public void setSpecialContract(ArrayList<String> specialContract) {
        this.specialContract = specialContract;
    }

    /**
     * 把 {@link #financeRepresents} 转换为 {@link FinancialInfo}
     *
     * @return
     */
    public FinancialInfo toFinancialInfo() {
        // Returns null, not an empty form, when there are no finance answers, so callers must
        // handle a null FinancialInfo.
        if (financeRepresents == null || financeRepresents.isEmpty()) {
            return null;
        }

        FinancialInfo financialInfo = new FinancialInfo();
        //按被保人在生效日的年龄决定被保人财务项的显示
        if (getScheme() != null && !TextUtils.isEmpty(getScheme().getEffectiveDate())
                && getHolder() != null && getInsured() != null
                && !TextUtils.isEmpty(getInsured().getBirthday())) {
            // The display flags are set only when the scheme's effective date, the holder, the
            // insured and the insured's birthday are all present; otherwise they stay as
            // FinancialInfo's constructor leaves them. Age runs from birthday to effective date,
            // both yyyy-MM-dd. Example: at 17 with holder.isSelf() false, both the insured finance
            // items and the fee-all item show; at 20 only the finance items show; at 10 only the
            // fee-all item shows. When isSelf() is true, the finance items never show.
            int age = DateUtils.getYearsBetween(getInsured().getBirthday(), getScheme().getEffectiveDate(), "yyyy-MM-dd");
            financialInfo.setShowInsuredFinancial(!getHolder().isSelf() && age >= 16);
            financialInfo.setShowInsuredFeeAll(age < 18);
        }
        // Each answer is routed by customer number, then by representation id, and answers
        // matching no branch are ignored. A later answer with the same keys overwrites text fields
        // set earlier, while boolean flags are only ever set to true, never cleared.
        for (Represent item : financeRepresents) {
            // Category 1 answers are skipped before any customer-number check, whatever customer
            // they belong to.
            if (item.getCateId() == 1) {
                // 此类告知不参与转换
            } else if (TextUtils.equals("T", item.getCustomerNo())) {
                // Answers with customer "T" fill the holder fields. Id "1" copies fill1 and fill2
                // as fixed income and debt, as text and without parsing.
                if (TextUtils.equals("1", item.getRepresentationId())) {
                    financialInfo.setHolderFixedIncome(item.getFill1());
                    financialInfo.setHolderDebt(item.getFill2());
                } else if (TextUtils.equals("2", item.getRepresentationId())) {

                    // fill1 is a comma-separated list of source ids. Example: "1,3,9" sets sources
                    // 1 and 3 and ignores 9. Matching is exact, so " 3" with a leading space would
                    // not match.
                    if (!TextUtils.isEmpty(item.getFill1())) {
                        String[] ids = item.getFill1().split(",");
                        if (ids != null && ids.length > 0) {
                            for (String id : ids) {
                                if (TextUtils.equals("1", id)) {
                                    financialInfo.setHolderIncomeSource1(true);
                                } else if (TextUtils.equals("2", id)) {
                                    financialInfo.setHolderIncomeSource2(true);
                                } else if (TextUtils.equals("3", id)) {
                                    financialInfo.setHolderIncomeSource3(true);
                                } else if (TextUtils.equals("4", id)) {
                                    financialInfo.setHolderIncomeSource4(true);
                                } else if (TextUtils.equals("5", id)) {
                                    financialInfo.setHolderIncomeSource5(true);
                                } else if (TextUtils.equals("6", id)) {
                                    financialInfo.setHolderIncomeSource6(true);
                                }
                            }
                        }
                    }
                    // Source 7 comes from fill3 rather than from the fill1 list, and its free-text
                    // detail comes from fill2.
                    if (TextUtils.equals("7", item.getFill3())) {
                        financialInfo.setHolderIncomeSource7(true);
                        financialInfo.setHolderOtherIncomeDetail(item.getFill2());
                    }
                }

            } else if (TextUtils.equals("B1", item.getCustomerNo())) {
                // Answers with customer "B1" fill the insured fields the same way, with extra
                // medical insurance flags under id "1".
                if (TextUtils.equals("1", item.getRepresentationId())) {
                    financialInfo.setInsuredFixedIncome(item.getFill1());
                    financialInfo.setInsuredDebt(item.getFill2());
                    //是否享受基本医疗及计算方法(参考型)
                    if (TextUtils.equals("N",item.getFill6())){
                        // When fill6 is "N", only the first medical flag is set and fill3 to fill5
                        // are skipped. Any other fill6, null included, checks each of them
                        // independently, so flags 2 to 4 can be set together.
                        financialInfo.setInsuredMedicalInsurance1(true);
                    }else{
                        if (TextUtils.equals("Y",item.getFill3())){
                            financialInfo.setInsuredMedicalInsurance2(true);
                        }
                        if (TextUtils.equals("Y",item.getFill4())){
                            financialInfo.setInsuredMedicalInsurance3(true);
                        }
                        if (TextUtils.equals("Y",item.getFill5())){
                            financialInfo.setInsuredMedicalInsurance4(true);
                            // The other-insurance text in fill7 is copied only when fill5 is "Y".
                            financialInfo.setInsuredOtherMedicalInsurance(item.getFill7());
                        }
                    }
                } else if (TextUtils.equals("2", item.getRepresentationId())) {
                    if (!TextUtils.isEmpty(item.getFill1())) {
                        String[] ids = item.getFill1().split(",");
                        if (ids != null && ids.length > 0) {
                            for (String id : ids) {
                                if (TextUtils.equals("1", id)) {
                                    financialInfo.setInsuredIncomeSource1(true);
                                } else if (TextUtils.equals("2", id)) {
                                    financialInfo.setInsuredIncomeSource2(true);
                                } else if (TextUtils.equals("3", id)) {
                                    financialInfo.setInsuredIncomeSource3(true);
                                } else if (TextUtils.equals("4", id)) {
                                    financialInfo.setInsuredIncomeSource4(true);
                                } else if (TextUtils.equals("5", id)) {
                                    financialInfo.setInsuredIncomeSource5(true);
                                } else if (TextUtils.equals("6", id)) {
                                    financialInfo.setInsuredIncomeSource6(true);
                                }
                            }
                        }
                    }
                    if (TextUtils.equals("7", item.getFill3())) {
                        financialInfo.setInsuredIncomeSource7(true);
                        financialInfo.setInsuredOtherIncomeDetail(item.getFill2());
                    }
                }else if (TextUtils.equals("5a", item.getRepresentationId())){
                    // Id "5a" is handled only under "B1" and copies fill1 as the insured fee-all
                    // value.
                    financialInfo.setInsuredFeeAll(item.getFill1());
                }
            }
        }
        return financialInfo;
    }


    /**
     * Builds a fixed list of preview sections that does not depend on the order's own fields. The
     * first number is each section's id, which differs from its position: id 1 comes before id 0.
     * Without a special contract the list has nine entries and id 9 follows id 7 directly. With
     * one it has ten, which matches the initial capacity.
     */
    public ArrayList<PreviewItemInfo> getPreviewItems(boolean hasSpeciaContract) {
        ArrayList<PreviewItemInfo> infos = new ArrayList<>(10);
        infos.add(new PreviewItemInfo(1, "投保须知"));
        infos.add(new PreviewItemInfo(0, "保障方案"));
        infos.add(new PreviewItemInfo(2, "投保人信息"));
        infos.add(new PreviewItemInfo(3, "被保人信息"));
        infos.add(new PreviewItemInfo(4, "身故受益人信息"));
        infos.add(new PreviewItemInfo(5, "健康告知"));
        infos.add(new PreviewItemInfo(6, "财务及其他告知"));
        infos.add(new PreviewItemInfo(7, "银行账户信息"));
        if (hasSpeciaContract){
            infos.add(new PreviewItemInfo(8, "特别约定"));
        }
        infos.add(new PreviewItemInfo(9, "投保声明与授权"));
        return infos;
    }

    /**
     * True only when all nine fields checked below are non-null. Order number, mode, sign type,
     * effective date, the exist infos and the special contract are not required, and an empty
     * beneficiary or answer list still counts as present.
     */
    public boolean isComplete() {
        return scheme != null
                && productGeneralConfigDTO != null
                && holder != null
                && notify != null
                && insured != null
                && beneficiaries != null
                && healthRepresents != null
                && financeRepresents != null
                && bankAccount != null;
    }

    /**
     * An empty or null mode defers to the scheme, and a missing scheme counts as normal. A
     * non-empty mode is normal only when it equals MODE_N exactly, so "n" counts as not normal.
     */
    public boolean isNormalMode() {
        if (TextUtils.isEmpty(mode)) {
            return scheme == null || scheme.isNormalMode();
        } else {
            return MODE_N.equals(mode);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor one for one.
        // Adding, removing or reordering a field in only one of the two places shifts every later
        // read.
        dest.writeLong(this.product);
        dest.writeString(this.orderNo);
        dest.writeString(this.applyCode);
        dest.writeInt(this.status);
        dest.writeInt(this.lastSavedEditStep);
        dest.writeParcelable(this.scheme, flags);
        dest.writeParcelable(this.holder, flags);
        dest.writeParcelable(this.insured, flags);
        // Beneficiaries go out as a JSON string from GsonUtils and come back through Gson with a
        // TypeToken for the nested list type.
        dest.writeString(com.common.library.utils.GsonUtils.toJson(this.beneficiaries));
        dest.writeTypedList(this.healthRepresents);
        dest.writeTypedList(this.financeRepresents);
        dest.writeParcelable(this.bankAccount, flags);
        dest.writeString(this.mode);
        dest.writeParcelable(this.notify, flags);
        dest.writeParcelable(this.productGeneralConfigDTO, flags);
        dest.writeInt(this.signType);
        dest.writeString(this.effectiveDate);
        dest.writeParcelable(this.holderExistInfo, flags);
        dest.writeParcelable(this.insuredExistInfo, flags);
        dest.writeStringList(this.specialContract);
    }

    public LongInsuranceOrderDetailInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected LongInsuranceOrderDetailInfo(Parcel in) {
        this.product = in.readLong();
        this.orderNo = in.readString();
        this.applyCode = in.readString();
        this.status = in.readInt();
        this.lastSavedEditStep = in.readInt();
        this.scheme = in.readParcelable(InsuranceSchemeInfo.class.getClassLoader());
        this.holder = in.readParcelable(InsuredInfo.class.getClassLoader());
        this.insured = in.readParcelable(InsuredInfo.class.getClassLoader());
        String beneficiaryJson = in.readString();
        // The anonymous TypeToken subclass keeps the full generic type. Gson needs it to build
        // BeneficiaryInfo objects rather than generic maps.
        Type beneficiaryType = new TypeToken<ArrayList<ArrayList<BeneficiaryInfo>>>() {
        }.getType();
        this.beneficiaries = new Gson().fromJson(beneficiaryJson, beneficiaryType);
        this.healthRepresents = in.createTypedArrayList(Represent.CREATOR);
        this.financeRepresents = in.createTypedArrayList(Represent.CREATOR);
        this.bankAccount = in.readParcelable(BankAccountInfo.class.getClassLoader());
        this.mode = in.readString();
        this.notify = in.readParcelable(BasicConfig.class.getClassLoader());
        this.productGeneralConfigDTO = in.readParcelable(BasicConfig.class.getClassLoader());
        this.signType = in.readInt();
        this.effectiveDate = in.readString();
        this.holderExistInfo = in.readParcelable(InsuredInfo.class.getClassLoader());
        this.insuredExistInfo = in.readParcelable(InsuredInfo.class.getClassLoader());
        this.specialContract = in.createStringArrayList();
    }

    /**
     * Creator that Android uses to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<LongInsuranceOrderDetailInfo> CREATOR = new Creator<LongInsuranceOrderDetailInfo>() {
        @Override
        public LongInsuranceOrderDetailInfo createFromParcel(Parcel source) {
            return new LongInsuranceOrderDetailInfo(source);
        }

        @Override
        public LongInsuranceOrderDetailInfo[] newArray(int size) {
            return new LongInsuranceOrderDetailInfo[size];
        }
    };

}
