/*
 * Collects the policy holder's name, gender and birthday on the first questionnaire screen and
 * passes each edit to the presenter, which keeps the holder record and submits it. The intent
 * supplies either a parcelled detail under "detail_question" or a product id under "id". The
 * presenter writes a saved holder back into the form through setHolderInfo only on this first
 * load. Afterwards the bus event "questionnaire_saved" reloads the presenter's detail without
 * touching the form, and "questionnaire_finished" closes the screen.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.start;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.Gender;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.widgets.DoubleChooseRadio;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.PickerDialogHelper;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireHolderInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.ToastUtils;

import java.util.Date;

@Route(path = "/longinsurance/questionnaire/start")
public class LongInsuranceQuestionnaireStartActivity extends AppMVPActivity implements StartContract.View2, DoubleChooseRadio.OnCheckChangeListener, EventBus.EventCallback {

    private ItemView nameView;
    private DoubleChooseRadio genderRadio;
    private ItemView birthdayView;
    /**
     * Created on the first birthday tap and reused after that; onDestroy releases it.
     */
    private PickerDialogHelper datePicker;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // newPresenter is protected, so a subclass can override it to supply a different
        // presenter.
        return newPresenter();
    }

    @Override
    protected void onCloseAllClick(View view) {
        // With a null or empty order number the screen closes without a prompt; once an order
        // exists, the user must confirm first.
        String orderNo = ((StartContract.Presenter) getPresenter()).getOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            finish();
            return;
        }
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.close_all_title);
        dialog.setBodyHtmlRes(R.string.close_all_body);
        dialog.setPositiveButtonResWithListener(R.string.close_all_confirm_close_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Posting the event instead of calling finish closes this screen through onEvent,
                // and also reaches any other subscriber to the same tag.
                EventBus.getInstance().postEmpty("questionnaire_finished");
            }
        }).show();
    }

    protected StartContract.Presenter newPresenter() {
        return new StartPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_questionnaire_start;
    }

    @Override
    protected void initView() {
        super.initView();
        nameView = (ItemView) getView(R.id.view_name);
        genderRadio = (DoubleChooseRadio) getView(R.id.rg_gender);
        birthdayView = (ItemView) getView(R.id.view_birthday);
        nameView.setRightTextSingleLine();
        // Limits the name field to 26 characters.
        nameView.getRightEditView().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(26)
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        genderRadio.setCheckChangeListener(this);
        birthdayView.setOnClickListener(this);
        getView(R.id.tv_questionnaire_start).setOnClickListener(this);
        // Every text change pushes the trimmed text into the presenter, so the holder record
        // tracks the field as the user types.
        nameView.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((StartContract.Presenter) LongInsuranceQuestionnaireStartActivity.this.getPresenter()).updateRealName(s.toString().trim());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        long productId = intent.getLongExtra("id", -1);
        // loadDetail runs even when q is null, because it always creates a holder record; the
        // later update calls rely on that record existing.
        QuestionnaireDetailInfo q = intent.getParcelableExtra("detail_question");
        ((StartContract.Presenter) getPresenter()).loadDetail(q, true);
        // Without a saved holder, the product id must come from the intent. The value -1 is the
        // default for a missing extra and ends the screen with an error toast.
        if (q == null || q.getHolder() == null) {
            if (productId == -1) {
                toast(getString(R.string.default_data_error));
                finish();
                return;
            }
            ((StartContract.Presenter) getPresenter()).setProductId(productId);
            // A new holder starts with the male radio checked.
            setGender(Gender.Male.getValue());
        }
        // The subscription is tied to disposables and covers only these two tags.
        EventBus.getInstance().subscribe(this, disposables,
                "questionnaire_saved",
                "questionnaire_finished");
    }

    @Override
    protected void onDestroy() {
        // Null when the birthday picker was never opened.
        if (datePicker != null) {
            datePicker.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_birthday) {
            // Hides the keyboard from the name field before the picker opens.
            KeyboardUtils.hideSoftInput(this, nameView.getRightEditView());
            showBirthdayPicker();
        } else if (id == R.id.tv_questionnaire_start) {
            ((StartContract.Presenter) getPresenter()).submit();
        }
    }

    @Override
    public void onCheckChanged(RadioGroup group, int checkedId) {
        KeyboardUtils.hideSoftInput(this, nameView.getRightEditView());
        // checkedId is the radio index that setGender uses (0 male, 1 female), not a view id. Any
        // other value records Unknown, which submit rejects.
        if (checkedId == 0) {
            ((StartContract.Presenter) getPresenter()).updateGender(Gender.Male.getValue());
        } else if (checkedId == 1) {
            ((StartContract.Presenter) getPresenter()).updateGender(Gender.FeMale.getValue());
        } else {
            ((StartContract.Presenter) getPresenter()).updateGender(Gender.Unknown.getValue());
        }
    }

    @Override
    public void setHolderInfo(QuestionnaireHolderInfo q) {
        // A null holder leaves the form as it is.
        if (q != null) {
            setRealName(q.getRealName());
            setGender(q.getGender());
            setBirthday(q.getBirthday());
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the screen has finished are ignored.
        if (isFinished() || event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), "questionnaire_finished")) {
            finish();
        } else if (TextUtils.equals(event.getTag(), "questionnaire_saved")) {
            // The saved event's content is cast to a detail. Reloading with showHolder false
            // refreshes the order number and product id but leaves the form fields as the user set
            // them.
            QuestionnaireDetailInfo detail = (QuestionnaireDetailInfo) event.getContent();
            if (detail != null) {
                ((StartContract.Presenter) getPresenter()).loadDetail(detail, false);
            }
        }
    }

    private void showBirthdayPicker() {
        if (datePicker == null) {
            datePicker = new PickerDialogHelper();
        }
        // The picker opens at the presenter's current birthday. The chosen date is formatted as
        // yyyy-MM-dd and written to both the presenter and the field, so the two stay the same.
        datePicker.showTimePickerFromDate(this, ((StartContract.Presenter) getPresenter()).getBirthday(), 999L, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String birthday = DateUtils.formatDate(date, "yyyy-MM-dd");
                ((StartContract.Presenter) LongInsuranceQuestionnaireStartActivity.this.getPresenter()).updateBirthday(birthday);
                LongInsuranceQuestionnaireStartActivity.this.setBirthday(birthday);
            }
        }, null);
    }

    private void setRealName(String realName) {
        nameView.setRightText(realName);
    }

    /**
     * Maps gender values to radio indices; an unrecognised value passes -1 to setChecked.
     */
    private void setGender(int gender) {
        if (gender == Gender.Male.getValue()) {
            genderRadio.setChecked(0);
        } else if (gender == Gender.FeMale.getValue()) {
            genderRadio.setChecked(1);
        } else {
            genderRadio.setChecked(-1);
        }
    }

    private void setBirthday(String birthday) {
        birthdayView.setRightText(birthday);
    }

    private void toast(String msg) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }
}
