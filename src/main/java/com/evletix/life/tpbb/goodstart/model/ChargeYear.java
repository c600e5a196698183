package com.evletix.life.tpbb.goodstart.model;

import com.app.base.ui.dialog.dialoglist.DialogListItem;
import com.evletix.life.tpbb.goodstart.R;
import com.common.library.utils.AppContextProvider;

/**
 * 缴费年限
 */
public class ChargeYear implements DialogListItem {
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
     * Null gives an empty string, 0 gives the yearly payment text, and any other value gives the
     * x_year_payment text formatted with it, so 10 fills in 10.
     */
    @Override
    public CharSequence getText() {
        String text = "";
        if (chargeYear != null) {
            if (chargeYear == 0) {
                text = AppContextProvider.getContext().getString(R.string.payment_yearly);
            } else {
                text = AppContextProvider.getContext().getString(R.string.x_year_payment, chargeYear);
            }
        }
        return text;
    }
}
