/*
 * Static entry point for starting card scan screens and reading their results. Each start method
 * builds an Intent for one of two camera activities, carrying the developer code and, for ID style
 * cards, a type id and a front or back flag. It then starts that Intent for a result from an
 * Activity or a support Fragment. parse pulls one field out of a comma separated result string.
 * The bank lookups remove spaces from a card number and pick one entry from the array that
 * BankCardRecogUtils returns.
 */
package com.kernal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.library.utils.idcard.ValidationException;
import com.kernal.bankcard.BankCardRecogUtils;

public class OCRHelper {

    /**
     * Type ids sent as the nMainId extra. The same numbers also appear in the type2 table.
     */
    public interface TYPE {
        int HK_MACAO_PASSPORT = 22;//新版港澳通行证
        int TAIWAN_PASSPORT = 11;//大陆居民往来台湾通行证
        int PASSPORT = 13;//护照
        int ID_CARD = 2;//身份证
    }

    /**
     * OCR处理之后返回
     */
    public static final String OCR_RESULT = "recogResult";
    public static final String OCR_PATH = "path";
    /**
     * Shares the name "flag" with the extra that getIDOCRIntent writes for the side being scanned.
     */
    public static final String OCR_FLAG = "flag";
    public static final String OCR_CARD_NUM = "cardNum";
    public static final String OCR_BANK_CODE = "bankCode";
    public static final String OCR_BANK_NAME = "bankName";
    public static final String OCR_CARD_DATE = "cardDate";
    /**
     * Every start method takes its request code as a parameter, so the caller decides which of
     * these codes to match in onActivityResult.
     */
    public static final int OCR_REQUEST_CODE_ID = 10000;//获取二代身份证
    public static final int OCR_REQUEST_CODE_PASSPORT = 10001;//获取护照
    public static final int OCR_REQUEST_CODE_HKMPASSPORT = 10002;//获取港澳通行证
    public static final int OCR_REQUEST_CODE_TWPASSPORT = 10003;//获取台湾通行证
    public static final int OCR_REQUEST_BANK = 10004;//获取银行信息
    /**
     * Prefixes that parse looks for in each comma separated item. Each one includes its colon, so
     * the value returned begins right after it.
     */
    public static final String OCR_RESULT_KEY_BIRTHDAY = "出生:";//身份证识别结果的key
    public static final String OCR_RESULT_KEY_NAME = "姓名:";//身份证识别结果的key
    public static final String OCR_RESULT_KEY_ID_CARD = "公民身份号码:";//身份证识别结果的key
    public static final String OCR_RESULT_KEY_PASSPORT = "护照号码:";
    public static final String OCR_RESULT_KEY_ID_CARD_VALID_TO = "有效期至:";
    public static final String OCR_RESULT_KEY_TAIWAN_PASSPORT = "证件号码MRZ:";
    public static final String OCR_RESULT_KEY_HK_MACAO_PASSPORT = "证件号码:";

    /**
     * Value of the "flag" extra: FLAG_FRONT when front is true, FLAG_BACK otherwise.
     */
    public static final int FLAG_FRONT = 1;
    public static final int FLAG_BACK = 2;

    /**
     * Pairs each card name with its type id, stored as a string. The ids 13, 2, 11 and 22 match
     * the TYPE constants.
     */
    private String type2[][] =
            {{"机读码", "3000"},//机器码
                    {"护照", "13"},
                    {"二代身份证", "2"},//大陆二代身份证
                    {"港澳通行证", "9"},
                    {"大陆居民往来台湾通行证", "11"},
                    {"签证", "12"},
                    {"新版港澳通行证", "22"},
                    {"中国驾照", "5"},
                    {"中国行驶证", "6"},
                    {"香港身份证", "1001"},
                    {"回乡证(正面)", "14"},
                    {"回乡证(背面)", "15"},
                    {"澳门身份证", "1005"},
                    {"新版澳门身份证", "1012"},
                    {"台胞证", "10"},
                    {"新版台胞证(正面)", "25"},
                    {"新版台胞证(背面)", "26"},
                    {"台湾身份证(正面)", "1031"},
                    {"台湾身份证(背面)", "1032"},
                    {"全民健康保险卡", "1030"},
                    {"马来西亚身份证", "2001"},
                    {"新加坡身份证", "2004"},
                    {"新西兰驾照", "2003"},
                    {"加利福尼亚驾照", "2002"},
                    {"印度尼西亚身份证", "2010"},
                    {"泰国身份证", "2011"}

            };

    /**
     * 开启银行卡OCR处理
     */
    public static void startOCRForBank(Activity activity, int requestCode) {
        // Bank cards use their own camera activity and carry only the developer code, with no type
        // or side extras.
        Intent intent = new Intent(activity, com.kernal.bankcard.CameraActivity.class);
        intent.putExtra("devcode", Devcode.devcode);
        startTargetActivity(activity, requestCode, intent);
    }

    /**
     * 开启银行卡OCR处理
     */
    public static void startOCRForBank(android.support.v4.app.Fragment fragment, int requestCode) {
        // The fragment must be attached, because getActivity supplies the Intent's context. The
        // result is then delivered to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), com.kernal.bankcard.CameraActivity.class);
        intent.putExtra("devcode", Devcode.devcode);
        startTargetActivity(fragment, requestCode, intent);
    }

    /**
     * 开启身份证OCR处理
     */
    public static void startOCRForId(Activity activity, int requestCode, boolean front) {
        // Always scans type 2, the ID_CARD value; front chooses the side.
        Intent intent = getIDOCRIntent(activity, front, 2);
        startTargetActivity(activity, requestCode, intent);
    }

    /**
     * 开启身份证OCR处理
     */
    public static void startOCRForId(android.support.v4.app.Fragment fragment, int requestCode, boolean front) {
        Intent intent = getIDOCRIntent(fragment.getActivity(), front, 2);
        startTargetActivity(fragment, requestCode, intent);
    }

    /**
     * @param type     [@link TYPE]
     */
    public static void startOCR(Activity activity, int requestCode, int type) {
        // Defaults to the front side.
        startOCR(activity, requestCode, true, type);
    }

    /**
     * @param type     [@link TYPE]
     */
    public static void startOCR(Activity activity, int requestCode, boolean front, int type) {
        Intent intent = getIDOCRIntent(activity, front, type);
        startTargetActivity(activity, requestCode, intent);
    }

    /**
     * @param type     [@link TYPE]
     */
    public static void startOCR(android.support.v4.app.Fragment fragment, int requestCode, int type) {
        // Unlike the Activity overloads, this one has no side parameter and always asks for the
        // front.
        Intent intent = getIDOCRIntent(fragment.getActivity(), true , type);
        startTargetActivity(fragment, requestCode, intent);
    }

    /**
     * Every ID style start goes through here. The passport camera receives the type id, the side
     * flag, a fixed VehicleLicenseflag of 2 and the developer code.
     */
    private static Intent getIDOCRIntent(Context context, boolean isFront, int type) {
        Intent intent = new Intent(context, com.kernal.passport.CameraActivity.class);
        intent.putExtra("nMainId", type);
        intent.putExtra("flag", ((isFront ? FLAG_FRONT : FLAG_BACK)));
        intent.putExtra("VehicleLicenseflag", 2);
        intent.putExtra("devcode", Devcode.devcode);
        return intent;
    }

    private static void startTargetActivity(Activity activity, int requestCode, Intent intent) {
        activity.startActivityForResult(intent, requestCode);
    }

    private static void startTargetActivity(android.support.v4.app.Fragment fragment, int requestCode, Intent intent) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 截取识别结果
     *
     * @param key    结果key
     * @param result 结果值
     * @throws ValidationException 自动识别失败
     */
    public static String parse(String key, String result) throws ValidationException {
        // Null or empty input on either side fails before anything is split.
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(key)) {
            throw new ValidationException("自动识别失败，请手动输入...");
        }
        // Example: with key "护照号码:" and result "姓名:ABC,护照号码:E123", the second item matches and
        // "E123" is returned. The first matching item wins, and an item equal to the key returns
        // an empty string.
        String[] content = result.split(",");
        if (content != null && content.length > 0) {
            for (String item : content) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                if (item.startsWith(key)) {
                    return item.substring(key.length());
                }
            }
        }
        // Reached when no item starts with the key, so a missing field fails the same way as empty
        // input.
        throw new ValidationException("自动识别失败，请手动输入...");
    }

    /**
     * 获取银行代码
     */
    public static String getBankCodeByCardNum(Context context, String cardNum) {
        // A new BankCardRecogUtils is made on each call. cardNum must not be null, and all spaces
        // are removed first, so "6222 0200" is looked up as "62220200".
        BankCardRecogUtils bankCardRecog = new BankCardRecogUtils(context);
        cardNum = cardNum.replace(" ", "");
        String bankInfo[] = bankCardRecog.getBankInfo(Devcode.devcode, cardNum);
        // Only a result of exactly four entries is used. Null or any other length returns null,
        // and index 2 is taken as the bank code.
        if (bankInfo == null || bankInfo.length != 4) {
            return null;
        }
        return bankInfo[2];
    }

    /**
     * 获取银行名称
     */
    public static String getBankNameByCardNum(Context context, String cardNum) {
        BankCardRecogUtils bankCardRecog = new BankCardRecogUtils(context);
        cardNum = cardNum.replace(" ", "");
        String bankInfo[] = bankCardRecog.getBankInfo(Devcode.devcode, cardNum);
        if (bankInfo == null || bankInfo.length != 4) {
            return null;
        }
        // Same lookup as getBankCodeByCardNum, but index 0 is returned as the bank name.
        return bankInfo[0];
    }

}
