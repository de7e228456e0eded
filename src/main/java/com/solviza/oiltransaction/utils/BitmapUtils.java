/*
 * Compresses one image file with the Luban library, using the application context. The result or
 * any error goes only to the given listener.
 */
package com.solviza.oiltransaction.utils;

import com.solviza.oiltransaction.application.BaseApplication;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BitmapUtils {

    /**
     * 压缩图片，结果在主线程通过 listener 回调
     *
     * @param imagePath 原图路径
     */
    public static void compressImage(String imagePath, OnCompressListener listener) {
        Luban.with(BaseApplication.getContext())
                .load(imagePath)
                .setCompressListener(listener)
                .launch();
    }
}
