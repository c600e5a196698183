/*
 * Mutable holder for the prompt shown before a download on a mobile network: its title, its body
 * and the labels of its positive and negative buttons, all null until set.
 */
package com.common.library.ui.update.model;

/** Texts of the "you are on a mobile network" prompt before a download. */
public class DisplayMobileEntity {
    private CharSequence title;
    private CharSequence content;
    /**
     * Only the button labels are held here, not their actions.
     */
    private CharSequence btnPositive;
    private CharSequence btnNegative;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public CharSequence getBtnPositive() {
        return btnPositive;
    }

    public void setBtnPositive(CharSequence btnPositive) {
        this.btnPositive = btnPositive;
    }

    public CharSequence getBtnNegative() {
        return btnNegative;
    }

    public void setBtnNegative(CharSequence btnNegative) {
        this.btnNegative = btnNegative;
    }
}
