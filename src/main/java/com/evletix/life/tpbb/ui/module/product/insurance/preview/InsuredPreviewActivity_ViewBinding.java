/*
 * Connects the preview activity's `ItemView` fields and its submit button to views inside the
 * inflated layout, and releases them again. The constructor looks up each id in `source` and
 * assigns the typed view to the matching field on `target`. It also wraps the submit button's
 * click in a debouncing listener that calls `onSubmitClick`. `unbind` undoes all of this, so it
 * must follow the constructor and can run only once per instance.
 */
package com.evletix.life.tpbb.ui.module.product.insurance.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;

/**
 * The type parameter lets the same binding serve subclasses of `InsuredPreviewActivity`.
 */
public class InsuredPreviewActivity_ViewBinding<T extends InsuredPreviewActivity> implements Unbinder {
	/**
	 * Held until `unbind`. Null afterwards marks the bindings as cleared.
	 */
	protected T target;
	/**
	 * The submit button is kept here only so `unbind` can detach its listener. The activity has no
	 * field for it.
	 */
	private View viewSubmit;

	@UiThread
	public InsuredPreviewActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// `findRequiredViewAsType` throws if the id is missing from the layout or the view is not
		// an `ItemView`. The quoted text names the field in that error message.
		target.viewInsuranceName = Utils.findRequiredViewAsType(source, R.id.view_insurance_name, "field 'viewInsuranceName'", ItemView.class);
		target.viewInsuranceTimeLimit = Utils.findRequiredViewAsType(source, R.id.view_insurance_time_limit, "field 'viewInsuranceTimeLimit'", ItemView.class);
		target.viewInsuranceEffectDate = Utils.findRequiredViewAsType(source, R.id.view_insurance_effect_date, "field 'viewInsuranceEffectDate'", ItemView.class);
		target.viewInsuranceTerminateDate = Utils.findRequiredViewAsType(source, R.id.view_insurance_terminate_date, "field 'viewInsuranceTerminateDate'", ItemView.class);
		target.viewInsuranceBeneficiary = Utils.findRequiredViewAsType(source, R.id.view_insurance_beneficiary, "field 'viewInsuranceBeneficiary'", ItemView.class);
		target.viewInsurancePrice = Utils.findRequiredViewAsType(source, R.id.view_insurance_price, "field 'viewInsurancePrice'", ItemView.class);
		target.viewApplicantName = Utils.findRequiredViewAsType(source, R.id.view_applicant_name, "field 'viewApplicantName'", ItemView.class);
		target.viewApplicantCredentialsType = Utils.findRequiredViewAsType(source, R.id.view_applicant_credentials_type, "field 'viewApplicantCredentialsType'", ItemView.class);
		target.viewApplicantCredentialsNum = Utils.findRequiredViewAsType(source, R.id.view_applicant_credentials_num, "field 'viewApplicantCredentialsNum'", ItemView.class);
		target.viewApplicantBirthday = Utils.findRequiredViewAsType(source, R.id.view_applicant_birthday, "field 'viewApplicantBirthday'", ItemView.class);
		target.viewApplicantSex = Utils.findRequiredViewAsType(source, R.id.view_applicant_sex, "field 'viewApplicantSex'", ItemView.class);
		target.viewApplicantPhoneNum = Utils.findRequiredViewAsType(source, R.id.view_applicant_phone_num, "field 'viewApplicantPhoneNum'", ItemView.class);
		target.viewApplicantAddress = Utils.findRequiredViewAsType(source, R.id.view_applicant_address, "field 'viewApplicantAddress'", ItemView.class);
		target.viewApplicantAddressDetail = Utils.findRequiredViewAsType(source, R.id.view_applicant_address_detail, "field 'viewApplicantAddressDetail'", ItemView.class);
		target.viewApplicantPostcode = Utils.findRequiredViewAsType(source, R.id.view_applicant_postcode, "field 'viewApplicantPostcode'", ItemView.class);
		target.viewApplicantEmail = Utils.findRequiredViewAsType(source, R.id.view_applicant_email, "field 'viewApplicantEmail'", ItemView.class);
		target.viewRelationShipWithApplicant = Utils.findRequiredViewAsType(source, R.id.view_relationship_with_applicant, "field 'viewRelationShipWithApplicant'", ItemView.class);
		target.viewRecognizeeName = Utils.findRequiredViewAsType(source, R.id.view_recognizee_name, "field 'viewRecognizeeName'", ItemView.class);
		target.viewRecognizeeCredentialsType = Utils.findRequiredViewAsType(source, R.id.view_recognizee_credentials_type, "field 'viewRecognizeeCredentialsType'", ItemView.class);
		target.viewRecognizeeCredentialsNum = Utils.findRequiredViewAsType(source, R.id.view_recognizee_credentials_num, "field 'viewRecognizeeCredentialsNum'", ItemView.class);
		target.viewRecognizeeBirthday = Utils.findRequiredViewAsType(source, R.id.view_recognizee_birthday, "field 'viewRecognizeeBirthday'", ItemView.class);
		target.viewRecognizeeSex = Utils.findRequiredViewAsType(source, R.id.view_recognizee_sex, "field 'viewRecognizeeSex'", ItemView.class);
		target.viewRecognizeeSocialSecurity = Utils.findRequiredViewAsType(source, R.id.view_recognizee_social_security, "field 'viewRecognizeeSocialSecurity'", ItemView.class);
		// The description names the method bound to this view, and appears in the error if the
		// button id is missing.
		view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmitClick'");
		viewSubmit = view;
		// Butter Knife's `DebouncingOnClickListener` ignores clicks until it re-enables itself on
		// the main thread. This keeps a fast double tap from calling `onSubmitClick` twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSubmitClick(v);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second `unbind` on the same instance throws instead of failing later on a null button.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Clearing every field stops the activity from holding views after unbinding, and it
		// mirrors the assignments made in the constructor.
		target.viewInsuranceName = null;
		target.viewInsuranceTimeLimit = null;
		target.viewInsuranceEffectDate = null;
		target.viewInsuranceTerminateDate = null;
		target.viewInsuranceBeneficiary = null;
		target.viewInsurancePrice = null;
		target.viewApplicantName = null;
		target.viewApplicantCredentialsType = null;
		target.viewApplicantCredentialsNum = null;
		target.viewApplicantBirthday = null;
		target.viewApplicantSex = null;
		target.viewApplicantPhoneNum = null;
		target.viewApplicantAddress = null;
		target.viewApplicantAddressDetail = null;
		target.viewApplicantPostcode = null;
		target.viewApplicantEmail = null;
		target.viewRelationShipWithApplicant = null;
		target.viewRecognizeeName = null;
		target.viewRecognizeeCredentialsType = null;
		target.viewRecognizeeCredentialsNum = null;
		target.viewRecognizeeBirthday = null;
		target.viewRecognizeeSex = null;
		target.viewRecognizeeSocialSecurity = null;

		// Removing the listener breaks the button's reference to the anonymous listener and,
		// through it, to `target`.
		viewSubmit.setOnClickListener(null);
		viewSubmit = null;

		// Cleared last, so the guard above rejects any later `unbind` call.
		this.target = null;
	}
}
