/*
 * Keeps an EditText holding a decimal number with at most a set count of fraction digits. The text
 * is corrected in place on each change, and the watcher detaches itself while it writes.
 */
package com.app.base.input;

import android.widget.EditText;

import com.common.library.ui.base.SimpleTextWatcher;

public class DecimalTextWatcher extends SimpleTextWatcher {

    private EditText editText;
    private int decimalPlaces = 2;

    public DecimalTextWatcher(EditText editText, int decimalPlaces){
        this.editText = editText;
        this.decimalPlaces = decimalPlaces;
        // 数字 + 小数输入
        editText.setInputType(8194);
    }

    public DecimalTextWatcher(EditText editText){
        this(editText, 2);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A lone dot, even with spaces around it, is turned into a leading zero: typing . gives 0.
        // with the cursor at index 2.
        if(s.toString().trim().equals(".")){
            setText("0" + s);
            setSelection(2);
            return;
        }
        // 截断超出的小数位
        if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalPlaces + 1);
            setText(s);
            setSelection(s.length());
        }
    }

    /**
     * The listener is removed during setText so that the programmatic change does not fire
     * onTextChanged again and recurse.
     */
    private void setText(CharSequence text){
        editText.removeTextChangedListener(this);
        editText.setText(text);
        editText.addTextChangedListener(this);
    }

    private void setSelection(int selection){
        // The cursor is moved only while the field has focus, and otherwise the selection is left
        // as it is.
        if(editText.isFocused()){
            editText.setSelection(selection);
        }
    }
}
