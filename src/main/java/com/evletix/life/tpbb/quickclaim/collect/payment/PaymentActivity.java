/*
 * Runs the payment step of the claim collection flow as a routed screen. createContent builds a
 * PaymentFragment, and next casts the content field to that fragment and asks it to advance.
 */
package com.evletix.life.tpbb.quickclaim.collect.payment;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evletix.life.tpbb.quickclaim.collect.BaseCollectActivity;

@Route(path = "/quickclaim/collect/payment")
public class PaymentActivity extends BaseCollectActivity {

    @Override
    protected Fragment createContent() {
        return createFragment();
    }

    @Override
    protected void next() {
        ((PaymentFragment) content).next();
    }

    protected PaymentFragment createFragment() {
        return PaymentFragment.newInstance();
    }

    @Override
    protected int getSelectedStep() {
        return 1;
    }

}
