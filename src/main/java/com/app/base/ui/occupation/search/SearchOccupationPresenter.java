/*
 * Runs occupation searches for the search screen, either on the server or by filtering a cached
 * three-level occupation tree. The tree is held in a field that the activity sets through
 * setOccupationTree. When searchLocally finds the tree missing, it calls the inherited
 * loadOccupations instead of filtering, and the activity stores the loaded tree and searches
 * again. Every results delivery passes true as the load-over flag.
 */
package com.app.base.ui.occupation.search;

import android.text.TextUtils;

import com.app.base.data.api.OccupationApi;
import com.app.base.data.model.OccupationCommonInfo;
import com.app.base.data.model.OccupationInfo;
import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.occupation.all.OccupationAllPresenter;
import com.common.library.rx.RxTransformers;

import java.util.ArrayList;

public class SearchOccupationPresenter extends OccupationAllPresenter<OccupationSearchContract.SearchView>
        implements OccupationSearchContract.SearchPresenter<OccupationSearchContract.SearchView> {

    /**
     * Null until the activity stores a loaded tree; an empty tree is treated the same as none.
     */
    private ArrayList<OccupationInfo> occupationTree;

    public SearchOccupationPresenter(OccupationSearchContract.SearchView view) {
        super(view);
    }

    @Override
    public void setOccupationTree(ArrayList<OccupationInfo> occupationTree) {
        this.occupationTree = occupationTree;
    }

    @Override
    public void searchRemotely(String keyword) {
        OccupationApi.instance.searchOccupations(keyword)
                .compose(RxTransformers.<Response<ArrayList<OccupationCommonInfo>>>transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<OccupationCommonInfo>>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // Passes a literal message rather than a string resource, unlike the
                        // common presenter.
                        return getView().createLoadingDialog("加载中...");
                    }

                    @Override
                    public void onSuccess(ArrayList<OccupationCommonInfo> data) {
                        super.onSuccess(data);
                        // Results may arrive after the view detaches, so they are shown only while
                        // it is still attached.
                        if (isViewAttached()) {
                            getView().showSearchResults(data, true);
                        }
                    }
                });
    }

    @Override
    public void searchLocally(String keyword) {
        // Filtering waits for the tree; this call only starts loading it and shows nothing yet.
        if (occupationTree == null || occupationTree.size() <= 0) {
            loadOccupations();
        } else {
            getView().showSearchResults(filterOccupations(keyword), true);
        }
    }

    // Collects the third-level occupations whose code contains the keyword
    private ArrayList<OccupationCommonInfo> filterOccupations(String keyword) {
        // Returns null for a missing tree or an empty keyword, but an empty list when nothing
        // matches.
        if (occupationTree == null || occupationTree.size() == 0 || TextUtils.isEmpty(keyword)) {
            return null;
        }

        ArrayList<OccupationCommonInfo> result = new ArrayList<>();
        for (OccupationInfo level1Occupation : occupationTree) {
            // Branches without children are skipped. Only level-3 leaves can match, and level-1
            // and level-2 codes are never tested.
            if (level1Occupation.getChildren() == null) {
                continue;
            }

            for (OccupationInfo level2Occupation : level1Occupation.getChildren()) {
                if (level2Occupation.getChildren() == null) {
                    continue;
                }

                for (OccupationInfo level3Occupation : level2Occupation.getChildren()) {
                    // This is a substring match on the code: keyword "01" matches both 0101001 and
                    // 1201.
                    if (!TextUtils.isEmpty(level3Occupation.getOccupationCode())
                            && level3Occupation.getOccupationCode().contains(keyword)) {
                        OccupationCommonInfo occupationCommonInfo = new OccupationCommonInfo();
                        occupationCommonInfo.setOccupationCode(level3Occupation.getOccupationCode());
                        occupationCommonInfo.setLevel1Name(level1Occupation.getOccupationName());
                        occupationCommonInfo.setLevel2Name(level2Occupation.getOccupationName());
                        occupationCommonInfo.setLevel3Name(level3Occupation.getOccupationName());
                        // Desc is set to the level-3 name because the search adapter renders desc.
                        occupationCommonInfo.setDesc(occupationCommonInfo.getLevel3Name());
                        result.add(occupationCommonInfo);
                    }
                }

            }

        }

        return result;
    }
}
