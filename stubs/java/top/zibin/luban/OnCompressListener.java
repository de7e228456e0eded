/*
 * Stand-in for Luban's OnCompressListener (top.zibin.luban), written for this app because the
 * library is not served by any reachable registry. Luban (this package) calls every method on the
 * main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /**
     * 开始压缩
     */
    void onStart();

    /**
     * 压缩完成，file 为压缩后的 JPEG
     */
    void onSuccess(File file);

    /**
     * 压缩失败
     */
    void onError(Throwable e);
}
