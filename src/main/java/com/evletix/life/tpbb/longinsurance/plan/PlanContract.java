/*
 * Declares the two sides of the plan screen's MVP contract. PlanPresenter extends
 * MvpContract.View2 and holds what the rendering side does when told: show the total, errors,
 * schemes, option lists for terms, plans and copies, related riders and save results. It also
 * hands back a loading dialog, a list refresh and the selected products. PlanView extends
 * MvpContract.Presenter, bound to a PlanPresenter, and holds the requests: load schemes and
 * riders, run calculations, track step, read confirmation and order detail, save and navigate. The
 * option callbacks and the year loader share the componentCode, productId and isRealMainInsurance
 * parameters.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceBaseProductInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceProductInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceSchemeInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigBothChargeYearAndCoverYear;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigChargeYear;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigPlan;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Only holds the two nested interfaces; nothing is implemented here.
 */
public interface PlanContract {

    /**
     * Besides the show callbacks, createLoadingDialog, notifyDataSetChanged and
     * getSelectedProducts are the members that act on or return objects the rendering side owns.
     */
    interface PlanPresenter extends MvpContract.View2 {

        /**
         * 设置保费总额
         *
         * @param amount 单位：分
         */
        void showTotalFee(long amount);

        /**
         * 显示弹窗信息
         *
         * @param title,content 需要显示的标题，内容
         */
        void showSchemeError(String title, String content);

        /**
         * 重新加载数据，成功后刷新页面
         *
         * @param info,primaryPerson 数据，主要人员
         */
        void showScheme(InsuranceSchemeInfo info, String primaryPerson);

        /**
         * 缴费年期选择项
         *
         * @param chargeYearList,componentCode,productId,isRealMainInsurance 数据，当前险种的代码，主险产品id，标志是否为主险
         */
        void showChargeYearOptions(ArrayList<SchemeConfigChargeYear> chargeYearList, String componentCode, long productId, boolean isRealMainInsurance);

        /**
         * 缴费年期 保险期一起选
         *
         * @param list,componentCode,productId,isRealMainInsurance 数据，当前险种的代码，主险产品id，标志是否为主险
         *             ${@link SchemeConfigBothChargeYearAndCoverYear}
         */
        void showBothChargeAndCoverYearOptions(ArrayList<SchemeConfigBothChargeYearAndCoverYear> list, String componentCode, long productId, boolean isRealMainInsurance, boolean autoPerformTrial);

        /**
         * 显示已选中的险种
         *
         * @param isMainInsurance 是否为主险
         */
        void showRelatedRiders(ArrayList<InsuranceProductInfo> products, String componentCode, boolean isMainInsurance);

        /**
         * 显示产品信息
         *
         * @param productList 产品信息
         */
        void showCalculatedScheme(InsuranceSchemeInfo productList, String primaryPerson);

        /**
         * 保险计划选择项
         *
         * @param planList,componentCode,productId,isRealMainInsurance 数据，当前险种的代码，主险产品id，标志是否为主险
         */
        void showPlanOptions(ArrayList<SchemeConfigPlan> planList, String componentCode, long productId, boolean isRealMainInsurance);

        /**
         * 份数选择项
         *
         * @param copiesList 数据
         */
        void showCopiesOptions(ArrayList<String> copiesList, String componentCode, long productId, boolean isRealMainInsurance);

        /**
         * Takes a single message, unlike showSchemeError, which takes a title and content.
         */
        void showSaveWarning(String message);

        void showOrderSaved();
        /**
         * 获取Dialog
         *
         * @return LoadingDialog
         */
        LoadingDialog createLoadingDialog(int type);

        /**
         * 刷新列表
         */
        void notifyDataSetChanged();

        /**
         * Unlike the show callbacks, this returns data to the caller: the products the rendering
         * side holds as selected.
         */
        List<InsuranceProductInfo> getSelectedProducts();
    }

    /**
     * V is bounded by PlanPresenter, so whatever view this side is given offers every callback
     * declared above.
     */
    interface PlanView<V extends PlanPresenter> extends MvpContract.Presenter<V> {
        /**
         * 设置保费总和
         */
        void setTotalFee(long totalFee);

        /**
         * 加载当前险种的可选产品信息
         *
         * @param info,needLoading 产品信息，是否需要显示Loading
         */
        void calculateComponent(InsuranceBaseProductInfo info, boolean needLoading);

        /**
         * 拉取附险信息
         *
         * @param product,needLoading 产品，标志是否需要显示Loading
         */
        void loadRelatedRiders(InsuranceProductInfo product, boolean needLoading);

        //年期选择
        /**
         * 加载缴费年期选择项
         *
         * @param componentCode,productId,isRealMainInsurance,needLoading 组件代码，产品id，是否为主险，是否需要显示Loading
         */
        void loadBothChargeAndCoverYears(String componentCode, long productId, boolean isRealMainInsurance, boolean needLoading);

        /**
         * 测试试算
         *
         * @param needLoading,changedProduct 是否需要显示Loading，变动的险种
         */
        void calculatePremium(boolean needLoading, InsuranceProductInfo changedProduct);

        /**
         * 设置是否已经阅读条款
         */
        void setInsuranceReadConfirmed(boolean isReadConfirmed);

        /**
         * 设置当前步骤
         */
        void setCurrentStep(int step);

        /**
         * 设置当前投保订单信息
         */
        void setOrderDetail(LongInsuranceOrderDetailInfo info);

        /**
         * 获取订单详情信息
         */
        LongInsuranceOrderDetailInfo getOrderDetail();

        /**
         * 方案保存
         */
        void saveScheme();

        /**
         * 加载计划
         */
        void loadScheme();

        /**
         * 加载方案列表
         */
        void loadSchemeList();

        /**
         * 投保人
         */
        void navigateToOrderHolder();

        /**
         * 处理返回主页
         */
        void onFinish();
    }
}
