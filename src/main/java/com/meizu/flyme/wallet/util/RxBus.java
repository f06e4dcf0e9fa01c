/*
 * Tag-keyed event bus over RxJava subjects, kept as one shared instance. register(tag) adds a new
 * serialized PublishSubject to that tag's list and returns it. post(tag, event) pushes the event
 * into each subject in the list at that moment. unregister removes one subject and drops the tag
 * once its list is empty. register and unregister are synchronized, while post reads the
 * concurrent map without a lock.
 */
package com.meizu.flyme.wallet.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Events by tag: each register(tag) gets its own subject, post(tag, event) reaches them all.
 */
public class RxBus {
    private static volatile RxBus sInstance;
    /**
     * Copy-on-write lists let post iterate while register or unregister changes a list.
     */
    private final Map<Object, List<Subject>> mSubjects = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag) {
        List<Subject> list = mSubjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mSubjects.put(tag, list);
        }
        // toSerialized keeps onNext calls ordered when post runs on several threads.
        Subject<T> subject = PublishSubject.<T>create().toSerialized();
        list.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject> list = mSubjects.get(tag);
        if (list != null) {
            // Removal matches the exact object register returned, so an Observable derived through
            // operators removes nothing.
            list.remove(observable);
            if (list.isEmpty()) {
                mSubjects.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> list = mSubjects.get(tag);
        // Null events are dropped, since RxJava 2 subjects reject null.
        if (list != null && content != null) {
            for (Subject subject : list) {
                subject.onNext(content);
            }
        }
    }
}
