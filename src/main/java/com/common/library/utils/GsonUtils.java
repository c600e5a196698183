/*
 * One Gson instance, shared by every call, converts objects to and from JSON. parseList walks a
 * JSON array element by element so that each item becomes cls despite type erasure.
 */
package com.common.library.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * JSON through one shared Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** A JSON array as a list of cls; null for empty input. */
    public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
        // Blank input gives null, not an empty list. Malformed JSON, or JSON that is not an array,
        // throws from the parser.
        if (json == null || json.trim().isEmpty()) return null;
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(GSON.fromJson(e, cls));
        }
        return list;
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        return parseList(json, cls);
    }
}
