/*
 * Turns a picked image's Uri into a filesystem path that later code can open directly.
 */
package com.solviza.oiltransaction.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 把 file 或 content Uri 转成可读的文件路径：file Uri 直接取路径，content Uri 的内容复制到
     * cache 目录后返回该副本的路径。
     */
    public static String getRealFilePath(Context context, Uri uri) throws IOException {
        // Any scheme other than file is treated as content and read through the ContentResolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // nanoTime keeps successive copies from overwriting one another. The .jpg suffix is fixed
        // whatever the content's real type.
        File file = new File(context.getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        // try-with-resources closes both streams even when copying throws. The IOException reaches
        // the caller, and the partly written copy stays in the cache directory.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file.getAbsolutePath();
    }
}
