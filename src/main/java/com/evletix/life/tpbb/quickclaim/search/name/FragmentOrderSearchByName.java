/*
 * Collects a policy number and the accident person's name, gender and birthday, checks them, and
 * asks the presenter to search by name. When a person record arrives, it is stored in
 * QuickClaimManager and the loss-collection route is opened. The order number field is kept in
 * step with a sibling search view through the EventBus. When this fragment goes invisible it posts
 * its number under "by_name", and an incoming "by_certi" event overwrites the field. Gender and
 * birthday come from a list dialog and a date picker, and their choices are held in fields that
 * the search button checks.
 */
package com.evletix.life.tpbb.quickclaim.search.name;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.Gender;
import com.app.base.util.PickerDialogHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.TextEditView;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentPersonInfo;
import com.evletix.life.tpbb.quickclaim.search.OrderSearchActivity;
import com.evletix.life.tpbb.quickclaim.search.OrderSearchContract;
import com.evletix.life.tpbb.quickclaim.search.OrderSearchPresenter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.ValidationException;

import java.util.Date;

@Route(path = "/quickclaim/search/name")
public class FragmentOrderSearchByName extends AppMVPFragment implements OrderSearchContract.View2, EventBus.EventCallback {

    private TextEditView orderNumEdit;
    private TextEditView nameEdit;
    private TextEditView genderEdit;
    private TextEditView birthdayEdit;

    /**
     * Gender code sent with the search; it changes only in the gender dialog callback.
     */
    private int genderValue = Gender.Unknown.getValue();
    /**
     * Position of the last chosen gender row, used to preselect it when the dialog reopens; it
     * stays -1 until the user picks one.
     */
    private int genderIndex = -1;
    /**
     * Birthday as yyyy-MM-dd text, for example "1990-05-01". It stays null until a date is picked,
     * and the search is refused while it is empty.
     */
    private String birthday = null;
    /**
     * Created on first use, reused for later picks, and released in onDestroy.
     */
    private PickerDialogHelper datePicker;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Kept apart from createPresenter so a subclass can return another presenter typed to View2.
     * The search click casts getPresenter() back to OrderSearchContract.Presenter, so any
     * replacement must implement it.
     */
    protected OrderSearchContract.Presenter<OrderSearchContract.View2> buildPresenter() {
        return new OrderSearchPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_order_search_by_name;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            datePicker.release();
        }
    }

    @Override
    protected void initView(View contentView) {
        isVisible = true;

        orderNumEdit = (TextEditView) getView(contentView, R.id.view_order_num);
        nameEdit = (TextEditView) getView(contentView, R.id.view_name);
        genderEdit = (TextEditView) getView(contentView, R.id.view_gender);
        birthdayEdit = (TextEditView) getView(contentView, R.id.view_birthday);

        orderNumEdit.setName(R.string.order_search_order_num);
        nameEdit.setName(R.string.order_search_name);
        genderEdit.setName(R.string.order_search_gender);
        birthdayEdit.setName(R.string.order_search_birthday);

        // Gender and birthday are picked rather than typed, so they get a choose hint and a
        // right-side icon; their clicks are wired in initListener.
        genderEdit.setHint(R.string.please_choose, false);
        genderEdit.setRightIconVisibility(View.VISIBLE);
        birthdayEdit.setHint(R.string.please_choose, false);
        birthdayEdit.setRightIconVisibility(View.VISIBLE);

        nameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    protected void initListener(View contentView) {
        super.initListener(contentView);
        genderEdit.setOnClickListener(this);
        birthdayEdit.setOnClickListener(this);
        getView(contentView, R.id.tv_order_search) .setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Subscribes to the "by_certi" tag, the counterpart of the "by_name" post in onInvisible,
        // and registers the subscription with disposables.
        EventBus.getInstance().subscribe(this, disposables, "by_certi");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Guards against going invisible before initView has bound the field. The trimmed number
        // is then posted under "by_name" for the other search view.
        if (orderNumEdit != null) {
            String orderNum = orderNumEdit.getText(true).toString().trim();
            EventBus.getInstance().post("by_name", orderNum);
        }
    }

    @Override
    public void onEvent(EventBus.Event message) {
        // Events are ignored once the fragment is finished, and so is any tag other than
        // "by_certi". A null payload becomes an empty string, which clears the field.
        if (!isFinished() && message != null && TextUtils.equals(message.getTag(), "by_certi")) {
            Object obj = message.getContent();
            String certi = obj == null ? "" : obj.toString();
            orderNumEdit.setText(certi, true);
            // Moves the cursor to the end of the new text, for example position 10 for a
            // ten-character number.
            orderNumEdit.getEditText().setSelection(certi.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_gender) {
            // Hides the keyboard opened from the order number field before a picker covers the
            // screen.
            KeyboardUtils.hideSoftInput(getContext(), orderNumEdit.getEditText());
            showGenderDialog();

        } else if (id == R.id.view_birthday) {
            KeyboardUtils.hideSoftInput(getContext(), orderNumEdit.getEditText());
            showDatePicker();

        } else if (id == R.id.tv_order_search) {
            String orderNum = orderNumEdit.getText(true).toString().trim();
            try {
                // The normalized number replaces the typed one. On a ValidationException the field
                // gets focus, the exception message is shown, and the search stops.
                orderNum = InsuredInfoValidator.normalizePolicyNo(orderNum);
            } catch (ValidationException e) {
                orderNumEdit.getEditText().requestFocus();
                toast(e.getMessage());
                return;
            }
            // The name is upper-cased before sending. Checks run in the order name, gender,
            // birthday, and only the first missing item is reported.
            String name = nameEdit.getText(true).toString().trim().toUpperCase();
            if (TextUtils.isEmpty(name)) {
                toast("请填写事故者姓名");

            } else if (genderValue == -1) {
                toast("请选择事故者性别");

            } else if (TextUtils.isEmpty(birthday)) {
                toast("请填写出生日期");

            } else {
                OrderSearchContract.Presenter presenter = (OrderSearchContract.Presenter) getPresenter();
                // Sends the normalized number, the upper-cased name, the gender code and the
                // yyyy-MM-dd birthday.
                presenter.searchByName(orderNum, name, genderValue, birthday);
            }
        }
    }

    @Override
    public LoadingDialog createLoadingDialog() {
        // Borrows the host activity's loading dialog, so this fragment must sit in an
        // OrderSearchActivity or the cast fails. Returns null when there is no activity or it is
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            OrderSearchActivity searchActivity = (OrderSearchActivity) getActivity();
            return searchActivity.createLoadingDialog();
        } else {
            return null;
        }
    }

    @Override
    public void onPersonInfoLoaded(AccidentPersonInfo personInfo) {
        // Stored before navigating so the loss screen can read it from QuickClaimManager.
        QuickClaimManager.getInstance().setAccidentPersonInfo(personInfo);
        Router.build("/quickclaim/collect/loss").navigation();
    }

    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new PickerDialogHelper();
        }
        // Passes the current birthday, which is null on first use. A picked date is formatted as
        // yyyy-MM-dd (1 May 1990 becomes "1990-05-01"), stored for the search check and shown in
        // the field.
        datePicker.showTimePickerWithLimit(getActivity(), birthday, -2L, false, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                birthday = DateUtils.formatDate(date, "yyyy-MM-dd");
                birthdayEdit.setText(birthday, false);
            }
        }, null);
    }

    private void showGenderDialog() {
        // A new dialog is built on every click, listing Gender.getDefault() with divider
        // decorations between rows.
        DialogList<Gender> dialog = new DialogList<>(getActivity());
        SimpleCenterDialogListAdapter dialogListAdapter = new SimpleCenterDialogListAdapter(Gender.getDefault());
        dialog.setAdapter(dialogListAdapter);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(getContext())
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider);
        dialog.setItemDecoration(builder.build());
        // Highlights the previous choice by its stored index.
        dialog.selectPosition(genderIndex);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<Gender>() {
            @Override
            public void onItemClick(Gender data, int index) {
                onGenderSelected(data, index);
            }

            // Updates the index for the next preselection, the code for the search and the visible
            // name, all together.
            public void onGenderSelected(Gender gender, int index) {
                genderIndex = index;
                genderValue = gender.getValue();
                genderEdit.setText(gender.getName(), false);
            }
        });
        dialog.show();
    }

}
