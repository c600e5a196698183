/*
 * Contract for a list view that takes typed data and returns the selected items.
 */
package com.app.base.ui.dialog.dialoglist;

import java.util.List;

public interface SelectableListView<E> extends SelectionListener {
    void setData(List<E> list);
    List<E> getSelectedItems();
}
