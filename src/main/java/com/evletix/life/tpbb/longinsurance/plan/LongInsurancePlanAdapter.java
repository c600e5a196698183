/*
 * Binds a list of insurance product rows, main and rider, each in a layout chosen by its component
 * type, and lets the user change some values in place. Every row first gets a shared header with
 * its name, its main or rider label and its delete control. One branch per component type then
 * fills terms, amounts, copies, plan or social-security choice and decides which parts are
 * editable. Typed coverage or premium goes back into the bound item through a PlanInputWatcher
 * kept on the input view's tag and re-pointed at the row's data index on each bind. addProduct and
 * removeProduct keep list order and main-insurance numbering in step with these rows.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.base.data.enums.EComponentType;
import com.app.base.ui.widgets.DoubleChooseRadio;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MoneyFormatter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceProductInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Views belong to the holder, not the item, so any listener, tag or watcher set in bindInfo stays
 * on the views when the holder is reused for another row.
 */
public class LongInsurancePlanAdapter extends BaseMultiItemQuickAdapter<InsuranceProductInfo, BaseViewHolder> {


    /**
     * Read only when a hospital row is bound, and copied onto its radio group at that moment, so
     * it must be set before rows are bound; rows already shown keep the old value until they are
     * bound again.
     */
    private DoubleChooseRadio.OnCheckChangeListener checkChangeListener;
    /**
     * Attached to the about icon of plan rows at bind time, so like checkChangeListener it must be
     * set before binding to reach a row.
     */
    private View.OnClickListener iconClickListener;

    /**
     * Registers one layout per supported component type value; a type missing from this list falls
     * through to getItemView's generic layout.
     */
    public LongInsurancePlanAdapter(@Nullable List<InsuranceProductInfo> data) {
        super(data);
        addItemType(EComponentType.Disease.getValue(), R.layout.layout_item_for_plan_list_disease);
        addItemType(EComponentType.Annuity.getValue(), R.layout.layout_item_for_plan_list_annuity);
        addItemType(EComponentType.Universal_Separate.getValue(), R.layout.layout_item_for_plan_list_universal_separate);
        addItemType(EComponentType.ChooseSocialSecurity.getValue(), R.layout.layout_item_for_plan_list_hospital);
        addItemType(EComponentType.OnlyShow4.getValue(), R.layout.layout_item_for_plan_list_only_show);
        addItemType(EComponentType.ChoosePlan.getValue(), R.layout.layout_item_for_plan_list_assurance_plan);
        addItemType(EComponentType.ChooseCopies.getValue(), R.layout.layout_item_for_plan_list_choose_copies);
        addItemType(EComponentType.InputCoverageChooseBoth.getValue(), R.layout.layout_item_for_plan_list_both_choose);
        addItemType(EComponentType.OnlyInputCoverage4.getValue(), R.layout.layout_item_for_plan_list_only_input_coverage4);

    }

    /**
     * Runs on every bind, recycled holders included, which is why bindInfo sets both the editable
     * and the read-only side of each control it switches instead of relying on layout defaults.
     */
    @Override
    protected void convert(BaseViewHolder helper, InsuranceProductInfo item) {
        bindInfo(helper, item);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // -404: 未注册类型时的布局id，使用通用布局
        if (layoutResId == -404) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_for_plan_list, parent, false);
        } else {
            return super.getItemView(layoutResId, parent);
        }
    }

    /**
     * Fills a row in two stages: the shared header, then the branch picked by the item's
     * isComponentType checks. The layout came from the item's type, so branch and layout must
     * agree for the ids looked up to exist. Every layout, the generic one too, needs tv_text_left
     * and tv_insurance_type, because their TextViews are used without a null check.
     */
    protected void bindInfo(BaseViewHolder helper, InsuranceProductInfo info) {
        helper.addOnClickListener(R.id.tv_text_left);
        helper.addOnClickListener(R.id.tv_text_delete);
        TextView tvTextLeft = helper.getView(R.id.tv_text_left);
        TextView tvInsuranceType = helper.getView(R.id.tv_insurance_type);
        tvTextLeft.setText(info.getShortName());
        // Both visibilities are set from the item's flags on every bind, because the holder may
        // last have shown a row with different flags.
        helper.setGone(R.id.tv_text_delete, !info.isNecessary());
        helper.setGone(R.id.rl_plan_product_info, info.isRealMainInsurance());
        if (info.isRealMainInsurance()) {
            //主险
            tvInsuranceType.setText(R.string.insurance_main);
            // The number is the realMainInsuranceIndex that addProduct assigns, starting at 1, so
            // the titles follow the order in which mains were added.
            helper.setText(R.id.tv_plan_product_info_name, helper.itemView.getContext().getString(R.string.product_info_title, info.getRealMainInsuranceIndex()));
        } else {
            //附险
            tvInsuranceType.setText(R.string.insurance_additional);
        }
        ItemView viewPremiumTotal = helper.getView(R.id.view_insurance_premium);

        // Data index of the row, used by the watchers and the radio tag, because getItem and the
        // item list do not count headers; with one header, layout position 3 gives data index 2.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();

        // The checks are tried in order and the first true one wins; an item matching none keeps
        // only its header filled.
        if (info.isComponentTypeDisease()) {
            //---------------------------------------保障年期+缴费年期+保额+保费------------------------------------
            ItemView viewCoverYear = helper.getView(R.id.view_cover_year);
            ItemView viewChargeYear = helper.getView(R.id.view_charge_year);
            ItemView viewCoverage = helper.getView(R.id.view_coverage);
            if (info.isEditable()) {
                //可编辑状态
                helper.addOnClickListener(R.id.view_charge_year);
                viewChargeYear.setRightIconVisibility(View.VISIBLE);
                viewChargeYear.setRightTextColorResId(R.color.default_text_main);

                // A watcher tag means this view was set up on an earlier bind, so only its target
                // row changes; the input setup in the else part runs once per view.
                if (viewCoverage.getTag(R.id.tag_watcher) != null) {
                    PlanInputWatcher watcher = (PlanInputWatcher) viewCoverage.getTag(R.id.tag_watcher);
                    watcher.setPosition(position);
                } else {
                    //保额输入框初始设置
                    viewCoverage.getRightEditView().setImeOptions(EditorInfo.IME_ACTION_DONE);
                    viewCoverage.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
                    // At most 13 digits, so 9999999999999 yuan, which parseAmount turns into
                    // 999999999999900 fen, far inside the long range.
                    viewCoverage.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    // TYPE_COVERAGE sends typed text into the item's coverage; this watcher stays
                    // on the view through its tag and is re-pointed on later binds.
                    PlanInputWatcher watcher = new PlanInputWatcher(position, this, PlanInputWatcher.TYPE_COVERAGE);
                    viewCoverage.setRightTextChangedListener(watcher);
                    viewCoverage.setTag(R.id.tag_watcher, watcher);
                }
                viewCoverage.setRightTextEnable(true);
            } else {
                //不可编辑状态
                helper.getChildClickViewIds().remove(R.id.view_charge_year);
                viewChargeYear.setRightIconVisibility(View.GONE);
                viewChargeYear.setRightTextColorResId(R.color.default_text_third);
                viewCoverage.setRightTextEnable(false);
                detachWatcher(viewCoverage);
            }
            // The watcher's position is updated above, before the values are set. Any text change
            // caused by setting them is therefore written to this row's item (to none for a read-only
            // row), not the one the view showed before.
            viewCoverYear.setRightText(info.getCoverYearDisplayStr());
            viewChargeYear.setRightText(info.getChargeYearDisplayStr());
            // formatCoverage gives whole yuan, so a value with no fraction parses back unchanged:
            // 500000 fen becomes 5000, which the watcher turns into 500000 again.
            viewCoverage.setRightText(formatCoverage(info.getCoverage()));
            viewPremiumTotal.setRightText(formatPremium(info.getPremium()));
        } else if (info.isComponentTypeAnnuity()) {
            //---------------------------------------保障年期+缴费年期+已交保费总额+年金领取-----------------------------
            ItemView viewCoverYear = helper.getView(R.id.view_cover_year);
            ItemView viewChargeYear = helper.getView(R.id.view_charge_year);
            ItemView viewCoverage = helper.getView(R.id.view_coverage);
            if (info.isEditable()) {
                //可编辑状态
                helper.addOnClickListener(R.id.view_charge_year);
                viewChargeYear.setRightIconVisibility(View.VISIBLE);
                viewChargeYear.setRightTextColorResId(R.color.default_text_main);

                // In this type the editable amount is the premium total, so the watcher sits on
                // viewPremiumTotal with TYPE_PREMIUM while coverage stays display-only.
                if (viewPremiumTotal.getTag(R.id.tag_watcher) != null) {
                    PlanInputWatcher watcher = (PlanInputWatcher) viewPremiumTotal.getTag(R.id.tag_watcher);
                    watcher.setPosition(position);
                } else {
                    //保费输入框初始设置
                    viewPremiumTotal.getRightEditView().setImeOptions(EditorInfo.IME_ACTION_DONE);
                    viewPremiumTotal.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
                    viewPremiumTotal.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    PlanInputWatcher watcher = new PlanInputWatcher(position, this, PlanInputWatcher.TYPE_PREMIUM);
                    viewPremiumTotal.setRightTextChangedListener(watcher);
                    viewPremiumTotal.setTag(R.id.tag_watcher, watcher);
                }
                viewPremiumTotal.setRightTextEnable(true);
            } else {
                //不可编辑状态
                helper.getChildClickViewIds().remove(R.id.view_charge_year);
                viewChargeYear.setRightIconVisibility(View.GONE);
                viewChargeYear.setRightTextColorResId(R.color.default_text_third);
                viewPremiumTotal.setRightTextEnable(false);
                detachWatcher(viewPremiumTotal);
            }
            viewCoverYear.setRightText(info.getCoverYearDisplayStr());
            viewChargeYear.setRightText(info.getChargeYearDisplayStr());
            // Coverage is display-only here and goes through formatPremium, while the editable
            // premium on the next line gets formatCoverage's whole-yuan text that its watcher
            // parses back.
            viewCoverage.setRightText(formatPremium(info.getCoverage()));
            viewPremiumTotal.setRightText(formatCoverage(info.getPremium()));
        } else if (info.isComponentTypeUniversalSeparate()) {
            //---------------------------------------保障年期+保费--------------------------------------------------------
            ItemView viewCoverYear = helper.getView(R.id.view_cover_year);
            // This type has no charge-year picker, only the cover term and an editable premium, so
            // no child click is registered or removed.
            if (info.isEditable()) {
                //可编辑状态

                if (viewPremiumTotal.getTag(R.id.tag_watcher) != null) {
                    PlanInputWatcher watcher = (PlanInputWatcher) viewPremiumTotal.getTag(R.id.tag_watcher);
                    watcher.setPosition(position);
                } else {
                    //保费输入框初始设置
                    viewPremiumTotal.getRightEditView().setImeOptions(EditorInfo.IME_ACTION_DONE);
                    viewPremiumTotal.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
                    viewPremiumTotal.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    PlanInputWatcher watcher = new PlanInputWatcher(position, this, PlanInputWatcher.TYPE_PREMIUM);
                    viewPremiumTotal.setRightTextChangedListener(watcher);
                    viewPremiumTotal.setTag(R.id.tag_watcher, watcher);
                }
                viewPremiumTotal.setRightTextEnable(true);
            } else {
                //不可编辑状态
                viewPremiumTotal.setRightTextEnable(false);
                detachWatcher(viewPremiumTotal);
            }
            viewCoverYear.setRightText(info.getCoverYearDisplayStr());
            viewPremiumTotal.setRightText(formatCoverage(info.getPremium()));
        } else if (info.isComponentTypeHospital()) {
            //---------------------------------------是否有社保、保障年期+缴费年期----------------------------------------
            ItemView viewCoverYear = helper.getView(R.id.view_cover_year);
            ItemView viewChargeYear = helper.getView(R.id.view_charge_year);
            DoubleChooseRadio rgSocialSecurity = helper.getView(R.id.rg_social_security);
            if (info.isEditable()) {
                //可编辑状态
                rgSocialSecurity.setTag(R.id.tag_position, position);
                // The radio group holds the row's data index under tag_position, set just above,
                // so the one shared checkChangeListener attached here can tell rows apart;
                // read-only rows get no listener.
                rgSocialSecurity.setCheckChangeListener(checkChangeListener);
            } else {
                //不可编辑状态
                rgSocialSecurity.setCheckChangeListener(null);
            }
            viewCoverYear.setRightText(info.getCoverYearDisplayStr());
            viewChargeYear.setRightText(info.getChargeYearDisplayStr());
            rgSocialSecurity.setChecked(toSocialCheckState(info.getHasSocialInsurance()));
            viewPremiumTotal.setRightText(formatPremium(info.getPremium()));
        } else if (info.isComponentTypeOnlyShow()) {
            //---------------------------------------保障年期+缴费年期+保额+保费-------------------------------
            ItemView viewCoverYear = helper.getView(R.id.view_cover_year);
            ItemView viewChargeYear = helper.getView(R.id.view_charge_year);
            ItemView viewCoverage = helper.getView(R.id.view_coverage);
            viewCoverYear.setRightText(info.getCoverYearDisplayStr());
            viewChargeYear.setRightText(info.getChargeYearDisplayStr());
            viewCoverage.setRightText(formatPremium(info.getCoverage()));
            viewPremiumTotal.setRightText(formatPremium(info.getPremium()));
        } else if (info.isComponentTypePlan()) {
            //---------------------------------------保障计划+保险期+缴费期+保费--------------------------------------
            ItemView viewCoverYear = helper.getView(R.id.view_cover_year);
            ItemView viewChargeYear = helper.getView(R.id.view_charge_year);
            ItemView viewAssurancePlan = helper.getView(R.id.view_assurance_plan);

            // The about icon carries the item's planDetail under tag_url and gets the shared
            // iconClickListener whether or not the row is editable.
            viewAssurancePlan.setLeftTextRightIcon(R.mipmap.icon_about);
            viewAssurancePlan.getLeftTextRightIcon().setTag(R.id.tag_url, info.getPlanDetail());
            viewAssurancePlan.setLeftTextRightIconClickListener(iconClickListener);
            // Only the plan field switches between clickable and read-only; the cover and charge
            // terms are display-only in this type.
            if (info.isEditable()) {
                //可编辑状态
                helper.addOnClickListener(R.id.view_assurance_plan);
                viewAssurancePlan.setRightIconVisibility(View.VISIBLE);
                viewAssurancePlan.setRightTextColorResId(R.color.default_text_main);
            } else {
                //不可编辑状态
                helper.getChildClickViewIds().remove(R.id.view_assurance_plan);
                viewAssurancePlan.setRightIconVisibility(View.GONE);
                viewAssurancePlan.setRightTextColorResId(R.color.default_text_third);
            }

            viewCoverYear.setRightText(info.getCoverYearDisplayStr());
            viewChargeYear.setRightText(info.getChargeYearDisplayStr());
            viewAssurancePlan.setRightText(info.getPlanCode());
            viewPremiumTotal.setRightText(formatPremium(info.getPremium()));
        } else if (info.isComponentTypeChooseCopies()) {
            //---------------------------------------保障年期+缴费期+份数+保费----------------------------------------
            ItemView viewCoverYear = helper.getView(R.id.view_cover_year);
            ItemView viewChargeYear = helper.getView(R.id.view_charge_year);
            ItemView viewCopies = helper.getView(R.id.view_copies);
            // Copies are picked through a click, not typed, so this branch needs no watcher.
            if (info.isEditable()) {
                //可编辑状态
                helper.addOnClickListener(R.id.view_copies);
                viewCopies.setRightIconVisibility(View.VISIBLE);
                viewCopies.setRightTextColorResId(R.color.default_text_main);
            } else {
                //不可编辑状态
                helper.getChildClickViewIds().remove(R.id.view_copies);
                viewCopies.setRightIconVisibility(View.GONE);
                viewCopies.setRightTextColorResId(R.color.default_text_third);
            }

            viewCoverYear.setRightText(info.getCoverYearDisplayStr());
            viewChargeYear.setRightText(info.getChargeYearDisplayStr());
            viewCopies.setRightText(formatCopies(info.getCopies()));
            viewPremiumTotal.setRightText(formatPremium(info.getPremium()));
        } else if (info.isComponentTypeInputCoverageChooseBoth()) {
            //---------------------------------------保障年期和缴费年期需要组合的---------------------------------------
            ItemView viewCoverYear = helper.getView(R.id.view_cover_year_for_both_choose);
            ItemView viewChargeYear = helper.getView(R.id.view_charge_year_for_both_choose);
            ItemView viewCoverage = helper.getView(R.id.view_coverage);
            if (info.isEditable()) {
                //可编辑状态
                helper.addOnClickListener(R.id.view_cover_year_for_both_choose);
                viewCoverYear.setRightIconVisibility(View.VISIBLE);
                viewCoverYear.setRightTextColorResId(R.color.default_text_main);

                helper.addOnClickListener(R.id.view_charge_year_for_both_choose);
                viewChargeYear.setRightIconVisibility(View.VISIBLE);
                viewChargeYear.setRightTextColorResId(R.color.default_text_main);

                if (viewCoverage.getTag(R.id.tag_watcher) != null) {
                    PlanInputWatcher watcher = (PlanInputWatcher) viewCoverage.getTag(R.id.tag_watcher);
                    watcher.setPosition(position);
                } else {
                    //保额输入框初始设置
                    viewCoverage.getRightEditView().setImeOptions(EditorInfo.IME_ACTION_DONE);
                    viewCoverage.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
                    viewCoverage.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    PlanInputWatcher watcher = new PlanInputWatcher(position, this, PlanInputWatcher.TYPE_COVERAGE);
                    viewCoverage.setRightTextChangedListener(watcher);
                    viewCoverage.setTag(R.id.tag_watcher, watcher);
                }
                viewCoverage.setRightTextEnable(true);
            } else {
                //不可编辑状态
                helper.getChildClickViewIds().remove(R.id.view_cover_year_for_both_choose);
                viewCoverYear.setRightIconVisibility(View.GONE);
                viewCoverYear.setRightTextColorResId(R.color.default_text_third);

                helper.getChildClickViewIds().remove(R.id.view_charge_year_for_both_choose);
                viewChargeYear.setRightIconVisibility(View.GONE);
                viewChargeYear.setRightTextColorResId(R.color.default_text_third);

                viewCoverage.setRightTextEnable(false);
                detachWatcher(viewCoverage);
            }
            viewCoverYear.setRightText(info.getCoverYearDisplayStr());
            viewChargeYear.setRightText(info.getChargeYearDisplayStr());
            viewCoverage.setRightText(formatCoverage(info.getCoverage()));
            viewPremiumTotal.setRightText(formatPremium(info.getPremium()));
        } else if (info.isComponentTypeOnlyInputCoverage4()) {
            //---------------------------------------保障年期+缴费年期+保额+保费-------------------------------------------
            ItemView viewCoverYear = helper.getView(R.id.view_cover_year);
            ItemView viewChargeYear = helper.getView(R.id.view_charge_year);
            ItemView viewCoverage = helper.getView(R.id.view_coverage);
            // Coverage is the only editable part; the terms stay display-only with no click
            // registration.
            if (info.isEditable()) {
                //可编辑状态
                if (viewCoverage.getTag(R.id.tag_watcher) != null) {
                    PlanInputWatcher watcher = (PlanInputWatcher) viewCoverage.getTag(R.id.tag_watcher);
                    watcher.setPosition(position);
                } else {
                    //保额输入框初始设置
                    viewCoverage.getRightEditView().setImeOptions(EditorInfo.IME_ACTION_DONE);
                    viewCoverage.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
                    viewCoverage.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    PlanInputWatcher watcher = new PlanInputWatcher(position, this, PlanInputWatcher.TYPE_COVERAGE);
                    viewCoverage.setRightTextChangedListener(watcher);
                    viewCoverage.setTag(R.id.tag_watcher, watcher);
                }
                viewCoverage.setRightTextEnable(true);
            } else {
                //不可编辑状态
                viewCoverage.setRightTextEnable(false);
                detachWatcher(viewCoverage);
            }
            viewCoverYear.setRightText(info.getCoverYearDisplayStr());
            viewChargeYear.setRightText(info.getChargeYearDisplayStr());
            viewCoverage.setRightText(formatCoverage(info.getCoverage()));
            viewPremiumTotal.setRightText(formatPremium(info.getPremium()));
        }
    }

    /**
     * A view recycled from an editable row keeps that row's watcher. Pointing it at no item stops
     * the text set for a read-only row from being written into the product bound before.
     */
    private void detachWatcher(View view) {
        PlanInputWatcher watcher = (PlanInputWatcher) view.getTag(R.id.tag_watcher);
        if (watcher != null) {
            // -1 lies outside the data range, so the watcher's getItem lookup finds no item and it
            // writes nothing.
            watcher.setPosition(-1);
        }
    }

    public void setCheckChangeListener(DoubleChooseRadio.OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setIconClickListener(View.OnClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    /**
     * A product passing isMainInsurance goes to the end of the list; any other is placed after the
     * rows of its main, and the rows below it are bound again.
     */
    public void addProduct(InsuranceProductInfo product) {
        if (product == null) return;
        if (product.isMainInsurance()) {
            //主险
            int index = 0;
            List<InsuranceProductInfo> products = getData();
            // Scans from the end for the last real main in list order and continues its number:
            // with none present the new main gets 1, after one numbered 2 it gets 3.
            for (int i = products.size() - 1; i >= 0; i--) {
                InsuranceProductInfo p = products.get(i);
                if (p.isRealMainInsurance()) {
                    index = p.getRealMainInsuranceIndex();
                    break;
                }
            }
            product.setRealMainInsuranceIndex(index + 1);
            addData(product);
        } else {
            //附险
            int position = 0;
            boolean needBreak = false;
            List<InsuranceProductInfo> products = getData();
            // position counts visited rows; needBreak turns on at a main with the same productId,
            // and the first later row with another productId ends the walk with position at that
            // row. For main A id 1, rider id 1, main B id 2, a new rider with id 1 stops at B with
            // position 2, so it goes just before B. With no matching main, position ends at the
            // list size and the rider is appended.
            for (InsuranceProductInfo p : products) {
                position++;
                if (p.getProductId() == product.getProductId()) {
                    //寻找对应的主险
                    if (p.isMainInsurance()) {
                        needBreak = true;
                    }
                } else {
                    //遍历找到下一个主险
                    if (needBreak) {
                        position--;
                        break;
                    }
                }
            }
            //重新设置主险的index
            if (product.isRealMainInsurance()) {
                int index = 0;
                for (int i = products.size() - 1; i >= 0; i--) {
                    InsuranceProductInfo p = products.get(i);
                    if (p.isRealMainInsurance()) {
                        index = p.getRealMainInsuranceIndex();
                        break;
                    }
                }
                product.setRealMainInsuranceIndex(index + 1);
            }
            // position is a data index; in the example above the list grows to 4, so the rebind
            // covers 4 minus 2, that is 2 rows, the new rider and B, shifted by the header count.
            addData(position, product);
            // The rows below the insert move down one, so they are bound again with their new
            // positions for their watchers and tags.
            notifyItemRangeChanged(position + getHeaderLayoutCount(), getData().size() - position);
        }
    }

    /**
     * position is a data index, not a layout position; an out-of-range index yields a null item
     * and nothing is removed.
     */
    public void removeProduct(int position) {
        InsuranceProductInfo product = getItem(position);
        if (product == null) return;
        // -100 表示不属于任何组别
        int groupCode = product.getGroupCode();
        if (product.isRealMainInsurance()) {
            //主险
            Iterator<InsuranceProductInfo> iterator = getData().iterator();
            while (iterator.hasNext()) {
                InsuranceProductInfo info = iterator.next();
                // Every row whose mainCode equals this product's code goes; TextUtils.equals
                // treats two nulls as equal, so a null code also removes rows with a null
                // mainCode.
                if (TextUtils.equals(product.getCode(), info.getMainCode())) {
                    iterator.remove();
                } else if (groupCode != -100 && groupCode == info.getGroupCode()) {
                    iterator.remove();
                }
            }
            // The removed rows may be scattered, so the whole list is refreshed, which also
            // rebinds the watchers to the shifted indices.
            notifyDataSetChanged();
        } else {
            //附险
            if (groupCode == -100) {
                //当前险种是附加险单个移除
                remove(position);
            } else {
                //当前险种是附加险，且与另一险种属于同一组别
                Iterator<InsuranceProductInfo> iterator = getData().iterator();
                while (iterator.hasNext()) {
                    InsuranceProductInfo p = iterator.next();
                    // The whole group goes, the chosen rider and any main sharing the group code
                    // included.
                    if (p != null && groupCode == p.getGroupCode())
                        iterator.remove();
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 3 gives 3 份; zero or a negative count gives null.
     */
    private String formatCopies(int copies) {
        return copies > 0 ? copies + " 份" : null;
    }

    private String formatPremium(long amount) {
        return MoneyFormatter.formatYuan(amount);
    }

    /**
     * Whole yuan from fen with truncation: 12399 gives 123, and a negative amount such as the -100
     * PlanInputWatcher stores for empty input gives 0.
     */
    private String formatCoverage(long amount) {
        if (amount < 0) {
            amount = 0;
        }
        return String.valueOf(amount / 100);
    }

    /**
     * 转换有无社保状态
     *
     * @param hasSocialInsurance 有无社保
     * @return 1 转为 0，0 转为 1，其他为 -1
     */
    private int toSocialCheckState(int hasSocialInsurance) {
        if (hasSocialInsurance == 1) {
            return 0;
        } else if (hasSocialInsurance == 0) {
            return 1;
        }
        return -1;
    }

    public void release() {

    }

}
