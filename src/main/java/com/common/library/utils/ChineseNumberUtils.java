/*
 * Spells a long in Chinese numerals, walking the digits from the most significant and pairing each
 * nonzero digit with its place unit, with "零" and "万" inserted where place rules need them. Values
 * longer than nine digits are returned as Arabic digits instead.
 */
package com.common.library.utils;

public class ChineseNumberUtils {
    public static final String[] numbers = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /**
     * Indexed by a digit's place counted from the right, so index 4 is the ten-thousands place and
     * indexes 5 to 7 repeat 十, 百 and 千 inside the 万 group.
     */
    public static final String[] units = {"", "十", "百", "千", "万", "十", "百", "千", "亿"};

    public static String convertToChinese(long aNumber) {
        StringBuilder stringBuilder = new StringBuilder();
        if (aNumber < 0) {
            stringBuilder.append("负");
            aNumber = Math.abs(aNumber);
        }
        final String numberStr = String.valueOf(aNumber);
        if (numberStr.length() > 9) {
            return stringBuilder.length() > 0 && aNumber >= 0 ? "-" + numberStr : numberStr;
        }
        final String[] numbStrArry = new String[numberStr.length()];
        int numberLength = numberStr.length();
        for (int i = 0; i < numberLength; i++) {
            numbStrArry[i] = String.valueOf(numberStr.charAt(i));
        }
        for (int pos = 0; pos < numberLength; pos++) {
            if (!numbStrArry[pos].equals("0")) {
                int unitPos = numberLength - pos - 1;
                // A 1 in a 十 place gets its "一" only when the next digit is nonzero: 10 gives "十",
                // 12 gives "一十二" and 100000 gives "十万".
                if (units[unitPos].equals(units[1]) && numbStrArry[pos].equals("1")) {
                    if (!numbStrArry[pos + 1].equals("0")) {
                        stringBuilder.append(numbers[Integer.parseInt(numbStrArry[pos])]);
                    }
                } else {
                    stringBuilder.append(numbers[Integer.parseInt(numbStrArry[pos])]);
                }
                stringBuilder.append(units[unitPos]);
            } else if (pos == numberLength - 5 && numbStrArry[pos].equals("0")) {
                if (!(numberLength == 9 && numbStrArry[1].equals("0") && numbStrArry[2].equals("0") && numbStrArry[3].equals("0"))) {
                    stringBuilder.append(units[4]);
                }
            } else if ((pos + 1) < numberLength && !numbStrArry[pos + 1].equals("0")) {
                stringBuilder.append(numbers[0]);
            }
        }
        return stringBuilder.toString();
    }
}
