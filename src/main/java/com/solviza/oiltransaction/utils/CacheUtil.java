/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. Both entry points treat a missing external directory as empty.
 */
package com.solviza.oiltransaction.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部 cache 目录和外部 cache 目录）的统计与清除
 */
public class CacheUtil {

    /**
     * 缓存大小，格式如 "1.5M"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Bytes are divided by 1024 twice and shown with one decimal and a dot whatever the device
        // locale. For example, 1,572,864 bytes gives "1.5M".
        return String.format(Locale.US, "%.1fM", size / 1024f / 1024f);
    }

    /**
     * 清除缓存目录里的内容，目录本身保留
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * file may be null: getExternalCacheDir() is null while external storage is unavailable.
     */
    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory or an I/O error, and such a directory
        // counts as zero bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory. The
            // delete result is ignored, so anything that cannot be removed stays without notice.
            deleteContents(child);
            child.delete();
        }
    }
}
