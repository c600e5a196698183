/*
 * Immutable event carrying a BeneficiaryInfo and two int positions, groupId and childId, all fixed
 * at construction and exposed only through getters.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

/**
 * 受益人编辑/删除事件：受益人与其在列表中的位置
 */
public class BeneficiaryInfoEvent {
    private final BeneficiaryInfo beneficiaryInfo;
    /**
     * Stored exactly as given; nothing here checks the range or sign.
     */
    private final int groupId;
    private final int childId;

    public BeneficiaryInfoEvent(BeneficiaryInfo beneficiaryInfo, int groupId, int childId) {
        this.beneficiaryInfo = beneficiaryInfo;
        this.groupId = groupId;
        this.childId = childId;
    }

    public BeneficiaryInfo getBeneficiaryInfo() {
        return beneficiaryInfo;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getChildId() {
        return childId;
    }
}
