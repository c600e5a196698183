/*
 * Holds one person's height, weight, past-year weight change with its amount and reason, and birth
 * weight, all as strings, and converts them to and from Represent answer records keyed by the ids
 * 1a, 1b, 1c, 1d and 10a. fillFieldByRepresents reads those records into the fields,
 * constructRepresents writes the fields back out as records, and getPreviewInfos turns them into
 * an ordered label-to-text map for display. The change direction travels inside the 1c text as a
 * CommonChange description prefix followed by the amount, so reading and writing both rely on
 * those descriptions.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class HealthBasicInfo implements Serializable {
    private String height;// 身高 RepId=1a
    private String weight;// 体重 RepId=1b
    private CommonChange weightChangeType = CommonChange.UNKNOWN;// 体重变化 RepId=1c
    private String changeWeight;// 变化多少 RepId=1c
    private String changeReason;// 理由 RepId=1d
    private String birthWeight;// 出生时体重 RepId=10a

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public CommonChange getWeightChangeType() {
        return weightChangeType;
    }

    public void setWeightChangeType(CommonChange weightChangeType) {
        this.weightChangeType = weightChangeType;
    }

    public String getChangeWeight() {
        return changeWeight;
    }

    public void setChangeWeight(String changeWeight) {
        this.changeWeight = changeWeight;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public String getBirthWeight() {
        return birthWeight;
    }

    public void setBirthWeight(String birthWeight) {
        this.birthWeight = birthWeight;
    }

    public HashMap<String, String> getPreviewInfos() {
        // A LinkedHashMap keeps the rows in insertion order, so labels display as height, weight,
        // change, amount, reason, birth weight, though the declared return type is HashMap.
        HashMap<String, String> tempMap = new LinkedHashMap<>(6);
        tempMap.put("身高", height + " 厘米");
        tempMap.put("体重", weight + " 公斤");
        tempMap.put("过去一年体重变化", weightChangeType.getDisplayDesc());
        // Amount and reason rows appear only when a direction was recorded; DEC with changeWeight
        // "3" gives the row 体重减少了 → "3 公斤", and any value other than UNKNOWN, UNCHANGE or DEC
        // takes the increase label.
        if (weightChangeType != CommonChange.UNKNOWN && weightChangeType != CommonChange.UNCHANGE) {
            if (weightChangeType == CommonChange.DEC) {
                tempMap.put("体重减少了", changeWeight + " 公斤");
            } else {
                tempMap.put("体重增加了", changeWeight + " 公斤");
            }
            tempMap.put("详细说明", changeReason);
        }

        // Birth weight is optional: a null or empty value leaves its row out entirely.
        if (!TextUtils.isEmpty(birthWeight)) {
            tempMap.put("出生时体重", birthWeight + " 公斤");
        }
        return tempMap;
    }

    /**
     * A null or empty list returns without touching any field; otherwise each matching record
     * overwrites its field, so with duplicate ids the last one in the list wins.
     */
    public void fillFieldByRepresents(ArrayList<Represent> represents) {
        if (represents == null || represents.isEmpty()) {
            return;
        }
        for (Represent represent : represents) {
            // Records whose category id is 2 or whose customer number is "T" are skipped, so only
            // the remaining records feed these fields.
            if (represent.getCateId() != 2 && !TextUtils.equals("T", represent.getCustomerNo())) {
                String repId = represent.getRepresentationId();
                // 仅填充1a,1b,1c,1d,10a
                if ("1a".equals(repId)) {
                    setHeight(represent.getFill1());
                } else if ("1b".equals(repId)) {
                    setWeight(represent.getFill1());
                } else if ("1c".equals(repId)) {
                    // The prefix is tried as INC, then DEC, then UNCHANGE, and the amount is the
                    // text with every occurrence of that description removed; the INC description
                    // followed by "5" gives INC and "5". Empty text, or text with none of the
                    // prefixes, leaves the type and amount as they were.
                    String fill1 = represent.getFill1();
                    if (!TextUtils.isEmpty(fill1)) {
                        if (fill1.startsWith(CommonChange.INC.getDesc())) {
                            setWeightChangeType(CommonChange.INC);
                            setChangeWeight(fill1.replace(CommonChange.INC.getDesc(), ""));
                        } else if (fill1.startsWith(CommonChange.DEC.getDesc())) {
                            setWeightChangeType(CommonChange.DEC);
                            setChangeWeight(fill1.replace(CommonChange.DEC.getDesc(), ""));
                        } else if (fill1.startsWith(CommonChange.UNCHANGE.getDesc())) {
                            setWeightChangeType(CommonChange.UNCHANGE);
                            setChangeWeight(fill1.replace(CommonChange.UNCHANGE.getDesc(), ""));
                        }
                    }
                } else if ("1d".equals(repId)) {
                    setChangeReason(represent.getFill1());
                } else if ("10a".equals(repId)) {
                    setBirthWeight(represent.getFill1());
                }
            }
        }
    }

    /**
     * Always emits 1a and 1b with category 1, code "B1" and answer "Y", even when height or weight
     * is null; 1c follows only for a non-null, non-UNKNOWN type, and within that, 1d only when the
     * type is not UNCHANGE.
     */
    public ArrayList<Represent> constructRepresents() {
        ArrayList<Represent> tempList = new ArrayList<>(4);
        Represent represent = new Represent(1, "B1", "1a");
        represent.setYesNo("Y");
        represent.setFill1(height);
        tempList.add(represent);

        represent = new Represent(1, "B1", "1b");
        represent.setYesNo("Y");
        represent.setFill1(weight);
        tempList.add(represent);

        if (weightChangeType != null && !(weightChangeType.getValue() == CommonChange.UNKNOWN.getValue())) {
            represent = new Represent(1, "B1", "1c");
            represent.setYesNo("Y");
            // The 1c record is added before its text is set; the list holds the same object, so
            // the later setFill1 calls still reach it.
            tempList.add(represent);
            if (weightChangeType.getValue() == CommonChange.UNCHANGE.getValue()) {
                // No change is written as the UNCHANGE description plus "0" with no reason record,
                // which fillFieldByRepresents reads back as UNCHANGE with amount "0".
                represent.setFill1(CommonChange.UNCHANGE.getDesc() + "0");
            } else {
                if (weightChangeType.getValue() == CommonChange.DEC.getValue()) {
                    represent.setFill1(CommonChange.DEC.getDesc() + changeWeight);
                } else if (weightChangeType.getValue() == CommonChange.INC.getValue()) {
                    represent.setFill1(CommonChange.INC.getDesc() + changeWeight);
                }
                represent = new Represent(1, "B1", "1d");
                represent.setYesNo("Y");
                represent.setFill1(changeReason);
                tempList.add(represent);
            }
        }
        return tempList;
    }
}
