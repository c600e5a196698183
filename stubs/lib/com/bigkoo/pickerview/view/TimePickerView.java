// Stand-in for Android-PickerView's TimePickerView: year, month and day wheels inside the given range; returnData() hands the chosen date on.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private final TimePickerBuilder options;
    private final Calendar start, end;
    private final List<List<Integer>> values = new ArrayList<>();

    public TimePickerView(TimePickerBuilder options) {
        super(options.context, options.layoutRes, options.customListener, true);
        this.options = options;
        start = options.startDate != null ? options.startDate : day(1900, 0, 1);
        end = options.endDate != null ? options.endDate : day(2100, 11, 31);
        for (int i = 0; i < 3; i++) values.add(new ArrayList<>());
        wheels.get(0).setOnValueChangedListener((p, o, n) -> fill(selected(0), selected(1), selected(2)));
        wheels.get(1).setOnValueChangedListener((p, o, n) -> fill(selected(0), selected(1), selected(2)));
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d);
        return c;
    }

    private int selected(int wheel) {
        List<Integer> v = values.get(wheel);
        return v.get(Math.min(wheels.get(wheel).getCurrentItem(), v.size() - 1));
    }

    /** Fills the wheels with the years, months and days the range allows and selects the nearest to y-m-d. */
    private void fill(int y, int m, int d) {
        int sy = start.get(Calendar.YEAR), sm = start.get(Calendar.MONTH) + 1, ey = end.get(Calendar.YEAR), em = end.get(Calendar.MONTH) + 1;
        y = set(0, sy, ey, y);
        m = set(1, y == sy ? sm : 1, y == ey ? em : 12, m);
        set(2, y == sy && m == sm ? start.get(Calendar.DAY_OF_MONTH) : 1,
                y == ey && m == em ? end.get(Calendar.DAY_OF_MONTH) : day(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH), d);
    }

    private int set(int wheel, int from, int to, int value) {
        List<Integer> v = values.get(wheel);
        List<String> texts = new ArrayList<>();
        v.clear();
        for (int i = from; i <= Math.max(from, to); i++) {
            v.add(i);
            texts.add(i + (options.labels[wheel] == null ? "" : options.labels[wheel]));
        }
        value = Math.max(v.get(0), Math.min(value, v.get(v.size() - 1)));
        wheels.get(wheel).setItems(texts);
        wheels.get(wheel).setCurrentItem(v.indexOf(value));
        return value;
    }

    private void setDate(Calendar date) {
        fill(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    public void returnData() {
        // The returned date is always at midnight, because this stub has no hour, minute or second
        // wheels and ignores the time part of setDate, while Android-PickerView keeps those wheels
        // and shows or hides them by the type array.
        if (options.timeSelectListener != null)
            options.timeSelectListener.onTimeSelect(day(selected(0), selected(1) - 1, selected(2)).getTime(), contentView);
    }
}
