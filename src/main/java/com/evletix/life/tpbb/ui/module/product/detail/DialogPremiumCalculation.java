/*
 * Collects a birthday and one two-way choice, reports them to a listener that asks for a premium,
 * and shows the price the listener sends back through setPrice. The dialog does not pick birthdays
 * itself: it asks the listener, which later calls setBirthday. The radio choice is reported each
 * time it changes. setType decides whether that choice means social security or gender by giving
 * the same two buttons new labels, so what each button means depends on the last setType call.
 */
package com.evletix.life.tpbb.ui.module.product.detail;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.base.data.enums.Gender;
import com.app.base.ui.dialog.base.BaseDialog;
import com.evletix.life.tpbb.R;

/**
 * 保费试算弹框
 */
public class DialogPremiumCalculation extends BaseDialog implements RadioGroup.OnCheckedChangeListener {

    /**
     * These are the values setType recognises; any other value leaves the layout's labels alone
     * and makes the choice count as social security.
     */
    public static final int TYPE_SOCIAL_SECURITY = 1;
    public static final int TYPE_GENDER = 2;

    private TextView birthdayView;
    private TextView socialSecurityLabel;
    private RadioGroup socialSecurityGroup;
    private RadioButton haveButton;
    private RadioButton notHaveButton;
    private TextView tvPrice;

    /**
     * Holds the last non-null birthday accepted by setBirthday and stays null until then; it is
     * sent unchecked with every radio change.
     */
    private String birthday = null;
    /**
     * Stays 0 until setType runs, and onCheckedChanged treats 0 as social-security mode.
     */
    private int mType;
    private PremiumCalculationListener listener;

    public DialogPremiumCalculation(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mWidthScale = 1f;

        birthdayView = getView(R.id.tv_birthday);
        socialSecurityGroup = getView(R.id.rg_social_security);
        tvPrice = getView(R.id.tv_price);
        socialSecurityLabel = getView(R.id.tv_social_security);
        haveButton = getView(R.id.rb_social_security_have);
        notHaveButton = getView(R.id.rb_social_security_not_have);

        getView(R.id.tv_cancel).setOnClickListener(this);
        getView(R.id.rl_birthday).setOnClickListener(this);
        getView(R.id.tv_purchase).setOnClickListener(this);
        socialSecurityGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // Only notifies the listener; the dialog stays open and the listener must hide it and
            // show it again.
            case R.id.rl_birthday:
                if (listener != null)
                    listener.onBirthdayClick();
                break;
            // The listener is told before the dialog is dismissed.
            case R.id.tv_purchase:
                if (listener != null)
                    listener.onPurchaseClick();
                dismiss();
                break;
        }
    }

    /**
     * Each change sends one real value and -1 for the other. In gender mode the first button sends
     * (birthday, -1, Male value); in social-security mode it sends (birthday, 1, -1) and the
     * second button sends (birthday, 0, -1). Nothing is sent when no listener is set.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_social_security_have:
                if (listener != null) {
                    if (isGenderType()) {
                        listener.onParamsChanged(birthday, -1, Gender.Male.getValue());
                    } else {
                        listener.onParamsChanged(birthday, 1, -1);
                    }
                }
                break;
            case R.id.rb_social_security_not_have:
                if (listener != null) {
                    if (isGenderType()) {
                        listener.onParamsChanged(birthday, -1, Gender.FeMale.getValue());
                    } else {
                        listener.onParamsChanged(birthday, 0, -1);
                    }
                }
                break;
        }
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Drops null birthdays and any call made before initView has bound the views, so the stored
     * birthday and the shown text always change together.
     */
    public void setBirthday(String birthday) {
        if (birthdayView != null && birthday != null) {
            this.birthday = birthday;
            birthdayView.setText(birthday);
        }
    }

    /**
     * Ignored until initView has bound the price view.
     */
    public void setPrice(CharSequence price) {
        if (tvPrice != null)
            tvPrice.setText(price);
    }

    public void setListener(PremiumCalculationListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the type first so later radio changes read it, then renames the label and both
     * buttons; which button is checked does not change.
     */
    public void setType(int type) {
        mType = type;
        switch (type) {
            case TYPE_SOCIAL_SECURITY:
                socialSecurityLabel.setText(R.string.text_social_security);
                haveButton.setText(R.string.have);
                notHaveButton.setText(R.string.not_have);
                break;
            case TYPE_GENDER:
                socialSecurityLabel.setText(R.string.insured_info_recognizee_gender);
                haveButton.setText(R.string.male);
                notHaveButton.setText(R.string.female);
                break;
        }
    }

    private boolean isGenderType() {
        return mType == TYPE_GENDER;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_premium_calculation;
    }

    /**
     * 保费试算弹框事件监听
     */
    public interface PremiumCalculationListener {

        void onBirthdayClick();

        /**
         * -1 in socialSecurity or gender means "not given"; the dialog fills exactly one of the
         * two.
         */
        void onParamsChanged(String birthday, int socialSecurity, int gender);

        void onPurchaseClick();

    }

}
