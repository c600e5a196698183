// Stand-in for Android-PickerView's CustomListener (wires the buttons of a custom picker layout).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
