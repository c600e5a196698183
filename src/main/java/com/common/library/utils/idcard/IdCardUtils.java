/*
 * Validates a Chinese resident ID number and extracts region, birth date, age and gender from it.
 * Every public entry calls parseIdCardInternal, which returns null at the first broken rule:
 * length, digit characters, the check character, month and day ranges, an age from 0 to 150, and a
 * known two-digit region prefix. isLegal and parseIdCardOrThrow differ only in how they report
 * that null. parseIdCard accepts only the 18-character form; the 15-digit form is reached only by
 * calling parseIdCardInternal with the flag set.
 */
package com.common.library.utils.idcard;

import android.text.TextUtils;

import com.common.library.utils.DateUtils;

import java.util.Date;

public class IdCardUtils {
    /**
     * The provinces codes and names. key: provinces code, value provinces name.
     */
    private static final String[][] PROVINCE_CODES = new String[][]{
            {"11", "北京"},
            {"12", "天津"},
            {"13", "河北"},
            {"14", "山西"},
            {"15", "内蒙古"},
            {"21", "辽宁"},
            {"22", "吉林"},
            {"23", "黑龙江"},
            {"31", "上海"},
            {"32", "江苏"},
            {"33", "浙江"},
            {"34", "安徽"},
            {"35", "福建"},
            {"36", "江西"},
            {"37", "山东"},
            {"41", "河南"},
            {"42", "湖北"},
            {"43", "湖南"},
            {"44", "广东"},
            {"45", "广西"},
            {"46", "海南"},
            {"50", "重庆"},
            {"51", "四川"},
            {"52", "贵州"},
            {"53", "云南"},
            {"54", "西藏"},
            {"61", "陕西"},
            {"62", "甘肃"},
            {"63", "青海"},
            {"64", "宁夏"},
            {"65", "新疆"},
            {"71", "台湾"},
            {"81", "香港"},
            {"82", "澳门"},
            {"83", "台湾"},
            {"91", "国外"}
    };

    /**
     * @param idcard 身份证号
     * @return 是否合法
     */
    public static boolean isLegal(String idcard) {
        return null != parseIdCard(idcard);
    }

    /**
     * @param idcard 身份证号
     * @return 解析结果详情
     * @throws ValidationException 输入为非法身份证号码
     */
    public static IdCardInfo parseIdCardOrThrow(String idcard) throws ValidationException {
        IdCardInfo result = parseIdCard(idcard);
        if (null == result) {
            throw new ValidationException("证件号码不符合规则");
        }
        return result;
    }

    /**
     * 解析中华人民共和国第二代居民身份证的公式、规则、限制
     *
     * @param idcard 身份证号码
     * @return 为身份证号码时返回解析结果，否则返回null
     */
    public static IdCardInfo parseIdCard(String idcard) {
        return parseIdCardInternal(idcard, false);
    }

    /**
     * 解析中华人民共和国居民身份证的公式、规则、限制
     *
     * @param idcard           身份证号码
     * @param allow15DigitIdCard 是否允许第一代15位的身份证号码
     * @return 为身份证号码时返回解析结果，否则返回null
     */
    public static IdCardInfo parseIdCardInternal(String idcard, boolean allow15DigitIdCard) {
        // Null and empty strings are rejected before any character is read.
        if (TextUtils.isEmpty(idcard)) {
            return null;
        }
        //校验长度|
        if (allow15DigitIdCard) {
            if (idcard.length() != 15 && idcard.length() != 18) return null;
        } else {
            if (idcard.length() != 18) return null;
        }

        boolean is18Size = idcard.length() == 18;

        char[] chars = idcard.toCharArray();
        //校验数字是否合法
        int length = is18Size ? 17 : 15;
        // Only the first 17 characters of an 18-character number must be digits; the last one may
        // be the letter X, which the check below accepts in either case.
        for (int i = 0; i < length; i++) {
            if (chars[i] < '0' || chars[i] > '9') {
                return null;
            }
        }
        if (is18Size) {
            //校验最后一位
            char idcardMod = calculateCheckCode(chars);
            // Lowercase x is turned into X, so numbers ending in x and X both match a computed
            // 'X'.
            if (idcardMod != (chars[17] == 'x' ? 'X' : chars[17])) {
                return null;
            }
        }

        int year, month, date;
        if (is18Size) {
            // The birth date sits at offsets 6 to 13; for example, the characters "19850315" there
            // give year 1985, month 3 and day 15.
            year = parseDigits(chars, 6, 10);
            month = parseDigits(chars, 10, 12);
            date = parseDigits(chars, 12, 14);
        } else {
            year = parseDigits(chars, 6, 8);//年份|
            // Two-digit years 00 to 99 map to 1900 to 1999, e.g.
            // 85 gives 1985.
            year += 1900;
            month = parseDigits(chars, 8, 10);
            date = parseDigits(chars, 10, 12);
        }

        //校验月份|
        if (month < 1 || month > 12) {
            return null;
        }
        //校验日|
        if (date < 1 || date > 31) {
            return null;
        }

        // Zero padding makes the string fit the "yyyy-MM-dd" pattern, e.g. year 1985, month 3, day
        // 5 becomes "1985-03-05".
        StringBuilder birthday = new StringBuilder();
        birthday.append(year).append("-");
        if (month < 10) {
            birthday.append("0");
        }
        birthday.append(month).append("-");
        if (date < 10) {
            birthday.append("0");
        }
        birthday.append(date);
        
        Date birthdayDate = DateUtils.parseDate(birthday.toString(), "yyyy-MM-dd");
        int age = DateUtils.getFullYearsBetween(birthdayDate, new Date());
        // A birth date in the future gives a negative age and is rejected, as is any age above
        // 150.
        if (age < 0 || age > 150) return null;

        //校验地区|
        String code = idcard.substring(0, 2);
        String provinceName = null;
        // Linear scan in which the first matching code wins; a prefix that is not in the table
        // rejects the whole number. Two codes share one name, so the name alone does not identify
        // the code.
        for (String[] item : PROVINCE_CODES) {
            if (code.equals(item[0])) {
                provinceName = item[1];
                break;
            }
        }
        if (null == provinceName) {
            return null;
        }

        //校验男女|
        int genderCode = chars[is18Size ? 16 : 14] & 1;

        return new IdCardInfo(provinceName, birthdayDate.getTime(), age, genderCode);
    }

    /**
     * One weight per position of the first 17 digits, used by calculateCheckCode.
     */
    private final static int[] WEIGHTS = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3,
            7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11, so each of the 11 entries can be selected.
     */
    private final static char[] CHECK_CODES = new char[]{'1', '0', 'X', '9',
            '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 计算验证码尾校验位
     */
    private static char calculateCheckCode(char[] chars) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (chars[i] - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 35 gives 35 % 11 = 2 and the expected last character 'X';
        // a sum of 22 gives index 0 and '1'.
        return CHECK_CODES[sum % 11];
    }

    /**
     * 解析从start到end-1位的10进制int型数值
     */
    private static int parseDigits(char[] chars, final int start, final int end) {
        int result = 0;
        for (int i = start; i < end; ) {
            // Builds the value from base-10 digits left to right, e.g. '0','3' gives 0*10+3 = 3;
            // callers pass ranges that were already checked to hold only digits.
            result = result * 10 + (chars[i++] - '0');
        }
        return result;
    }
}
