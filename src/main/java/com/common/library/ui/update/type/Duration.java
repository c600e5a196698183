package com.common.library.ui.update.type;

public enum Duration {

    /**
     * show normal
     */
    NORMAL,

    /**
     * Show indefinitely until the user presses the action button Only show INDEFINITE when necessary or in combination with a longer started action, replacing it with a NORMAL duration snackbar immediately after invoking an action.It is also advised to always provide an option to dismiss the Snackbar and require a scheduled to always show a NORMAL duration snackbar, as that's how they're used for the most part
     */
    INDEFINITE
}
