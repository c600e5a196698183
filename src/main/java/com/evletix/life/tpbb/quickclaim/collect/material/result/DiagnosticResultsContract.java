/*
 * Defines the MVP pair for diagnostic-result search: loadDiagnosticResults asks for a first or
 * next page for a keyword, and showDiagnosticResults receives it with success and hasMore flags.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.result;

import com.evletix.life.tpbb.quickclaim.data.bean.DiagnosticResultInfo;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

public interface DiagnosticResultsContract {

    interface View2 extends MvpContract.View2 {

        void showDiagnosticResults(ArrayList<DiagnosticResultInfo> diagnosticResultInfos, boolean success, boolean hasMore);

    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {

        void loadDiagnosticResults(boolean refresh, String keyword);

    }

}
