/*
 * Holds one financial disclosure form for the policy holder and the insured, with amounts kept as
 * strings and one boolean flag per income source, and turns it into three outputs. toRepresent
 * builds an ordered list of Represent entries, and two flags decide whether the insured sections
 * are included. getPreviewBasicInfos builds an ordered label-to-value map for either party, and
 * getOtherDeclareInfos builds the two yes/no declaration items from other1 and other2. Income
 * sources are rendered twice: as comma-joined codes through getIncomeSource and as display labels
 * through getIncomeSourceStr. None of these methods changes a field, so each result depends only
 * on what the setters left in place when it is called.
 */
package com.evletix.life.tpbb.goodstart.model;

import com.evletix.life.tpbb.longinsurance.data.model.Represent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A new instance has every flag false and every string null, so before any setter runs,
 * toRepresent emits only the four entries that do not depend on flags, and getPreviewBasicInfos
 * emits only the income and debt rows.
 */
public class FinancialInfo {

    /**
     * Each source number N has a code, used by getIncomeSource, and a label, used by
     * getIncomeSourceStr. The numbers 1 to 7 match the holderIncomeSourceN and
     * insuredIncomeSourceN flags, so the two must be kept in step if a source is added.
     */
    public static final String INCOME_SOURCE_1 = "1";
    public static final String INCOME_SOURCE_1_STR = "工薪";
    public static final String INCOME_SOURCE_2 = "2";
    public static final String INCOME_SOURCE_2_STR = "个体";
    public static final String INCOME_SOURCE_3 = "3";
    public static final String INCOME_SOURCE_3_STR = "私营";
    public static final String INCOME_SOURCE_4 = "4";
    public static final String INCOME_SOURCE_4_STR = "房屋出租";
    public static final String INCOME_SOURCE_5 = "5";
    public static final String INCOME_SOURCE_5_STR = "证券投资";
    public static final String INCOME_SOURCE_6 = "6";
    public static final String INCOME_SOURCE_6_STR = "银行利息";
    public static final String INCOME_SOURCE_7 = "7";
    public static final String INCOME_SOURCE_7_STR = "其他";

    /**
     * 投保人年固定收入(万元)
     */
    private String holderFixedIncome;
    /**
     * 投保人负债(万元)
     */
    private String holderDebt;
    /**
     * 投保人收入来源, 工薪
     */
    private boolean holderIncomeSource1 = false;
    /**
     * 个体
     */
    private boolean holderIncomeSource2 = false;
    /**
     * 私营
     */
    private boolean holderIncomeSource3 = false;
    /**
     * 房屋出租
     */
    private boolean holderIncomeSource4 = false;
    /**
     * 证券投资
     */
    private boolean holderIncomeSource5 = false;
    /**
     * 银行利息
     */
    private boolean holderIncomeSource6 = false;
    /**
     * 其他
     */
    private boolean holderIncomeSource7 = false;
    /**
     * 投保人收入来源, 其他说明
     */
    private String holderOtherIncomeDetail;

    /**
     * 被保人年固定收入(万元)
     */
    private String insuredFixedIncome;
    /**
     * 被保人负债(万元)
     */
    private String insuredDebt;
    /**
     * 被保人收入来源, 工薪
     */
    private boolean insuredIncomeSource1 = false;
    /**
     * 个体
     */
    private boolean insuredIncomeSource2 = false;
    /**
     * 私营
     */
    private boolean insuredIncomeSource3 = false;
    /**
     * 房屋出租
     */
    private boolean insuredIncomeSource4 = false;
    /**
     * 证券投资
     */
    private boolean insuredIncomeSource5 = false;
    /**
     * 银行利息
     */
    private boolean insuredIncomeSource6 = false;
    /**
     * 其他
     */
    private boolean insuredIncomeSource7 = false;
    /**
     * 被保人收入来源, 其他说明
     */
    private String insuredOtherIncomeDetail;
    /**
     * 被保人保险费用总和
     */
    private String insuredFeeAll;
    /**
     * 其他1
     */
    private boolean other1;
    /**
     * 其他1说明
     */
    private String other1Detail;
    /**
     * 其他2
     */
    private boolean other2;
    /**
     * 其他2说明
     */
    private String other2Detail;

    /**
     * 当前是否显示被保人基本告知项
     */
    private boolean showInsuredFinancial = false;
    /**
     * 是否需要被保人保险费用总和
     */
    private boolean showInsuredFeeAll = false;

    /**
     * Amounts are stored as the raw strings the setters received, with no parsing or range check.
     * toRepresent passes them through unchanged, and getPreviewBasicInfos appends a unit text to
     * them.
     */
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

    /**
     * Source 7 is handled apart from 1 to 6. When it is true, toRepresent puts code 7 and
     * holderOtherIncomeDetail into the T/2 entry, and the holder preview adds a detail row. The
     * detail string is read in those places only while this flag is true.
     */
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

    /**
     * Plays the same role for the insured as holderIncomeSource7, gating the use of
     * insuredOtherIncomeDetail in the B1/2 entry and in the insured preview.
     */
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

    /**
     * Read by toRepresent only when showInsuredFeeAll is true.
     */
    public String getInsuredFeeAll() {
        return insuredFeeAll;
    }

    public void setInsuredFeeAll(String insuredFeeAll) {
        this.insuredFeeAll = insuredFeeAll;
    }

    /**
     * Drives both the B1/6 entry in toRepresent and the first item from getOtherDeclareInfos.
     * toRepresent copies other1Detail only when this is true, while getOtherDeclareInfos passes
     * the detail regardless.
     */
    public boolean isOther1() {
        return other1;
    }

    public void setOther1(boolean other1) {
        this.other1 = other1;
    }

    public String getOther1Detail() {
        return other1Detail;
    }

    public void setOther1Detail(String other1Detail) {
        this.other1Detail = other1Detail;
    }

    /**
     * Drives the B1/7 entry and the second declaration item, with the same rules for other2Detail
     * as other1 has for its detail.
     */
    public boolean isOther2() {
        return other2;
    }

    public void setOther2(boolean other2) {
        this.other2 = other2;
    }

    public String getOther2Detail() {
        return other2Detail;
    }

    public void setOther2Detail(String other2Detail) {
        this.other2Detail = other2Detail;
    }

    /**
     * When false, toRepresent leaves out the B1/1 and B1/2 entries, so the insured income, debt
     * and source fields are ignored there. getPreviewBasicInfos(false) does not check this flag.
     */
    public boolean isShowInsuredFinancial() {
        return showInsuredFinancial;
    }

    public void setShowInsuredFinancial(boolean showInsuredFinancial) {
        this.showInsuredFinancial = showInsuredFinancial;
    }

    /**
     * Gates only the B1/5a entry and is independent of showInsuredFinancial, so the fee entry can
     * appear without the insured income entries.
     */
    public boolean isShowInsuredFeeAll() {
        return showInsuredFeeAll;
    }

    public void setShowInsuredFeeAll(boolean showInsuredFeeAll) {
        this.showInsuredFeeAll = showInsuredFeeAll;
    }

    /**
     * String fields are wrapped in quotes and flags are printed bare, so a null string shows as
     * 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "FinancialInfo{" +
                "holderFixedIncome='" + holderFixedIncome + '\'' +
                ", holderDebt='" + holderDebt + '\'' +
                ", holderIncomeSource1=" + holderIncomeSource1 +
                ", holderIncomeSource2=" + holderIncomeSource2 +
                ", holderIncomeSource3=" + holderIncomeSource3 +
                ", holderIncomeSource4=" + holderIncomeSource4 +
                ", holderIncomeSource5=" + holderIncomeSource5 +
                ", holderIncomeSource6=" + holderIncomeSource6 +
                ", holderIncomeSource7=" + holderIncomeSource7 +
                ", holderOtherIncomeDetail='" + holderOtherIncomeDetail + '\'' +
                ", insuredFixedIncome='" + insuredFixedIncome + '\'' +
                ", insuredDebt='" + insuredDebt + '\'' +
                ", insuredIncomeSource1=" + insuredIncomeSource1 +
                ", insuredIncomeSource2=" + insuredIncomeSource2 +
                ", insuredIncomeSource3=" + insuredIncomeSource3 +
                ", insuredIncomeSource4=" + insuredIncomeSource4 +
                ", insuredIncomeSource5=" + insuredIncomeSource5 +
                ", insuredIncomeSource6=" + insuredIncomeSource6 +
                ", insuredIncomeSource7=" + insuredIncomeSource7 +
                ", insuredOtherIncomeDetail='" + insuredOtherIncomeDetail + '\'' +
                ", insuredFeeAll='" + insuredFeeAll + '\'' +
                ", other1=" + other1 +
                ", other1Detail='" + other1Detail + '\'' +
                ", other2=" + other2 +
                ", other2Detail='" + other2Detail + '\'' +
                ", showInsuredFinancial=" + showInsuredFinancial +
                ", showInsuredFeeAll=" + showInsuredFeeAll +
                '}';
    }

    /**
     * 将财务告知项转换为 Represent 列表
     */
    public ArrayList<Represent> toRepresent() {
        // Builds entries in a fixed order. T/1 and T/2 are always added, B1/1 and B1/2 follow when
        // showInsuredFinancial is set, B1/5a when showInsuredFeeAll is set, and B1/6 and B1/7 are
        // always added last, so the list holds 4 to 7 entries. With both show flags false it is
        // T/1, T/2, B1/6, B1/7.
        ArrayList<Represent> list = new ArrayList<>();

        // Every entry passes 2 as the first constructor argument, and the string pair after it
        // tells entries apart. The income and debt entry always answers Y, with income in fill1
        // and debt in fill2.
        Represent represent = new Represent(2, "T", "1");
        represent.setYesNo("Y");
        represent.setFill1(holderFixedIncome);
        represent.setFill2(holderDebt);
        list.add(represent);
        // The same variable is reassigned to a new object before each add, so every list element
        // is a distinct Represent and later setters do not touch entries already added.
        represent = new Represent(2, "T", "2");
        represent.setYesNo("Y");
        // fill1 gets the comma-joined codes for sources 1 to 6 only. With sources 1 and 7 chosen,
        // fill1 is "1", fill3 is "7" and fill2 is the detail text. With only source 7, fill1 is an
        // empty string.
        represent.setFill1(getIncomeSource(true));
        if (holderIncomeSource7) {
            represent.setFill3("7");
            represent.setFill2(holderOtherIncomeDetail);
        }
        list.add(represent);

        // The insured entries mirror the holder ones field for field, under "B1" instead of "T",
        // and read the insured fields and insuredIncomeSource7.
        if (showInsuredFinancial) {
            represent = new Represent(2, "B1", "1");
            represent.setYesNo("Y");
            represent.setFill1(insuredFixedIncome);
            represent.setFill2(insuredDebt);
            list.add(represent);

            represent = new Represent(2, "B1", "2");
            represent.setYesNo("Y");
            represent.setFill1(getIncomeSource(false));
            if (insuredIncomeSource7) {
                represent.setFill3("7");
                represent.setFill2(insuredOtherIncomeDetail);
            }
            list.add(represent);
        }

        if (showInsuredFeeAll) {
            represent = new Represent(2, "B1", "5a");
            represent.setYesNo("Y");
            represent.setFill1(insuredFeeAll);
            list.add(represent);
        }

        // Unlike the entries above, these two are always present and answer Y or N. On N no fill
        // is set, so any detail text stored for that question is not carried into the entry.
        represent = new Represent(2, "B1", "6");
        if (other1) {
            represent.setYesNo("Y");
            represent.setFill1(other1Detail);
        } else {
            represent.setYesNo("N");
        }
        list.add(represent);

        represent = new Represent(2, "B1", "7");
        if (other2) {
            represent.setYesNo("Y");
            represent.setFill1(other2Detail);
        } else {
            represent.setYesNo("N");
        }
        list.add(represent);

        return list;
    }

    /**
     * Appends the code of each chosen source from 1 to 6 in ascending order. A comma is added only
     * when the builder already holds something, so the result never starts or ends with a comma.
     * Sources 2, 3 and 6 give "2,3,6", and no source gives an empty string. Source 7 is never
     * included.
     */
    private String getIncomeSource(boolean isHolder) {
        StringBuilder builder = new StringBuilder();
        if (isHolder) {
            if (holderIncomeSource1) {
                builder.append(INCOME_SOURCE_1);
            }
            if (holderIncomeSource2) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(INCOME_SOURCE_2);
            }
            if (holderIncomeSource3) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(INCOME_SOURCE_3);
            }
            if (holderIncomeSource4) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(INCOME_SOURCE_4);
            }
            if (holderIncomeSource5) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(INCOME_SOURCE_5);
            }
            if (holderIncomeSource6) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(INCOME_SOURCE_6);
            }
        } else {
            // Same steps as the holder branch, over the insured flags.
            if (insuredIncomeSource1) {
                builder.append(INCOME_SOURCE_1);
            }
            if (insuredIncomeSource2) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(INCOME_SOURCE_2);
            }
            if (insuredIncomeSource3) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(INCOME_SOURCE_3);
            }
            if (insuredIncomeSource4) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(INCOME_SOURCE_4);
            }
            if (insuredIncomeSource5) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(INCOME_SOURCE_5);
            }
            if (insuredIncomeSource6) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(INCOME_SOURCE_6);
            }
        }
        return builder.toString();
    }

    /**
     * A LinkedHashMap keeps insertion order, so the rows come out as income, debt, first source,
     * remaining sources and detail. The remaining sources sit under a key of one space so they
     * show as a second row, which relies on getIncomeSourceStr returning at most two strings. For
     * the holder with sources 2 and 7, the source row holds the label for 2, the space row holds
     * the label for 7 with a leading space, and the detail row follows.
     */
    public Map<String, Object> getPreviewBasicInfos(boolean isHolder) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (isHolder) {
            // The unit is appended as text, so these values are display strings and not numbers.
            map.put("年固定收入", holderFixedIncome + " 万元");
            map.put("负债", holderDebt + " 万元");
            List<String> list = getIncomeSourceStr(isHolder);
            // With no source chosen, the list is empty and both source rows are left out; only the
            // income and debt rows, plus the detail row if source 7 is set, remain.
            if (list.size() > 0) {
                map.put("主要收入来源", list.get(0));
                if (list.size() > 1) {
                    map.put(" ", list.get(1));
                }
            }
            // Source 7 also appears among the listed labels, so the detail row adds to it and does
            // not replace it.
            if (holderIncomeSource7) {
                map.put("详细说明", holderOtherIncomeDetail);
            }
        } else {
            map.put("年固定收入", insuredFixedIncome + " 万元");
            map.put("负债", insuredDebt + " 万元");
            List<String> list = getIncomeSourceStr(isHolder);
            if (list.size() > 0) {
                map.put("主要收入来源", list.get(0));
                if (list.size() > 1) {
                    map.put(" ", list.get(1));
                }
            }
            if (insuredIncomeSource7) {
                map.put("详细说明", insuredOtherIncomeDetail);
            }
        }
        return map;
    }

    /**
     * Collects the labels of all chosen sources from 1 to 7 in ascending order, so source 7 is
     * included here, unlike in getIncomeSource. It then folds them into at most two strings: the
     * first label alone and, if more exist, the rest joined together. Returns an empty list when
     * no source is chosen.
     */
    private List<String> getIncomeSourceStr(boolean isHolder) {
        List<String> list = new ArrayList<>();
        if (isHolder) {
            if (holderIncomeSource1) {
                list.add(INCOME_SOURCE_1_STR);
            }
            if (holderIncomeSource2) {
                list.add(INCOME_SOURCE_2_STR);
            }
            if (holderIncomeSource3) {
                list.add(INCOME_SOURCE_3_STR);
            }
            if (holderIncomeSource4) {
                list.add(INCOME_SOURCE_4_STR);
            }
            if (holderIncomeSource5) {
                list.add(INCOME_SOURCE_5_STR);
            }
            if (holderIncomeSource6) {
                list.add(INCOME_SOURCE_6_STR);
            }
            if (holderIncomeSource7) {
                list.add(INCOME_SOURCE_7_STR);
            }
        } else {
            if (insuredIncomeSource1) {
                list.add(INCOME_SOURCE_1_STR);
            }
            if (insuredIncomeSource2) {
                list.add(INCOME_SOURCE_2_STR);
            }
            if (insuredIncomeSource3) {
                list.add(INCOME_SOURCE_3_STR);
            }
            if (insuredIncomeSource4) {
                list.add(INCOME_SOURCE_4_STR);
            }
            if (insuredIncomeSource5) {
                list.add(INCOME_SOURCE_5_STR);
            }
            if (insuredIncomeSource6) {
                list.add(INCOME_SOURCE_6_STR);
            }
            if (insuredIncomeSource7) {
                list.add(INCOME_SOURCE_7_STR);
            }
        }
        List<String> result = new ArrayList<>();
        if (list.size() > 0) {
            result.add(list.get(0));
            if (list.size() > 1) {
                StringBuilder builder = new StringBuilder();
                // The rest are joined in ascending order, and each gets a leading space. For
                // example, sources 1, 3 and 4 give ["工薪", " 私营 房屋出租"].
                for (int i = 1; i < list.size(); i++) {
                    builder.append(" ").append(list.get(i));
                }
                result.add(builder.toString());
            }
        }
        // Only the local working list is cleared; result is a separate list, so the returned
        // strings are unaffected.
        list.clear();
        return result;
    }

    /**
     * 其他声明项
     */
    public List<DeclareInfo> getOtherDeclareInfos() {
        // Always returns exactly two items, other1 first and then other2. Each is marked as taking
        // an explanation, and each gets its stored detail whatever its yes/no state, so a detail
        // entered under yes is still passed after switching to no.
        List<DeclareInfo> list = new ArrayList<>();
        DeclareInfo declareInfo = new DeclareInfo();
        declareInfo.setDesc("1. 您的人寿保险、人身意外或健康保险的投保申请是否曾被拒保、延迟、加费或作任何形式的修改？若“是”，请详述。");
        declareInfo.setState(other1);
        declareInfo.setHasExplain(true);
        declareInfo.setExplain(other1Detail);
        list.add(declareInfo);
        declareInfo = new DeclareInfo();
        declareInfo.setDesc("2. 您是否曾经向其他保险公司提出索赔申请？若“是”，请详述事故原因以及索赔结果。");
        declareInfo.setState(other2);
        declareInfo.setHasExplain(true);
        declareInfo.setExplain(other2Detail);
        list.add(declareInfo);
        return list;
    }
}
