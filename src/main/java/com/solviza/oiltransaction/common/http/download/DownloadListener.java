package com.solviza.oiltransaction.common.http.download;

import java.io.File;

/**
 * Callbacks a download reports to: start, integer progress, the finished file or a failure.
 */
public interface DownloadListener {
    void onProgress(int progress);

    void onStartDownload();

    void onFinishDownload(File file);

    void onFail(Throwable throwable);
}
