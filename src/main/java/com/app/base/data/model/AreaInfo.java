/*
 * A district's name and code; a picker shows the name as the row text, and the class is
 * Serializable.
 */
package com.app.base.data.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * 区县数据
 */
public class AreaInfo implements Serializable, IPickerViewData {
    private String name, code;

    public String getName() { return name; }
    public String getCode() { return code; }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
