/*
 * Lists the codes for the relationship between the policy holder and the insured, each with a
 * label that getText hands to the dialog list through TextProvider. fromValue maps a code back to
 * its constant, with Unknown as the fallback. The static builders return fresh lists for the
 * default, beneficiary and claim pickers. getPosition returns indexes that match the order of
 * getDefault only, so the two must change together.
 */
package com.app.base.data.enums;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;

public enum RelationShip implements TextProvider {
    //投保人与被保人关系
    // 1:配偶 2:子女 3:父母 4:亲属 5:本人 6:其他 7:雇佣关系  96:父子 97:父女 98:母子 99:母女
    Unknown(-1,"无关或不确定"),
    /**
     * Codes 8 through 95 belong to no constant, so fromValue maps them to Unknown.
     */
    Spouse(1, "配偶"), Child(2, "子女"), Parent(3, "父母"), Relatives(4, "亲属"), Self(5,"本人"), Other(6, "其它"), Employment(7,"雇佣关系"),
    FatherSon(96, "父子"), FatherDaughter(97, "父女"), MotherSon(98, "母子"), MotherDaughter(99, "母女");

    private int value;
    private String name;

    RelationShip(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Linear scan by code. Example: 96 gives FatherSon, and 0 gives Unknown.
     */
    public static RelationShip fromValue(int value) {
        for (RelationShip shipEnum : values()) {
            if (value == shipEnum.getValue()) {
                return shipEnum;
            }
        }
        return Unknown;
    }

    /**
     * Builds a new list on each call, so a caller may modify it. The order Self, Spouse, Parent,
     * Child matches the indexes that getPosition returns.
     */
    public static ArrayList<RelationShip> getDefault(){
        ArrayList<RelationShip> arrayList=new ArrayList<>(4);
        arrayList.add(Self);
        arrayList.add(Spouse);
        arrayList.add(Parent);
        arrayList.add(Child);
        return arrayList;
    }

    /**
     * 受益人可选的关系：配偶、父母、子女
     */
    public static ArrayList<RelationShip> getBeneficiaryList(){
        // Has the getDefault order without Self, so getPosition is off by one here: Spouse is at
        // index 0 in this list, but getPosition returns 1 for it.
        ArrayList<RelationShip> arrayList=new ArrayList<>(3);
        arrayList.add(Spouse);
        arrayList.add(Parent);
        arrayList.add(Child);
        return arrayList;
    }


    /**
     * 获取理赔可选的与被保人的关系
     */
    public static ArrayList<RelationShip> getClaimList(){
        // The capacity 4 is only the starting size; the list grows to hold all eleven entries, and
        // Unknown is left out.
        ArrayList<RelationShip> arrayList=new ArrayList<>(4);
        arrayList.add(Self);
        arrayList.add(Spouse);
        arrayList.add(Parent);
        arrayList.add(Child);
        arrayList.add(Relatives);
        arrayList.add(Employment);
        arrayList.add(FatherSon);
        arrayList.add(FatherDaughter);
        arrayList.add(MotherSon);
        arrayList.add(MotherDaughter);
        arrayList.add(Other);
        return arrayList;
    }

    /**
     * Gives the index in the getDefault list, or -1 for any other code, including Relatives and 96
     * to 99. Check for -1 before using the result as a selection. Example: 3 (Parent) gives 2.
     */
    public static int getPosition(int value){
        if(value == Self.getValue()){
            return 0;
        }else if(value == Spouse.getValue()){
            return 1;
        }else if(value == Parent.getValue()){
            return 2;
        }else if(value == Child.getValue()){
            return 3;
        }else{
            return -1;
        }
    }

    @Override
    public CharSequence getText() {
        return name;
    }
}
