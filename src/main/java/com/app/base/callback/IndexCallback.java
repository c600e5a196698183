/*
 * Callback interface through which a listener receives a new integer index.
 */
package com.app.base.callback;

public interface IndexCallback {
    void onIndexChanged(int index);
}
