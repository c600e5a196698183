/*
 * Builds and shows pickerview dialogs: a year-month-day date picker, a three-level
 * province/city/district picker, a two-level hospital province/city picker and a one-level list
 * picker. The three option pickers share one OptionsPickerView field. optionsPickerKind records
 * which kind was built last, so a call of the same kind reuses the dialog and a call of another
 * kind rebuilds it. Area and hospital data are parsed on first use from JSON assets into nested
 * lists whose indices match the wheel positions, and stay cached until release. Date ranges come
 * from an age-range code that resolveMaxYears and resolveMinYears turn into counts.
 */
package com.app.base.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.base.R;
import com.app.base.data.enums.BankType;
import com.app.base.data.model.AreaInfo;
import com.app.base.data.model.CityInfo;
import com.app.base.data.model.ProvinceInfo;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.library.utils.xml.AssetUtils;
import com.common.library.utils.DateUtils;
import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 对话选择器工具类
 */
public class PickerDialogHelper {

    /**
     * 日期选择器
     */
    private TimePickerView timePicker;
    /**
     * 选项选择器（包含省市区）
     */
    private OptionsPickerView optionsPicker;

    /**
     * Filled by loadAreaData as parallel lists: cities.get(i) holds the cities of
     * provinces.get(i), and areas.get(i).get(j) holds the districts of city j of province i. The
     * picker's option indices index into all three directly.
     */
    private ArrayList<ProvinceInfo> provinces;
    private ArrayList<ArrayList<CityInfo>> cities;
    private ArrayList<ArrayList<ArrayList<AreaInfo>>> areas;

    /**
     * 医院省市数据，与上面的省市区数据分开缓存
     */
    private ArrayList<ProvinceInfo> hospitalProvinces;
    /**
     * hospitalCities.get(i) holds the cities of hospitalProvinces.get(i), in the same order as the
     * hospital picker's wheels.
     */
    private ArrayList<ArrayList<CityInfo>> hospitalCities;

    /**
     * 当前optionsPicker的类型（area、hospital、list），为null时需要重新创建
     */
    private String optionsPickerKind;

    /**
     * Last confirmed wheel positions of the area picker. They are read only when the picker is
     * rebuilt, so a rebuilt area picker opens at the previous choice.
     */
    private int provinceIndex;
    private int cityIndex;
    private int areaIndex;

    /**
     * 选择生日对话框（）,到指定日期
     *
     * @param activity
     * @param date
     * @param minAgeNum
     * @param listener
     */
    public void showTimePickerFromDate(Activity activity, String date, long minAgeNum, OnDateSelectListener listener, OnDismissListener dismissListener) {
        // Same as showTimePickerWithLimit with useMaxLimit false, so the bounds come from the
        // age-range code alone.
        showTimePickerWithLimit(activity, date, minAgeNum, false, listener, dismissListener);
    }

    /**
     * 选择生日对话框（）,到指定日期,可选择极限年龄
     *
     * @param activity
     * @param date        指定日期
     * @param minAgeNum   年龄范围类型
     * @param useMaxLimit 是否使用最大最小年龄限制
     * @param listener
     */
    public void showTimePickerWithLimit(Activity activity, String date, long minAgeNum, boolean useMaxLimit, OnDateSelectListener listener, OnDismissListener dismissListener) {
        // The initial date shown; if date cannot be parsed, resolveCalendar supplies a fallback.
        Calendar calendar = calendarFromDate(minAgeNum, date);
        // Earliest and latest selectable dates. For ageNum 3 without the limit, the max is 50 and
        // the min is 28: the earliest date is today 51 years ago plus one day, and the latest is
        // 28 days (not years) before today. With useMaxLimit true, the bounds are today 100 years
        // ago plus a day and today 18 years ago.
        Calendar beforeYears = calendarBeforeYears(resolveMaxYears(minAgeNum, useMaxLimit), useMaxLimit);
        Calendar afterYears = calendarAfterYears(resolveMinYears(minAgeNum, useMaxLimit), useMaxLimit);

        showTimePicker(activity, calendar, beforeYears, afterYears, listener, dismissListener);
    }

    /**
     * 显示日期选择器
     *
     * @param activity 当前界面
     * @param calendar 默认显示日期
     * @param beforeYear 向前限制年份
     * @param afterYear 向后限制年份
     * @param dateListener 日期选择listener
     * @param dismissListener 关闭日期选择器listener
     */
    public void showTimePicker(Activity activity, Calendar calendar, Calendar beforeYear, Calendar afterYear, OnDateSelectListener dateListener, OnDismissListener dismissListener) {

        //时间选择器
        timePicker = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            // A fresh picker is built on every call and replaces the timePicker field; the button
            // handlers below act on whatever that field holds when clicked.
            @Override
            public void onTimeSelect(Date date, View v) {
                // Forwards the selected date, which the builder fires when returnData runs.
                if (dateListener != null) {
                    dateListener.onTimeSelect(date);
                }
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(calendar)
                .setRangDate(beforeYear, afterYear)
                .setContentTextSize(20)
                .isCenterLabel(false)
                .setLabel("年", "月", "日", "", "", "")
                .setTextColorCenter(ContextCompat.getColor(activity, R.color.default_text_main))//设置滚轮文字颜色
                .setDividerColor(ContextCompat.getColor(activity, R.color.default_bg_divider))
                .setLayoutRes(R.layout.layout_custom_picker_view, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        v.findViewById(R.id.tv_custom_picker_view_btn_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                // Reports the click to the Sensors Data analytics SDK before
                                // handling it.
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                // Cancel only dismisses, so no date is delivered.
                                timePicker.dismiss();
                            }
                        });
                        v.findViewById(R.id.tv_custom_picker_view_btn_complete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                // returnData makes the picker fire onTimeSelect with the current
                                // wheel date; dismiss runs after it, so the listener sees the
                                // selection before the dialog closes.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .build();

        // The dismiss listener runs for both Cancel and Complete, because both handlers end with
        // dismiss.
        if (dismissListener != null && timePicker != null) {
            timePicker.setOnDismissListener(dismissListener);
        }

        if (timePicker != null) {
            timePicker.show();
        }
    }

    /**
     * 省市区三级联动选择
     *
     * @param activity
     * @param listener
     */
    public void showAreaPicker(Activity activity, OnAreaSelectListener listener) {
        // Passes false, so an area picker already built is reused with its original listener and
        // positions.
        showAreaPickerReset(activity, listener, false);
    }

    /**
     * @param activity
     * @param listener
     * @param isResetAreaData true重新创建选择器 false复用已有选择器
     */
    public void showAreaPickerReset(Activity activity, OnAreaSelectListener listener, boolean isResetAreaData) {

        // Data must be loaded before building, because setPicker and the select callback index
        // into these lists.
        loadAreaData(activity);

        // Closes any open picker of any kind first, so the shared field is not shown twice.
        if (optionsPicker != null && optionsPicker.isShowing()) {
            optionsPicker.dismiss();
        }

        // optionsPicker is shared by the area, hospital and list pickers, so it is rebuilt when
        // another kind was built last or isResetAreaData forces it. The listener and start
        // positions captured at build time stay with that picker.
        if (optionsPicker == null || isResetAreaData || !"area".equals(optionsPickerKind)) {
            //条件选择器
            optionsPicker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Saved so the next rebuild of the area picker starts at this selection.
                    provinceIndex = options1;
                    cityIndex = options2;
                    areaIndex = options3;
                    if (listener != null) {
                        // areas.get(i).get(j) always has at least one entry, because loadAreaData
                        // adds a placeholder for cities without districts, so index 0 of the third
                        // wheel is in range.
                        listener.onAreaSelect(provinces.get(options1), (cities.get(options1)).get(options2),
                                (areas.get(options1)).get(options2).get(options3));
                    }
                }
            })
                    .setContentTextSize(20)
                    .isCenterLabel(true)
                    .setSelectOptions(provinceIndex, cityIndex, areaIndex)
                    .setTextColorCenter(ContextCompat.getColor(activity, R.color.default_text_main))//设置滚轮文字颜色
                    .setDividerColor(ContextCompat.getColor(activity, R.color.default_bg_divider))
                    .setLayoutRes(R.layout.layout_custom_picker_view_area, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            v.findViewById(R.id.tv_custom_picker_view_btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    optionsPicker.dismiss();
                                }
                            });
                            v.findViewById(R.id.tv_custom_picker_view_btn_complete).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    optionsPicker.returnData();
                                    optionsPicker.dismiss();
                                }
                            });
                        }
                    })
                    .build();

            // Three-level linkage: the city and district wheels follow the list entries at the
            // chosen province and city indices.
            optionsPicker.setPicker(provinces, cities, areas);//三级
            // Marks the shared picker as the area kind, so the next showAreaPicker call can reuse
            // it.
            optionsPickerKind = "area";
        }

        if (optionsPicker != null) {
            optionsPicker.show();
        }
    }

    /**
     * 加载市区数据源
     *
     * @param activity
     */
    private void loadAreaData(Activity activity) {
        // Loading is skipped only when all three lists are non-empty; otherwise every list is
        // rebuilt from the asset.
        if (provinces != null && provinces.size() > 0 &&
                cities != null && cities.size() > 0 &&
                areas != null && areas.size() > 0) {

            return;
        }

        String areaJson = AssetUtils.readAssetText(activity,
                "long_insurance_area.json");

        Gson gson = new Gson();
        // The asset is a JSON array of provinces, each with nested city and district children.
        provinces = gson.fromJson(areaJson, new TypeToken<ArrayList<ProvinceInfo>>() {
        }.getType());
        cities = new ArrayList<>();
        areas = new ArrayList<>();

        int provinceCount = provinces.size();
        for (int i = 0; i < provinceCount; i++) {
            ArrayList<CityInfo> cityList = new ArrayList<>();
            ArrayList<ArrayList<AreaInfo>> areaSet = new ArrayList<>();

            // Province children are read without a null check, so every province in the asset must
            // carry a city list.
            int cityCount = provinces.get(i).getChildren().size();
            for (int j = 0; j < cityCount; j++) {
                CityInfo cityInfo = provinces.get(i).getChildren().get(j);
                cityList.add(cityInfo);

                ArrayList<AreaInfo> areaNameList = new ArrayList<>();
                // A city with no districts gets a single empty AreaInfo, so the third wheel is
                // never empty and the listener receives that placeholder instead of null.
                if (cityInfo.getChildren() == null || cityInfo.getChildren().size() == 0) {
                    areaNameList.add(new AreaInfo());
                } else {
                    areaNameList.addAll(cityInfo.getChildren());
                }

                areaSet.add(areaNameList);
            }
            cities.add(cityList);
            areas.add(areaSet);
        }
    }

    /**
     * 医院省市区联动选择,只支持两级(省，市)选择
     *
     * @param activity
     * @param listener
     */
    public void showHospitalAreaPicker(Activity activity, OnAreaSelectListener listener) {
        // This fills the hospital province and city lists only.
        loadHospitalAreaData(activity);

        // Closes any open picker of any kind before this one is shown.
        if (optionsPicker != null && optionsPicker.isShowing()) {
            optionsPicker.dismiss();
        }

        // There is no rebuild flag here, so an existing hospital picker is reused as is.
        if (optionsPicker == null || !"hospital".equals(optionsPickerKind)) {
            // The listener and the lists are bound when the picker is built. Because a hospital
            // picker is reused until another kind is built or release runs, a later call passing a
            // different listener still reports to the first one.
            optionsPicker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {

                    if (listener != null) {
                        // There is no third level, so the district argument is always null here.
                        listener.onAreaSelect(hospitalProvinces.get(options1), (hospitalCities.get(options1)).get(options2),null);
                    }
                }
            })
                    .setContentTextSize(20)
                    .isCenterLabel(true)
                    .setOutSideCancelable(false)
                    .setTextColorCenter(ContextCompat.getColor(activity, R.color.default_text_main))//设置滚轮文字颜色
                    .setDividerColor(ContextCompat.getColor(activity, R.color.default_bg_divider))
                    .setLayoutRes(R.layout.layout_custom_picker_view_area, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            // The area layout is shared with the three-level picker, so the third
                            // wheel is hidden here.
                            v.findViewById(R.id.options3).setVisibility(View.GONE);
                            v.findViewById(R.id.tv_custom_picker_view_btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    optionsPicker.dismiss();
                                }
                            });
                            v.findViewById(R.id.tv_custom_picker_view_btn_complete).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    optionsPicker.returnData();
                                    optionsPicker.dismiss();
                                }
                            });
                        }
                    })
                    .build();

            // Two-level linkage: only province and city lists are given.
            optionsPicker.setPicker(hospitalProvinces, hospitalCities);//二级
            optionsPickerKind = "hospital";
        }

        if (optionsPicker != null) {
            optionsPicker.show();
        }

    }

    /**
     * Same on-demand loading as loadAreaData, but from the hospital asset and with no district
     * level.
     */
    private void loadHospitalAreaData(Activity activity) {
        // Loading is skipped when the hospital provinces and cities are already filled.
        if (hospitalProvinces != null && hospitalProvinces.size() > 0 &&
                hospitalCities != null && hospitalCities.size() > 0) {
            return;
        }

        String areaJson = AssetUtils.readAssetText(activity,
                "quick_claim_hospital_area.json");

        Gson gson = new Gson();
        hospitalProvinces = gson.fromJson(areaJson, new TypeToken<ArrayList<ProvinceInfo>>() {
        }.getType());
        hospitalCities = new ArrayList<>();

        int provinceCount = hospitalProvinces.size();
        for (int i = 0; i < provinceCount; i++) {
            ArrayList<CityInfo> cityList = new ArrayList<>();

            // addAll needs a non-null children list, so every province in the hospital asset must
            // carry its cities.
            cityList.addAll(hospitalProvinces.get(i).getChildren());

            hospitalCities.add(cityList);
        }
    }

    /**
     * 单级列表选择器
     *
     * @param activity
     * @param listener
     */
    public <T extends IPickerViewData> void showListPicker(Activity activity, List<T> items, OnItemSelectListener<T> listener) {
        // Passes false, so a list picker built earlier is shown as is, with its old items and
        // listener.
        showListPickerReset(activity, items, listener, false);
    }

    /**
     * Shows a single-wheel picker over items and reports the chosen item object. A list picker
     * that is reused keeps the items and listener it was built with.
     */
    public <T extends IPickerViewData> void showListPickerReset(Activity activity, List<T> items, OnItemSelectListener<T> listener, boolean isReset) {
        // Closes any open picker before this one is shown.
        if (optionsPicker != null && optionsPicker.isShowing()) {
            optionsPicker.dismiss();
        }

        // Without isReset, a new items list is ignored while the last picker built is still a list
        // picker; pass true when the items change.
        if (optionsPicker == null || isReset || !"list".equals(optionsPickerKind)) {
            optionsPicker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (listener != null) {
                        // options1 is an index into the same items list that was passed to
                        // setPicker.
                        listener.onItemSelect(items.get(options1));
                    }
                }
            })
                    .setContentTextSize(20)
                    .isCenterLabel(true)
                    .setTextColorCenter(ContextCompat.getColor(activity, R.color.default_text_main))//设置滚轮文字颜色
                    .setDividerColor(ContextCompat.getColor(activity, R.color.default_bg_divider))
                    .setLayoutRes(R.layout.layout_custom_picker_view_banks, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            v.findViewById(R.id.tv_custom_picker_view_btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    optionsPicker.dismiss();
                                }
                            });
                            v.findViewById(R.id.tv_custom_picker_view_btn_complete).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    optionsPicker.returnData();
                                    optionsPicker.dismiss();
                                }
                            });
                        }
                    })
                    .build();

            // One level only; each item's text comes from its IPickerViewData implementation.
            optionsPicker.setPicker(items);//一级
            optionsPickerKind = "list";
        }

        if (optionsPicker != null) {
            optionsPicker.show();
        }
    }

    /***
     * 从指定日期开始
     *
     * @param date
     * @return
     */
    private Calendar calendarFromDate(long ageNum, String date) {
        // date must be in yyyy-MM-dd form; a date that cannot be parsed is passed on as null and
        // triggers the fallback.
        Date date1 = DateUtils.parseDate(date, "yyyy-MM-dd");
        return resolveCalendar(ageNum, date1);
    }

    private Calendar resolveCalendar(long ageNum, Date date1) {
        Calendar calendar;

        // Fallback when no date is given: code -3 starts at today, and every other code starts at
        // 1990-01-01. calendar.set(1990, 0, 1) keeps the current time of day, and month 0 is
        // January.
        if (date1 == null) {
            if (ageNum == -3L) {
                calendar = Calendar.getInstance();
            } else {
                calendar = Calendar.getInstance();
                calendar.set(1990, 0, 1);
            }
        } else {
            calendar = Calendar.getInstance();
            // clear resets every field first, so the result holds only the parsed date.
            calendar.clear();
            calendar.setTime(date1);
        }

        return calendar;
    }

    /**
     * 多少年以前
     *
     * @param years
     * @return
     */
    public Calendar calendarBeforeYears(int years, boolean useMaxLimit) {
        // Lower date bound: the current year minus (years + 1), then one day later. With years 50
        // in 2024 this gives the day after today's date in 1973. For years -1 the year is
        // unchanged and no day is added, so the bound is today.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        year -= (years + 1);

        calendar.set(Calendar.YEAR, year);
        if (years != -1) {
            // Calendar is lenient by default, so adding a day on the last day of a year rolls over
            // into the next year.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        }

        return calendar;
    }

    /**
     * 多少年之后
     *
     * @param years
     * @return
     */
    public Calendar calendarAfterYears(int years, boolean useMaxLimit) {
        // Upper date bound. With useMaxLimit, years counts whole years back from today. Without
        // it, years counts days back from today, so 28 gives 28 days ago, and -1 gives 60 years
        // ahead of today.
        Calendar calendar = Calendar.getInstance();

        if (useMaxLimit) {
            int year = calendar.get(Calendar.YEAR);
            year -= years;
            calendar.set(Calendar.YEAR, year);
        } else {
            if (years != -1) {
                // Subtracting more days than the day of the year rolls back into the previous year
                // through lenient Calendar handling.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - years);
            } else {
                int year = calendar.get(Calendar.YEAR);
                year += 60;
                calendar.set(Calendar.YEAR, year);
            }
        }

        return calendar;
    }

    public int getMaxYears(long ageNum) {
        // Public wrapper without the fixed limits, so callers can read the same bound the picker
        // uses for a code.
        return resolveMaxYears(ageNum, false);
    }

    public int getMinYears(long ageNum) {
        // Public wrapper without the fixed limits; -1 means the code has no minimum.
        return resolveMinYears(ageNum, false);
    }

    /**
     * 释放内存
     */
    public void release() {
        // Clearing the cached lists makes the next area or hospital picker reload its asset.
        if (provinces != null) {
            provinces.clear();
            provinces = null;
        }

        if (cities != null) {
            cities.clear();
            cities = null;
        }

        if (areas != null) {
            areas.clear();
            areas = null;
        }
        hospitalProvinces = null;
        hospitalCities = null;
        // A null kind forces the next option picker of any kind to be rebuilt.
        optionsPickerKind = null;

        // Only dialogs that are showing are dismissed; the picker objects themselves stay
        // referenced.
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        }

        if (optionsPicker != null && optionsPicker.isShowing()) {
            optionsPicker.dismiss();
        }
    }

    /**
     * 根据年龄范围类型返回最大年龄，-1表示不限
     */
    public int resolveMaxYears(long ageNum, boolean useMaxLimit) {
        // With the limit flag set the code is ignored and the maximum is always 99, paired with a
        // minimum of 18 in resolveMinYears.
        if (useMaxLimit) {
            return 99;
        }
        if (ageNum == 0L) {
            return 5;
        } else if (ageNum == -2L) {
            return 100;
        } else if (ageNum == 999L) {
            return 120;
        } else if (ageNum == 3L) {
            return 50;
        } else if (ageNum == 1L) {
            return 60;
        } else if (ageNum == 7L) {
            return 70;
        } else if (ageNum == 8L) {
            return 5;
        } else if (ageNum == -3L) {
            return 5;
        }

        // Any code not listed gets -1. calendarBeforeYears then turns -1 into today as the lower
        // bound.
        return -1;
    }

    /**
     * 根据年龄范围类型返回最小年龄，-1表示不限
     */
    public int resolveMinYears(long ageNum, boolean useMaxLimit) {
        // With the limit flag set, the minimum is always 18 whatever the code.
        if (useMaxLimit) {
            return 18;
        }

        if (ageNum == -2L) {
            return 1;
        } else if (ageNum == 999L) {
            return 0;
        } else if (ageNum == 3L) {
            return 28;
        } else if (ageNum == 1L) {
            return 28;
        } else if (ageNum == 7L) {
            return 28;
        } else if (ageNum == 8L) {
            return 0;
        } else if (ageNum == -3L) {
            return 0;
        }

        // Unlisted codes, including 0, get -1, which calendarAfterYears turns into 60 years ahead
        // of today. Code 0 therefore allows from about 6 years ago up to 60 years ahead.
        return -1;
    }

    /**
     * 日期选择监听
     */
    public interface OnDateSelectListener {
        /**
         * Receives the chosen date when Complete is tapped on the date picker.
         */
        void onTimeSelect(Date date);
    }

    /**
     * 地区选择监听
     */
    public interface OnAreaSelectListener {
        /**
         * areaInfo is null from the hospital picker, and may be an empty placeholder from the area
         * picker.
         */
        void onAreaSelect(ProvinceInfo provinceInfo, CityInfo cityInfo, AreaInfo areaInfo);
    }

    /**
     * 银行选择监听
     */
    public interface OnBankSelectListener {
        void onBankSelect(BankType bankType);
    }

    /**
     * 列表项选择监听
     */
    public interface OnItemSelectListener<T extends IPickerViewData> {
        /**
         * Receives the element of the list passed to showListPicker at the chosen index.
         */
        void onItemSelect(T t);
    }

}
