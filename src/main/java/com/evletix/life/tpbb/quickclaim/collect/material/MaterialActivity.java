/*
 * Hosts the material step of the quick-claim collection flow and switches two fragments within one
 * container according to a mode from 1 to 4. Modes 1 and 4 show MaterialFragment, and modes 2 and
 * 3 show FragmentAudits. setMode also sets the toolbar title and right button. Only modes 3 and 4
 * get a right button, and clicking it toggles between those two modes. The base class's next
 * action is forwarded to whichever fragment the current mode shows.
 */
package com.evletix.life.tpbb.quickclaim.collect.material;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.BaseCollectActivity;
import com.evletix.life.tpbb.quickclaim.collect.material.audits.FragmentAudits;
import com.common.library.utils.DensityUtils;

@Route(path = "/quickclaim/collect/material")
public class MaterialActivity extends BaseCollectActivity {
    /**
     * Starts at -1 so the first setMode call never matches the current mode and always runs.
     */
    private int mode = -1;
    private MaterialFragment quickClaimFragment;
    private FragmentAudits auditsFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void initView() {
        super.initView();
        toolbar.setRightTextColor(getResources().getColor(R.color.default_color_guide));
        toolbar.getRightTitle().setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
        // The starting mode comes from the intent's "type" extra and defaults to 1 when the extra
        // is absent.
        setMode(getIntent().getIntExtra("type", 1));
    }

    @Override
    protected int getSelectedStep() {
        // Reports 2 as this screen's step to the base collect activity.
        return 2;
    }

    @Override
    protected void onRightTextClick(View v) {
        // Modes 1 and 2 ignore the click; setMode gives them empty right text and no icon.
        switch (mode) {
            case 3:
                setMode(4);
                break;
            case 4:
                setMode(3);
                break;
        }
    }

    @Override
    protected void next() {
        switch (mode) {
            case 1:
            case 4:
                // The null check covers a fragment that has not been created or restored yet.
                if (quickClaimFragment != null) {
                    quickClaimFragment.next();
                }
                break;
            case 2:
            case 3:
                if (auditsFragment != null) {
                    auditsFragment.next();
                }
                break;
        }
    }

    public void setMode(int mode) {
        // Returning early when the mode is unchanged avoids rebuilding the toolbar and running a
        // redundant fragment transaction.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        switch (mode) {
            case 1:
                setCenterTitle(R.string.title_quick_claim);
                updateRightButton(-1, -1);
                break;
            case 2:
                setCenterTitle(R.string.title_audits);
                updateRightButton(-1, -1);
                break;
            case 3:
                setCenterTitle(R.string.title_audits);
                updateRightButton(R.mipmap.icon_camera_blue, R.string.material_for_claim);
                break;
            case 4:
                setCenterTitle(R.string.title_quick_claim);
                updateRightButton(R.mipmap.icon_choose, R.string.material_for_audits);
                break;
        }
        showFragment(mode);
    }

    private void showFragment(int mode) {
        // On the first call, existing fragments are looked up by tag so that ones restored by the
        // FragmentManager after recreation are reused instead of being added a second time.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
            quickClaimFragment = (MaterialFragment) fragmentManager.findFragmentByTag("quick_claim");
            auditsFragment = (FragmentAudits) fragmentManager.findFragmentByTag("audits");
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments are hidden first so that only the one chosen below ends up visible.
        hideFragments(transaction);
        switch (mode) {
            case 1:
            case 4:
                if (quickClaimFragment == null) {
                    quickClaimFragment = MaterialFragment.newInstance();
                    transaction.add(R.id.frame_content, quickClaimFragment, "quick_claim");
                } else {
                    transaction.show(quickClaimFragment);
                }
                break;
            case 2:
            case 3:
                if (auditsFragment == null) {
                    auditsFragment = FragmentAudits.newInstance();
                    transaction.add(R.id.frame_content, auditsFragment, "audits");
                } else {
                    transaction.show(auditsFragment);
                }
                break;
        }
        // commitAllowingStateLoss commits even after the activity state has been saved, but such a
        // transaction may be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        }
        if (quickClaimFragment != null) {
            transaction.hide(quickClaimFragment);
        }
        if (auditsFragment != null) {
            transaction.hide(auditsFragment);
        }
    }

    private void updateRightButton(int icon, int stringId) {
        // Ids that are not above zero, such as the -1 passed for modes 1 and 2, clear the text and
        // the icon.
        if (stringId > 0) {
            toolbar.setRightText(getString(stringId));
        } else {
            toolbar.setRightText("");
        }
        if (icon > 0) {
            Drawable drawable = getResources().getDrawable(icon);
            int offset = DensityUtils.dp2px(14.0F);
            // setCompoundDrawables draws using the drawable's own bounds, so the icon must be
            // given a 14dp square here to appear at that size.
            drawable.setBounds(0, 0, offset, offset);
            toolbar.getRightTitle().setCompoundDrawables(drawable, null, null, null);
        } else {
            toolbar.getRightTitle().setCompoundDrawables(null, null, null, null);
        }
    }
}
