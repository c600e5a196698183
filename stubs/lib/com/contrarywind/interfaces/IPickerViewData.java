// Stand-in for Android-PickerView (com.contrarywind:wheelview): the text an item shows on a wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
