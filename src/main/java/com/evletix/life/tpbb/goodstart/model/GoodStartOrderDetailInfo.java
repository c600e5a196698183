/*
 * Holds one order's editable state: identifiers, status, last saved step, scheme, holder, insured,
 * beneficiaries, health and finance declarations, and bank account. It moves between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle fields in the
 * same order, and the nested beneficiary lists travel as a Gson JSON string. toFinancialInfo
 * flattens the finance declarations into a FinancialInfo form. getPreviewItems builds the fixed
 * list of preview sections, and isComplete checks that every section object has been set.
 */
package com.evletix.life.tpbb.goodstart.model;

import com.evletix.life.tpbb.longinsurance.data.model.Represent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.base.data.enums.OrderStatus;
import com.app.base.data.model.InsuredInfo;
import com.common.library.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GoodStartOrderDetailInfo implements Parcelable {

    private String orderNo;
    private String applyCode;
    /**
     * A new order reads as OrderStatus.NotCreated until setStatus is called; a copy rebuilt from a
     * Parcel takes whatever status was written.
     */
    private int status = OrderStatus.NotCreated.getValue();
    /**
     * Stays 0 for a new order until setLastSavedEditStep is called.
     */
    private int lastSavedEditStep;

    private InsuranceSchemeInfo scheme;
    private InsuredInfo holder;
    private InsuredInfo insured;

    /**
     * A list of lists of BeneficiaryInfo. In a Parcel it is carried as one JSON string produced by
     * Gson, not as typed parcelable lists.
     */
    private ArrayList<ArrayList<BeneficiaryInfo>> beneficiaries;
    private ArrayList<Represent> healthRepresents;
    private ArrayList<Represent> financeRepresents;
    private BankAccountInfo bankAccount;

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

    @Override
    public String toString() {
        return "GoodStartOrderDetailInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", applyCode='" + applyCode + '\'' +
                ", status=" + status +
                ", lastSavedEditStep=" + lastSavedEditStep +
                ", scheme=" + scheme +
                ", holder=" + holder +
                ", insured=" + insured +
                ", beneficiaries=" + beneficiaries +
                ", healthRepresents=" + healthRepresents +
                ", financeRepresents=" + financeRepresents +
                ", bankAccount=" + bankAccount +
                '}';
    }

    public GoodStartOrderDetailInfo() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Reordering either method alone
     * shifts every later read onto the wrong field.
     */
    protected GoodStartOrderDetailInfo(Parcel in) {
        this.orderNo = in.readString();
        this.applyCode = in.readString();
        this.status = in.readInt();
        this.lastSavedEditStep = in.readInt();
        // Each nested parcelable needs a class loader to be instantiated, so the loader of its
        // declared type is passed.
        this.scheme = in.readParcelable(InsuranceSchemeInfo.class.getClassLoader());
        this.holder = in.readParcelable(InsuredInfo.class.getClassLoader());
        this.insured = in.readParcelable(InsuredInfo.class.getClassLoader());
        // The JSON string written for beneficiaries. If the field was null, Gson wrote the literal
        // null, and fromJson below turns that back into null.
        String json = in.readString();
        // The anonymous TypeToken subclass captures the full generic type, so Gson rebuilds inner
        // lists of BeneficiaryInfo instead of generic maps.
        Type beneficiariesType = new TypeToken<ArrayList<ArrayList<BeneficiaryInfo>>>() {
        }.getType();
        this.beneficiaries = new Gson().fromJson(json, beneficiariesType);
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        this.healthRepresents = in.createTypedArrayList(Represent.CREATOR);
        this.financeRepresents = in.createTypedArrayList(Represent.CREATOR);
        this.bankAccount = in.readParcelable(BankAccountInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.applyCode);
        dest.writeInt(this.status);
        dest.writeInt(this.lastSavedEditStep);
        dest.writeParcelable(this.scheme, flags);
        dest.writeParcelable(this.holder, flags);
        dest.writeParcelable(this.insured, flags);
        // Gson serializes the nested lists to JSON; the constructor reverses this with a matching
        // TypeToken.
        dest.writeString(new Gson().toJson(this.beneficiaries));
        dest.writeTypedList(this.healthRepresents);
        dest.writeTypedList(this.financeRepresents);
        dest.writeParcelable(this.bankAccount, flags);
    }

    /**
     * Parcelable requires this static creator; the framework uses it to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<GoodStartOrderDetailInfo> CREATOR = new Creator<GoodStartOrderDetailInfo>() {
        @Override
        public GoodStartOrderDetailInfo createFromParcel(Parcel source) {
            return new GoodStartOrderDetailInfo(source);
        }

        @Override
        public GoodStartOrderDetailInfo[] newArray(int size) {
            return new GoodStartOrderDetailInfo[size];
        }
    };

    /**
     * Returns null when financeRepresents is null or empty; otherwise returns a new FinancialInfo
     * filled only from entries whose customer number and representation id match a handled case,
     * ignoring the rest. If several entries share a key, text fields take the last entry's values.
     * Income-source flags are only ever set to true, so flags from different entries accumulate.
     */
    public FinancialInfo toFinancialInfo(){
        FinancialInfo financialInfo = null;
        if (financeRepresents != null && !financeRepresents.isEmpty()) {
            financialInfo = new FinancialInfo();
            // The age-based flags are set only when the effective date and the insured's birthday
            // are both present; otherwise they keep FinancialInfo's defaults. The effective date
            // is first reduced from date-time to date so both dates use the yyyy-MM-dd pattern.
            if (getScheme() != null && !TextUtils.isEmpty(getScheme().getEffectiveDate()) && getInsured() != null && !TextUtils.isEmpty(getInsured().getBirthday())) {
                String effectiveDate = DateUtils.convertDatePattern(getScheme().getEffectiveDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                int age = DateUtils.getYearsBetween(getInsured().getBirthday(), effectiveDate, "yyyy-MM-dd");
                // With age 16 and an insured who is not self, both flags are true. At age 18 or
                // older, showInsuredFeeAll is false and showInsuredFinancial depends only on
                // isSelf.
                financialInfo.setShowInsuredFinancial(!getInsured().isSelf() && age >= 16);
                financialInfo.setShowInsuredFeeAll(age < 18);
            }
            for (Represent represent : financeRepresents) {
                // Entries with cateId 1 are skipped before any customer-number check.
                if (represent.getCateId() == 1) {//health represent
                    continue;
                }
                // Customer numbers other than "T" and "B1" fall through both branches and are
                // ignored.
                if (TextUtils.equals("T", represent.getCustomerNo())) {//投保人的财务告知
                    // Representation id "1" carries two values: fill1 becomes the fixed income and
                    // fill2 the debt.
                    if (TextUtils.equals("1", represent.getRepresentationId())) {//每月工作所得或固定收入
                        financialInfo.setHolderFixedIncome(represent.getFill1());
                        financialInfo.setHolderDebt(represent.getFill2());
                    } else if (TextUtils.equals("2", represent.getRepresentationId())) {//全年收入来源
                        if (!TextUtils.isEmpty(represent.getFill1())) {
                            // fill1 holds comma-separated codes. For example, "1,3,6" sets sources
                            // 1, 3 and 6, while codes outside 1 to 6 are skipped.
                            String[] fill1s = represent.getFill1().split(",");
                            if (fill1s != null && fill1s.length > 0) {
                                for (String fill1 : fill1s) {
                                    if (TextUtils.equals("1", fill1)) {
                                        financialInfo.setHolderIncomeSource1(true);
                                    } else if (TextUtils.equals("2", fill1)) {
                                        financialInfo.setHolderIncomeSource2(true);
                                    } else if (TextUtils.equals("3", fill1)) {
                                        financialInfo.setHolderIncomeSource3(true);
                                    } else if (TextUtils.equals("4", fill1)) {
                                        financialInfo.setHolderIncomeSource4(true);
                                    } else if (TextUtils.equals("5", fill1)) {
                                        financialInfo.setHolderIncomeSource5(true);
                                    } else if (TextUtils.equals("6", fill1)) {
                                        financialInfo.setHolderIncomeSource6(true);
                                    }
                                }
                            }
                        }
                        // Source 7 is not read from the comma list. It is set when fill3 equals
                        // "7", and its free-text detail comes from fill2.
                        if (TextUtils.equals("7", (represent.getFill3()))) {
                            financialInfo.setHolderIncomeSource7(true);
                            financialInfo.setHolderOtherIncomeDetail(represent.getFill2());
                        }
                    }
                } else if (TextUtils.equals("B1", represent.getCustomerNo())) {//被保人的财务告知
                    // Ids "1" and "2" are handled as in the holder branch. Ids "5a", "6" and "7"
                    // are handled only here, so a holder entry with those ids is ignored.
                    if (TextUtils.equals("1", represent.getRepresentationId())) {//每月工作所得或固定收入
                        financialInfo.setInsuredFixedIncome(represent.getFill1());
                        financialInfo.setInsuredDebt(represent.getFill2());
                    } else if (TextUtils.equals("2", represent.getRepresentationId())) {//全年收入来源
                        if (!TextUtils.isEmpty(represent.getFill1())) {
                            String[] fill1s = represent.getFill1().split(",");
                            if (fill1s != null && fill1s.length > 0) {
                                for (String fill1 : fill1s) {
                                    if (TextUtils.equals("1", fill1)) {
                                        financialInfo.setInsuredIncomeSource1(true);
                                    } else if (TextUtils.equals("2", fill1)) {
                                        financialInfo.setInsuredIncomeSource2(true);
                                    } else if (TextUtils.equals("3", fill1)) {
                                        financialInfo.setInsuredIncomeSource3(true);
                                    } else if (TextUtils.equals("4", fill1)) {
                                        financialInfo.setInsuredIncomeSource4(true);
                                    } else if (TextUtils.equals("5", fill1)) {
                                        financialInfo.setInsuredIncomeSource5(true);
                                    } else if (TextUtils.equals("6", fill1)) {
                                        financialInfo.setInsuredIncomeSource6(true);
                                    }
                                }
                            }
                        }
                        if (TextUtils.equals("7", (represent.getFill3()))) {
                            financialInfo.setInsuredIncomeSource7(true);
                            financialInfo.setInsuredOtherIncomeDetail(represent.getFill2());
                        }
                    } else if (TextUtils.equals("5a", represent.getRepresentationId())) {//5a取被保人的告知项
                        financialInfo.setInsuredFeeAll(represent.getFill1());
                    } else if (TextUtils.equals("6", represent.getRepresentationId())) {
                        // The other-item flag and its detail are set only when yesNo is exactly
                        // "Y"; any other answer leaves the defaults.
                        if (TextUtils.equals("Y", represent.getYesNo())) {
                            financialInfo.setOther1(true);
                            financialInfo.setOther1Detail(represent.getFill1());
                        }
                    } else if (TextUtils.equals("7", represent.getRepresentationId())) {
                        if (TextUtils.equals("Y", represent.getYesNo())) {
                            financialInfo.setOther2(true);
                            financialInfo.setOther2Detail(represent.getFill1());
                        }
                    }
                }
            }
        }
        return financialInfo;
    }

    /**
     * Always returns eight sections in this fixed order, each with an int type, a title and a
     * payload. The first section has type 1 and the scheme has type 0, so a section's type does
     * not equal its position. Holder and insured sections carry preview data built by InsuredInfo,
     * or null when that person is unset. The other sections pass the raw field, which may be null.
     */
    public List<PreviewItemInfo> getPreviewItems(){
        List<PreviewItemInfo> previewItemInfos = new ArrayList<>();
        previewItemInfos.add(new PreviewItemInfo(1, "投保须知", null));
        previewItemInfos.add(new PreviewItemInfo(0, "保障方案", scheme));
        // Only the holder's call passes true as the first flag; the insured's call passes false
        // for all three.
        previewItemInfos.add(new PreviewItemInfo(2, "投保人信息", holder != null ? holder.getPreviewInfos(true, false, false) : null));
        previewItemInfos.add(new PreviewItemInfo(3, "被保人信息", insured != null ? insured.getPreviewInfos(false, false, false) : null));
        previewItemInfos.add(new PreviewItemInfo(4, "身故受益人信息", beneficiaries));
        previewItemInfos.add(new PreviewItemInfo(5, "健康告知", healthRepresents));
        previewItemInfos.add(new PreviewItemInfo(6, "财务及其他告知", financeRepresents));
        previewItemInfos.add(new PreviewItemInfo(7, "银行账户信息", bankAccount));
        return previewItemInfos;
    }

    /**
     * True only when all seven section fields are non-null. An empty list counts as present, and
     * orderNo, applyCode and status are not checked.
     */
    public boolean isComplete(){
        return scheme != null
                && holder != null
                && insured != null
                && beneficiaries != null
                && healthRepresents != null
                && financeRepresents != null
                && bankAccount != null;
    }
}
