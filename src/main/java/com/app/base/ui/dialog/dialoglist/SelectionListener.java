/*
 * Callback that receives the position of a selected item.
 */
package com.app.base.ui.dialog.dialoglist;

public interface SelectionListener {
    void onSelected(int position);
}
