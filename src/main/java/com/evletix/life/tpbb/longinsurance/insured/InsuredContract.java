/*
 * Defines the view and presenter roles for the insured check. The presenter takes a request map
 * through submit. The view supplies a loading dialog and receives a success flag, a step number
 * and an optional CheckInfo.
 */
package com.evletix.life.tpbb.longinsurance.insured;

import android.support.annotation.Nullable;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.model.CheckInfo;
import com.common.library.ui.mvp.MvpContract;

import java.util.Map;

public interface InsuredContract {


    interface InsuredView extends MvpContract.View2 {
        int STEP_ONE = 1;
        int STEP_TWO = 2;

        void showResult(boolean success, int step, @Nullable CheckInfo info);

        LoadingDialog createLoadingDialog(int tip);
    }

    interface InsuredPresenter<V extends InsuredView> extends MvpContract.Presenter<V> {
        void submit(Map<String, Object> request);
    }

}
