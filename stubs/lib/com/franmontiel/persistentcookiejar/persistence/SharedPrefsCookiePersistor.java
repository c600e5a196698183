// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: cookies kept as JSON in the "CookiePersistence" preferences.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public class SharedPrefsCookiePersistor implements CookiePersistor {
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object v : prefs.getAll().values()) {
            Cookie c = GSON.fromJson((String) v, Cookie.class);
            if (c != null) cookies.add(c);
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor e = prefs.edit();
        // Each cookie is stored as Gson JSON here, unlike the library, which stores a serialized,
        // hex-encoded form.
        for (Cookie c : cookies) e.putString(key(c), GSON.toJson(c));
        e.commit();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor e = prefs.edit();
        for (Cookie c : cookies) e.remove(key(c));
        e.commit();
    }

    @Override
    public void clear() {
        prefs.edit().clear().commit();
    }
}
