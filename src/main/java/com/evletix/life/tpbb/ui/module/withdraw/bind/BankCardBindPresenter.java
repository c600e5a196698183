/*
 * Holds the state of the card-binding flow between user actions. The province tree is fetched once
 * and kept. Bank lists are fetched per city code and cached in a map. setArea fixes the province,
 * city and city code and clears the chosen bank. loadBanks then loads the bank list for that city,
 * and selectBank picks an entry from it. bindBankCard checks all of this before it calls the
 * server, and it saves the bank details to the account only after the call succeeds.
 */
package com.evletix.life.tpbb.ui.module.withdraw.bind;

import android.text.TextUtils;

import com.app.base.account.AccountManager;
import com.app.base.data.api.BankApi;
import com.app.base.data.api.UserApi;
import com.app.base.data.model.AreaBankInfo;
import com.app.base.data.model.AreasInfo;
import com.app.base.data.model.PlaceModel;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.R;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.AppContext;
import com.common.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardBindPresenter extends BasePresenter<BankCardBindContract.View2> implements BankCardBindContract.Presenter {
    /**
     * Province and city data, loaded on the first loadAreas and reused after that.
     */
    AreasInfo areasInfo;
    String cityCode;
    /**
     * Bank list of the current city; set by loadBanks, read by selectBank.
     */
    AreaBankInfo areaBankInfo;
    AreaBankInfo.BankInfo selectedBank;
    /**
     * Keyed by the city code the request was made for; entries are never removed.
     */
    Map<String, AreaBankInfo> bankInfoCache = new HashMap<>();

    String province;
    String city;

    public BankCardBindPresenter(BankCardBindContract.View2 v) {
        super(v);
    }

    @Override
    public void bindBankCard(String idNum, String bankCardNum) {
        // Checks run in this order, and the first one that fails shows its toast and stops the
        // bind. For example, an empty ID gives the ID prompt, even when no bank has been chosen
        // either.
        if (TextUtils.isEmpty(idNum)) {
            ToastUtils.show(R.string.input_id_num_tip);
        } else if (!idNum.equals(AccountManager.getCertiNo())) {
            ToastUtils.show(R.string.id_num_error_tip);
        } else if (areaBankInfo == null) {
            ToastUtils.show(R.string.choose_bank_place_tip);
        } else if (selectedBank == null) {
            ToastUtils.show(R.string.choose_bank_tip);
        } else if (TextUtils.isEmpty(bankCardNum)) {
            ToastUtils.show(R.string.input_bank_num_tip);
        } else {
            final String name = selectedBank.getFullName();
            final String bankCode = selectedBank.getBankCode();
            final String shortName = selectedBank.getAbbrEngName();
            // Copied to a final local because the anonymous callback can only capture effectively
            // final variables.
            final String cityCode = this.cityCode;

            // The server gets the full bank name, the card number, the province and the city. The
            // code, short name and city code are saved locally only on success.
            UserApi.instance.bindBank(name, bankCardNum, province, city)
                    .compose(RxTransformers.transformIoToMain())
                    .subscribe(new SimpleCallBack<Object>(disposables) {
                        @Override
                        public void onSuccess(Object data) {
                            AccountManager.setBankInfo(name, shortName, bankCode, bankCardNum, cityCode);
                            ToastUtils.show(R.string.bind_bank_suss);
                            // Only the success path notifies the view.
                            getView().onBindFinished(true, null);
                        }
                    });
        }
    }

    @Override
    public void loadAreas() {
        if (areasInfo != null) {
            getView().showAreaChooser(province, city, areasInfo);
        } else {
            BankApi.instance.getAllProvinces()
                    .compose(RxTransformers.transformIoToMain())
                    .subscribe(new SimpleCallBack<List<PlaceModel>>(disposables) {
                        @Override
                        protected LoadingDialog getLoadingDialog() {
                            // Gives the callback a loading dialog with the loading text.
                            return getView().createLoadingDialog(
                                    AppContext.getContext().getString(R.string.loading_text));
                        }

                        @Override
                        public void onSuccess(List<PlaceModel> data) {
                            handleAreas(data);
                        }

                        public void handleAreas(List<PlaceModel> data) {
                            areasInfo = new AreasInfo(data);
                            getView().showAreaChooser(province, city, areasInfo);
                        }
                    });
        }
    }

    @Override
    public void loadBanks() {
        // Reassigned on every call, so a cache miss leaves areaBankInfo null until the response
        // arrives.
        areaBankInfo = bankInfoCache.get(cityCode);
        if (areaBankInfo != null) {
            getView().showBankNames(areaBankInfo.getBankNames());
        } else {
            // Captured because setArea may change cityCode while the request is running.
            final String requestCityCode = cityCode;
            BankApi.instance.getBankInfo(requestCityCode)
                    .compose(RxTransformers.transformIoToMain())
                    .subscribe(new SimpleCallBack<AreaBankInfo>(disposables) {
                        @Override
                        public void onSuccess(AreaBankInfo data) {
                            handleBankInfo(data);
                        }

                        public void handleBankInfo(AreaBankInfo bankInfo) {
                            // Cached under the city code the list was requested for; shown only
                            // if that city is still the chosen one.
                            bankInfoCache.put(requestCityCode, bankInfo);
                            if (!TextUtils.equals(requestCityCode, cityCode)) {
                                return;
                            }
                            areaBankInfo = bankInfo;
                            getView().showBankNames(bankInfo.getBankNames());
                        }
                    });
        }
    }

    @Override
    public void selectBank(int pos) {
        // areaBankInfo is set here, because the bank list is shown only after it has been
        // assigned.
        selectedBank = areaBankInfo.get(pos);
    }

    @Override
    public void setArea(String province, String city) {
        this.province = province;
        this.city = city;
        // Relies on areasInfo, which the area dialog was shown with. The bank is cleared so one
        // from the previous city can't be submitted.
        cityCode = areasInfo.getCityCode(province, city);
        selectedBank = null;
    }
}
