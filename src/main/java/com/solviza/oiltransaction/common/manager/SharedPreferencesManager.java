/*
 * A thin wrapper over one named SharedPreferences file; files are opened through a static Context
 * that init stores.
 */
package com.solviza.oiltransaction.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对指定名称的 SharedPreferences 文件的简单读写。
 */
public class SharedPreferencesManager {

    private static Context context;

    private final SharedPreferences sp;

    private SharedPreferencesManager(SharedPreferences sp) {
        this.sp = sp;
    }

    public static void init(Context context) {
        SharedPreferencesManager.context = context;
    }

    public static SharedPreferencesManager getInstance(String spName) {
        // init must have run first, or context is null here; each call makes a new wrapper around
        // the file of that name.
        return new SharedPreferencesManager(context.getSharedPreferences(spName, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void put(String key, boolean value) {
        // apply makes the value visible in memory at once and writes it to disk in the background.
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
