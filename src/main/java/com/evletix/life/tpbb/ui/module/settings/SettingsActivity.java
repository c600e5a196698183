/*
 * Shows the settings screen, whose items open the about page, show a comments toast, clear the
 * cache, check for updates, log out and, in test builds, open a test screen. initView fills in the
 * cache-size and version texts, and it runs again after a cache clear so the size refreshes. The
 * UpdateManager is created on the first update tap, reused for later taps and released in
 * onDestroy. The logout button's visibility is re-checked on every onResume.
 */
package com.evletix.life.tpbb.ui.module.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.constants.AppConfig;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.ui.module.update.CheckLoadingPrompter;
import com.evletix.life.tpbb.ui.module.update.NoNewVersionPrompter;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.update.UpdateManager;
import com.common.library.ui.update.util.UpdateSP;
import com.common.library.utils.AppContext;
import com.common.library.utils.ToastUtils;
import com.common.library.utils.FileUtils;
import com.common.library.utils.cache.CacheDirs;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * description:设置界面。
 */
@Route(path = "/ui/module/my/settings")
public class SettingsActivity extends AppBaseActivity {

    /**
     * These bound fields are package-private because SettingsActivity_ViewBinding sets them on
     * bind and nulls them on unbind.
     */
    @BindView(R.id.widget_comments)
    ItemView widgetComments;
    @BindView(R.id.widget_clear_cache)
    ItemView widgetClearCache;
    @BindView(R.id.widget_update)
    ItemView widgetUpdate;
    @BindView(R.id.tv_logout)
    TextView logout;

    /**
     * Null until the first update tap, and set back to null after it is released.
     */
    private UpdateManager updateManager;

    @Override
    protected void initView() {
        widgetClearCache.setRightText(CacheDirs.getInstance(AppContext.getContext()).getCacheSize());
        String nowVersion = "V" + AppConfig.versionName;
        // A stored latest version code above the running one, for example 12 against 11, replaces
        // the "V" plus version name text with the update_title string.
        if (UpdateSP.Impl.getLatestVersionCode() > AppConfig.versionCode) {
            nowVersion = getString(R.string.update_title);
        }
        widgetUpdate.setRightText(nowVersion);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume rather than initView, so returning to the screen after logging in or out
        // updates the button.
        VisibilityHelper.setVisible(logout, AccountManager.isLoggedIn());
    }

    @OnClick(R.id.widget_about)
    void toUs() {
        Router.build("/ui/module/my/settings/about").navigation();
    }

    @OnClick(R.id.widget_comments)
    void toComments() {
        ToastUtils.showToast(R.string.comments);
    }

    @OnClick(R.id.widget_clear_cache)
    void clearCache() {
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setBodyHtml(getString(R.string.clear_cache_tip))
                .setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // just(0) only serves to run the map step once; the value 0 is not used.
                        Observable.just(0)
                                .map(new Function<Integer, Boolean>() {
                                    @Override
                                    public Boolean apply(@NonNull Integer integer) throws Exception {
                                        // Success means no cache is left; any Throwable counts as failure.
                                        try {
                                            // The image loader's disk cache is cleared first, then
                                            // both cache directories are deleted, and hasCache
                                            // confirms that nothing remains.
                                            ImageLoaderHelper.getLoader().clearDiskCache(SettingsActivity.this);
                                            FileUtils.deleteDir(CacheDirs.getInstance(AppContext.getContext()).rootDir);
                                            FileUtils.deleteDir(CacheDirs.getInstance(AppContext.getContext()).internalCacheDir);
                                            return !CacheDirs.getInstance(AppContext.getContext()).hasCache();
                                        } catch (Throwable e) {
                                            return false;
                                        }
                                    }
                                })
                                .compose(RxTransformers.transformIoToMain())
                                .subscribe(new ManagedObserver<Boolean>(disposables) {
                                    @Override
                                    public void onNext(@NonNull Boolean hasCache) {
                                        // A true value means clearing succeeded and shows the
                                        // completion toast; false or null shows the failure toast.
                                        if (hasCache != null && hasCache) {
                                            ToastUtils.showToast(R.string.clear_cache_complete_tip);
                                        } else {
                                            ToastUtils.showToast(R.string.clear_cache_fail_tip);
                                        }
                                        // initView re-reads the cache size and version text, so
                                        // the row shows the size after clearing.
                                        initView();
                                    }
                                });
                    }
                })
                .show();
    }

    @OnClick(R.id.widget_update)
    void checkUpdate() {
        // Built on first tap with debug tied to isTestBuild, a loading prompt during the check and
        // a prompt when no new version exists. Later taps call start on the same instance.
        if (updateManager == null) {
            updateManager = new UpdateManager.Builder(this)
                    .setDebug(AppConfig.isTestBuild)
                    .setShowCheckLoading(true)
                    .setCheckLoadingPrompter(new CheckLoadingPrompter())
                    .setNoNewVersionPrompter(new NoNewVersionPrompter())
                    .build();
        }
        updateManager.start();
    }

    @OnClick(R.id.tv_logout)
    void logout() {
        final CustomDialog logoutDialog = new CustomDialog(this, false);
        logoutDialog.setHeaderHtml(getString(R.string.logout_tip));
        logoutDialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before logging out, and finish then closes settings.
                logoutDialog.dismiss();
                AccountManager.logout();
                finish();
            }
        });
        logoutDialog.show();
    }

    @OnClick(R.id.debug_activity)
    void debugActivity() {
        // The test screen opens only when AppConfig.isTestBuild is true. Otherwise the tap does
        // nothing.
        if (AppConfig.isTestBuild) {
            Router.build("/ui/test").navigation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from release are swallowed so teardown always finishes. Their traces print only
        // when isTestBuild is true.
        try {
            if (updateManager != null) {
                updateManager.release(false);
                // Clearing the field means release is not called again on the same manager.
                updateManager = null;
            }
        } catch (Exception e) {
            if (AppConfig.isTestBuild) {
                e.printStackTrace();
            }
        }
    }
}
