package com.app.base.data.model;

import java.util.List;

/**
 * A province or city of the bank-area list, with its sub-places.
 */
public class PlaceModel {
    private String name, code;
    private List<PlaceModel> children;

    public String getName() { return name; }
    public String getCode() { return code; }
    public List<PlaceModel> getChildren() { return children; }
}
