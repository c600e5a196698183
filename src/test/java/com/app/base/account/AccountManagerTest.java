/*
 * Checks the account lifecycle against the app's own networking stack. Login stores the user in
 * preferences, and a request made with a session cookie in the OkHttp cookie jar leaves a cookie
 * snapshot in user preferences. Logout must then clear the user, the jar and the snapshot.
 */
package com.app.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.app.base.constants.AppConfig;
import com.app.base.data.api.ShareApi;
import com.app.base.data.model.UserInfo;
import com.app.base.net.RetrofitManager;
import com.app.base.util.AppPreferences;
import com.common.library.network.manager.BaseRetrofitManager;
import com.common.library.utils.GsonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test in the class, since the test below makes a share-resource
        // request.
        StandInServer.start();
    }

    /** The cookie jar of the app's OkHttp client. */
    private static CookieJar jar() throws Exception {
        ShareApi service = ShareApi.instance;
        // Scans BaseRetrofitManager's declared fields for the first of type Retrofit and reads it
        // from RetrofitManager.get(). Its call factory is cast to OkHttpClient to reach the cookie
        // jar. Without such a field the test fails with "no client".
        for (Field f : BaseRetrofitManager.class.getDeclaredFields()) {
            if (f.getType() == Retrofit.class) {
                f.setAccessible(true);
                return ((OkHttpClient) ((Retrofit) f.get(RetrofitManager.get())).callFactory()).cookieJar();
            }
        }
        throw new AssertionError("no client");
    }

    @Test
    public void loginPersistsAndLogoutClearsUserAndCookies() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0);
        // userType 2 with an invitation code must count as an ordinary user with a referrer.
        AccountManager.login(GsonUtils.fromJson("{\"unionid\":\"u9\",\"nickname\":\"小王\",\"user\":{\"id\":9,\"userType\":2,\"invitationCode\":\"A1\"}}", UserInfo.class));
        assertTrue(AccountManager.isLoggedIn());
        assertTrue(AccountManager.isOrdinary() && AccountManager.hasReferrer());
        assertTrue(prefs.getString("user_info", "").contains("\"unionid\":\"u9\""));

        // the session cookie the server sets is kept, and a tpbb/ request leaves its snapshot
        HttpUrl url = HttpUrl.get(AppConfig.baseUrl + "tpbb/share-link/share-resource");
        // The session cookie is put straight into the jar for the tpbb/ URL. The request must then
        // return one item and copy the cookie into the preference snapshot.
        jar().saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "SESSION=s9; Path=/")));
        assertEquals(1, ShareApi.instance.getShareResources(3, 1).blockingFirst().getData().size());
        assertTrue(AppPreferences.UserPreferences.getCookie().contains("s9"));

        AccountManager.logout();
        assertFalse(AccountManager.isLoggedIn());
        // Logout writes the user as the JSON text "null", not as an empty value.
        assertEquals("null", prefs.getString("user_info", ""));
        assertTrue(jar().loadForRequest(url).isEmpty());
        String snapshot = AppPreferences.UserPreferences.getCookie();
        // The snapshot may be missing or may remain without the session value; both cases pass.
        assertTrue(snapshot == null || !snapshot.contains("s9"));
    }
}
