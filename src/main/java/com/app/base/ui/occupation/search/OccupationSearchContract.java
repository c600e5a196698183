/*
 * Search-screen MVP contract layered on the full-list OccupationContract. The view adds a results
 * callback with a load-over flag, and the presenter adds local and remote search plus a setter for
 * the cached occupation tree.
 */
package com.app.base.ui.occupation.search;

import com.app.base.data.model.OccupationCommonInfo;
import com.app.base.data.model.OccupationInfo;

import java.util.ArrayList;

public interface OccupationSearchContract {

    interface SearchView extends com.app.base.ui.occupation.all.OccupationContract.View2 {
        void showSearchResults(ArrayList<OccupationCommonInfo> data, boolean isLoadOver);
    }

    interface SearchPresenter<V extends SearchView> extends com.app.base.ui.occupation.all.OccupationContract.Presenter<V> {

        void searchLocally(String keyword);

        void setOccupationTree(ArrayList<OccupationInfo> occupationTree);

        void searchRemotely(String keyword);
    }
}
