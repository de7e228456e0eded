/*
 * Wraps android.util.Log and drops every message unless DEBUG is true. The Object overloads tag
 * the entry with the calling class's name and print obj == null for a null argument.
 */
package com.solviza.oiltransaction.utils;

import android.util.Log;

public class LogUtil {

    /**
     * Starts false, so nothing is logged until some code sets it.
     */
    public static boolean DEBUG;

    private LogUtil() {
        // Throwing here, not just being private, also blocks instantiation through reflection.
        throw new Error("Do not need instantiate!");
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.v(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }


    public static void v(Object obj) {
        if (DEBUG) {
            Log.v(getClassName(), obj != null ? obj.toString() : "obj == null");
        }
    }

    public static void d(Object obj) {
        if (DEBUG) {
            Log.d(getClassName(), obj != null ? obj.toString() : "obj == null");
        }
    }

    public static void i(Object obj) {
        if (DEBUG) {
            Log.i(getClassName(), obj != null ? obj.toString() : "obj == null");
        }
    }

    public static void w(Object obj) {
        if (DEBUG) {
            Log.w(getClassName(), obj != null ? obj.toString() : "obj == null");
        }
    }

    public static void e(Object obj) {
        if (DEBUG) {
            Log.e(getClassName(), obj != null ? obj.toString() : "obj == null");
        }
    }

    private static String getClassName() {
        // Index 0 is this method, 1 the LogUtil overload that called it and 2 that overload's
        // caller. This depth holds only when the method is called directly from those overloads.
        StackTraceElement stack[] = (new Exception()).getStackTrace();
        return stack[2].getClassName();
    }
}
