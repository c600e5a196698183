package com.common.library.utils;

public class StringUtils {

    /** Replaces the characters in [start, end) with '*'; the input as is when the range does not fit. */
    public static String mask(String s, int start, int end) {
        if (s == null || start < 0 || end > s.length() || start >= end) return s;
        StringBuilder sb = new StringBuilder(s);
        for (int i = start; i < end; i++) sb.setCharAt(i, '*');
        return sb.toString();
    }
}
