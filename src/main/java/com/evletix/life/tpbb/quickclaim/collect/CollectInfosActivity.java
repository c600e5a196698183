/*
 * Hosts a four-step claim form as tabs on one screen: a row of title views built from titleResIds,
 * one container for each step's fragment, and a next/submit button. Title clicks and the button go
 * to the presenter through selectTab and next. showTab, the contract's view method, then updates
 * the title states, the button label, the page title and which fragment is visible. Fragments are
 * created on first display and then kept in the fragments array by tab position, and they are only
 * hidden or shown after that.
 */
package com.evletix.life.tpbb.quickclaim.collect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.base.AppMVPActivity;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.loss.LossFragment;
import com.evletix.life.tpbb.quickclaim.collect.material.MaterialFragment;
import com.evletix.life.tpbb.quickclaim.collect.payment.PaymentFragment;
import com.evletix.life.tpbb.quickclaim.collect.sign.FragmentSignClaim;
import com.common.library.ui.mvp.MvpContract;

@Route(path = "/quickclaim/collect/infos")
public class CollectInfosActivity extends AppMVPActivity implements CollectContract.View {

    private LinearLayout titleContainer;
    private FrameLayout frameInfos;
    private TextView nextText;
    /**
     * Indexed like titleResIds; a slot stays null until its tab is first shown.
     */
    private Fragment[] fragments = new Fragment[4];

    /**
     * Sets the tab order, and its length drives the title count, the last-step check and the
     * fragment loops.
     */
    private final int titleResIds[] = new int[]{
            R.string.loss_title,
            R.string.payment_title,
            R.string.material_title,
            R.string.sign_title};

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * A subclass can override this to supply a different presenter of the same contract.
     */
    protected CollectContract.Presenter newPresenter() {
        return new CollectPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_collect_infos;
    }

    @Override
    protected void initView() {
        super.initView();
        frameInfos = (FrameLayout) getView(R.id.frame_infos);
        nextText = (TextView) getView(R.id.tv_next);
        nextText.setOnClickListener(this);

        titleContainer = (LinearLayout) getView(R.id.llayout_title_container);
        // Clears the titles declared in the layout so that child index i matches tab i, which
        // showTab relies on when enabling titles.
        titleContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < titleResIds.length; i++) {
            TextView textView = (TextView) inflater.inflate(R.layout.textview_collect_title, titleContainer, false);
            textView.setText(getString(titleResIds[i]));
            // Copied to a final local so the anonymous listener captures this iteration's index.
            final int pos = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CollectContract.Presenter) getPresenter()).selectTab(pos);
                }
            });
            titleContainer.addView(textView);
        }
    }

    @Override
    protected void initData() {
        // Starts on the first tab through the presenter, the same path a title click takes.
        super.initData();
        ((CollectContract.Presenter) getPresenter()).selectTab(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_next) {
            // On the last tab (index 3) the button acts as submit and is handled locally; on
            // earlier tabs the presenter advances.
            if (((CollectContract.Presenter) getPresenter()).getCurrentIndex() == titleResIds.length - 1) {
                next();
            } else {
                ((CollectContract.Presenter) getPresenter()).next();
            }
        }
    }

    private void next() {
        toast("可以提交了....");
    }

    @Override
    public void showTab(int position) {
        for (int i = 0; i < titleResIds.length; i++) {
            // Disabling the current title marks it as selected and, because disabled views do not
            // dispatch clicks, keeps it from being reselected; every other title is re-enabled.
            titleContainer.getChildAt(i).setEnabled(i != position);

            // The label depends only on position, so setting it on each loop pass gives the same
            // result.
            if (position == titleResIds.length - 1) {
                nextText.setText(R.string.submit);
            } else {
                nextText.setText(R.string.next);
            }
        }
        setCenterTitle(titleResIds[position]);

        // On the first visit the fragment is created and added in its own transaction;
        // commitAllowingStateLoss commits even after state is saved, but then the change can be
        // lost on restore.
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.frame_infos, fragments[position]);
            ft.commitAllowingStateLoss();
        }

        show(position);
    }

    private void show(int position) {
        // Hides every created fragment and then shows the chosen one in the same transaction, so
        // only one is visible; tabs never visited are skipped.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < titleResIds.length; i++) {
            if (fragments[i] != null) {
                ft.hide(fragments[i]);
                if (position == i) {
                    ft.show(fragments[i]);
                }
            }
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Each tab shows its step's screen, as the step activities do: loss, payment, material, sign.
     */
    private Fragment createFragment(int position) {
        // Position 0 and any index outside 1 to 3 fall to the default loss fragment.
        switch (position) {
            case 1:
                return PaymentFragment.newInstance();
            case 2:
                return MaterialFragment.newInstance();
            case 3:
                return FragmentSignClaim.newInstance();
            default:
                return LossFragment.newInstance(1);
        }
    }
}
