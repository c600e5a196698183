/*
 * Presenter for the splash screen; it only hands its view to the base presenter and adds no
 * behaviour.
 */
package com.evletix.life.tpbb.ui.module.splash;

import com.common.library.ui.mvp.BasePresenter;

public class SplashPresenterImpl extends BasePresenter<SplashContract.SplashView> implements SplashContract.SplashPresenter<SplashContract.SplashView> {

    public SplashPresenterImpl(SplashContract.SplashView view) {
        super(view);
    }
}
