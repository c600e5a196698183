/*
 * Validates the outpatient and inpatient treatment entries the user filled in, totals their
 * amounts in cents and hands the serialized request to the view. The request is submitted later,
 * on confirmation. saveTreatmentLists walks outpatients first and inpatients second and stops at
 * the first entry checkItem rejects; the toast names that entry by its position within its own
 * list. After both lists pass, the invoice total is matched against the invoice category stored on
 * the claim's accident info. confirmTotalAmount sends a JSON string to the treatment endpoint and
 * reports the outcome through onNextResult.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.audits;

import android.text.TextUtils;

import com.app.base.account.AccountManager;
import com.app.base.data.enums.AccidentResult;
import com.app.base.data.enums.InvoiceType;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.InpatientInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.OutpatientInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.TreatmentInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.TreatmentRequest;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.DateUtils;
import com.common.library.utils.GsonUtils;

import java.util.ArrayList;

public class AuditsPresenter extends BasePresenter<AuditsContract.View> implements AuditsContract.Presenter {

    /**
     * Lower bound for visit and admission dates, read lazily from the claim's accident info and
     * kept for later calls.
     */
    private String accidentDate;

    public AuditsPresenter(AuditsContract.View view) {
        super(view);
    }

    @Override
    public void saveTreatmentLists(ArrayList<TreatmentInfo> outpatientList, ArrayList<TreatmentInfo> inHospitalList) {
        // The save is rejected when both lists are null or empty.
        if ((outpatientList == null || outpatientList.isEmpty()) && (inHospitalList == null || inHospitalList.isEmpty())) {
            toast("数据有误!");
            return;
        }
        // Loaded only while still empty; if the claim has no accident info, it stays empty and is
        // retried on the next save.
        if (TextUtils.isEmpty(accidentDate)) {
            AccidentInfo accidentInfo = QuickClaimManager.getInstance().getClaimInfo().getAccidentInfo();
            if (accidentInfo != null) {
                accidentDate = accidentInfo.getDate();
            }
        }
        // index counts entries across both lists from 1 and is used to label messages. The totals
        // are in cents, matching what AmountTextWatcher writes.
        int index = 1;
        long sumInvoiceAmount = 0;
        long societyPayAmount = 0;
        long otherAmount = 0;
        long bedAmount = 0;
        long ownExpenseAmount = 0;

        // 门诊列表
        ArrayList<OutpatientInfo> outpatientInfos = new ArrayList<>(outpatientList.size());
        // Each outpatient entry is checked and then copied; the bed fee is neither copied nor
        // summed for outpatients.
        for (TreatmentInfo info : outpatientList) {
            if (!checkItem(index, info)) {
                outpatientInfos.clear();
                return;
            } else {
                OutpatientInfo outpatientInfo = new OutpatientInfo();
                outpatientInfo.setHospitalName(info.getHospital().getHospitalName());
                outpatientInfo.setHospitalCode(info.getHospital().getHospitalCode());
                outpatientInfo.setFirstDate(info.getFirstDate());
                outpatientInfo.setSumInvoiceAmount(info.getSumInvoiceAmount());
                outpatientInfo.setSocietyPayAmount(info.getSocietyPayAmount());
                outpatientInfo.setOwnExpenseAmount(info.getOwnExpenseAmount());
                outpatientInfo.setOtherAmount(info.getOtherAmount());
                outpatientInfo.setAccidentList(info.getAccidentStringList());
                outpatientInfos.add(outpatientInfo);
                sumInvoiceAmount += info.getSumInvoiceAmount();
                societyPayAmount += info.getSocietyPayAmount();
                otherAmount += info.getOtherAmount();
                ownExpenseAmount += info.getOwnExpenseAmount();
                index++;
            }
        }

        // 住院列表
        ArrayList<InpatientInfo> inpatientInfos = new ArrayList<>(inHospitalList.size());
        for (TreatmentInfo info : inHospitalList) {
            // Subtracting the outpatient count restarts numbering for inpatients. With 2
            // outpatients, index is 3 at the first inpatient, giving 1 (label "住院信息"), then 2
            // ("住院信息2").
            if (!checkItem(index - outpatientList.size(), info)) {
                inpatientInfos.clear();
                return;
            } else {
                InpatientInfo inpatientInfo = new InpatientInfo();
                inpatientInfo.setHospitalName(info.getHospital().getHospitalName());
                inpatientInfo.setHospitalCode(info.getHospital().getHospitalCode());
                inpatientInfo.setInDate(info.getInDate());
                inpatientInfo.setOutDate(info.getOutDate());
                inpatientInfo.setSumInvoiceAmount(info.getSumInvoiceAmount());
                inpatientInfo.setSocietyPayAmount(info.getSocietyPayAmount());
                inpatientInfo.setOwnExpenseAmount(info.getOwnExpenseAmount());
                inpatientInfo.setOtherAmount(info.getOtherAmount());
                inpatientInfo.setBedAmount(info.getBedAmount());
                inpatientInfo.setAccidentList(info.getAccidentStringList());
                inpatientInfos.add(inpatientInfo);
                sumInvoiceAmount += info.getSumInvoiceAmount();
                societyPayAmount += info.getSocietyPayAmount();
                otherAmount += info.getOtherAmount();
                bedAmount += info.getBedAmount();
                ownExpenseAmount += info.getOwnExpenseAmount();
                index++;
            }
        }

        AccidentInfo info = QuickClaimManager.getInstance().getClaimInfo().getAccidentInfo();

        // The accident info's invoice amount holds a category code, and that category decides
        // whether the summed invoice total is allowed. The toast is chosen by the same code, with
        // a generic message for any other code.
        if (info != null && !InvoiceType.fromCode(info.getInvoiceAmount()).isLegal(sumInvoiceAmount)) {
            if (InvoiceType.BELOW_5K.getCode().equals(info.getInvoiceAmount())) {
                toast("发票总金额不能超过5千元");
            } else if (InvoiceType.BETWEEN_5K_AND_10K.getCode().equals(info.getInvoiceAmount())) {
                toast("发票总金额需在5千~1万元之间");
            } else if (InvoiceType.ABOVE_10K.getCode().equals(info.getInvoiceAmount())) {
                toast("发票总金额需超过1万元");
            } else {
                toast("发票总金额不合法");
            }
            return;
        }

        TreatmentRequest request = new TreatmentRequest(outpatientInfos, inpatientInfos);
        String json = GsonUtils.toJson(request);
        boolean hasHospitalized = inpatientInfos.size() > 0;
        // The view gets the serialized request plus each total; nothing is sent to the server
        // here.
        getView().showInvoiceTip(json, sumInvoiceAmount, societyPayAmount, otherAmount, bedAmount, ownExpenseAmount, hasHospitalized);
    }

    @Override
    public void confirmTotalAmount(String json) {
        // Runs the call on an IO thread and delivers callbacks on the main thread; the
        // subscription is tracked in the presenter's disposables.
        QuickClaimApi.SERVICE
                .submitTreatment(json)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The callback obtains its loading dialog from the view.
                        return getView().createLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // The view may have detached while the request was in flight, so it is
                        // checked before reporting success.
                        if (isViewAttached()) {
                            getView().onNextResult(true, 0);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure code 83001 goes to the view as a non-success result instead of
                        // the default failure handling; any other code goes to SimpleCallBack.
                        if (code == 83001) {
                            if (isViewAttached()) {
                                getView().onNextResult(false, code);
                            }
                        } else {
                            super.onFailure(code, msg);
                        }
                    }
                });

    }

    /**
     * 检查就诊信息
     */
    private boolean checkItem(int index, TreatmentInfo info) {
        // Checks run in order and stop at the first failure, toasting one message. A null entry
        // fails without a message.
        if (info == null) {
            return false;
        }
        if (info.getHospital() == null || TextUtils.isEmpty(info.getHospital().getHospitalCode()) || TextUtils.isEmpty(info.getHospital().getHospitalName())) {
            toast("请选择" + getItemLabel(info.getType(), index) + "中的就诊医院");
            return false;
        }
        // Outpatients need a first visit date; any other entry needs admission and discharge
        // dates. A negative DateUtils.getYearsBetween result is read as the second date falling
        // before the first.
        if (info.isOutpatient()) {
            if (TextUtils.isEmpty(info.getFirstDate())) {
                toast("请选择" + getItemLabel(info.getType(), index) + "中的就诊日期");
                return false;
            } else if (DateUtils.getYearsBetween(accidentDate, info.getFirstDate(), "yyyy-MM-dd") < 0) {
                toast(getItemLabel(info.getType(), index) + "中 就诊日期不能早于事故日期，请修改");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(info.getInDate())) {
                toast("请选择" + getItemLabel(info.getType(), index) + "中的入院日期");
                return false;
            } else if (TextUtils.isEmpty(info.getOutDate())) {
                toast("请选择" + getItemLabel(info.getType(), index) + "中的出院日期");
                return false;
            } else if (DateUtils.getYearsBetween(accidentDate, info.getInDate(), "yyyy-MM-dd") < 0) {
                toast(getItemLabel(info.getType(), index) + "中 入院日期不能早于事故日期，请修改");
                return false;
            } else if (DateUtils.getYearsBetween(info.getInDate(), info.getOutDate(), "yyyy-MM-dd") < 0) {
                toast(getItemLabel(info.getType(), index) + "中 出院日期不能早于入院日期，请修改");
                return false;
            }
        }
        // The invoice total must be positive. The deductions may be zero but must not be negative
        // or exceed the invoice total.
        if (info.getSumInvoiceAmount() <= 0) {
            toast("请输入" + getItemLabel(info.getType(), index) + "中的发票总金额");
            return false;
        }
        if (info.getSocietyPayAmount() < 0) {
            toast("请输入" + getItemLabel(info.getType(), index) + "中的统筹支付金额");
            return false;
        }
        if (info.getSocietyPayAmount() > info.getSumInvoiceAmount()) {
            toast("请正确填写" + getItemLabel(info.getType(), index) + "中的统筹支付金额");
            return false;
        }
        if (info.getOtherAmount() < 0) {
            toast("请输入" + getItemLabel(info.getType(), index) + "中的其他扣除金额");
            return false;
        }
        if (info.getOtherAmount() > info.getSumInvoiceAmount()) {
            toast("请正确填写" + getItemLabel(info.getType(), index) + "中的其他扣除金额");
            return false;
        }
        // The bed fee is checked only for inpatients and is never compared with the invoice total.
        if (info.isInpatient() && info.getBedAmount() < 0) {
            toast("请输入" + getItemLabel(info.getType(), index) + "中的床位费");
            return false;
        }
        // Own-expense limits are checked only for counter staff, but the amount still enters the
        // combined check below for everyone.
        if (AccountManager.isCounterStaff()) {
            if (info.getOwnExpenseAmount() < 0) {
                toast("请输入" + getItemLabel(info.getType(), index) + "中的自费金额");
                return false;
            }
            if (info.getOwnExpenseAmount() > info.getSumInvoiceAmount()) {
                toast("请正确填写" + getItemLabel(info.getType(), index) + "中的自费金额");
                return false;
            }
        }
        // The deductions together must not exceed the invoice total. For example, invoice 1000
        // with society 600, other 300 and own expense 200 leaves -100 and is rejected. The bed fee
        // is not part of this sum.
        if ((info.getSumInvoiceAmount() - info.getSocietyPayAmount() - info.getOtherAmount() - info.getOwnExpenseAmount()) < 0) {
            toast("请正确填写" + getItemLabel(info.getType(), index) + "中的各项金额");
            return false;
        }
        if (info.getAccidentList() == null || info.getAccidentList().size() == 0) {
            toast("请选择" + getItemLabel(info.getType(), index) + "中的诊断结果");
            return false;
        }
        return true;
    }

    /**
     * The first entry of a list gets no number. An unknown type yields an empty label, so the
     * message loses the entry name.
     */
    private String getItemLabel(int type, int index) {
        String label = "";
        if (type == AccidentResult.Outpatient.getValue()) {
            label = "门诊信息" + (index == 1 ? "" : index);
        } else if (type == AccidentResult.InHospital.getValue()) {
            label = "住院信息" + (index == 1 ? "" : index);
        }
        return label;
    }

    /**
     * Does nothing when the view is detached or the message is empty.
     */
    private void toast(String info) {
        if (isViewAttached() && !TextUtils.isEmpty(info)) {
            getView().toast(info);
        }
    }
}
