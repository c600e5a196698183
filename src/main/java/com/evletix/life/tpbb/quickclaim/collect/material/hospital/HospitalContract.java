/*
 * Defines the MVP pair for the hospital list: loadHospitals asks for a first or next page for a
 * city code and keyword, and showHospitals receives that page with success and hasMore flags.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.hospital;

import com.evletix.life.tpbb.quickclaim.data.bean.HospitalInfo;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

public interface HospitalContract {

    interface View2 extends MvpContract.View2 {

        void showHospitals(ArrayList<HospitalInfo> hospitalInfos, boolean success, boolean hasMore);

    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {

        void loadHospitals(boolean refresh, String cityCode, String keyword);

    }

}
