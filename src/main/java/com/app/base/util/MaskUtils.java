package com.app.base.util;

import android.text.TextUtils;

import com.common.library.utils.StringUtils;

/**
 * 常用的敏感文本数据打码算法集
 */
public class MaskUtils {

    /**
     * 姓名打码用于列表展示
     * <p/>
     * 两个字时遮掩首字，多于两个字时保留首尾字符、中间以一个*代替
     *
     * @param name
     * @return
     */
    public static String maskName(String name) {
        // Null gives "" rather than null. Names of length 0 or 1 come back unchanged.
        if (name == null) {
            return "";
        }
        if (name.length() == 2) { // 遮掩首字
            name = "*" + name.substring(name.length() - 1);
        } else if (name.length() > 2) { // 保留首尾字符
            // One star regardless of length: "ABCDE" becomes "A*E".
            name = name.substring(0, 1) + "*" + name.substring(name.length() - 1);
        }
        return name;
    }

    /**
     * 手机号打码
     * 输入 13512345678  输出 135****5678(长度>7)
     * 长度为5~7时保留前(长度-4)位，后接(长度-4)个*
     * 长度小于等于4时原样返回，输入 null  输出 null
     *
     * @param notShowCount 未使用
     * @param src
     * @return
     */
    public static String maskMiddle(int notShowCount, String src) {
        // notShowCount is never read.
        if (TextUtils.isEmpty(src)) {
            return src;
        }

        int len = src.length();

        if (len < 4) return src;
        // Eight characters or more: the first 3 and last 4 are kept. "123456789" becomes
        // "123**6789".
        if (len > 7) return src.substring(0, 3) + repeatStars(len - 7) + src.substring(len - 4);
        // For lengths 5 to 7 the last 4 are dropped and replaced by len-4 stars, so "abcdef"
        // becomes "ab**".
        if (len > 4) return src.substring(0, len - 4) + repeatStars(len - 4);

        // 明文展示不处理
        return src;
    }

    private static String repeatStars(int count) {
        if (count == 0) return "";
        if (count == 1) return "*";
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append("*");
        }
        return builder.toString();
    }

    /**
     * 手机号打码，遮掩第3位到第7位
     *
     * @param mobile
     * @return
     */
    public static String maskPhone(String mobile) {
        return StringUtils.mask(mobile, 3, 7);
    }

    /**
     * 打码，保留后6位
     * 输入 null  输出 null
     * 输入 123  输出 123
     *
     * @param idCard
     * @return
     */
    public static String maskTail(String idCard) {

        // Seven characters is the shortest input that gets masked.
        if (TextUtils.isEmpty(idCard) || idCard.length() < 7) return idCard;
        return StringUtils.mask(idCard, 0, idCard.length() - 6);
    }
}
