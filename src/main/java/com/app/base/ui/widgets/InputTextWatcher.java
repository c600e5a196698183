/*
 * Caps an EditText's length and, for the phone or bank card type, regroups the text with spaces
 * after every change. The constructor installs the length filter and registers the watcher.
 */
package com.app.base.ui.widgets;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框监听：限制长度，并按类型插入空格分组（手机号 3-4-4，银行卡每 4 位）。构造时即挂到输入框上。
 */
public class InputTextWatcher implements TextWatcher {

    public enum SpaceType {defaultType, mobilePhoneNumberType, bankCardNumberType}

    private final EditText editText;
    private SpaceType spaceType = SpaceType.defaultType;
    private boolean formatting;

    public InputTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // The formatting flag keeps the replace below from re-entering this method, and
        // defaultType leaves the text as typed.
        if (formatting || spaceType == SpaceType.defaultType) return;
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // For a phone, a space goes before indices 3 and 7, so 13812345678 becomes 138 1234
            // 5678; for a card, a space goes before every fourth index.
            boolean gap = spaceType == SpaceType.mobilePhoneNumberType ? (i == 3 || i == 7) : (i > 0 && i % 4 == 0);
            if (gap) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (formatted.equals(s.toString())) return;
        formatting = true;
        InputFilter[] filters = s.getFilters();
        // Filters are lifted during the replace so the length filter cannot cut the added spaces,
        // then put back.
        s.setFilters(new InputFilter[0]);
        s.replace(0, s.length(), formatted);
        s.setFilters(filters);
        formatting = false;
        // After regrouping, the caret goes to the end wherever the edit was made.
        editText.setSelection(editText.getText().length());
    }
}
