package com.evletix.life.tpbb.longinsurance.data.model;

import com.app.base.ui.dialog.dialoglist.TextProvider;

/**
 * 受益顺序选项
 */
public class BeneficiaryOrderInfo implements TextProvider {
    private final int sequence;
    private final String text;

    public BeneficiaryOrderInfo(int sequence, String text) {
        this.sequence = sequence;
        this.text = text;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public CharSequence getText() {
        return text;
    }
}
