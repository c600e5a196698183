/*
 * Read-only block that inflates the bank info layout and shows a BankAccountInfo's pay type, real
 * name, bank name and account number as the right-hand text of four ItemView rows.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.BankAccountInfo;

public class BankInfoView extends LinearLayout {

    private ItemView viewPayType;
    private ItemView viewRealName;
    private ItemView viewBankName;
    private ItemView viewBankAccount;

    public BankInfoView(Context context) {
        // The shorter constructors chain to the three-argument one with defStyleAttr 0, so
        // inflation and view lookup happen in one place.
        this(context, null);
    }

    public BankInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_preview_bank_info_layout, this, true);
        viewPayType = findViewById(R.id.view_pay_type);
        viewRealName = findViewById(R.id.view_real_name);
        viewBankName = findViewById(R.id.view_bank_name);
        viewBankAccount = findViewById(R.id.view_bank_account);
    }

    public void setBankInfo(BankAccountInfo info) {
        // A null info leaves the rows exactly as they were.
        if (info != null) {
            viewPayType.setRightText(info.getPayTypeName());
            viewRealName.setRightText(info.getRealName());
            viewBankName.setRightText(info.getBankName());
            viewBankAccount.setRightText(info.getBankAccount());
        }
    }

    /**
     * Divides by one million as a double, so 2500000 yields "2.5" and 1234567 yields "1.234567".
     */
    private String fen2Wan(long fen) {
        double wan = fen / 1E06;
        return String.valueOf(wan);
    }
}
