/*
 * Bundles the outpatient and inpatient visit lists into one request object; the constructor and
 * setters store the given list references as they are, so later changes to those lists show up
 * here too.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import java.util.ArrayList;

/**
 * 门急诊/住院 请求封装
 */
public class TreatmentRequest {
    private ArrayList<OutpatientInfo> clinicList;//门急诊要素
    private ArrayList<InpatientInfo> inpatientList;//住院要素

    public TreatmentRequest(ArrayList<OutpatientInfo>clinicList,ArrayList<InpatientInfo>inpatientList) {
        this.clinicList = clinicList;
        this.inpatientList = inpatientList;
    }

    public ArrayList<OutpatientInfo> getClinicList() {
        return clinicList;
    }

    public void setClinicList(ArrayList<OutpatientInfo> clinicList) {
        this.clinicList = clinicList;
    }

    public ArrayList<InpatientInfo> getInpatientList() {
        return inpatientList;
    }

    public void setInpatientList(ArrayList<InpatientInfo> inpatientList) {
        this.inpatientList = inpatientList;
    }
}
