/*
 * Lets the user pick a hospital within a chosen city, with an optional keyword search. The city
 * comes either from the intent's HospitalInfo or from an area picker. Any new city code starts a
 * refresh, which asks the presenter for the first page, and scrolling asks for further pages with
 * the same city and keyword. Tapping a row copies that hospital's code and name into the same
 * HospitalInfo, posts it on the event bus and closes the screen.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.hospital;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.AreaInfo;
import com.app.base.data.model.CityInfo;
import com.app.base.data.model.ProvinceInfo;
import com.app.base.ui.list.AbsListActivity;
import com.app.base.util.PickerDialogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.HospitalInfo;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;

@Route(path = "/quickclaim/collect/hospital/list", extras = 16)
public class HospitalListActivity extends AbsListActivity implements HospitalContract.View2 {

    private EditText etText;
    private TextView locationView;
    /**
     * Holds both the chosen city and, once a row is tapped, the chosen hospital; after initData
     * neither it nor its CityInfo is null.
     */
    private HospitalInfo hospitalInfo;
    private PickerDialogHelper areaPicker;
    /**
     * Keyword captured at the last refresh; load-more reuses it, so later pages match the first
     * even if the search box has been edited since.
     */
    private String searchKeyword = "";

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected int getTopLayoutRes() {
        return R.layout.layout_hospital_list_header_view;
    }

    /**
     * Factory hooks that createPresenter and createAdapter call, so a subclass can supply its own
     * presenter or adapter.
     */
    protected HospitalContract.Presenter<HospitalContract.View2> newPresenter() {
        return new HospitalListPresenter(this);
    }

    protected HospitalListAdapter newAdapter() {
        return new HospitalListAdapter(null);
    }

    @Override
    protected void initView() {
        super.initView();
        locationView = getView(R.id.tv_location);
        etText = getView(R.id.et_search);

        // Single-line text plus the search IME action makes the keyboard's action key arrive as
        // IME_ACTION_SEARCH in the listener set in initListener.
        etText.setSingleLine(true);
        etText.setInputType(InputType.TYPE_CLASS_TEXT);
        etText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    @Override
    protected void initListener() {
        super.initListener();
        locationView.setOnClickListener(this);
        getView(R.id.iv_search).setOnClickListener(this);
        noDataTipView.setCompoundDrawablePadding(DensityUtils.dp2px(30.0F));
        noDataTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_order_no, 0, 0);
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search with no city name opens the picker instead of loading; returning false
                // leaves the action to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(HospitalListActivity.this);

                    if (hasCityInfo()) autoRefresh();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Two cases. A HospitalInfo with a city shows that city and marks the current hospital.
        // Otherwise empty objects are filled in, so later getCityInfo() calls need no null check,
        // and the picker opens.
        hospitalInfo = getIntent().getParcelableExtra("info");
        if (hospitalInfo == null || hospitalInfo.getCityInfo() == null) {
            if (hospitalInfo == null) {
                hospitalInfo = new HospitalInfo();
            }

            if (hospitalInfo.getCityInfo() == null) {
                hospitalInfo.setCityInfo(new CityInfo());
            }

            // show city picker
            showCityPicker();
        }
        else {
            // updateLocation also starts the first load here, because a non-empty city code
            // triggers autoRefresh; for example, a code with an empty name loads without changing
            // the label.
            updateLocation(hospitalInfo.getCityInfo().getName(), hospitalInfo.getCityInfo().getCode());

            ((HospitalListAdapter) adapter).setSelectedHospital(hospitalInfo);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.iv_search) {
            if (hasCityInfo()) autoRefresh();
        }
        else if (v.getId() == R.id.tv_location) {
            // show city picker
            showCityPicker();
        }
    }

    private boolean hasCityInfo() {
        // Searches are gated on the city name here, while onRefresh separately requires the city
        // code; failing this check toasts and reopens the picker.
        if (hospitalInfo.getCityInfo() == null || TextUtils.isEmpty(hospitalInfo.getCityInfo().getName())) {
            toast("请先选择地址");

            showCityPicker();

            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The picker is created lazily in showCityPicker, so it exists only if it was ever shown.
        if (areaPicker != null) {
            areaPicker.release();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Without a city code no request is made; refreshComplete ends the refresh state so the
        // list is not left loading.
        if (hospitalInfo != null && hospitalInfo.getCityInfo() != null && !TextUtils.isEmpty(hospitalInfo.getCityInfo().getCode())) {
            searchKeyword = etText.getText().toString().trim();
            ((HospitalContract.Presenter) getPresenter()).loadHospitals(true, hospitalInfo.getCityInfo().getCode(), searchKeyword);
        }
        else {
            refreshComplete();

            toast("请先选择地址!");
        }
    }

    /**
     * initData always sets hospitalInfo and its CityInfo, so the next page reuses the current city
     * code and the keyword of the last refresh.
     */
    @Override
    public void onLoadMoreRequested() {
        ((HospitalContract.Presenter) getPresenter()).loadHospitals(false, hospitalInfo.getCityInfo().getCode(), searchKeyword);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter != null) {
            HospitalInfo item = ((HospitalListAdapter) this.adapter).getItem(position);
            if (item != null && hospitalInfo != null) {
                // The tapped row's code and name go into the activity's own HospitalInfo, so the
                // posted object still carries the city chosen on this screen.
                hospitalInfo.setHospitalCode(item.getHospitalCode());
                hospitalInfo.setHospitalName(item.getHospitalName());

                EventBus.getInstance().post("hospital_info", hospitalInfo);
                finish();
            }
        }
    }

    @Override
    public void showHospitals(ArrayList<HospitalInfo> hospitals, boolean success, boolean hasMore) {
        // Hands the page to the base list's onDataLoaded; on failure the presenter passes null
        // hospitals with success false.
        onDataLoaded(hospitals, success, hasMore);
    }

    @Override
    protected CharSequence getNoDataText() {
        return new SpanUtils().append(getString(R.string.has_no_hospital)).setForegroundColor(ContextCompat.getColor(this, R.color.default_text_main)).setFontSize(18, true).create();
    }

    private void showCityPicker() {
        // One picker instance is reused across openings and released in onDestroy.
        if (areaPicker == null) {
            areaPicker = new PickerDialogHelper();
        }
        areaPicker.showHospitalAreaPicker(this, new PickerDialogHelper.OnAreaSelectListener() {
            @Override
            public void onAreaSelect(ProvinceInfo provinceInfo, CityInfo cityInfo, AreaInfo areaInfo) {
                // Only the city level of the selection is used; the province and area are ignored.
                updateLocation(cityInfo.getName(), cityInfo.getCode());
            }
        });
    }

    private void updateLocation(String name, String code) {
        // Name and code are applied independently: a name alone only relabels, while a code is
        // stored and reloads; for example, picking a city with code X refreshes page one for X.
        if (!TextUtils.isEmpty(name)) {
            locationView.setText(name);

            hospitalInfo.getCityInfo().setName(name);
        }

        if (!TextUtils.isEmpty(code)) {
            hospitalInfo.getCityInfo().setCode(code);

            autoRefresh();
        }
    }

}
