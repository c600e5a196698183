/*
 * MVP contract for a view that shows an agent id and a loading dialog, and a presenter that loads
 * that id.
 */
package com.evletix.plan.prospectus;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface ProspectusContract {

    interface View2 extends MvpContract.View2 {
        LoadingDialog createLoadingDialog();

        void showAgentId(String agentId);
    }

    /**
     * Bound to ProspectusContract.View2.
     */
    interface Presenter<V extends ProspectusContract.View2> extends MvpContract.Presenter<V> {
        void loadAgentId();
    }

}
