/*
 * Maps integer order-status codes to a display label and a color resource id. fromValue turns a
 * code into its constant and falls back to Unknown for any code that no constant carries.
 * getRewardColorRes picks a separate color by comparing the code with a few constants and a
 * threshold, so it depends on the numeric codes, not on the declaration order.
 */
package com.app.base.data.enums;

import com.app.base.R;

public enum OrderStatus {
    /**
     * Returned by fromValue for every code that no other constant has, and also for its own code
     * -999.
     */
    Unknown(-999, "未知订单状态，请升级", R.color.default_color_emphasize),
    NotCreated(-3, "编辑中", R.color.default_color_guide),
    PreCreated(-2, "待提交", R.color.default_color_guide),
    Created(0, "待支付", R.color.default_color_guide),
    PayExpired(1, "支付过期", R.color.default_color_emphasize),
    PayApplying(2, "支付申请中", R.color.default_color_guide),
    PaySuccess(3, "支付成功", R.color.default_color_guide),
    PayFail(4, "支付失败", R.color.default_color_emphasize),

    POLICY_ACCEPTING(5, "支付成功，承保中", R.color.default_color_guide),
    PolicyAcceptSuccess(6, "购买完成", R.color.default_color_guide),
    PolicyAcceptFail(7, "承保失败", R.color.default_color_emphasize),

    /**
     * AlreadyValid and AlreadyPassedHesitation share one label, so getName cannot tell them apart;
     * compare the constants or getValue instead.
     */
    AlreadyValid(8, "已生效", R.color.default_color_guide),
    AlreadyPassedHesitation(9, "已生效", R.color.default_color_guide),
    RefundBeforeValid(10, "已撤单", R.color.default_color_emphasize),
    RefundBeforeHesitation(11, "犹豫期退保", R.color.default_color_emphasize),
    RefundAfterHesitation(12, "已退保", R.color.default_color_emphasize),
    CoreSystemWithdraw(13, "非常规退保", R.color.default_color_emphasize),
    Terminated(14, "已终止", R.color.default_color_emphasize),
    Declined(15, "拒保", R.color.default_color_emphasize),
    Delay(16, "延期", R.color.default_color_emphasize),

    Submitting(20, "提交中", R.color.default_color_guide),
    SubmitFail(21, "提交失败", R.color.default_color_guide);

    private int value;
    private String name;
    /**
     * 状态文字的颜色
     */
    private int colorResId;

    private OrderStatus(int value, String name, int colorResId) {
        this.value = value;
        this.name = name;
        this.colorResId = colorResId;
    }

    public int getValue() {
        return value;
    }

    /**
     * Each constant is one shared instance, so a change made through a setter is seen by every
     * later caller and by fromValue lookups.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColorResId() {
        return colorResId;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches; the
     * codes are distinct, so there is at most one match. Example: 3 gives PaySuccess, while 17 or
     * 19 give Unknown.
     */
    public static OrderStatus fromValue(int value) {
        for (OrderStatus status : values()) {
            if (value == status.getValue()) {
                return status;
            }
        }
        return Unknown;
    }

    /**
     * 已生效或购买完成的订单为引导色，撤单及之后的状态为强调色，其余返回默认颜色
     *
     * @return 颜色
     */
    public int getRewardColorRes() {
        // Codes 6, 8 and 9 take the guide color, whatever their own colorResId.
        if (value == AlreadyValid.getValue() ||
                value == PolicyAcceptSuccess.getValue() ||
                value == AlreadyPassedHesitation.getValue()) {
            return R.color.default_color_guide;
        }
        else if (value >= RefundBeforeValid.getValue()) {
            return R.color.default_color_emphasize;
        }
        return R.color.default_text_second;
    }
}
