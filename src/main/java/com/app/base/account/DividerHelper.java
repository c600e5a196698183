package com.app.base.account;

import com.app.base.ui.widgets.DividerLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 自定义分割线帮助类
 */
public class DividerHelper {

    /**
     * 动态设置 Divider 的显示情况.
     *
     * @param adapter     {@link BaseQuickAdapter}
     * @param position    当前 item 的位置
     * @param dll         {@link DividerLinearLayout}
     * @param showDivider 第一项的分割线是否显示
     * @param showGroup   最后一项的容器分割线是否显示
     */
    public static void applyDividers(BaseQuickAdapter adapter, int position, DividerLinearLayout dll,
                                     boolean showDivider, boolean showGroup) {
        if (dll != null) {
            // Resets first so no flag from an earlier bind of this view remains.
            dll.reset();
            // The first item's divider follows showDivider, and every other item shows it. The
            // index codes are passed to set unchanged.
            if (isFirstItem(position)) {
                dll.set(1, showDivider, false);
            } else {
                dll.set(1, true, false);
            }

            if (isLastItem(adapter, position)) {
                dll.set(4, showGroup, false);
            }
        }
    }

    public static void applyGroupDividers(BaseQuickAdapter adapter, int position, DividerLinearLayout dll,
                                          boolean showGroup) {
        if (dll != null) {
            dll.reset();
            dll.set(2, true, true);
            if (isFirstItem(position)) {
                dll.set(1, showGroup, false);
                dll.set(2, true, false);
            }

            if (isLastItem(adapter, position)) {
                dll.set(3, true, false);
            }
        }
    }

    /**
     * 是否为最后一个 item 项.
     *
     * @param adapter  {@link BaseQuickAdapter}
     * @param position 当前 item 的位置
     * @return true: 该 item 项是最后一项，否则为 false
     */
    public static boolean isLastItem(BaseQuickAdapter adapter, int position) {
        if (adapter != null) {
            // Uses the size of the data list, so any header or footer views are not counted.
            return adapter.getData().size() - 1 == position;
        }
        return false;
    }

    /**
     * 是否为第一个 item 项.
     */
    public static boolean isFirstItem(int position) {
        return position == 0;
    }

    /**
     * Checks whether the two values are equal.
     */
    public static boolean isEqual(int position, int count) {
        return position == count;
    }
}
