/*
 * A process-wide event bus built on one PublishSubject. post pushes an event to every live
 * subscription, and each subscription filters by type and then switches to the main thread.
 * Subscriptions are grouped per owner in a plain HashMap, which is why subscribing, unsubscribing
 * and posting are kept on the main thread.
 */
package com.solviza.oiltransaction.common.rxbus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * 事件总线：post 的对象按类型发给订阅者，回调在主线程；订阅按 owner 归组，unSubscribe(owner) 时一起取消。
 * 订阅、取消和 post 都在主线程。
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * A PublishSubject does not replay, so subscribers see only events posted after they
     * subscribe.
     */
    private final PublishSubject<Object> bus = PublishSubject.create();
    /**
     * Keyed by the owner's equals and hashCode; an entry stays until unSubscribe removes it.
     */
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * A null event has no type to deliver to and is dropped (RxJava does not carry nulls).
     */
    public void post(Object event) {
        if (event != null) {
            bus.onNext(event);
        }
    }

    /**
     * Delivers every later event that is an instance of eventType to consumer, on the main thread,
     * until unSubscribe(owner).
     */
    public <T> void doSubscribe(Object owner, Class<T> eventType, Consumer<T> consumer) {
        // Several subscriptions from one owner share a single CompositeDisposable.
        CompositeDisposable disposables = subscriptions.get(owner);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            subscriptions.put(owner, disposables);
        }
        // ofType filters with an instance check, so subclasses of eventType are delivered as well.
        disposables.add(bus.ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer));
    }

    public void unSubscribe(Object owner) {
        // Removing the entry first means an owner that subscribes again gets a fresh composite; an
        // unknown owner is a no-op.
        CompositeDisposable disposables = subscriptions.remove(owner);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
