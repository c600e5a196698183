/*
 * Event object carrying a push code: 1 to 3 concern system messages and 4 to 6 concern income,
 * each group with add, reduce and reset codes. The constructor takes any int unchecked.
 */
package com.app.base.data.model.event;

public class PushEvent {

    //系统消息
    public static final int PUSH_TYPE_SYSTEM_ADD = 0x01;
    public static final int PUSH_TYPE_SYSTEM_REDUCE = 0x02;
    public static final int PUSH_TYPE_SYSTEM_RESET = 0x03;
    //新增收益
    public static final int PUSH_TYPE_INCOME_ADD = 0x04;
    public static final int PUSH_TYPE_INCOME_REDUCE = 0x05;
    public static final int PUSH_TYPE_INCOME_RESET = 0x06;

    private int type;

    public PushEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
