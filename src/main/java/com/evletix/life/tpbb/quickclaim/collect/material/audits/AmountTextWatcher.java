/*
 * Converts what the user types into an amount field into cents and writes it onto the adapter item
 * at the stored position. The setter is chosen by the field type given at construction. Text is
 * trimmed and parsed as yuan, and empty or unparsable text becomes 0. Because the position can be
 * changed later, one watcher can be pointed at a different item of the same adapter.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.audits;

import android.text.Editable;
import android.text.TextUtils;

import com.common.library.ui.base.SimpleTextWatcher;

/**
 * 监听金额输入，以分为单位写回对应的就诊信息
 */
public class AmountTextWatcher extends SimpleTextWatcher {

    /**
     * Field type codes; each selects which amount setter afterTextChanged calls on the item.
     */
    public final static int TYPE_INVOICE_AMOUNT = 1;
    public final static int TYPE_SOCIETY_PAY = 2;
    public final static int TYPE_OTHER_AMOUNT = 3;
    public final static int TYPE_BED_AMOUNT = 4;
    public final static int TYPE_OWN_EXPENSE = 5;

    private int position;
    private AuditsAdapter adapter;
    private int type;

    public AmountTextWatcher(int position, AuditsAdapter adapter, int type) {
        this.position = position;
        this.adapter = adapter;
        this.type = type;
    }

    /**
     * Retargets this watcher to another item index, so later edits write to that item.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When no item exists at the position, the edit is dropped; an unknown type code does
        // nothing.
        switch (type) {
            case TYPE_INVOICE_AMOUNT:
                if (adapter.getItem(position) != null) {
                    adapter.getItem(position).setSumInvoiceAmount(toCents(s.toString().trim()));
                }
                break;
            case TYPE_SOCIETY_PAY:
                if (adapter.getItem(position) != null) {
                    adapter.getItem(position).setSocietyPayAmount(toCents(s.toString().trim()));
                }
                break;
            case TYPE_OTHER_AMOUNT:
                if (adapter.getItem(position) != null) {
                    adapter.getItem(position).setOtherAmount(toCents(s.toString().trim()));
                }
                break;
            case TYPE_BED_AMOUNT:
                if (adapter.getItem(position) != null) {
                    adapter.getItem(position).setBedAmount(toCents(s.toString().trim()));
                }
                break;
            case TYPE_OWN_EXPENSE:
                if (adapter.getItem(position) != null) {
                    adapter.getItem(position).setOwnExpenseAmount(toCents(s.toString().trim()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean equals(Object object) {
        // Equality uses only position and type, so watchers bound to different adapters with the
        // same values compare equal.
        if (object != null && object instanceof AmountTextWatcher) {
            AmountTextWatcher watcher = (AmountTextWatcher) object;
            if (watcher.position == position && watcher.type == type) {
                return true;
            }
        }
        return false;
    }

    // 元转分，无法解析时为0
    private long toCents(String yuan) {
        if (TextUtils.isEmpty(yuan)) return 0;
        double money = 0;
        try {
            money = Double.valueOf(yuan);
        } catch (Exception e) {
            return 0;
        }
        // Rounds rather than truncates: "12.345" gives 1234.5, which becomes 1235. A negative
        // input such as "-5" stays negative (-500).
        return Math.round(money * 100);
    }
}
