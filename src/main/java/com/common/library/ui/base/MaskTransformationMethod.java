package com.common.library.ui.base;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as upper case (an ID number's "x" as "X") while the Editable keeps
 * the text as typed.
 */
public class MaskTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
