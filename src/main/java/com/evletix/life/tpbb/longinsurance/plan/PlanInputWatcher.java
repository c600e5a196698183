/*
 * Turns the text of an amount field into fen and stores it on the list item at its current
 * position, as coverage or premium depending on its type. The adapter keeps one instance per input
 * view and moves its position on each bind.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.text.Editable;
import android.text.TextUtils;

import com.evletix.life.tpbb.longinsurance.data.model.InsuranceProductInfo;
import com.common.library.ui.base.SimpleTextWatcher;

/**
 * 描述：监听产品列表的保额或保费输入框
 */
public class PlanInputWatcher extends SimpleTextWatcher {

    /**
     * Data index into the adapter; -1 or any other out-of-range value makes getItem return null,
     * so the text is ignored.
     */
    private int position;
    private int type;
    public static final int TYPE_COVERAGE = 1;
    public static final int TYPE_PREMIUM = 2;
    private LongInsurancePlanAdapter adapter;

    public PlanInputWatcher(int position, LongInsurancePlanAdapter adapter, int type) {
        this.position = position;
        this.adapter = adapter;
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (type) {
            case TYPE_COVERAGE:
                if (adapter.getItem(position) != null) {
                    adapter.getItem(position).setCoverage(parseAmount(s.toString().trim()));
                }
                break;
            case TYPE_PREMIUM:
                if (adapter.getItem(position) != null) {
                    adapter.getItem(position).setPremium(parseAmount(s.toString().trim()));
                }
                break;
        }
    }

    /**
     * Equality uses position and type only, so it changes whenever setPosition moves the watcher.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof PlanInputWatcher) {
            PlanInputWatcher watcher = (PlanInputWatcher) obj;
            if (watcher.position == this.position && watcher.type == this.type) {
                return true;
            }
        }
        return false;
    }

    //转换金额，并返回分
    private long parseAmount(String input) {
        // Empty or unparsable text stores -100; 12.5 gives 1250, and rounding turns 0.29 times
        // 100, which is 28.999999999999996 as a double, into 29.
        if (TextUtils.isEmpty(input)) return -100;
        double amount;
        try {
            amount = Double.valueOf(input);
        } catch (Exception e) {
            return -100;
        }
        return Math.round(amount * 100);
    }


}
