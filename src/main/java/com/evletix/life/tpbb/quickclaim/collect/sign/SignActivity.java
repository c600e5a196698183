/*
 * Hosts FragmentSignClaim as step 3 of the collect flow under route /quickclaim/collect/sign. The
 * base activity's next button, labelled submit, forwards to the fragment's submitSign.
 */
package com.evletix.life.tpbb.quickclaim.collect.sign;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.BaseCollectActivity;

@Route(path = "/quickclaim/collect/sign")
public class SignActivity extends BaseCollectActivity {

    @Override
    protected Fragment createContent() {
        return createSignFragment();
    }

    @Override
    protected void next() {
        ((FragmentSignClaim) content).submitSign();
    }

    protected FragmentSignClaim createSignFragment() {
        return FragmentSignClaim.newInstance();
    }

    @Override
    protected int getNextTextResId() {
        return R.string.submit;
    }

    /**
     * Called by the fragment after a failed submission; it relabels the button and disables it.
     */
    public void disableSubmitButton() {
        nextButton.setText(R.string.submit_fail_title);
        nextButton.setBackgroundResource(R.drawable.bg_selector_primary_no_radius);
        nextButton.setEnabled(false);
    }

    public void closeSign() {
        finish();
    }

    @Override
    protected int getSelectedStep() {
        return 3;
    }

}
