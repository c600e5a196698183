/*
 * MVP contract for sharing: the presenter loads share data for a product id plus extras, and the
 * view provides a loading dialog and shows the result.
 */
package com.app.base.sharing;

import com.app.base.data.model.CommonShareInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface ShareContract {

    interface ShareView extends MvpContract.View2 {

        LoadingDialog createLoadingDialog();

        void showShareInfo(CommonShareInfo shareInfo);
    }

    interface SharePresenter<V extends ShareView> extends MvpContract.Presenter<V> {

        void share(long productId, Object... extras);
    }
}
