/*
 * Persists values per module, with one private SharedPreferences file each, encoded as Gson JSON.
 * A static map mirrors what has been written or read, so repeated reads skip both disk and
 * parsing. All cache access goes through synchronized methods; the typed-default overloads
 * delegate to the synchronized get.
 */
package com.solviza.oiltransaction.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 按模块持久化数据：每个模块一个 SharedPreferences 文件，值以 Gson JSON 保存，读过或写过的值留在内存缓存里。
 */
public class StorageManager {

    private static final Gson GSON = new Gson();
    /**
     * module -> (key -> value). Holds the objects as put or as last read from disk.
     */
    private static final Map<String, Map<String, Object>> CACHE = new HashMap<>();

    /**
     * Must be set through init before any put or get, since prefs uses it to open files.
     */
    private static Context context;

    public static void init(Context context) {
        StorageManager.context = context;
    }

    public static synchronized void putToDisk(String module, String key, Object value) {
        // The cache is updated first, so a following get returns this same object rather than a
        // parsed copy.
        moduleCache(module).put(key, value);
        // The value is stored as JSON text, e.g. true becomes "true" and the string ab becomes
        // "\"ab\"".
        prefs(module).edit().putString(key, GSON.toJson(value)).apply();
    }

    /**
     * Returns null when nothing is stored. A value cached with another type (for example the ""
     * written on logout) also gives null; one read from disk that does not parse as clazz throws
     * JsonSyntaxException.
     */
    public static synchronized <T> T get(String module, String key, Class<T> clazz) {
        Map<String, Object> values = moduleCache(module);
        // containsKey is used instead of a null check, so a cached null is returned without going
        // to disk.
        if (values.containsKey(key)) {
            Object value = values.get(key);
            return clazz.isInstance(value) ? clazz.cast(value) : null;
        }
        String json = prefs(module).getString(key, null);
        if (json == null) {
            return null;
        }
        // The parsed result is cached, so each key is parsed at most once until clearCache.
        T value = GSON.fromJson(json, clazz);
        values.put(key, value);
        return value;
    }

    public static String get(String module, String key, String def) {
        String value = get(module, key, String.class);
        return value == null ? def : value;
    }

    public static boolean get(String module, String key, boolean def) {
        // The JSON text true parses to Boolean.TRUE; a missing key gives def.
        Boolean value = get(module, key, Boolean.class);
        return value == null ? def : value;
    }

    /**
     * Drops the module's memory cache only; the next get reads the disk again.
     */
    public static synchronized void clearCache(String module) {
        CACHE.remove(module);
    }

    /**
     * Clears the module's file. Its memory cache is left as is (see clearCache).
     */
    public static synchronized void removeFromDisk(String module) {
        prefs(module).edit().clear().apply();
    }

    private static Map<String, Object> moduleCache(String module) {
        // The module map is made on first use and kept until clearCache.
        Map<String, Object> values = CACHE.get(module);
        if (values == null) {
            values = new HashMap<>();
            CACHE.put(module, values);
        }
        return values;
    }

    private static SharedPreferences prefs(String module) {
        // The module name is used directly as the file name.
        return context.getSharedPreferences(module, Context.MODE_PRIVATE);
    }
}
