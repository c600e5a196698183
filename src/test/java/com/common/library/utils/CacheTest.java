package com.common.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.library.utils.cache.CacheDirs;
import com.common.library.utils.cache.DiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheTest {

    @Test
    public void diskCacheKeepsValuesInTheCacheDirUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        CacheDirs dirs = CacheDirs.getInstance(app);
        DiskCache.open(dirs.cacheDir).put("occupation_all", "[{\"code\":\"A\"}]");

        assertEquals("[{\"code\":\"A\"}]", DiskCache.open(dirs.cacheDir).getAsString("occupation_all"));
        assertNull(DiskCache.open(dirs.cacheDir).getAsString("other"));
        assertTrue(dirs.hasCache());
        assertFalse("0B".equals(dirs.getCacheSize()));

        assertTrue(FileUtils.deleteDir(dirs.rootDir));
        assertNull(DiskCache.open(dirs.cacheDir).getAsString("occupation_all"));
        new File(dirs.cacheDir).delete();
        assertEquals("0B", dirs.getCacheSize());
    }

    @Test
    public void preferencesRoundTrip() {
        PreferenceUtils.init(RuntimeEnvironment.getApplication(), "app_preferences");
        PreferenceUtils.putString("user_info", "{\"id\":7}");
        PreferenceUtils.putInt("first_install", 1);
        PreferenceUtils.putLong("t", 5L);

        PreferenceUtils.init(RuntimeEnvironment.getApplication(), "app_preferences");
        assertEquals("{\"id\":7}", PreferenceUtils.getString("user_info", null));
        assertEquals(1, PreferenceUtils.getInt("first_install", 0));
        assertEquals(5L, PreferenceUtils.getLong("t", 0));
        assertTrue(PreferenceUtils.contains("user_info"));
        assertFalse(PreferenceUtils.contains("cookie"));
    }
}
