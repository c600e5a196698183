/*
 * Leaf level of the occupation tree, held in an Occupation2 children list. It has only a code and
 * a name, exposed through IOccupation, and no children.
 */
package com.evletix.life.tpbb.goodstart.model;

public class Occupation3 implements IOccupation {
    private String occupationCode;
    private String occupationName;


    @Override
    public String getOccupationCode() {
        return occupationCode;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    @Override
    public String getOccupationName() {
        return occupationName;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }
}
