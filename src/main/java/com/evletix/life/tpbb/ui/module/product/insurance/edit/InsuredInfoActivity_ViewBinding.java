/*
 * Binds the insured-info form's views to fields of an InsuredInfoActivity and later clears them.
 * The constructor looks up each view by id in source and assigns it to the matching target field,
 * cast to that field's type. The form covers applicant details, recognizee details, phone and
 * verification code, the attention checkbox, and the price. unbind nulls the same 28 fields in the
 * same order, then drops the target. Create the binding once the layout is inflated and call
 * unbind once. A second call throws. Any new field needs both a lookup here and a null assignment
 * in unbind.
 */
package com.evletix.life.tpbb.ui.module.product.insurance.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.CountDownTextView;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;

/**
 * The type parameter lets a subclass of InsuredInfoActivity be bound with the same code.
 */
public class InsuredInfoActivity_ViewBinding<T extends InsuredInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread because it touches views.
   */
  @UiThread
  public InsuredInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife throws if the id is not found or the view cannot be cast. The quoted field
    // description names the field in that error.
    target.etApplicantName = Utils.findRequiredViewAsType(source, R.id.et_applicant_name, "field 'etApplicantName'", EditText.class);
    target.viewApplicantCredentialsType = Utils.findRequiredViewAsType(source, R.id.view_applicant_credentials_type, "field 'viewApplicantCredentialsType'", ItemView.class);
    target.etApplicantCredentialsNum = Utils.findRequiredViewAsType(source, R.id.et_applicant_credentials_num, "field 'etApplicantCredentialsNum'", EditText.class);
    target.viewApplicantBirthday = Utils.findRequiredViewAsType(source, R.id.view_applicant_birthday, "field 'viewApplicantBirthday'", ItemView.class);
    target.rgApplicantSex = Utils.findRequiredViewAsType(source, R.id.rg_applicant_sex, "field 'rgApplicantSex'", RadioGroup.class);
    target.rbApplicantMale = Utils.findRequiredViewAsType(source, R.id.rb_applicant_sex_male, "field 'rbApplicantMale'", RadioButton.class);
    target.rbApplicantFeMale = Utils.findRequiredViewAsType(source, R.id.rb_applicant_sex_female, "field 'rbApplicantFeMale'", RadioButton.class);
    target.viewApplicantAddress = Utils.findRequiredViewAsType(source, R.id.view_applicant_address, "field 'viewApplicantAddress'", ItemView.class);
    target.etApplicantAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_applicant_address_detail, "field 'etApplicantAddressDetail'", EditText.class);
    target.etApplicantPostCode = Utils.findRequiredViewAsType(source, R.id.et_applicant_postcode, "field 'etApplicantPostCode'", EditText.class);
    target.etApplicantEmail = Utils.findRequiredViewAsType(source, R.id.et_applicant_email, "field 'etApplicantEmail'", EditText.class);
    target.viewRelationShipWithApplicant = Utils.findRequiredViewAsType(source, R.id.view_relationship_with_applicant, "field 'viewRelationShipWithApplicant'", ItemView.class);
    // Uses an untyped lookup, so the field is a plain View with no cast check.
    target.viewRecognizeeOtherInfo = Utils.findRequiredView(source, R.id.ll_recognizee_other_info, "field 'viewRecognizeeOtherInfo'");
    target.etRecognizeeName = Utils.findRequiredViewAsType(source, R.id.et_recognizee_name, "field 'etRecognizeeName'", EditText.class);
    target.viewRecognizeeCredentialsType = Utils.findRequiredViewAsType(source, R.id.view_recognizee_credentials_type, "field 'viewRecognizeeCredentialsType'", ItemView.class);
    target.etRecognizeeCredentialsNum = Utils.findRequiredViewAsType(source, R.id.et_recognizee_credentials_num, "field 'etRecognizeeCredentialsNum'", EditText.class);
    target.viewRecognizeeBirthday = Utils.findRequiredViewAsType(source, R.id.view_recognizee_birthday, "field 'viewRecognizeeBirthday'", ItemView.class);
    target.rgRecognizeeSex = Utils.findRequiredViewAsType(source, R.id.rg_recognizee_sex, "field 'rgRecognizeeSex'", RadioGroup.class);
    target.rbRecognizeeMale = Utils.findRequiredViewAsType(source, R.id.rb_recognizee_sex_male, "field 'rbRecognizeeMale'", RadioButton.class);
    target.rbRecognizeeFeMale = Utils.findRequiredViewAsType(source, R.id.rb_recognizee_sex_female, "field 'rbRecognizeeFeMale'", RadioButton.class);
    // Untyped lookup, like viewRecognizeeOtherInfo.
    target.viewSocialSecurity = Utils.findRequiredView(source, R.id.rl_recognizee_social_security, "field 'viewSocialSecurity'");
    target.rgRecognizeeSocialSecurity = Utils.findRequiredViewAsType(source, R.id.rg_recognizee_social_security, "field 'rgRecognizeeSocialSecurity'", RadioGroup.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    target.cbAttention = Utils.findRequiredViewAsType(source, R.id.cb_attention, "field 'cbAttention'", CheckBox.class);
    // Cast to the base library's CountDownTextView rather than a plain TextView.
    target.tvSendMsgCode = Utils.findRequiredViewAsType(source, R.id.tv_send_verification_code, "field 'tvSendMsgCode'", CountDownTextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  /**
   * A subclass that overrides unbind must call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the activity drop its references to the views after they are torn
    // down.
    target.etApplicantName = null;
    target.viewApplicantCredentialsType = null;
    target.etApplicantCredentialsNum = null;
    target.viewApplicantBirthday = null;
    target.rgApplicantSex = null;
    target.rbApplicantMale = null;
    target.rbApplicantFeMale = null;
    target.viewApplicantAddress = null;
    target.etApplicantAddressDetail = null;
    target.etApplicantPostCode = null;
    target.etApplicantEmail = null;
    target.viewRelationShipWithApplicant = null;
    target.viewRecognizeeOtherInfo = null;
    target.etRecognizeeName = null;
    target.viewRecognizeeCredentialsType = null;
    target.etRecognizeeCredentialsNum = null;
    target.viewRecognizeeBirthday = null;
    target.rgRecognizeeSex = null;
    target.rbRecognizeeMale = null;
    target.rbRecognizeeFeMale = null;
    target.viewSocialSecurity = null;
    target.rgRecognizeeSocialSecurity = null;
    target.etPhoneNum = null;
    target.etVerificationCode = null;
    target.cbAttention = null;
    target.tvSendMsgCode = null;
    target.tvAttention = null;
    target.tvPrice = null;

    // Clearing the target makes any later unbind hit the guard above.
    this.target = null;
  }
}
