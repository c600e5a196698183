package com.common.library;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.library.utils.AppContext;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate () {
        super.onCreate ();
        // Libraries are set up only after the framework's own onCreate, so the Application is
        // fully attached when passed in.
        initLibraries (this);
    }


    @Override
    public void onTerminate () {
        super.onTerminate ();
        // Releases AppContext first, then destroys the ARouter instance.
        AppContext.release ();
        ARouter.getInstance ().destroy ();
    }


    protected void initLibraries(Application app){
        //初始化 AppContext
        AppContext.init(app);

        //初始化 ARouter
        if (isDebug()) {
            // Runs only when isDebug() returns true, and always before ARouter.init below.
            ARouter.ld ();
            ARouter.lb();
        }

        ARouter.init(app);
    }


    protected abstract boolean isDebug();

}
