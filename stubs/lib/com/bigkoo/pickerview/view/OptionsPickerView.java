// Stand-in for Android-PickerView's OptionsPickerView: one to three linked wheels; returnData() hands the chosen positions on.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OptionsPickerBuilder options;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder options) {
        super(options.context, options.layoutRes, options.customListener, options.outSideCancelable);
        this.options = options;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        int levels = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        for (int i = 0; i < wheels.size(); i++) wheels.get(i).setVisibility(i < levels ? View.VISIBLE : View.GONE);
        wheel(0).setItems(items1);
        wheel(0).setCurrentItem(options.select1);
        refreshLinked(options.select2, options.select3);
        wheel(0).setOnValueChangedListener((p, o, n) -> refreshLinked(0, 0));
        if (wheels.size() > 1) wheels.get(1).setOnValueChangedListener((p, o, n) -> refreshLinked(n, 0));
    }

    private WheelView wheel(int i) {
        return wheels.get(i);
    }

    private void refreshLinked(int select2, int select3) {
        int i1 = wheel(0).getCurrentItem();
        if (items2 != null && wheels.size() > 1) {
            wheel(1).setItems(i1 < items2.size() ? items2.get(i1) : Collections.emptyList());
            wheel(1).setCurrentItem(select2);
        }
        if (items3 != null && wheels.size() > 2) {
            int i2 = wheel(1).getCurrentItem();
            List<List<T>> l3 = i1 < items3.size() ? items3.get(i1) : null;
            wheel(2).setItems(l3 != null && i2 < l3.size() ? l3.get(i2) : Collections.emptyList());
            wheel(2).setCurrentItem(select3);
        }
    }

    public void returnData() {
        if (options.selectListener == null || items1 == null || items1.isEmpty()) return;
        int o2 = items2 != null && wheels.size() > 1 ? wheel(1).getCurrentItem() : 0;
        int o3 = items3 != null && wheels.size() > 2 ? wheel(2).getCurrentItem() : 0;
        // Passes the inflated layout as the view here, whereas the library passes the view that
        // was clicked to confirm.
        options.selectListener.onOptionsSelect(wheel(0).getCurrentItem(), o2, o3, contentView);
    }
}
