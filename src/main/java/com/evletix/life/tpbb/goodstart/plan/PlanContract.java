/*
 * Declares the plan step's MVP pair: the view renders the scheme, premiums, term, birthday and
 * pickers, and the presenter takes input changes, runs validation and the premium trial, and saves
 * the scheme.
 */
package com.evletix.life.tpbb.goodstart.plan;

import com.app.base.validation.Result;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.goodstart.model.ChargeYear;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.evletix.life.tpbb.goodstart.model.InsuranceProductInfo;
import com.evletix.life.tpbb.goodstart.model.InsuranceSchemeInfo;

import java.util.Date;
import java.util.List;

public interface PlanContract {
    interface PlanView extends MvpContract.View2 {
        void setEffectiveDate(String effectiveDate);

        void setPremium(Long premium);

        /**
         * Null clears the shown premium; the presenter sends null whenever an input change drops
         * the calculated premium.
         */
        void setYearPremium(Long premium);

        /**
         * Receives the sum of the yearly and additional premiums, with either one counted as 0
         * when missing.
         */
        void setTotalPremium(Long premium);

        void setPhase(Integer chargeYearType, Integer chargeYear);

        /**
         * On success, result is 0 and a scheme is given; on failure, the scheme is null and result
         * holds the error code.
         */
        void onSchemeLoaded(InsuranceSchemeInfo scheme, int result, String msg);

        void setPrimaryProduct(InsuranceProductInfo productInfo);

        void setAdditionalProduct(InsuranceProductInfo productInfo);

        void setBirthday(String birthday);

        void setGender(Integer gender);

        void showChargeYearList(List<ChargeYear> chargeYears);

        void openWebPage(String title, String url);
    }

    interface Presenter extends MvpContract.Presenter<PlanView> {
        void setOrderDetail(GoodStartOrderDetailInfo order);

        GoodStartOrderDetailInfo getGoodStartOrder();

        void refreshData();

        void setInsuredAmount(Long amount);

        void setProduct2Premium(Long premium);

        void calculatePremium();

        Result validateAmount();

        Result validateNext();

        /**
         * False until a scheme is loaded, and again while any request is running.
         */
        boolean canHandleClick();

        void showChargeYearPicker();

        void selectProduct(boolean primary);

        void onGenderChanged(Integer gender);

        void onBirthdayChanged(Date birthday);

        Date getBirthdayDate();

        void onChargeYearChanged(int chargeYearType, int chargeYear);

        void submitScheme();
    }
}
