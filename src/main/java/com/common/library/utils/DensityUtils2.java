/*
 * Thin wrappers over DensityUtils and StreamUtils, plus formatSize, which FileUtils.getFileSize
 * uses to show byte counts.
 */
package com.common.library.utils;

import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * Size formatting, dp/sp conversions (as DensityUtils) and reading a stream as text.
 */
public class DensityUtils2 {

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static float spToPx(float sp) {
        // Unlike sp2px this returns the unrounded float, e.g. 14sp at scaledDensity 3 gives 42.0.
        return sp * DensityUtils.metrics().scaledDensity;
    }

    /** Bytes as "0B", "12.5KB", "3.2MB" or "1.1GB". */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Thresholds use binary units: 1536 bytes gives "1.5KB". The "#.##" pattern drops trailing
        // zeros, so 2048 prints "2KB".
        if (size < 1024) return size + "B";
        if (size < 1024L * 1024) return df.format(size / 1024d) + "KB";
        if (size < 1024L * 1024 * 1024) return df.format(size / (1024d * 1024)) + "MB";
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    public static String readString(InputStream is, String charset) {
        return StreamUtils.readString(is, charset);
    }
}
