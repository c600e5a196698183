package com.evletix.life.tpbb.longinsurance.data.model;

import com.app.base.ui.dialog.dialoglist.TextProvider;

/**
 * 受益顺序选项
 */
public class BeneficiaryOrderInfo implements TextProvider {
    private final String text;

    /** The screens read the chosen sequence from the list position, so only the text is kept. */
    public BeneficiaryOrderInfo(int sequence, String text) {
        this.text = text;
    }

    @Override
    public CharSequence getText() {
        return text;
    }
}
