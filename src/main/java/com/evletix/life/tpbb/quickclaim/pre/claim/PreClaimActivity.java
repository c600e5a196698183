/*
 * Hosts `PreClaimFragment` as step 0 of the collect flow, reached through its router path. The
 * host's `next()` action is forwarded to the fragment's submit.
 */
package com.evletix.life.tpbb.quickclaim.pre.claim;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evletix.life.tpbb.quickclaim.collect.BaseCollectActivity;

@Route(path = "/quickclaim/collect/pre_claim")
public class PreClaimActivity extends BaseCollectActivity {

    @Override
    protected Fragment createContent() {
        return createFragment();
    }

    /**
     * The cast relies on `content` being the fragment built by `createContent`.
     */
    @Override
    protected void next() {
        ((PreClaimFragment) content).next();
    }

    /**
     * Overriding hook. Any override must still return a `PreClaimFragment`, or `next()` fails its
     * cast.
     */
    protected PreClaimFragment createFragment() {
        return PreClaimFragment.newInstance();
    }

    @Override
    protected int getSelectedStep() {
        return 0;
    }
}
