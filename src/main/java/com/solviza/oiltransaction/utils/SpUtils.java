/*
 * Reads and writes string values in one private SharedPreferences file, fetched from the
 * application context on every call.
 */
package com.solviza.oiltransaction.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solviza.oiltransaction.application.BaseApplication;

/**
 * 简单的字符串存取（SharedPreferences）
 */
public class SpUtils {

    private static final String SP_NAME = "oiltransaction_sp";

    private static SharedPreferences getSp() {
        return BaseApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return getSp().getString(key, def);
    }

    public static void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString sees the value before it is saved.
        getSp().edit().putString(key, value).apply();
    }
}
