/*
 * Top level of a three-level occupation tree. Each entry exposes its code and name through
 * IOccupation, and its children list holds the Occupation2 entries under it, which in turn hold
 * Occupation3 leaves.
 */
package com.evletix.life.tpbb.goodstart.model;

import java.util.ArrayList;

public class Occupation1 implements IOccupation {
    private String occupationCode;
    private String occupationName;
    private ArrayList<Occupation2> children;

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

    public ArrayList<Occupation2> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Occupation2> children) {
        this.children = children;
    }
}
