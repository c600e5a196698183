/*
 * Lists the ways an available update can be presented to the user.
 */
package com.common.library.ui.update.type;

public enum Display {

    /**
     * dialog
     */
    DIALOG,

    /**
     * snackbar
     */
    SNACKBAR,

    /**
     * notification
     */
    NOTIFICATION,

    /**
     * activity
     */
    ACTIVITY
}
