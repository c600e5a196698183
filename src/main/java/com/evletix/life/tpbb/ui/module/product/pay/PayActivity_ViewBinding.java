/*
 * Assigns PayActivity's eleven view fields from the inflated layout and nulls them all on unbind.
 * The constructor expects the activity's layout to contain every id with a matching view type;
 * unbind may run only once.
 */
package com.evletix.life.tpbb.ui.module.product.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type throws here, while binding,
    // instead of surfacing later as a null field in PayActivity.
    target.viewOrderNum = Utils.findRequiredViewAsType(source, R.id.view_order_num, "field 'viewOrderNum'", ItemView.class);
    target.viewInsuranceName = Utils.findRequiredViewAsType(source, R.id.view_insurance_name, "field 'viewInsuranceName'", ItemView.class);
    target.viewPayMoney = Utils.findRequiredViewAsType(source, R.id.view_pay_money, "field 'viewPayMoney'", ItemView.class);
    // These two fields are plain View, so the untyped lookup is enough and no cast check is done.
    target.viewPayTypeWechat = Utils.findRequiredView(source, R.id.rl_pay_type_wechat, "field 'viewPayTypeWechat'");
    target.ivWechatCheck = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_wechat_check, "field 'ivWechatCheck'", ImageView.class);
    target.ivBankCardCheck = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_bank_card_check, "field 'ivBankCardCheck'", ImageView.class);
    target.viewBankCardInfo = Utils.findRequiredView(source, R.id.ll_pay_type_bank_card_info, "field 'viewBankCardInfo'");
    target.tvCardHolder = Utils.findRequiredViewAsType(source, R.id.tv_cardholder, "field 'tvCardHolder'", TextView.class);
    target.tvBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tvBankAccount'", TextView.class);
    target.etBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_bank_card_num, "field 'etBankCardNum'", EditText.class);
    target.cbAttention = Utils.findRequiredViewAsType(source, R.id.cb_attention, "field 'cbAttention'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field that was bound is cleared, so the activity keeps no reference to its views after
    // unbinding.
    target.viewOrderNum = null;
    target.viewInsuranceName = null;
    target.viewPayMoney = null;
    target.viewPayTypeWechat = null;
    target.ivWechatCheck = null;
    target.ivBankCardCheck = null;
    target.viewBankCardInfo = null;
    target.tvCardHolder = null;
    target.tvBankAccount = null;
    target.etBankCardNum = null;
    target.cbAttention = null;

    // Clearing target makes any later unbind call fail with the exception above.
    this.target = null;
  }
}
