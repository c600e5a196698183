/*
 * Matches whole strings against regular expressions, with a ready pattern for mobile numbers by
 * leading segment.
 */
package com.common.library.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    /** Mainland mobile number segments: 13x, 14[5-9], 15[0-35-9], 16[2567], 17[0-8], 18x, 19[0-35-9]. */
    private static final String MOBILE_SEGMENT = "^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$";

    public static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input is rejected before matching. Pattern.matches compiles the regex on
        // each call and requires the whole input to match.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    public static boolean isMobileSegment(String mobile) {
        return isMatch(MOBILE_SEGMENT, mobile);
    }
}
