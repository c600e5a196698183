/*
 * Shows a picker with two wheels for a province and a city taken from an AreasInfo, and reports
 * the chosen pair to an OnAddressChosenListener when the complete button is tapped. The
 * constructor stores the starting province and city, and initData then fills the province wheel
 * and selects the starting entries. Every change on the province wheel goes through updateCity,
 * which rebuilds the city wheel for the new province. The province and city fields track the
 * current wheel selection, so onClick passes them straight to the listener, and show applies the
 * stored title.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.data.model.AreasInfo;
import com.app.base.ui.dialog.base.BaseDialog;
import com.app.base.ui.widgets.wheel.OnWheelChangedListener;
import com.app.base.ui.widgets.wheel.WheelView;
import com.app.base.ui.widgets.wheel.adapters.AbstractWheelTextAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 地址选择对话框
 */

public class AddressDialog extends BaseDialog implements OnWheelChangedListener {

    private OnAddressChosenListener listener;
    private String title;
    WheelView wvProvince, wvCity;
    private AreasInfo areasInfo;
    private String province;
    private String city;
    TextView tvComplete, tvCancel, tvTitle;

    public AddressDialog(Context context, OnAddressChosenListener listener, String title, String province, String city, AreasInfo areasInfo) {
        super(context);
        this.listener = listener;
        this.province = province;
        this.city = city;
        this.areasInfo = areasInfo;
        this.title = title;
        // areasInfo.init() must run before initData, which reads the province array and the city
        // lookups from it; initData also uses the wheels found in initView, so it can only run
        // after super(context).
        areasInfo.init();


        initData();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.layout_address_choose;
    }

    @Override
    protected void initView() {


        mWidthScale = 1.0f;
        wvProvince = (WheelView) getView(R.id.wv_province);
        wvCity = (WheelView) getView(R.id.wv_city);
        // Seven rows are visible on each wheel, and both wheels report their changes to onChanged
        // below.
        wvProvince.setVisibleItems(7);
        wvCity.setVisibleItems(7);
        wvProvince.addChangingListener(this);
        wvCity.addChangingListener(this);
        wvProvince.setWheelBackground(R.drawable.address_wheel_bg);

        wvCity.setWheelBackground(R.drawable.address_wheel_bg);
        wvProvince.setWheelForeground(R.drawable.address_wheel_val);
        wvCity.setWheelForeground(R.drawable.address_wheel_val);


        tvComplete = (TextView) getView(R.id.tv_complete);

        tvCancel = (TextView) getView(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvComplete.setOnClickListener(this);

        tvTitle = (TextView) getView(R.id.title);
    }

    /**
     * An empty province falls back to provinces[0], and an empty city falls back to the first city
     * of that province; then the province wheel is positioned and updateCity settles the city
     * index. Example: with both values empty, province becomes provinces[0] and city becomes the
     * name of that province's first city.
     */
    private void initData() {
        wvProvince.setViewAdapter(new StringArrayAdapter(getContext(), areasInfo.provinces));
        if (TextUtils.isEmpty(province))
            province = areasInfo.provinces[0];
        if (TextUtils.isEmpty(city))
            city = areasInfo.getFirstCityOfProvince(province).getName();

        int current_province_index = areasInfo.getIndexForProvince(province);
        wvProvince.setCurrentItem(current_province_index);
        updateCity();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Either button closes the dialog; only tv_complete notifies the listener, so cancel just
        // dismisses.
        super.onClick(v);
        dismiss();

        if (v.getId() == R.id.tv_complete) {
            if (listener != null)
                listener.onAddressChosen(province, city);
        }

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the whole city wheel; a city change only reads the city name
        // at the new position from the current province's city list.
        if (wheel == wvProvince)
            updateCity();
        else if (wheel == wvCity) {
            city = areasInfo.getCities(province).get(wvCity.getCurrentItem());
        }

    }

    /**
     * Reads the province from the wheel position, puts a fresh adapter for that province's cities
     * on the city wheel and keeps the earlier city if it is found there. A missing city list
     * becomes one empty entry, so the wheel always has an item. A negative index from
     * getIndexForCity is clamped to 0, which selects the first city and overwrites city with
     * cityNames[0].
     */
    private void updateCity() {
        int provinceIndex = wvProvince.getCurrentItem();
        province = areasInfo.provinces[provinceIndex];
        String[] cityNames = areasInfo.getCityNameOfProvince(province);
        if (cityNames == null)
            cityNames = new String[]{""};
        wvCity.setViewAdapter(new StringArrayAdapter(getContext(), cityNames));
        int current_city_index = Math.max(0, areasInfo.getIndexForCity(province, city));
        city = cityNames[current_city_index];
        wvCity.setCurrentItem(current_city_index);
    }

    /**
     * Wheel adapter over a fixed String array that draws rows from layout_address_item with the
     * text in tv_item; indexes out of range give null text instead of throwing.
     */
    class StringArrayAdapter extends AbstractWheelTextAdapter {
        String[] items;

        protected StringArrayAdapter(Context context, String[] items) {
            super(context, R.layout.layout_address_item, R.id.tv_item);
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        public CharSequence getItemText(int index) {
            return index >= 0 && index < items.length ? items[index] : null;
        }
    }

    /**
     * Receives the selected province and city names when tv_complete is tapped.
     */
    public interface OnAddressChosenListener {
        void onAddressChosen(String province, String city);
    }

    @Override
    public void show() {
        // The title is put on the label each time the dialog is shown, using the value the
        // constructor stored.
        tvTitle.setText(title);
        super.show();
    }
}
