/*
 * Turns amounts in cents or yuan into display strings. Cent amounts pass through toYuan or toWan,
 * which divide by 100 or 1,000,000 to two decimals with HALF_UP rounding, and the result goes
 * through a DecimalFormat pattern. formatMoneyWithUnit picks between the two units and appends the
 * matching unit character.
 */
package com.app.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 费用格式化工具类
 */
public class MoneyFormatter {

    /**
     * Groups digits in threes; the methods below force exactly two fraction digits, so 1234.5
     * prints as 1,234.50.
     */
    public static String PATTERN_DECIMAL = "###,###,###.##";
    public static String PATTERN_INTEGER = "###,###,###";

    /**
     * 数字格式化为书写习惯
     *
     * @param src
     * @return 1,234.56
     */
    public static String format(BigDecimal src) {
        return formatWithPattern(src, PATTERN_DECIMAL);
    }

    /**
     * 以分为单位的数字格式化为以元为单位的书写习惯
     *
     * @param src
     * @return 1,234.56
     */
    public static String formatYuan(Long src) {
        return formatWithPattern(toYuan(src), PATTERN_DECIMAL);
    }

    /**
     * 格式化数字，转换为保留两位小数的格式
     *
     * @param src     BigDecimal
     * @param pattern 格式化模式
     * @return 1234.56 输入 12.3 输出 12.30
     */
    public static String formatWithPattern(BigDecimal src, String pattern) {
        // compareTo is used rather than equals, so zero at any scale, such as 0.00, also returns
        // the fixed text.
        if (src == null || src.compareTo(new BigDecimal("0")) == 0) {
            return "0.00";
        }

        NumberFormat nf = new DecimalFormat(pattern);
        nf.setMaximumFractionDigits(2);  //最大小数位数2位
        nf.setMinimumFractionDigits(2);  //最小小数位数2位
        // Formatting goes through a double, so the final rounding is DecimalFormat's default
        // HALF_EVEN applied after that conversion.
        return nf.format(src.doubleValue());
    }

    /**
     * 格式化单位为元（分转元）的数字，转换为保留两位小数的格式
     *
     * @param src     Long
     * @param pattern 格式化模式
     * @return 1234.56 输入 1230 输出 12.30
     */
    public static String formatYuanWithPattern(Long src, String pattern) {
        if (src == null || src == 0) {
            return "0.00";
        }

        NumberFormat nf = new DecimalFormat(pattern);
        nf.setMaximumFractionDigits(2);  //最大小数位数2位
        nf.setMinimumFractionDigits(2);  //最小小数位数2位
        return nf.format(toYuan(src).doubleValue());
    }

    /**
     * 格式化文本显示
     *
     * @param src     原始值
     * @param pattern 格式化样式
     * @return 当原始值等于0的时候返回"0"
     */
    public static String formatRaw(long src, String pattern) {
        if (src == 0) {
            return "0";
        }

        DecimalFormat df = new DecimalFormat(pattern);
        // Here the pattern alone sets the fraction digits, so with PATTERN_INTEGER the value
        // 1234567 prints as 1,234,567.
        return df.format((new BigDecimal(src)).doubleValue());
    }

    /**
     * @param src     以分为单位的数值
     * @param pattern 格式化模式
     * @return 小于等于0时返回"0"
     */
    public static String formatCentsAsYuan(long src, String pattern) {
        // Zero and negative cents both give "0" before toYuan is reached.
        if (src <= 0) {
            return "0";
        }
        BigDecimal toYuan = toYuan(src);
        if (toYuan == null || toYuan.compareTo(new BigDecimal("0")) == 0) {
            return "0";
        }

        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(toYuan.doubleValue());
    }

    /**
     * 分转换为单位为元
     *
     * @param src Long
     * @return 为null或负数时返回null
     */
    public static BigDecimal toYuan(Long src) {
        if (src == null || src < 0) {
            return null;
        }
        BigDecimal amount = new BigDecimal(src);

        // Dividing whole cents by 100 at scale 2 is exact: 12345 gives 123.45.
        return amount.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    /**
     * 分转换为单位为万元
     *
     * @param src Long
     * @return
     */
    public static BigDecimal toWan(Long src) {
        if (src == null) {
            return null;
        }
        BigDecimal amount = new BigDecimal(src);

        // 1,000,000 cents is 10,000 yuan, which is one wan; 12,345,678 cents gives 12.35 after
        // HALF_UP rounding.
        return amount.divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP);
    }

    /**
     * 获取金额带单位的字符串，原始值（分）小于1000000时以元为单位，否则以万为单位
     *
     * @param raw 原始数据
     * @return
     */
    public static String formatMoneyWithUnit(Long raw) {
        try {
            // A null raw fails on unboxing here and the catch returns a single space. A negative
            // raw takes the yuan branch, where toYuan returns null and the text becomes 0.00元.
            if (raw < 1000000) {
                return formatYuan(raw) + "元";
            } else {
                // For example, 25,000,000 cents becomes 25.00 through toWan and prints as 25.00万.
                return formatWithPattern(toWan(raw), PATTERN_DECIMAL) + "万";
            }
        } catch (Exception e) {
            return " ";
        }
    }
}
