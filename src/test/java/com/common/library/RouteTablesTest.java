package com.common.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.common.library.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    }

    @Test
    public void loginGatedRoutesRunTheLoginInterceptor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.init(app, "app_preferences");   // nobody logged in
        assertEquals("interrupted", navigate(app, "/ui/module/order/list"));
        assertEquals("arrived", navigate(app, "/ui/module/my/settings"));
        assertEquals("com.evletix.life.tpbb.ui.module.settings.SettingsActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String navigate(Application app, String path) throws Exception {
        final String[] result = new String[1];
        ARouter.getInstance().build(path).navigation(app, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                result[0] = "arrived";
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                result[0] = "interrupted";
            }
        });
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
