/*
 * Holds the insured's basic health answers as strings: height, weight, weight change over the past
 * year with its amount and reason, and birth weight. It converts these to and from Represent
 * declaration entries keyed by representation ids "1a", "1b", "1c", "1d" and "10a".
 * fillFieldByRepresents parses such entries into the fields, and constructRepresents builds
 * entries back from them. getPreviewInfos renders an ordered label-to-text map for display.
 */
package com.evletix.life.tpbb.goodstart.model;

import com.evletix.life.tpbb.longinsurance.data.model.Represent;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class HealthBasicInfo implements Serializable {

    private String height;
    private String weight;
    /**
     * Starts as UNKNOWN, so getPreviewInfos can call getDisplayDesc on it directly, and
     * constructRepresents emits no "1c" entry until a type is set.
     */
    private CommonChange weightChangeType = CommonChange.UNKNOWN;
    private String changeWeight;
    private String changeReason;
    private String birthWeight;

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

    public HashMap<String, Object> getPreviewInfos(){
        // A LinkedHashMap, so rows display in the order they are put.
        HashMap<String, Object> result = new LinkedHashMap<>();

        result.put("身高", height + " 厘米");
        result.put("体重", weight + " 公斤");
        result.put("过去一年体重变化", weightChangeType.getDisplayDesc());
        // Amount and reason rows appear only when a change type is set. DEC gets the decrease
        // label; any other type reaching here gets the increase label.
        if(weightChangeType != CommonChange.UNKNOWN && weightChangeType != CommonChange.UNCHANGE){
            if(weightChangeType == CommonChange.DEC){
                result.put("体重减少了", changeWeight + " 公斤");
            }else{
                result.put("体重增加了", changeWeight + " 公斤");
            }
            result.put("详细说明", changeReason);
        }
        // The birth-weight row is added only when birthWeight is non-empty.
        if(!TextUtils.isEmpty(birthWeight)){
            result.put("出生时体重", birthWeight + " 公斤");
        }

        return result;
    }

    /**
     * Null or empty input leaves every field unchanged, and if several entries share an id the
     * last one wins. For "1c", the prefix of fill1 picks the change type and the remainder becomes
     * changeWeight: "增5" gives INC and "5", and "减3" gives DEC and "3". An empty fill1 or an
     * unknown prefix leaves the type as it was.
     */
    public void fillFieldByRepresents(List<Represent> represents){
        if(represents == null || represents.isEmpty()) return;

        for(Represent represent : represents){
            String representationId = represent.getRepresentationId();

            if("1a".equals(representationId)){
                setHeight(represent.getFill1());
            }
            if("1b".equals(representationId)){
                setWeight(represent.getFill1());
            }
            if("1c".equals(representationId)){
                String fill1 = represent.getFill1();
                if(!TextUtils.isEmpty(fill1)){
                    if(fill1.startsWith("增")){
                        setWeightChangeType(CommonChange.INC);
                        // replace removes every occurrence of the marker, not just the leading
                        // one.
                        setChangeWeight(fill1.replace("增",""));
                    }else if(fill1.startsWith("减")){
                        setWeightChangeType(CommonChange.DEC);
                        setChangeWeight(fill1.replace("减",""));
                    }else if(fill1.startsWith("无变化")){
                        setWeightChangeType(CommonChange.UNCHANGE);
                        setChangeWeight(fill1.replace("无变化",""));
                    }
                }
            }
            if("1d".equals(representationId)){
                setChangeReason(represent.getFill1());
            }
            if("10a".equals(representationId)){
                setBirthWeight(represent.getFill1());
            }
        }
    }

    /**
     * Always emits "1a" and "1b" with category 1, customer "B1" and yesNo "Y", even when height or
     * weight is null. "1c" is added only for a non-null, non-UNKNOWN change type. UNCHANGE writes
     * the no-change marker followed by 0, which fillFieldByRepresents parses back to UNCHANGE.
     * Other types write their marker plus changeWeight and add a "1d" entry carrying the reason.
     */
    public List<Represent> constructRepresents(){
        List<Represent> represents = new ArrayList<>();
        Represent represent1a = new Represent(1, "B1", "1a");
        represent1a.setYesNo("Y");
        represent1a.setFill1(height);
        represents.add(represent1a);

        Represent represent1b = new Represent(1, "B1", "1b");
        represent1b.setYesNo("Y");
        represent1b.setFill1(weight);
        represents.add(represent1b);

        if(weightChangeType != null && weightChangeType != CommonChange.UNKNOWN){
            Represent represent1c = new Represent(1, "B1", "1c");
            represent1c.setYesNo("Y");
            // The entry is added before its fill1 is set; the list holds the same object, so the
            // later setFill1 still shows in the result.
            represents.add(represent1c);

            if(weightChangeType == CommonChange.UNCHANGE){
                represent1c.setFill1("无变化" + 0);
            }else{
                if(weightChangeType == CommonChange.DEC){
                    represent1c.setFill1("减" + changeWeight);
                }else if(weightChangeType == CommonChange.INC){
                    represent1c.setFill1("增" + changeWeight);
                }
                Represent represent1d = new Represent(1, "B1", "1d");
                represent1d.setYesNo("Y");
                represent1d.setFill1(changeReason);
                represents.add(represent1d);
            }
        }


        return represents;
    }
}
