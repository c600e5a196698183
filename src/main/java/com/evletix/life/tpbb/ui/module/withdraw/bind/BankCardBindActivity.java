/*
 * Runs the bank-card binding screen. The card holder row shows the account's real name, and the
 * user picks a province and city, then a bank in that city, and finally submits an ID number and a
 * card number. Every click is forwarded to the presenter. The presenter answers through
 * showAreaChooser and showBankNames, and the user's choices go back to it through setArea and
 * selectBank. The area has to be chosen first, because the presenter looks up the bank list by the
 * city code that setArea works out.
 */
package com.evletix.life.tpbb.ui.module.withdraw.bind;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.model.AreasInfo;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.AddressDialog;
import com.app.base.ui.dialog.dialoglist.DefaultDialogListAdapter;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.R;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.AppContext;

import java.util.List;

@Route(path = "/ui/module/withdraw/bind")
public class BankCardBindActivity extends AppMVPActivity implements AddressDialog.OnAddressChosenListener,
        BankCardBindContract.View2 {
    @BindView(R.id.widget_card_holder)
    ItemView widgetCardHolder;
    @BindView(R.id.et_id_num)
    EditText etIdNum;
    @BindView(R.id.widget_id)
    ItemView widgetId;

    @BindView(R.id.widget_bank_place)
    ItemView widgetBankPlace;
    @BindView(R.id.divider_bank)
    View dividerBank;

    @BindView(R.id.widget_bank_name)
    ItemView widgetBankName;
    @BindView(R.id.divider_bank_num)
    View dividerBankNum;
    @BindView(R.id.et_bank_card_num)
    EditText etBankCardNum;
    @BindView(R.id.widget_bank_num)
    ItemView widgetBankNum;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bank_card_bind;
    }

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Delegates to createBindPresenter, so the presenter can be swapped by overriding that one
        // method.
        return createBindPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // The holder name comes from the account; only the ID and card number are typed in.
        widgetCardHolder.setRightText(AccountManager.getRealName());
    }

    @Override
    public void showAreaChooser(String province, String city, AreasInfo areasInfo) {
        // Province and city are the presenter's last choice, which is null until the first choice
        // is made. The area list is the one the presenter cached.
        new AddressDialog(this, this, getString(R.string.choose_bank_belong_place),
                province, city, areasInfo).show();
    }

    @Override
    public void showBankNames(List<String> bankNames) {
        DialogList<String> dialogList = new DialogList<>(this);
        dialogList.setAdapter(new DefaultDialogListAdapter(bankNames));
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<String>() {
            @Override
            public void onItemClick(String bankName, int position) {
                // Position indexes the list passed to showBankNames. The presenter maps it back
                // with areaBankInfo.get(pos), so both must be the same list in the same order.
                widgetBankName.setRightText(bankName);
                ((BankCardBindContract.Presenter) getPresenter()).selectBank(position);
            }
        });
        dialogList.show();
    }

    @Override
    public void onBindFinished(boolean suss, String error) {
        // Closes the screen whatever the flag says; the presenter calls this only on a successful
        // bind.
        finish();
    }

    @OnClick(R.id.widget_bank_place)
    public void clickAddressChooseDialog(View view) {
        ((BankCardBindContract.Presenter) getPresenter()).loadAreas();
    }

    @OnClick(R.id.widget_bank_name)
    void clickChooseBank() {
        ((BankCardBindContract.Presenter) getPresenter()).loadBanks();
    }

    @OnClick(R.id.tv_bind_card)
    void bindCard() {
        // Trimmed because the presenter compares the ID with the stored certificate number
        // exactly.
        String strId = etIdNum.getText().toString().trim();
        String bankCardNum = etBankCardNum.getText().toString().trim();
        ((BankCardBindContract.Presenter) getPresenter()).bindBankCard(strId, bankCardNum);
    }

    @Override
    public void onAddressChosen(String province, String city) {
        widgetBankPlace.setRightText(province + "," + city);
        // Resets the bank label, because setArea below clears the presenter's selected bank and
        // the old bank may not belong to the new city.
        widgetBankName.setRightText(AppContext.getContext().getString(R.string.please_choose));
        VisibilityHelper.setVisible(dividerBank, true);
        VisibilityHelper.setVisible(widgetBankName, true);
        VisibilityHelper.setVisible(dividerBankNum, true);
        VisibilityHelper.setVisible(widgetBankNum, true);

        ((BankCardBindContract.Presenter) getPresenter()).setArea(province, city);
    }

    /**
     * Factory used by createPresenter.
     */
    protected BankCardBindContract.Presenter createBindPresenter() {
        return new BankCardBindPresenter(this);
    }
}
