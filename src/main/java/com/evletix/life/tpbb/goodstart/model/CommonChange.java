/*
 * Lists kinds of change: increase, decrease, none, and an unknown fallback. Each carries an int
 * value, a short desc, and a display text that getText supplies to pickers. getWeights gives the
 * three real choices in the order none, increase, decrease, and getCommonChangeByDisplayDesc maps
 * a chosen display text back to its constant.
 */
package com.evletix.life.tpbb.goodstart.model;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;
import java.util.List;

public enum CommonChange implements TextProvider {

    INC(1 , "增加" , "增"),
    DEC(-1 , "减少" , "减"),
    UNCHANGE(0 , "无变化" , "无变化"),
    UNKNOWN(-11 , "未知");

    /**
     * 变化描述
     */
    private String desc;

    /**
     * 显示描述
     */
    private String displayDesc;

    /**
     * 变化值
     */
    private int value;


    private CommonChange(int value , String displayDesc , String desc){
        this.value = value;
        this.displayDesc = displayDesc;
        this.desc = desc;
    }

    /**
     * Used only by UNKNOWN. Its displayDesc therefore stays null, and getText returns null for it.
     */
    private CommonChange(int value , String desc){
        this.value = value;
        this.desc = desc;
    }

    @Override
    public CharSequence getText() {
        return displayDesc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Each enum constant is a single shared instance, so these setters change the value for every
     * user of that constant.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDisplayDesc() {
        return displayDesc;
    }

    public void setDisplayDesc(String displayDesc) {
        this.displayDesc = displayDesc;
    }


    public static List<CommonChange> getWeights(){
        List<CommonChange> list = new ArrayList<>();
        list.add(UNCHANGE);
        list.add(INC);
        list.add(DEC);
        return list;
    }

    public static CommonChange getCommonChangeByDisplayDesc(String displayDesc){

        for(CommonChange riderStatus : getWeights()){
            // Matches on the display text only. "增加" gives INC, while the short desc "增" matches
            // nothing and gives UNKNOWN, as null does.
            if(riderStatus.getDisplayDesc().equals(displayDesc)){
                return riderStatus;
            }
        }

        return UNKNOWN;
    }
}
