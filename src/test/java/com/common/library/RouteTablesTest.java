package com.common.library;

import static org.junit.Assert.assertNotNull;

import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ARouter starts under a JVM host and knows the route tables found on the class path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RouteTablesTest.TestApp.class)
public class RouteTablesTest {

    public static class TestApp extends BaseApplication {
        @Override
        protected boolean isDebug() {
            return true;
        }
    }

    @Test
    public void routeTablesOnTheClassPathReachARouter() {
        // arouter-api's own tables provide the interceptor service that runs the interceptors.
        assertNotNull(ARouter.getInstance().navigation(InterceptorService.class));
        assertNotNull(ARouter.getInstance().build("/arouter/service/interceptor").navigation());
    }
}
