/*
 * Binds each OrderInsuredInfo into a person card. Type 0 is the applicant and type 1 is an insured
 * person; the title and contact fields depend on which. The product id set by the activity picks
 * which optional rows appear, so it must be set before the data. Rows are recycled, so each branch
 * sets visibility explicitly for the rows it governs.
 */
package com.evletix.life.tpbb.ui.module.order.detail;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.model.OrderInsuredInfo;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MaskUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter {

    private boolean showExtraInfo = true;
    /**
     * Drives the has...Info checks; it stays 0 until setProductId is called, and then none of the
     * optional rows match.
     */
    private long productId;

    public OrderDetailAdapter(@Nullable List data) {
        super(R.layout.layout_item_for_order_detail, data);
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setShowExtraInfo(boolean showExtraInfo) {
        this.showExtraInfo = showExtraInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Data items are cast straight to OrderInsuredInfo, so the list must hold only that type.
        convertInsuredInfo(helper, (OrderInsuredInfo) item);
    }

    protected void convertInsuredInfo(BaseViewHolder helper, OrderInsuredInfo orderInsuredInfo) {
        TextView itemTitle = (TextView) helper.getView(R.id.tv_detail_item_title);
        ItemView linkPersonRelation = (ItemView) helper.getView(R.id.view_relationship_with_applicant);
        ItemView linkPersonName = (ItemView) helper.getView(R.id.view_recognizee_name);
        ItemView linkPersonPaperType = (ItemView) helper.getView(R.id.view_recognizee_credentials_type);
        ItemView linkPersonPaperId = (ItemView) helper.getView(R.id.view_recognizee_credentials_num);
        ItemView linkPersonBirthday = (ItemView) helper.getView(R.id.view_recognizee_birthday);
        ItemView linkPersonSex = (ItemView) helper.getView(R.id.view_recognizee_sex);
        ItemView addressArea = (ItemView) helper.getView(R.id.view_address);
        ItemView addressDetail = (ItemView) helper.getView(R.id.view_address_detail);
        ItemView postCode = (ItemView) helper.getView(R.id.view_postcode);
        ItemView tvPhone = (ItemView) helper.getView(R.id.view_applicant_phone_num);
        ItemView tvEmail = (ItemView) helper.getView(R.id.view_applicant_email);
        ItemView tvSocialSecurity = (ItemView) helper.getView(R.id.view_recognizee_social_security);
        // applicant
        if (orderInsuredInfo.getType() == 0) {
            itemTitle.setText(R.string.insured_info_applicant_info);
            linkPersonRelation.setVisibility(View.GONE);
            tvSocialSecurity.setVisibility(View.GONE);
            // isPhoneMasked returns false, so the raw phone number is shown here.
            setItemText(tvPhone, isPhoneMasked() ? MaskUtils.maskPhone(orderInsuredInfo.getPhone()) : orderInsuredInfo.getPhone());
            setItemText(tvEmail, orderInsuredInfo.getEmail());
            // address
            if (hasAddressInfo()) {
                setItemText(addressArea, orderInsuredInfo.getAddrArea());
                setItemText(addressDetail, orderInsuredInfo.getAddrDetail());
            } else {
                addressArea.setVisibility(View.GONE);
                addressDetail.setVisibility(View.GONE);
            }
            // post code
            if (hasPostCodeInfo()) {
                setItemText(postCode, orderInsuredInfo.getPostCode());
            } else {
                postCode.setVisibility(View.GONE);
            }
            // recognizee
        } else if (orderInsuredInfo.getType() == 1) {
            // With more than two items, each insured card is numbered by layout position minus
            // header count. For example, with one header and [applicant, A, B], A sits at position
            // 2 and gets number 1, and B gets number 2.
            if (getData().size() > 2) {
                itemTitle.setText(itemTitle.getContext().getString(R.string.order_detail_item_multi_recognizee_info, helper.getLayoutPosition() - getHeaderLayoutCount()));
            } else {
                itemTitle.setText(R.string.insured_info_recognizee_info);
            }
            setItemText(linkPersonRelation, RelationShip.fromValue(orderInsuredInfo.getKinship()).getName());
            // 社保是否
            if (hasSocialSecurityInfo()) {
                if (orderInsuredInfo.getSocialSecurity() == 1) {
                    setItemText(tvSocialSecurity, "有");
                } else if (orderInsuredInfo.getSocialSecurity() == 0) {
                    setItemText(tvSocialSecurity, "无");
                } else {
                    tvSocialSecurity.setVisibility(View.GONE);
                }
            }
            if (hasContactInfo()) {
                setItemText(tvPhone, orderInsuredInfo.getPhone());
                setItemText(tvEmail, orderInsuredInfo.getEmail());
            } else {
                tvPhone.setVisibility(View.GONE);
                tvEmail.setVisibility(View.GONE);
            }

            // Address and post code apply only to the applicant, so insured cards always hide
            // them.
            addressArea.setVisibility(View.GONE);
            addressDetail.setVisibility(View.GONE);
            postCode.setVisibility(View.GONE);
        }
        // Name and certificate number rows are filled for both types and shown upper-cased.
        linkPersonName.setRightTextSingleLine();
        setItemTextUpper(orderInsuredInfo.getRealName(), linkPersonName);
        setItemText(linkPersonPaperType, CertificateType.fromValue(orderInsuredInfo.getCertiType()).getName());
        // isPhoneMasked returns false, so the unmasked certificate number is shown.
        setItemTextUpper(isPhoneMasked() ? MaskUtils.maskMiddle(orderInsuredInfo.getCertiType(), orderInsuredInfo.getCertiNo()) : orderInsuredInfo.getCertiNo(), linkPersonPaperId);
        setItemText(linkPersonBirthday, orderInsuredInfo.getBirthday());
        setItemText(linkPersonSex, Gender.fromValue(orderInsuredInfo.getGender()).getName());
    }

    /**
     * Same rule as in the activity: force the row visible and show "-" for empty text.
     */
    private void setItemText(ItemView itemView, CharSequence text) {
        itemView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            text = "-";
        }
        itemView.setRightText(text);
    }

    private void setItemTextUpper(String str, ItemView itemView) {
        // Calls toUpperCase directly on the value, so the value must be non-null.
        setItemText(itemView, str.toUpperCase());
    }

    /**
     * 是否有地区和详细地址字段
     */
    private boolean hasAddressInfo() {
        return productId == 1L || productId == 11L || productId == 3L ||
                productId == 5L || productId == 6L;
    }

    /**
     * Post code applies to products 1, 11 and 3, a subset of the address products.
     */
    private boolean hasPostCodeInfo() {
        return productId == 1L || productId == 11L || productId == 3L;
    }

    /**
     * Insured persons show phone and email only for products 2, 5 and 6.
     */
    private boolean hasContactInfo() {
        return productId == 2L || productId == 5L ||
                productId == 6L;
    }

    /**
     * Social security applies only to products 1 and 11.
     */
    private boolean hasSocialSecurityInfo() {
        return productId == 1L || productId == 11L;
    }

    private boolean isPhoneMasked() {
        return false;
    }
}
