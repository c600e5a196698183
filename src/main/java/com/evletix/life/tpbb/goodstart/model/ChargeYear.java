package com.evletix.life.tpbb.goodstart.model;

import com.app.base.ui.dialog.dialoglist.TextProvider;
import com.evletix.life.tpbb.goodstart.R;
import com.common.library.utils.AppContext;

/**
 * 缴费年限
 */
public class ChargeYear implements TextProvider {
    private Integer chargeYear;

    public ChargeYear(Integer chargeYear) {
        this.chargeYear = chargeYear;
    }

    public Integer getChargeYear() {
        return chargeYear;
    }

    public void setChargeYear(Integer chargeYear) {
        this.chargeYear = chargeYear;
    }

    /**
     * Null gives an empty string, 0 gives the single payment text, and any other value gives the
     * x_year_payment text formatted with it, so 10 fills in 10.
     */
    @Override
    public CharSequence getText() {
        String text = "";
        if (chargeYear != null) {
            if (chargeYear == 0) {
                text = AppContext.getContext().getString(R.string.payment_single);
            } else {
                text = AppContext.getContext().getString(R.string.x_year_payment, chargeYear);
            }
        }
        return text;
    }
}
