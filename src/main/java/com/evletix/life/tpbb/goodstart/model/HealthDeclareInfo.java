/*
 * Pairs the insured's basic health answers with the remaining health declaration items.
 * fillFieldsByRepresents replaces both fields from one list of represents: it parses a fresh
 * HealthBasicInfo and has DeclareInfoFinder build the declare items from the same represents and
 * the given declareInfos.
 */
package com.evletix.life.tpbb.goodstart.model;

import com.evletix.life.tpbb.longinsurance.data.model.Represent;
import com.evletix.life.tpbb.goodstart.declare.DeclareInfoFinder;

import java.io.Serializable;
import java.util.List;

public class HealthDeclareInfo implements Serializable {

    private HealthBasicInfo healthBasicInfo;

    private List<DeclareInfo> healthDeclareInfos;

    public HealthBasicInfo getHealthBasicInfo() {
        return healthBasicInfo;
    }

    public void setHealthBasicInfo(HealthBasicInfo healthBasicInfo) {
        this.healthBasicInfo = healthBasicInfo;
    }

    public List<DeclareInfo> getHealthDeclareInfos() {
        return healthDeclareInfos;
    }

    public void setHealthDeclareInfos(List<DeclareInfo> healthDeclareInfos) {
        this.healthDeclareInfos = healthDeclareInfos;
    }

    public void fillFieldsByRepresents(List<DeclareInfo> declareInfos, List<Represent> represents){
        // A new instance each call, so earlier answers are discarded even when represents is null
        // or empty; the new object then keeps its defaults.
        this.healthBasicInfo = new HealthBasicInfo();
        healthBasicInfo.fillFieldByRepresents(represents);
        this.healthDeclareInfos = DeclareInfoFinder.buildDeclareInfos(represents, declareInfos);
    }

}
