package com.common.library.ui.update.util;

/**
 * 描述     release instance
 */

public interface Recyclable {

    /**
     * release instance
     */
    void release();
}
