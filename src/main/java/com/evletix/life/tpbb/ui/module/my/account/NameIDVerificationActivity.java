/*
 * Collects a name, certificate type and certificate number, validates them locally and requires
 * the protocol checkbox before asking the server to check the identity. A non-null user from the
 * server is passed as a serializable extra to the phone verification screen. certiTypeValue holds
 * the chosen type for both validation and the request, and changing the type clears the number
 * field. The number field displays its text through a masking transformation.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.api.RegisterApi;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.model.User;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.base.MaskTransformationMethod;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.ToastUtils;
import com.common.library.utils.idcard.ValidationException;

@Route(path = "/ui/module/account/verification/name")
public class NameIDVerificationActivity extends AppBaseActivity {


    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.view_certi_type)
    ItemView viewCertiType;
    @BindView(R.id.et_id_num)
    EditText etIdNum;
    @BindView(R.id.ck_protocol_agree)
    CheckBox ckProtocolAgree;
    @BindView(R.id.tv_reg_protocol)
    TextView tvRegProtocol;

    /**
     * certiTypeValue holds the chosen CertificateType value and is written only by applyCertiType.
     * selectedCertiIndex is the dialog row to highlight and is written only by dialog clicks.
     */
    private int certiTypeValue;
    private int selectedCertiIndex = 0;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_name_id_verification;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts with the Identity type; this also clears the number field.
        applyCertiType(CertificateType.Identity);
        etIdNum.setTransformationMethod(new MaskTransformationMethod());
    }


    @OnClick(R.id.tv_reg_known)
    void toggleCheck() {
        // Tapping the label toggles the agreement checkbox, the same as tapping the box.
        ckProtocolAgree.setChecked(!ckProtocolAgree.isChecked());
    }

    @OnClick(R.id.tv_reg_protocol)
    void showProtocol() {
        Router.build("/base/ui/web/activity")
                .withString("url", "http://img.insurer.example/app/register/h5/register_file.html")
                .withString("title", getString(R.string.reg_protocol))
                .navigation();
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {
        //姓名格式
        final String name;
        try {
            // Checks run in order: name, then number, then agreement; the first failure clears and
            // focuses its field, shows the validator's message and stops.
            name = InsuredInfoValidator.normalizeName(etName.getText().toString().trim(), certiTypeValue, IdentityType.Register);
        } catch (ValidationException e) {
            etName.getText().clear();
            etName.requestFocus();
            toast(e.getMessage());
            return;
        }
        try {
            // Validation uses today's date in yyyy-MM-dd form and the Register identity type; only
            // its exception matters, since the number is re-read below.
            InsuredInfoValidator.validateCertificateNo(certiTypeValue, etIdNum.getText().toString().trim(), DateUtils.formatNow("yyyy-MM-dd"), IdentityType.Register);
        } catch (ValidationException e) {
            etIdNum.getText().clear();
            etIdNum.requestFocus();
            toast(e.getMessage());
            return;
        }

        // Letters in the number are upper-cased before sending, so a trailing x is sent as X.
        final String idNumber = etIdNum.getText().toString().trim().toUpperCase();
        // The agreement tip appears only once both fields have passed validation.
        if (!ckProtocolAgree.isChecked()) {
            toast(getString(R.string.check_agree_tip));
        } else {
            submitVerification(name, idNumber);
        }
    }

    private void submitVerification(final String name, final String idNumber) {
        // The stored type value is converted with getRealValueForRegister before it goes to the
        // server.
        RegisterApi.instance.checkIdentity(name, CertificateType.getRealValueForRegister(certiTypeValue), idNumber, true)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<User>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return createLoadingDialog(R.string.processing_text);
                    }

                    @Override
                    public void onSuccess(User user) {
                        handleUser(user);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Code 40002 with a non-empty message shows that message as HTML in a
                        // dialog; every other failure uses the default handling.
                        if (errCode == 40002 && !TextUtils.isEmpty(errMsg)) {
                            new CustomDialog(NameIDVerificationActivity.this).setHeaderHtml(errMsg).show();
                        } else {
                            super.onFailure(errCode, errMsg);
                        }
                    }

                    private void handleUser(User user) {
                        // A null user on success shows the system exception toast instead of
                        // navigating.
                        if (user != null)
                            Router.build("/ui/module/account/verification/phone").withSerializable("user", user).navigation();
                        else
                            ToastUtils.showToastRes(R.string.system_exception);
                    }
                });
    }

    @Override
    public void showDialog(String tag, CustomDialog dialog) {
        // Dialogs tagged "invite" are suppressed; other tags go to the base handling.
        if ("invite".equals(tag))
            return;
        super.showDialog(tag, dialog);
    }

    @OnClick(R.id.view_certi_type)
    void chooseCertiType() {
        // Hides the keyboard before the selection sheet opens.
        KeyboardUtils.hideSoftInput(this, etIdNum);

        DialogList<CertificateType> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<CertificateType>(CertificateType.getCertiTypeForRegister()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_divider)
                .build());
        dialog.showBottomCancel();
        dialog.selectPosition(selectedCertiIndex);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateType>() {
            @Override
            public void onItemClick(CertificateType certificateType, int position) {
                // The index is always recorded, but applyCertiType runs only when the value
                // changes, so picking the current type again keeps the typed number.
                selectedCertiIndex = position;
                if (certiTypeValue != certificateType.getValue())
                    applyCertiType(certificateType);
            }
        });
        dialog.show();
    }

    private void applyCertiType(CertificateType certificateType) {
        // A null type is ignored and leaves the current value and field text in place.
        if (certificateType == null)
            return;
        certiTypeValue = certificateType.getValue();
        viewCertiType.setLeftText(certificateType.getName());
        // The number is cleared because validation of it depends on the type.
        etIdNum.getText().clear();
    }


    private void toast(String msg) {
        // Empty or null messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showMessage(msg);
    }
}
