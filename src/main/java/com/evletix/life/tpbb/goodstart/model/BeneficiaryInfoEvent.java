package com.evletix.life.tpbb.goodstart.model;

/**
 * A beneficiary edited or deleted on the edit screen, with its place in the beneficiary list.
 */
public class BeneficiaryInfoEvent {
    private final BeneficiaryInfo beneficiaryInfo;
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
