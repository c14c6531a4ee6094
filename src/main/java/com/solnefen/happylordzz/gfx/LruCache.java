/*
 * A size-bounded map kept in access order: once a put pushes the count past maxEntries,
 * LinkedHashMap drops the entry least recently read or written. get, put, containsKey, size and
 * clear run under one ReentrantLock, so these calls do not interleave. Other inherited methods,
 * such as remove, are not wrapped.
 */
package com.solnefen.happylordzz.gfx;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LruCache extends LinkedHashMap {
    private final Lock lock;
    private int        maxEntries;

    public LruCache(int maxEntries) {
        // The true argument selects access order, so get also moves an entry to the most recently
        // used end.
        super(8, 0.75F, true);
        this.lock = new ReentrantLock();
        this.maxEntries = maxEntries;
    }

    @Override
    public final void clear() {
        try {
            this.lock.lock();
            super.clear();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final boolean containsKey(Object key) {
        try {
            this.lock.lock();
            return super.containsKey(key);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final Object get(Object key) {
        Object value;
        try {
            this.lock.lock();
            value = super.get(key);
        } finally {
            this.lock.unlock();
        }

        return value;
    }

    @Override
    public final Object put(Object key, Object value) {
        Object previous;
        try {
            this.lock.lock();
            previous = super.put(key, value);
        } finally {
            this.lock.unlock();
        }

        return previous;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        // LinkedHashMap calls this after each insert; with maxEntries 10, the eleventh entry
        // evicts the eldest. size() locks again from inside put, which works because the lock is
        // reentrant.
        return this.size() > this.maxEntries;
    }

    @Override
    public final int size() {
        int size;
        try {
            this.lock.lock();
            size = super.size();
        } finally {
            this.lock.unlock();
        }

        return size;
    }
}
