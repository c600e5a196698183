/*
 * Groups a person's basic health figures with the list of disclosure questions and fills both from
 * one list of Represent answers.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import com.evletix.life.tpbb.longinsurance.inform.InformQuestionBuilder;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthInformInfo implements Serializable {
    private HealthBasicInfo healthBasicInfo;
    private ArrayList<InformInfo> healthInformInfos;

    public HealthBasicInfo getHealthBasicInfo() {
        return healthBasicInfo;
    }

    public void setHealthBasicInfo(HealthBasicInfo healthBasicInfo) {
        this.healthBasicInfo = healthBasicInfo;
    }

    public ArrayList<InformInfo> getHealthInformInfos() {
        return healthInformInfos;
    }

    public void setHealthInformInfos(ArrayList<InformInfo> healthInformInfos) {
        this.healthInformInfos = healthInformInfos;
    }

    /**
     * Always replaces healthBasicInfo with a new instance first, so earlier values are dropped
     * even for a null or empty list; the question list is replaced by whatever
     * InformQuestionBuilder.fillAnswers returns for these answers and questions.
     */
    public void fillFieldsByRepresents(ArrayList<InformInfo> informInfos, ArrayList<Represent> represents) {
        healthBasicInfo = new HealthBasicInfo();
        healthBasicInfo.fillFieldByRepresents(represents);

        healthInformInfos = InformQuestionBuilder.fillAnswers(represents, informInfos, -1);
    }
}
