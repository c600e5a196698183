/*
 * Declares the empty view and presenter interfaces that link the splash activity to its presenter
 * through the base MVP contracts.
 */
package com.evletix.life.tpbb.ui.module.splash;

import com.common.library.ui.mvp.MvpContract;

public interface SplashContract {
    interface SplashPresenter<V extends SplashView> extends MvpContract.Presenter<V> {

    }

    interface SplashView extends MvpContract.View2 {

    }
}
