/*
 * Declares the view and presenter pair for sharing: the presenter loads share resources and
 * reports completed shares, and the view receives the resource list and the report result.
 */
package com.app.base.share;

import com.app.base.data.model.ShareInfo;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

public interface ShareContract {

    interface View2 extends MvpContract.View2 {

        void showShareInfo(ArrayList<ShareInfo> result);

        void onShareResult(boolean result);
    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {

        void loadShareInfo(long companyId, int shareType);

        void reportShare(long companyId, String channel, String displayPromoId, String linkId);

    }
}
