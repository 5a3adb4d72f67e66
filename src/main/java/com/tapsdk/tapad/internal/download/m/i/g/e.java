/*
 * Keeps one model object of type T per download task id. The first model created is held in field
 * f and later ones go in the sparse array g. a() creates and registers a model, b() looks one up
 * and creates it only when recovery is enabled, and c() removes and returns one, building an
 * unregistered model when none exists. The recovery flag can be set once through a(boolean) or
 * overwritten through b(boolean).
 */
package com.tapsdk.tapad.internal.download.m.i.g;

import android.util.SparseArray;

import com.tapsdk.tapad.internal.download.f;

public class e<T extends e.a> implements d {
    final SparseArray<T> g = new SparseArray<>();
    /**
     * The slot for the first registered task, checked before the array.
     */
    volatile T f;
    private final b<T> factory;
    /**
     * Null means unset, and a() reports an unset flag as false.
     */
    private Boolean alwaysRecover;

    e(b<T> factory) {
        this.factory = factory;
    }

    /**
     * The factory runs outside the lock; the model is registered and filled from info inside it.
     */
    T a(f task, com.tapsdk.tapad.internal.download.core.breakpoint.c info) {
        T slot = factory.a(task.b());
        synchronized (this) {
            if (f == null) {
                f = slot;
            } else {
                g.put(task.b(), slot);
            }
            if (info != null) {
                slot.a(info);
            }
        }
        return slot;
    }

    @Override
    public void a(boolean value) {
        if (alwaysRecover == null) {
            alwaysRecover = value;
        }
    }

    @Override
    public boolean a() {
        return alwaysRecover != null && alwaysRecover;
    }

    T b(f task, com.tapsdk.tapad.internal.download.core.breakpoint.c info) {
        T slot = null;
        final int id = task.b();
        synchronized (this) {
            if (f != null && f.a() == id) {
                slot = f;
            }
        }
        if (slot == null) {
            slot = g.get(id);
        }

        // With recovery off, a task with no model yields null instead of a new model.
        if (slot == null && a()) {
            slot = a(task, info);
        }
        return slot;
    }

    @Override
    public void b(boolean value) {
        this.alwaysRecover = value;
    }

    /**
     * Removes the task's model from f or from g. If none was registered it returns a fresh model
     * from the factory that is not stored anywhere.
     */
    T c(f task, com.tapsdk.tapad.internal.download.core.breakpoint.c info) {
        T slot = null;
        final int id = task.b();

        synchronized (this) {
            if (f != null && f.a() == id) {
                slot = f;
                f = null;
            } else {
                slot = g.get(id);
                g.remove(id);
            }
        }

        if (slot == null) {
            slot = factory.a(id);
            if (info != null) {
                slot.a(info);
            }
        }
        return slot;
    }

    /**
     * a() returns the task id that b() and c() compare against task.b().
     */
    interface a {
        int a();

        void a(com.tapsdk.tapad.internal.download.core.breakpoint.c info);
    }

    public interface b<T extends a> {
        T a(int id);
    }
}
