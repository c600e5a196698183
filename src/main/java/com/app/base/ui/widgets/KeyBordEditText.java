/*
 * An AppCompatEditText that reports a back-key release seen ahead of the input method, passing its
 * current text to one optional listener.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class KeyBordEditText  extends AppCompatEditText {
    private OnKeyBoardHideListener listener;

    public KeyBordEditText(Context context) {
        super(context);
    }

    public KeyBordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only a back-key ACTION_UP with a listener set is intercepted. super runs first so
        // default handling still happens, and returning false lets the event continue on to the
        // input method.
        if (listener != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            super.onKeyPreIme(keyCode, event);
            listener.onKeyBoardHide(getText());
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public KeyBordEditText setOnKeyBoardHideListener(OnKeyBoardHideListener listener){
        this.listener = listener;
        return this;
    }

    public interface OnKeyBoardHideListener{
        public void onKeyBoardHide(CharSequence text);
    }
}
