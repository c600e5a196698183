/*
 * Binds one bank account record to three inflated ItemView rows: holder name, account number, and
 * bank name with a limit line beneath it. The constructor inflates the layout and looks up the
 * rows, so setBankInfo can be called at any time after construction.
 */
package com.evletix.life.tpbb.goodstart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.BankAccountInfo;
import com.common.library.utils.AppContext;

public class BankInfoView extends LinearLayout {

    ItemView widgetName;
    ItemView widgetBank;
    ItemView widgetAccount;

    public BankInfoView(Context context) {
        this(context, null);
    }

    public BankInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_bank_info, this, true);

        widgetName = (ItemView) findViewById(R.id.widget_name);
        widgetBank = (ItemView) findViewById(R.id.widget_bank);
        widgetAccount = (ItemView) findViewById(R.id.widget_account);
    }

    /**
     * A null record leaves whatever the rows already show; nothing is cleared.
     */
    public void setBankInfo(BankAccountInfo bankAccountInfo) {
        if (bankAccountInfo != null) {
            widgetName.setRightText(bankAccountInfo.getRealName());
            widgetAccount.setRightText(bankAccountInfo.getBankAccount());
            widgetBank.setRightText(bankAccountInfo.getBankName());
            // The same converted limit fills both format arguments of the bank_limit string.
            widgetBank.setExtraText(AppContext.getAppContext().getString(R.string.bank_limit,
                    fen2Wan(bankAccountInfo.getBankLimit()), fen2Wan(bankAccountInfo.getBankLimit())));
        }
    }

    /**
     * Divides by 1,000,000 as a double, e.g. 5000000 gives "5.0" and 1500000 gives "1.5"; null
     * yields "0" rather than "0.0".
     */
    private String fen2Wan(Long fen) {
        return (fen != null ? String.valueOf(fen / 1000000.0) : "0");
    }
}
