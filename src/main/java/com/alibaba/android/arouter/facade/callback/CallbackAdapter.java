/*
 * Leaves onProcess abstract and gives onSuccess, onStart and onCancel empty bodies, so those three
 * do nothing unless a subclass overrides them.
 */
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public abstract class CallbackAdapter implements CallbackListener {

    @Override
    public abstract void onProcess(Postcard postcard);

    @Override
    public void onSuccess(Postcard postcard) {

    }


    @Override
    public void onStart(Postcard postcard) {

    }


    @Override
    public void onCancel(Postcard postcard) {


    }


}
