/*
 * Fills one withdrawal-record row with the time, the last digits of the bank account, the
 * withdrawn amount and a coloured status. A null record shows placeholders. Group dividers are
 * applied to every row.
 */
package com.evletix.life.tpbb.ui.module.withdraw.record;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.app.base.account.DividerHelper;
import com.app.base.data.model.WithdrawRecord;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.app.base.ui.widgets.DividerLinearLayout;
import com.app.base.util.MoneyFormatter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;
import com.common.library.utils.AppContext;

public class WithdrawRecordAdapter extends BaseQuickAdapterWithPos {
    public WithdrawRecordAdapter() {
        super(R.layout.layout_withdraw_record_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item, int i) {
        convertRecord(baseViewHolder, (WithdrawRecord) item, i);
    }

    protected void convertRecord(BaseViewHolder helper, WithdrawRecord record, int pos) {
        if (record != null) {
            String bankAccount = record.getBankAccount();
            // Keeps the last four characters, so "6222021234567890" shows "7890". A null or empty
            // account is passed through as is, and String.format prints a null as the text null.
            String last4BankId = !TextUtils.isEmpty(bankAccount) ? bankAccount.substring(bankAccount.length() - 4) : bankAccount;
            helper.setText(R.id.tv_time_bank,
                    String.format("%s\n尾号(%s)", record.getOperTime(), last4BankId));

            // The amount is the balance before minus the balance after. For example, 15000 and
            // 5000 give 10000, which is then passed to toYuan and formatted.
            helper.setText(R.id.tv_income,
                    MoneyFormatter.format(MoneyFormatter.toYuan(record.getPreBalance() - record.getPostBalance())));

            // A null status shows as unknown.
            if (record.getStatus() != null) {
                // Status codes: 0 is new, 1 is applying, 2 is success, and 3 to 5 are all failure.
                // Any other value shows as unknown. Switching on the Integer unboxes it, which is
                // why the null check comes first.
                switch (record.getStatus()) {
                    case 0:
                        helper.setText(R.id.tv_withdraw_state, R.string.withdraw_new);
                        helper.setTextColor(R.id.tv_withdraw_state,
                                ContextCompat.getColor(AppContext.getContext(), R.color.default_text_second));
                        break;
                    case 1:
                        helper.setText(R.id.tv_withdraw_state, R.string.withdraw_in_applying);
                        helper.setTextColor(R.id.tv_withdraw_state,
                                ContextCompat.getColor(AppContext.getContext(), R.color.default_text_second));
                        break;
                    case 2:
                        helper.setText(R.id.tv_withdraw_state, R.string.withdraw_suss);
                        helper.setTextColor(R.id.tv_withdraw_state,
                                ContextCompat.getColor(AppContext.getContext(), R.color.default_color_guide));
                        break;
                    case 3:
                    case 4:
                    case 5:
                        helper.setText(R.id.tv_withdraw_state, R.string.withdraw_fail);
                        helper.setTextColor(R.id.tv_withdraw_state,
                                ContextCompat.getColor(AppContext.getContext(), R.color.default_color_emphasize));
                        break;
                    default:
                        helper.setText(R.id.tv_withdraw_state, R.string.unknown_state);
                        helper.setTextColor(R.id.tv_withdraw_state,
                                ContextCompat.getColor(AppContext.getContext(), R.color.default_text_second));
                        break;
                }
            } else {
                helper.setText(R.id.tv_withdraw_state, R.string.unknown_state);
                helper.setTextColor(R.id.tv_withdraw_state,
                        ContextCompat.getColor(AppContext.getContext(), R.color.default_text_second));
            }
        } else {
            // A null record still gets a row, with masked text, an empty status and a dash for the
            // amount.
            helper.setText(R.id.tv_time_bank, String.format("%s\n尾号(%s)", "****", "****"));
            helper.setText(R.id.tv_withdraw_state, "");
            helper.setText(R.id.tv_income, "-");
        }

        // Runs for every row, including null records.
        DividerHelper.applyGroupDividers(this, pos,
                (DividerLinearLayout) helper.getView(R.id.divider_container), true);
    }
}
