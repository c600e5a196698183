/*
 * Debug login screen that loads a list of test accounts, filters it by typed text and logs in as
 * the account chosen in the spinner. initData fetches the list and stores it in testInfoList. Each
 * text change rebuilds the spinner adapter through filterTestInfos. testLogin sends the selected
 * union id to the login API, records the returned user in AccountManager, posts a login_success
 * event and closes the screen.
 */
package com.evletix.life.tpbb.ui.module.settings.test;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.constants.AppConfig;
import com.app.base.data.api.AppLoginApi;
import com.app.base.data.model.TestInfo;
import com.app.base.data.model.UserInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.ToastUtils;

import java.util.ArrayList;

/**
 * <pre>
 *  @description 登录测试页面
 * </pre>
 */
@Route(path = "/ui/test")
public class TestActivity extends AppBaseActivity {

    @BindView(R.id.spinner_union_id)
    Spinner spinnerUnionId;

    @BindView(R.id.et_name_union_id)
    EditText etUnionId;

    /**
     * Full account list from the last successful load; null until then, which onNameChanged treats
     * as not loaded yet.
     */
    private ArrayList<TestInfo> testInfoList;

    /**
     * Last trimmed filter text, kept so that a reload reapplies the same filter.
     */
    private String keyword;
    /**
     * True while a list request is outstanding, so repeated initData calls, such as from
     * pull-to-refresh, do not start a second request.
     */
    private boolean requesting;

    @Override
    protected void initData() {
        super.initData();
        if (requesting) {
            return;
        }
        requesting = true;

        AppLoginApi
                .instance
                .getLoginList()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<TestInfo>>(disposables) {

                    @Override
                    public void onSuccess(ArrayList<TestInfo> testInfoList) {
                        super.onSuccess(testInfoList);
                        TestActivity.this.testInfoList = testInfoList;
                        // Filtering with the stored keyword keeps the user's filter after a
                        // refresh; a null keyword shows the whole list.
                        spinnerUnionId.setAdapter(new TestInfoAdapter(TestActivity.this, filterTestInfos(keyword)));
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return createLoadingDialog("正在加载...");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Cleared both here and when the loading dialog is dismissed, so a request
                        // that ends without completing does not block later loads.
                        requesting = false;
                    }

                    @Override
                    protected void onLoadingDismiss() {
                        requesting = false;
                    }
                });
    }

    @Override
    public void onRefresh() {
        initData();
        // The refresh indicator stops at once, while the request shows its own loading dialog.
        refreshComplete();
    }

    @OnTextChanged(value = R.id.et_name_union_id, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onNameChanged() {

        // Typing before the list arrives only shows a prompt to refresh, and the keyword is not
        // saved.
        if (testInfoList == null) {
            ToastUtils.show("请刷新获取用户列表");
            return;
        }
        keyword = etUnionId.getText().toString().trim();
        spinnerUnionId.setAdapter(new TestInfoAdapter(TestActivity.this, filterTestInfos(keyword)));
    }

    /**
     * Keeps accounts whose real name or union id contains the keyword as a case-sensitive
     * substring. An empty keyword, or a null or empty list, returns testInfoList itself rather
     * than a copy. For example, keyword "12" keeps an account with union id "a123" and drops one
     * named "Bob" with id "b45".
     */
    public ArrayList<TestInfo> filterTestInfos(String keyword) {

        if (TextUtils.isEmpty(keyword)) {
            return testInfoList;
        }

        if (testInfoList == null || testInfoList.size() <= 0) {
            return testInfoList;
        }

        ArrayList<TestInfo> filterList = new ArrayList<>();
        for (TestInfo testInfo : testInfoList) {

            if ((!TextUtils.isEmpty(testInfo.getRealName()) && testInfo.getRealName().contains(keyword)) ||
                    (!TextUtils.isEmpty(testInfo.getUnionid()) && testInfo.getUnionid().contains(keyword))) {
                filterList.add(testInfo);
            }
        }

        return filterList;
    }

    @OnClick(R.id.tv_login)
    void testLogin() {

        String unionId;

        Object selectedItem = spinnerUnionId.getSelectedItem();
        if (selectedItem == null) {
            ToastUtils.show("请选择用户");
            return;
        }
        // The spinner normally holds TestInfo items; any other item is used in its string form as
        // the union id.
        if (selectedItem instanceof TestInfo) {
            TestInfo testInfo = (TestInfo) selectedItem;
            unionId = testInfo.getUnionid();
        } else {
            unionId = selectedItem.toString();
        }

        AppLoginApi
                .instance
                .login(unionId)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<UserInfo>(disposables) {

                    @Override
                    public void onSuccess(UserInfo userInfo) {

                        // 维护账号信息
                        AccountManager.login(userInfo);

                        EventBus.getInstance().post("login_success", userInfo);

                        ToastUtils.show("模拟成功...");
                        finish();
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return createLoadingDialog("正在登录...");
                    }
                });
    }

    /**
     * 打开用户信息网页测试cookie
     */
    @OnClick(R.id.tv_test_cookie)
    void testCookie() {

        // Opens the shared web activity on the user-info path under AppConfig.baseUrl, so the page
        // shows whether the login cookie is sent.
        Router.build("/base/ui/web/activity")
                .withString("url", AppConfig.baseUrl + "tpbb/user/userinfo")
                .withString("title", "测试cookie")
                .navigation();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_test;
    }

    @Override
    protected boolean hasRefresh() {
        return true;
    }
}
