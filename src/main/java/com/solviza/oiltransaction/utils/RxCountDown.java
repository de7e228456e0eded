/*
 * Builds an Observable that counts whole seconds down to zero and delivers each value on the main
 * thread.
 */
package com.solviza.oiltransaction.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxCountDown {

    /**
     * 倒计时：立即发出 seconds，之后每秒减一，发出 0 后结束。在主线程发出。
     */
    public static Observable<Integer> countDown(final int seconds) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(tick -> seconds - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
