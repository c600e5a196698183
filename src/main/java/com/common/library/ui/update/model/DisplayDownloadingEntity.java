/*
 * Mutable holder for the download notification's title, message, ticker text and small icon; each
 * field stays null or 0 until it is set.
 */
package com.common.library.ui.update.model;

import android.support.annotation.DrawableRes;

/** Texts and icon of the download progress notification. */
public class DisplayDownloadingEntity {
    private CharSequence title;
    private CharSequence message;
    private CharSequence ticker;
    /**
     * A drawable resource id, 0 until setSmallIcon is called.
     */
    private int smallIcon;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public CharSequence getTicker() {
        return ticker;
    }

    public void setTicker(CharSequence ticker) {
        this.ticker = ticker;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    /**
     * The DrawableRes annotation lets lint flag ids of other resource types.
     */
    public void setSmallIcon(@DrawableRes int smallIcon) {
        this.smallIcon = smallIcon;
    }
}
