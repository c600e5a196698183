/*
 * Holds the policyholder's and insured person's financial answers and turns them into two outputs.
 * The answers are yearly fixed income, debt, six numbered income-source flags plus an "other" flag
 * with free text, the insured's medical-insurance flags and a premium total. toRepresent packs
 * them into Represent rows using the codes "1" to "7", while getPreviewBasicInfos builds an
 * ordered label-to-text map using the Chinese source names. The non-form flags
 * showInsuredFinancial and showInsuredFeeAll decide which insured rows toRepresent produces, so
 * they must be set before it is called.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 财务信息维护
 */
public class FinancialInfo {
    /**
     * getIncomeSource joins these codes into a comma list; "7" is never part of that list and goes
     * into its own field instead.
     */
    public static final String INCOME_SOURCE_1 = "1";
    public static final String INCOME_SOURCE_2 = "2";
    public static final String INCOME_SOURCE_3 = "3";
    public static final String INCOME_SOURCE_4 = "4";
    public static final String INCOME_SOURCE_5 = "5";
    public static final String INCOME_SOURCE_6 = "6";
    public static final String INCOME_SOURCE_7 = "7";
    /**
     * The preview uses these labels, in the same order as the codes above.
     */
    public static final String INCOME_SOURCE_1_STR = "工薪";
    public static final String INCOME_SOURCE_2_STR = "个体";
    public static final String INCOME_SOURCE_3_STR = "私营";
    public static final String INCOME_SOURCE_4_STR = "房屋出租";
    public static final String INCOME_SOURCE_5_STR = "证券投资";
    public static final String INCOME_SOURCE_6_STR = "银行利息";
    public static final String INCOME_SOURCE_7_STR = "其他";

    /**
     * Income and debt are plain text with no parsing and no unit; getPreviewBasicInfos treats them
     * as amounts in 万元.
     */
    private String holderFixedIncome;// 投保人年固定收入
    private String holderDebt;// 投保人负债
    private boolean holderIncomeSource1 = false;// 投保人收入来源
    private boolean holderIncomeSource2 = false;
    private boolean holderIncomeSource3 = false;
    private boolean holderIncomeSource4 = false;
    private boolean holderIncomeSource5 = false;
    private boolean holderIncomeSource6 = false;
    private boolean holderIncomeSource7 = false;
    private String holderOtherIncomeDetail;// 投保人其他收入来源详细描述
    private String insuredFixedIncome;// 被保人年固定收入
    private String insuredDebt;// 被保人负债
    private boolean insuredIncomeSource1 = false;// 被保人收入来源
    private boolean insuredIncomeSource2 = false;
    private boolean insuredIncomeSource3 = false;
    private boolean insuredIncomeSource4 = false;
    private boolean insuredIncomeSource5 = false;
    private boolean insuredIncomeSource6 = false;
    private boolean insuredIncomeSource7 = false;
    private String insuredOtherIncomeDetail;// 被保人其他收入来源详细描述
    /**
     * toRepresent sends this only when showInsuredFeeAll is true.
     */
    private String insuredFeeAll;//被保人保费总计
    /**
     * In toRepresent, flag 1 takes precedence over flags 2 to 4, and flag 4 is paired with the
     * insuredOtherMedicalInsurance text.
     */
    private boolean insuredMedicalInsurance1 = false;// 被保人社会医疗保险
    private boolean insuredMedicalInsurance2 = false;
    private boolean insuredMedicalInsurance3 = false;
    private boolean insuredMedicalInsurance4 = false;
    private String insuredOtherMedicalInsurance;// 被保人其他社会医疗保险
    //非表数据
    private boolean showInsuredFinancial = false;//是否已填入被保人财务信息
    /**
     * When true, toRepresent adds an extra row that carries insuredFeeAll.
     */
    private boolean showInsuredFeeAll = false;//是否显示被保人保费总计

    public String getHolderFixedIncome() {
        return holderFixedIncome;
    }

    public void setHolderFixedIncome(String holderFixedIncome) {
        this.holderFixedIncome = holderFixedIncome;
    }

    public String getHolderDebt() {
        return holderDebt;
    }

    public void setHolderDebt(String holderDebt) {
        this.holderDebt = holderDebt;
    }

    public boolean isHolderIncomeSource1() {
        return holderIncomeSource1;
    }

    public void setHolderIncomeSource1(boolean holderIncomeSource1) {
        this.holderIncomeSource1 = holderIncomeSource1;
    }

    public boolean isHolderIncomeSource2() {
        return holderIncomeSource2;
    }

    public void setHolderIncomeSource2(boolean holderIncomeSource2) {
        this.holderIncomeSource2 = holderIncomeSource2;
    }

    public boolean isHolderIncomeSource3() {
        return holderIncomeSource3;
    }

    public void setHolderIncomeSource3(boolean holderIncomeSource3) {
        this.holderIncomeSource3 = holderIncomeSource3;
    }

    public boolean isHolderIncomeSource4() {
        return holderIncomeSource4;
    }

    public void setHolderIncomeSource4(boolean holderIncomeSource4) {
        this.holderIncomeSource4 = holderIncomeSource4;
    }

    public boolean isHolderIncomeSource5() {
        return holderIncomeSource5;
    }

    public void setHolderIncomeSource5(boolean holderIncomeSource5) {
        this.holderIncomeSource5 = holderIncomeSource5;
    }

    public boolean isHolderIncomeSource6() {
        return holderIncomeSource6;
    }

    public void setHolderIncomeSource6(boolean holderIncomeSource6) {
        this.holderIncomeSource6 = holderIncomeSource6;
    }

    public boolean isHolderIncomeSource7() {
        return holderIncomeSource7;
    }

    public void setHolderIncomeSource7(boolean holderIncomeSource7) {
        this.holderIncomeSource7 = holderIncomeSource7;
    }

    public String getHolderOtherIncomeDetail() {
        return holderOtherIncomeDetail;
    }

    public void setHolderOtherIncomeDetail(String holderOtherIncomeDetail) {
        this.holderOtherIncomeDetail = holderOtherIncomeDetail;
    }

    public String getInsuredFixedIncome() {
        return insuredFixedIncome;
    }

    public void setInsuredFixedIncome(String insuredFixedIncome) {
        this.insuredFixedIncome = insuredFixedIncome;
    }

    public String getInsuredDebt() {
        return insuredDebt;
    }

    public void setInsuredDebt(String insuredDebt) {
        this.insuredDebt = insuredDebt;
    }

    public boolean isInsuredIncomeSource1() {
        return insuredIncomeSource1;
    }

    public void setInsuredIncomeSource1(boolean insuredIncomeSource1) {
        this.insuredIncomeSource1 = insuredIncomeSource1;
    }

    public boolean isInsuredIncomeSource2() {
        return insuredIncomeSource2;
    }

    public void setInsuredIncomeSource2(boolean insuredIncomeSource2) {
        this.insuredIncomeSource2 = insuredIncomeSource2;
    }

    public boolean isInsuredIncomeSource3() {
        return insuredIncomeSource3;
    }

    public void setInsuredIncomeSource3(boolean insuredIncomeSource3) {
        this.insuredIncomeSource3 = insuredIncomeSource3;
    }

    public boolean isInsuredIncomeSource4() {
        return insuredIncomeSource4;
    }

    public void setInsuredIncomeSource4(boolean insuredIncomeSource4) {
        this.insuredIncomeSource4 = insuredIncomeSource4;
    }

    public boolean isInsuredIncomeSource5() {
        return insuredIncomeSource5;
    }

    public void setInsuredIncomeSource5(boolean insuredIncomeSource5) {
        this.insuredIncomeSource5 = insuredIncomeSource5;
    }

    public boolean isInsuredIncomeSource6() {
        return insuredIncomeSource6;
    }

    public void setInsuredIncomeSource6(boolean insuredIncomeSource6) {
        this.insuredIncomeSource6 = insuredIncomeSource6;
    }

    public boolean isInsuredIncomeSource7() {
        return insuredIncomeSource7;
    }

    public void setInsuredIncomeSource7(boolean insuredIncomeSource7) {
        this.insuredIncomeSource7 = insuredIncomeSource7;
    }

    public String getInsuredOtherIncomeDetail() {
        return insuredOtherIncomeDetail;
    }

    public void setInsuredOtherIncomeDetail(String insuredOtherIncomeDetail) {
        this.insuredOtherIncomeDetail = insuredOtherIncomeDetail;
    }

    public boolean isInsuredMedicalInsurance1() {
        return insuredMedicalInsurance1;
    }

    public void setInsuredMedicalInsurance1(boolean insuredMedicalInsurance1) {
        this.insuredMedicalInsurance1 = insuredMedicalInsurance1;
    }

    public boolean isInsuredMedicalInsurance2() {
        return insuredMedicalInsurance2;
    }

    public void setInsuredMedicalInsurance2(boolean insuredMedicalInsurance2) {
        this.insuredMedicalInsurance2 = insuredMedicalInsurance2;
    }

    public boolean isInsuredMedicalInsurance3() {
        return insuredMedicalInsurance3;
    }

    public void setInsuredMedicalInsurance3(boolean insuredMedicalInsurance3) {
        this.insuredMedicalInsurance3 = insuredMedicalInsurance3;
    }

    public boolean isInsuredMedicalInsurance4() {
        return insuredMedicalInsurance4;
    }

    public void setInsuredMedicalInsurance4(boolean insuredMedicalInsurance4) {
        this.insuredMedicalInsurance4 = insuredMedicalInsurance4;
    }

    public String getInsuredOtherMedicalInsurance() {
        return insuredOtherMedicalInsurance;
    }

    public void setInsuredOtherMedicalInsurance(String insuredOtherMedicalInsurance) {
        this.insuredOtherMedicalInsurance = insuredOtherMedicalInsurance;
    }

    public String getInsuredFeeAll() {
        return insuredFeeAll;
    }

    public void setInsuredFeeAll(String insuredFeeAll) {
        this.insuredFeeAll = insuredFeeAll;
    }

    public boolean isShowInsuredFinancial() {
        return showInsuredFinancial;
    }

    public void setShowInsuredFinancial(boolean showInsuredFinancial) {
        this.showInsuredFinancial = showInsuredFinancial;
    }

    public boolean isShowInsuredFeeAll() {
        return showInsuredFeeAll;
    }

    public void setShowInsuredFeeAll(boolean showInsuredFeeAll) {
        this.showInsuredFeeAll = showInsuredFeeAll;
    }

    /**
     * Builds the rows in a fixed order: holder income and debt, holder income sources, the insured
     * row, then an optional insured income-source row and an optional premium-total row.
     * isSelfInsured matters only when showInsuredFinancial is false, and in that case the holder's
     * figures and sources are copied into the insured rows. If both are false, the insured row
     * keeps only its yes/no flag and any medical-insurance fields.
     */
    public ArrayList<Represent> toRepresent(boolean isSelfInsured) {
        ArrayList<Represent> representList = new ArrayList<>();

        Represent represent = null;

        //年固定收入
        represent = new Represent(2, "T", "1");
        represent.setYesNo("Y");
        represent.setFill1(this.holderFixedIncome);
        represent.setFill2(this.holderDebt);
        representList.add(represent);

        //收入来源调查
        represent = new Represent(2, "T", "2");
        represent.setYesNo("Y");
        // For example, holder flags 1, 3 and 7 give fill1 "1,3", fill3 "7" and the free-text
        // detail in fill2; with only flag 7 ticked, fill1 is left with no codes.
        represent.setFill1(getIncomeSource(true));
        if(isHolderIncomeSource7()) {
            represent.setFill3(INCOME_SOURCE_7);
            represent.setFill2(this.holderOtherIncomeDetail);
        }
        representList.add(represent);

        //被保人补充信息，医疗保险信息也写在此项上
        Represent insuredRepresent = new Represent(2, "B1", "1");
        insuredRepresent.setYesNo("Y");
        representList.add(insuredRepresent);
        if(showInsuredFinancial) {
            insuredRepresent.setFill1(this.insuredFixedIncome);
            insuredRepresent.setFill2(this.insuredDebt);
            represent = new Represent(2, "B1", "2");
            represent.setYesNo("Y");
            represent.setFill1(getIncomeSource(false));
            // Follows the same pattern as the holder's income-source row, but reads the insured's
            // flags and detail text.
            if(isInsuredIncomeSource7()) {
                represent.setFill3(INCOME_SOURCE_7);
                represent.setFill2(this.insuredOtherIncomeDetail);
            }
            representList.add(represent);
        } else if(isSelfInsured) {
            insuredRepresent.setFill1(this.holderFixedIncome);
            insuredRepresent.setFill2(this.holderDebt);
            represent = new Represent(2, "B1", "2");
            represent.setYesNo("Y");
            represent.setFill1(getIncomeSource(true));
            if(isHolderIncomeSource7()) {
                represent.setFill3(INCOME_SOURCE_7);
                represent.setFill2(this.holderOtherIncomeDetail);
            }
            representList.add(represent);
        }
        // This check is independent of the branch above, so the premium row can appear even when
        // no insured income-source row does.
        if(showInsuredFeeAll) {
            represent = new Represent(2, "B1", "5a");
            represent.setYesNo("Y");
            represent.setFill1(this.insuredFeeAll);
            representList.add(represent);
        }
        // Flag 1 overrides the other three: when it is set, only fill6 is written, as "N", and
        // flags 2 to 4 and the other-insurance text are ignored. Otherwise each of flags 2, 3 and
        // 4 sets its own fill to "Y", and flag 4 also carries the free-text description in fill7.
        if(isInsuredMedicalInsurance1()) {
            insuredRepresent.setFill6("N");
        } else {
            if(isInsuredMedicalInsurance2()) {
                insuredRepresent.setFill3("Y");
            }
            if(isInsuredMedicalInsurance3()) {
                insuredRepresent.setFill4("Y");
            }
            if(isInsuredMedicalInsurance4()) {
                insuredRepresent.setFill5("Y");
                insuredRepresent.setFill7(this.insuredOtherMedicalInsurance);
            }
        }

        return representList;
    }

    /**
     * Picks the holder's or the insured's set of six flags; callers handle the seventh flag
     * separately.
     */
    private String getIncomeSource(boolean isHolder) {
        if(isHolder) {
            return getIncomeSource(holderIncomeSource1, holderIncomeSource2,
                    holderIncomeSource3, holderIncomeSource4,
                    holderIncomeSource5, holderIncomeSource6);
        } else {
            return getIncomeSource(insuredIncomeSource1, insuredIncomeSource2,
                    insuredIncomeSource3, insuredIncomeSource4,
                    insuredIncomeSource5, insuredIncomeSource6);
        }
    }

    /**
     * Joins the codes of the ticked flags in order 1 to 6, using commas with no spaces. A comma is
     * added only once the builder already holds something, so there is never a leading or trailing
     * comma. For example, flags 2, 5 and 6 give "2,5,6", and no flags give an empty string.
     */
    private String getIncomeSource(boolean incomeSource1, boolean incomeSource2,
                                   boolean incomeSource3, boolean incomeSource4,
                                   boolean incomeSource5, boolean incomeSource6) {
        StringBuilder sb = new StringBuilder();
        if(incomeSource1) {
            sb.append(INCOME_SOURCE_1);
        }
        if(incomeSource2) {
            if(sb.length() > 0) {
                sb.append(",");
            }
            sb.append(INCOME_SOURCE_2);
        }
        if(incomeSource3) {
            if(sb.length() > 0) {
                sb.append(",");
            }
            sb.append(INCOME_SOURCE_3);
        }
        if(incomeSource4) {
            if(sb.length() > 0) {
                sb.append(",");
            }
            sb.append(INCOME_SOURCE_4);
        }
        if(incomeSource5) {
            if(sb.length() > 0) {
                sb.append(",");
            }
            sb.append(INCOME_SOURCE_5);
        }
        if(incomeSource6) {
            if(sb.length() > 0) {
                sb.append(",");
            }
            sb.append(INCOME_SOURCE_6);
        }
        return sb.toString();
    }

    /**
     * Uses a LinkedHashMap so entries keep insertion order: income, debt, main income source, an
     * optional second-line entry under the key " ", then the detail text when the seventh flag is
     * set. Amounts get " 万元" appended by string concatenation, so a null amount reads "null 万元".
     */
    public Map<String,String> getPreviewBasicInfos(boolean isHolder) {
        //result as k-v
        //年固定收入: xxx 万元
        //负债:      xxxx 万元
        //主要收入来源：xxxx
        //                其他
        //详细说明：xxxx
        Map<String,String> result = new LinkedHashMap<>(5);
        if(isHolder) {
            result.put("年固定收入", this.holderFixedIncome + " 万元");
            result.put("负债", this.holderDebt + " 万元");
            ArrayList<String> incomeSources = getIncomeSources(isHolder);
            if(incomeSources != null && incomeSources.size() > 0) {
                result.put("主要收入来源", incomeSources.get(0));
                // getIncomeSources returns at most two entries, and every put here uses the same
                // key " ", so each put replaces the one before. With two entries the loop stores
                // the first and then the second, which leaves the combined second entry under " ".
                if(incomeSources.size() > 1) {
                    for(String incomeSource : incomeSources) {
                        result.put(" ", incomeSource);
                    }
                }
            }
            // The detail text appears only when the seventh flag is set, whatever the other flags
            // are.
            if(isHolderIncomeSource7()) {
                result.put("详细说明", this.holderOtherIncomeDetail);
            }
        } else {
            // Same layout as the holder branch, read from the insured fields.
            result.put("年固定收入", this.insuredFixedIncome + " 万元");
            result.put("负债", this.insuredDebt + " 万元");
            ArrayList<String> incomeSources = getIncomeSources(isHolder);
            if(incomeSources != null && incomeSources.size() > 0) {
                result.put("主要收入来源", incomeSources.get(0));
                if(incomeSources.size() > 1) {
                    for(String incomeSource : incomeSources) {
                        result.put(" ", incomeSource);
                    }
                }
            }
            if(isInsuredIncomeSource7()) {
                result.put("详细说明", this.insuredOtherIncomeDetail);
            }
        }
        return result;
    }

    /**
     * Reduces the ticked labels to at most two display strings: the first label on its own, then
     * one string holding "其他" (if the seventh flag is set) followed by each remaining label with a
     * space before it. Flags 1, 3, 4 and 7 give ["工薪", "其他 私营 房屋出租"]; flags 1 and 7 give ["工薪",
     * "其他"]; only flag 7 gives ["其他"]. Without flag 7, flags 1 and 3 give ["工薪", " 私营"], with the
     * second string starting with a space.
     */
    private ArrayList<String> getIncomeSources(boolean isHolder) {
        ArrayList<String> allIncomeSources = null;
        if(isHolder) {
            allIncomeSources = getIncomeSources(holderIncomeSource1, holderIncomeSource2,
                    holderIncomeSource3, holderIncomeSource4,
                    holderIncomeSource5, holderIncomeSource6);
        } else {
            allIncomeSources = getIncomeSources(insuredIncomeSource1, insuredIncomeSource2,
                    insuredIncomeSource3, insuredIncomeSource4,
                    insuredIncomeSource5, insuredIncomeSource6);
        }

        // The result list is created fresh on every call and is never null; with no flags set it
        // is empty.
        ArrayList<String> incomeSources = new ArrayList<>();

        if(allIncomeSources.size() > 0) {
            incomeSources.add(allIncomeSources.get(0));
            if(allIncomeSources.size() > 1) {
                StringBuilder sb = new StringBuilder();
                if(isHolder) {
                    if(isHolderIncomeSource7()) {
                        sb.append("其他");
                    }
                } else {
                    if(isInsuredIncomeSource7()) {
                        sb.append("其他");
                    }
                }
                for(int i = 1; i < allIncomeSources.size(); i++) {
                    sb.append(" ").append(allIncomeSources.get(i));
                }
                incomeSources.add(sb.toString());
            } else {
                if(isHolder) {
                    if(isHolderIncomeSource7()) {
                        incomeSources.add("其他");
                    }
                } else {
                    if(isInsuredIncomeSource7()) {
                        incomeSources.add("其他");
                    }
                }
            }
        } else {
            if(isHolder) {
                if(isHolderIncomeSource7()) {
                    incomeSources.add("其他");
                }
            } else {
                if(isInsuredIncomeSource7()) {
                    incomeSources.add("其他");
                }
            }
        }
        // Clears only the temporary list of all labels; the returned list is a separate object and
        // is not affected.
        allIncomeSources.clear();
        return incomeSources;
    }

    /**
     * Maps each ticked flag of the six to its label, in order 1 to 6; a capacity of 6 matches the
     * most labels it can add.
     */
    private ArrayList<String> getIncomeSources(boolean incomeSource1, boolean incomeSource2,
                                               boolean incomeSource3, boolean incomeSource4,
                                               boolean incomeSource5, boolean incomeSource6) {
        ArrayList<String> incomeSources = new ArrayList<>(6);
        if(incomeSource1) {
            incomeSources.add(INCOME_SOURCE_1_STR);
        }
        if(incomeSource2) {
            incomeSources.add(INCOME_SOURCE_2_STR);
        }
        if(incomeSource3) {
            incomeSources.add(INCOME_SOURCE_3_STR);
        }
        if(incomeSource4) {
            incomeSources.add(INCOME_SOURCE_4_STR);
        }
        if(incomeSource5) {
            incomeSources.add(INCOME_SOURCE_5_STR);
        }
        if(incomeSource6) {
            incomeSources.add(INCOME_SOURCE_6_STR);
        }
        return incomeSources;
    }
}
