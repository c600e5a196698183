/*
 * Passes a postcard onward with onContinue, or stops with onInterrupt and the throwable that
 * caused the stop.
 */
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface Callback {

    void onContinue(Postcard postcard);
    void onInterrupt(Throwable exception);
}
