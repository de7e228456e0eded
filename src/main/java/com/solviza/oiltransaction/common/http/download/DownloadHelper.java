/*
 * Downloads one file with its own Retrofit instance and streams the body to app-specific external
 * storage. The listener is told of the start synchronously on the caller's thread; the request and
 * the file write run on an io thread, progress is posted through the Activity's UI thread, and
 * finish or failure arrive on the main thread. A single helper reports every download to the same
 * listener.
 */
package com.solviza.oiltransaction.common.http.download;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 文件下载：GET host + path，保存为应用外部文件目录下的 fileName，进度和结果在主线程回调给 DownloadListener。
 */
public class DownloadHelper {

    /**
     * Receives every callback for downloads started through this helper.
     */
    private final DownloadListener listener;

    public DownloadHelper(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * path is resolved against host (a full URL in path wins), and the file goes to
     * getExternalFilesDir(null). An existing file of the same name is overwritten.
     */
    public void downloadFile(final Activity activity, String host, String fileName, String path) {
        // The target path is fixed before the request, so the success callback reports this same
        // File.
        final File file = new File(activity.getExternalFilesDir(null), fileName);
        // Retrofit's own default client, not the app's: that one would send the login token to
        // this host.
        DownloadService service = new Retrofit.Builder()
                .baseUrl(host)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DownloadService.class);

        // Called before the request is subscribed, on whatever thread called downloadFile.
        listener.onStartDownload();
        // The subscription is not kept, so a started download cannot be cancelled from here.
        service.download(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        // Runs on the io thread because map follows subscribeOn and comes before
                        // observeOn.
                        writeFile(activity, body, file);
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        listener.onFinishDownload(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        listener.onFail(throwable);
                    }
                });
    }

    /**
     * Streams the body into file on the calling (io) thread. Progress, 0-100, is posted to the
     * main thread each time the whole percentage changes; with an unknown length none is sent.
     */
    private void writeFile(Activity activity, ResponseBody body, File file) throws Exception {
        // OkHttp gives -1 when the length is unknown, which the total > 0 check below treats as
        // "no progress".
        long total = body.contentLength();
        long done = 0;
        // Starts at -1 so the first chunk always posts, even when it rounds to 0%.
        int lastProgress = -1;
        // Try-with-resources closes both streams even when a read or write throws; a partly
        // written file is left on disk.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // The multiplication is done in long before dividing, e.g. done 8192 of total
                    // 50000 gives 819200 / 50000 = 16%.
                    final int progress = (int) (done * 100 / total);
                    // This posts at most 101 updates (0 to 100) however many chunks arrive.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
            }
        }
    }
}
