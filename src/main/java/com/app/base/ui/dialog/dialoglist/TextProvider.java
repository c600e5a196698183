/*
 * Supplies a piece of text on demand as a CharSequence.
 */
package com.app.base.ui.dialog.dialoglist;

public interface TextProvider {
    CharSequence getText();
}
