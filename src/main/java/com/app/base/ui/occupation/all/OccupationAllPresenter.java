/*
 * Fetches the full occupation list from the API and passes it to the view through
 * onOccupationsLoaded. It sends the locally stored list version with the request. The last list is
 * kept as JSON in the disk cache under "occupation_all", and its version is kept in preferences. A
 * newer server version replaces the view data, the stored version and the cache. Otherwise the
 * cached list is shown, unless the cache is empty and the response carries a list. A null response
 * or a failed request also falls back to the cache, and the loading dialog comes from the view.
 */
package com.app.base.ui.occupation.all;

import com.app.base.data.api.OccupationApi;
import com.app.base.data.model.OccupationAllResponse;
import com.app.base.data.model.OccupationInfo;
import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.util.AppPreferences;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.AppContext;
import com.common.library.utils.GsonUtils;
import com.common.library.utils.cache.CacheDirs;
import com.common.library.utils.cache.DiskCache;

import java.util.ArrayList;

public class OccupationAllPresenter<V extends OccupationContract.View2> extends BasePresenter<V>
        implements OccupationContract.Presenter<V> {

    public OccupationAllPresenter(V view) {
        super(view);
    }

    @Override
    public void loadOccupations() {
        // Sends the stored version along with the request, and the version in the response decides
        // whether the cache is replaced.
        OccupationApi.instance.getOccupationDetail(AppPreferences.UserPreferences.getOccupationAllVersion())
                .compose(RxTransformers.<Response<OccupationAllResponse>>transformIoToMain())
                .subscribe(new SimpleCallBack<OccupationAllResponse>(disposables) {
                    @Override
                    public void onSuccess(OccupationAllResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return OccupationAllPresenter.this.getView().createLoadingDialog("加载中...");
                    }

                    public void handleResponse(OccupationAllResponse response) {
                        super.onSuccess(response);
                        // A detached view gets nothing; an empty response falls back to the disk
                        // cache rather than leaving the list blank.
                        if (!OccupationAllPresenter.this.isViewAttached()) {
                            return;
                        }
                        if (response == null) {
                            OccupationAllPresenter.this.showCachedOccupations();
                            return;
                        }
                        int lastVersion = AppPreferences.UserPreferences.getOccupationAllVersion();
                        // For example, with a stored version of 3 and a response version of 5, the
                        // view gets the new list, the stored version becomes 5, and the cache is
                        // rewritten. With 5 and 5, the cached list is shown.
                        if (lastVersion < response.getVersion()) {
                            OccupationAllPresenter.this.getView().onOccupationsLoaded(response.getOccupations());
                            AppPreferences.UserPreferences.setOccupationAllVersion(response.getVersion());
                            DiskCache.open(CacheDirs.getInstance(AppContext.getContext()).cacheDir)
                                    .put("occupation_all", GsonUtils.toJson(response.getOccupations()));
                        } else {
                            // The same or an older version means the cached list is current,
                            // unless the cache is gone and the response carries the list.
                            if (DiskCache.open(CacheDirs.getInstance(AppContext.getContext()).cacheDir)
                                    .getAsString("occupation_all") == null && response.getOccupations() != null) {
                                // The stored version is not changed here, since it is already
                                // equal to or newer than the response version.
                                OccupationAllPresenter.this.getView().onOccupationsLoaded(response.getOccupations());
                                DiskCache.open(CacheDirs.getInstance(AppContext.getContext()).cacheDir)
                                        .put("occupation_all", GsonUtils.toJson(response.getOccupations()));
                            } else {
                                OccupationAllPresenter.this.showCachedOccupations();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // With an empty cache this still calls the view, passing an empty list.
                        OccupationAllPresenter.this.showCachedOccupations();
                    }
                });
    }

    /**
     * Reads the JSON written by handleResponse; the key must stay in step with it. An empty cache
     * gives an empty list.
     */
    private void showCachedOccupations() {
        // No view update happens once the view is detached.
        if (!isViewAttached()) {
            return;
        }
        String occupations = DiskCache.open(CacheDirs.getInstance(AppContext.getContext()).cacheDir)
                .getAsString("occupation_all");
        // A missing cache entry, or a null parse result, becomes an empty list so the view is
        // always given a non-null list.
        ArrayList<OccupationInfo> items = occupations == null ? null : GsonUtils.parseList(occupations, OccupationInfo.class);
        if (items == null) {
            items = new ArrayList<>();
        }
        getView().onOccupationsLoaded(items);
    }
}
