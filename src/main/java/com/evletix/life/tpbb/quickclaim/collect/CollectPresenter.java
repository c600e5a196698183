/*
 * Tracks which of four tabs is selected and asks the view to show it; next only requests the
 * following index, so all bounds checks live in selectTab.
 */
package com.evletix.life.tpbb.quickclaim.collect;

import com.common.library.ui.mvp.BasePresenter;

public class CollectPresenter extends BasePresenter<CollectContract.View> implements CollectContract.Presenter {
    private static final int TAB_COUNT = 4;
    /**
     * -1 means no tab is chosen yet, so the first next() selects 0.
     */
    private int currentIndex = -1;

    public CollectPresenter(CollectContract.View view) {
        super(view);
    }

    @Override
    public void selectTab(int position) {
        // Out-of-range, repeated or detached selections leave currentIndex unchanged; from index
        // 3, next() asks for 4 and nothing happens.
        if (position < 0 || position >= TAB_COUNT || position == currentIndex || !isViewAttached()) {
            return;
        }
        currentIndex = position;
        getView().showTab(position);
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void next() {
        selectTab(currentIndex + 1);
    }
}
