package com.common.library.utils;

public class ValidateUtils {

    /** 11 digits of a known mobile segment. */
    public static boolean isMobileNumber(String mobile) {
        return RegexUtils.isMobileSegment(mobile);
    }
}
