/*
 * A search form that looks up a claim order by order number together with a certificate type and
 * number. When the order is found, it stores the accident person in QuickClaimManager and opens
 * the loss-collection route. The certificate type comes from a list picker, and for ID cards,
 * passports and the two travel permits an OCR icon launches recognition whose result is parsed
 * back into the number field. The order number field is kept in step through EventBus: the
 * fragment posts "by_certi" when it becomes invisible and fills the field from "by_name" events.
 * Both inputs pass InsuredInfoValidator checks before the presenter's searchOrder runs.
 */
package com.evletix.life.tpbb.quickclaim.search.certi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.IdentityType;
import com.app.base.util.PickerDialogHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.TextEditView;
import com.app.base.account.InsuredInfoValidator;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentPersonInfo;
import com.evletix.life.tpbb.quickclaim.search.OrderSearchContract;
import com.evletix.life.tpbb.quickclaim.search.OrderSearchPresenter;
import com.evletix.life.tpbb.quickclaim.util.ImageFiles;
import com.common.library.appinfo.Logger;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.ValidationException;
import com.contrarywind.interfaces.IPickerViewData;
import com.kernal.OCRHelper;

/**
 * 证件号码查询
 */
@Route(path = "/quickclaim/search/certi")
public class FragmentOrderSearchByCerti extends AppMVPFragment implements OrderSearchContract.View,
        EventBus.EventCallback {

    /**
     * Each OCR launch sends one of these request codes, and onActivityResult switches on it to
     * choose the parsing prefix, so the four values must stay distinct.
     */
    private static final int REQUEST_CODE_PASSPORT = 101;//护照
    private static final int REQUEST_CODE_ID_CARD = 100;//身份证
    private static final int REQUEST_CODE_HKM_PASSPORT = 102;    //港澳通行证
    private static final int REQUEST_CODE_TW_PASSPORT = 103;    //台湾通行证

    private TextEditView orderNumView;
    private TextEditView certiTypeView, certiNumView;

    /**
     * The value -1 means no list position is selected; this field is read and written only by the
     * dialog in showCertiTypeDialog.
     */
    private int selectedTypeIndex = -1;//用于控制被选中index的颜色高亮
    /**
     * This holds a CertificateType value, not a list index, and both the OCR click listener and
     * the search validation read it.
     */
    private int certiTypeValue = -1;//证件类型

    private PickerDialogHelper certiPicker;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createSearchPresenter();
    }

    /**
     * createPresenter delegates here, so overriding this method changes the presenter the fragment
     * uses.
     */
    protected OrderSearchContract.Presenter<OrderSearchContract.View> createSearchPresenter() {
        return new OrderSearchPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_order_search_by_certi;
    }

    @Override
    public void onDestroy() {
        // The picker is created lazily in showCertiPicker, so it is still null if the user never
        // opened it.
        if (certiPicker != null) {
            certiPicker.release();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews(View parent) {
        isVisible = true;

        orderNumView = getView(parent, R.id.view_order_num);
        certiTypeView = getView(parent, R.id.view_certi_type);
        certiNumView = getView(parent, R.id.view_certi_num);

        orderNumView.setName(R.string.order_search_order_num);
        certiTypeView.setName(R.string.order_search_certi_type);
        certiNumView.setName(R.string.order_search_certi_num);

        certiTypeView.setHint(R.string.please_choose, false);
        certiTypeView.setRightIconVisibility(View.VISIBLE);

        certiNumView.setRightIconResId(R.mipmap.icon_ocr);
        // The OCR icon starts hidden, and updateCertiType decides whether to show it for the
        // chosen type.
        certiNumView.setRightIconVisibility(View.GONE);
    }

    @Override
    protected void initListeners(View contentView) {
        super.initListeners(contentView);
        getView(contentView, R.id.tv_order_search).setOnClickListener(this);

        certiTypeView.setOnClickListener(this);

        //OCR
        certiNumView.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each supported type launches OCR with its own request code and passes its own
                // last argument through to OCRHelper unchanged; for any other type the click does
                // nothing.
                if (certiTypeValue == CertificateType.Identity.getValue()) {
                    OCRHelper.startOCR(FragmentOrderSearchByCerti.this, REQUEST_CODE_ID_CARD, 2);
                } else if (certiTypeValue == CertificateType.Passport.getValue()) {
                    OCRHelper.startOCR(FragmentOrderSearchByCerti.this, REQUEST_CODE_PASSPORT, 13);
                } else if (certiTypeValue == CertificateType.HKMPassport.getValue()) {
                    OCRHelper.startOCR(FragmentOrderSearchByCerti.this, REQUEST_CODE_HKM_PASSPORT,
                            22);
                } else if (certiTypeValue == CertificateType.TWPassport.getValue()) {
                    OCRHelper.startOCR(FragmentOrderSearchByCerti.this, REQUEST_CODE_TW_PASSPORT,
                            11);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // This sets Identity as the default type, which also sets the OCR icon visibility and
        // clears the number field.
        updateCertiType(CertificateType.Identity);
        // Events tagged by_name arrive in onEvent, which copies their content into the order
        // number field.
        EventBus.getInstance().subscribe(this, disposables, "by_name");
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        Logger.e("certi onVisible");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();

        if (orderNumView != null) {
            // The trimmed order number is posted under by_certi, even when it is empty, as the
            // counterpart of the by_name event this fragment consumes.
            String text = orderNumView.getText(true).toString().trim();
            EventBus.getInstance().post("by_certi", text);
        }

        Logger.e("certi onInvisible");
    }

    @Override
    public void onEvent(EventBus.Event message) {
        // Events are ignored after the fragment has finished, or before initViews has assigned
        // orderNumView.
        if (isFinished() || message == null || orderNumView == null) return;

        if (TextUtils.equals(message.getTag(), "by_name")) {
            Object o = message.getContent();
            // Null content becomes an empty string, and the cursor is placed at the end, so "123"
            // puts the selection at 3.
            String number = o == null ? "" : o.toString();
            orderNumView.setText(number, true);
            orderNumView.getEditText().setSelection(number.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_certi_type) {
            // The keyboard is hidden before the picker opens so that the picker is not covered.
            KeyboardUtils.hideKeyboard(getContext(), orderNumView.getEditText());
            showCertiPicker();
        } else if (id == R.id.tv_order_search) {
            String orderNum = orderNumView.getText(true).toString().trim();
            try {
                // A successful call replaces orderNum with its normalized form; on failure the
                // field is focused, the message is shown, and the search stops.
                orderNum = InsuredInfoValidator.normalizePolicyNo(orderNum);
            } catch (ValidationException e) {
                orderNumView.getEditText().requestFocus();
                toast(e.getMessage());
                return;
            }

            // The number is uppercased before validation, so a lowercase letter such as a trailing
            // x is checked and sent as X.
            String certiNum = certiNumView.getText(true).toString().trim().toUpperCase();
            try {
                InsuredInfoValidator.validateIdNumber(certiTypeValue, certiNum, IdentityType.Accident);
            } catch (ValidationException e) {
                // Unlike the order number field, an invalid certificate number is cleared before
                // the field takes focus.
                certiNumView.getEditText().getText().clear();
                certiNumView.getEditText().requestFocus();
                toast(e.getMessage());
                return;
            }

            // The presenter receives the value returned by getRealValueForRegister, not
            // certiTypeValue itself, which is used only for validation.
            int typeValue = CertificateType.getRealValueForRegister(certiTypeValue);
            ((OrderSearchContract.Presenter) getPresenter()).searchOrder(orderNum, typeValue, certiNum);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result shows the toast for any request code, and this check runs before the
        // null-data check below.
        if (resultCode == Activity.RESULT_CANCELED) {
            toast("已取消自动识别，请手动输入...");
            return;
        }

        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        String result = data.getStringExtra("recogResult");
        Logger.e(result);
        String prefixCode = null;
        // A request code not listed here leaves prefixCode null, so nothing is parsed.
        switch (requestCode) {
            case REQUEST_CODE_PASSPORT:
                prefixCode = "护照号码:";
                break;
            case REQUEST_CODE_ID_CARD:
                prefixCode = "公民身份号码:";
                break;
            case REQUEST_CODE_HKM_PASSPORT:
                prefixCode = "证件号码:";
                break;
            case REQUEST_CODE_TW_PASSPORT:
                prefixCode = "证件号码MRZ:";
                break;
        }

        if (!TextUtils.isEmpty(prefixCode)) {
            try {
                // If parsing throws, the message is shown and the number field keeps its old text,
                // because setText runs only after parse succeeds.
                String idnumber = OCRHelper.parse(prefixCode, result);
                certiNumView.setText(idnumber, true);
                // Only ID card results copy the cached image, keyed by the parsed number.
                if (requestCode == REQUEST_CODE_ID_CARD) {
                    String path = data.getStringExtra("path");
                    ImageFiles.copyCachedImageAsync(path, idnumber);
                }
            } catch (ValidationException e) {
                toast(e.getMessage());
            }
        }
    }

    @Override
    public LoadingDialog createLoadingDialog() {
        // This returns null when there is no activity or the activity is finishing; otherwise it
        // assumes the activity is an AppBaseActivity.
        return getActivity() != null && !getActivity().isFinishing() ?
                ((AppBaseActivity) getActivity()).createLoadingDialog() : null;
    }

    @Override
    public void onOrderFound(AccidentPersonInfo accidentPerson) {
        // The person is stored in the shared QuickClaimManager before navigating to the
        // loss-collection screen.
        QuickClaimManager.getInstance().setAccidentPersonInfo(accidentPerson);
        Router.build("/quickclaim/collect/loss").navigation();
    }

    private void showCertiTypeDialog() {
        DialogList<CertificateType> dialog = new DialogList<>(getActivity());
        dialog.setAdapter(new SimpleCenterDialogListAdapter(CertificateType.getCertiTypeForQuickClaim()));
        dialog.setItemDecoration(new DividerDecoration.Builder(getContext())
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        dialog.selectPosition(selectedTypeIndex);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateType>() {
            @Override
            public void onItemClick(final CertificateType item, int index) {
                selectCertiType(item, index);
            }

            private void selectCertiType(CertificateType item, int index) {
                // Picking the same index again returns early, so the number already typed is not
                // cleared.
                if (selectedTypeIndex == index) {
                    return;
                }
                selectedTypeIndex = index;
                certiTypeValue = item.getValue();
                certiTypeView.setText(item.getName(), false);

                if (certiTypeValue == CertificateType.Identity.getValue()
                        || certiTypeValue == CertificateType.Passport.getValue()
                        || certiTypeValue == CertificateType.HKMPassport.getValue()
                        || certiTypeValue == CertificateType.TWPassport.getValue()) {
                    certiNumView.setRightIconVisibility(View.VISIBLE);
                } else {
                    certiNumView.setRightIconVisibility(View.GONE);
                }

                certiNumView.getEditText().getText().clear();
            }
        });
        dialog.show();
    }

    private void showCertiPicker() {
        if (certiPicker == null) certiPicker = new PickerDialogHelper();
        certiPicker.showListPicker(getActivity(), CertificateType.getCertiTypeForQuickClaim(), new PickerDialogHelper.OnItemSelectListener() {
            @Override
            public void onItemSelect(IPickerViewData data) {
                updateCertiType((CertificateType) data);
            }
        });
    }

    /**
     * Picking the current type again returns here, so the typed number survives.
     */
    private void updateCertiType(CertificateType type) {
        if (certiTypeValue == type.getValue()) {
            return;
        }
        certiTypeValue = type.getValue();
        certiTypeView.setText(type.getName(), false);

        if (certiTypeValue == CertificateType.Identity.getValue()
                || certiTypeValue == CertificateType.Passport.getValue()
                || certiTypeValue == CertificateType.HKMPassport.getValue()
                || certiTypeValue == CertificateType.TWPassport.getValue()) {
            certiNumView.setRightIconVisibility(View.VISIBLE);
        } else {
            certiNumView.setRightIconVisibility(View.GONE);
        }

        // The number is cleared on every real type change, so a number entered for the old type is
        // not validated against the new one.
        certiNumView.getEditText().getText().clear();
    }

}
