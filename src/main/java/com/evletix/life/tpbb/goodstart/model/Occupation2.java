/*
 * Middle level of the occupation tree. It exposes its code and name through IOccupation like the
 * other levels, sits in an Occupation1 children list, and holds its own Occupation3 children,
 * which stay null until set.
 */
package com.evletix.life.tpbb.goodstart.model;

import java.util.ArrayList;

public class Occupation2 implements IOccupation {
    private String occupationCode;
    private String occupationName;
    private ArrayList<Occupation3> children;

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

    public ArrayList<Occupation3> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Occupation3> children) {
        this.children = children;
    }
}
