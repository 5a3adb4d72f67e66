/*
 * Checks how e hands out, keeps and removes Model instances made by its factory, keyed by the id
 * of an f task. The first model lands in field f and later ones go into map g. Whether b may build
 * a model depends on the flags set through a(boolean) and b(boolean).
 */
package com.tapsdk.tapad.internal.download.m.i.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tapsdk.tapad.internal.download.core.breakpoint.c;
import com.tapsdk.tapad.internal.download.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerModelStoreTest {

    static class Model implements e.a {
        final int id;
        c info;

        Model(int id) {
            this.id = id;
        }

        @Override
        public int a() {
            return id;
        }

        @Override
        public void a(c info) {
            this.info = info;
        }
    }

    /**
     * Model::new serves as the factory and takes the task id.
     */
    private final e<Model> store = new e<>(Model::new);

    /**
     * f has one method, b(), so a lambda returning the id serves as a task.
     */
    private static f task(int id) {
        return () -> id;
    }

    @Test
    public void keepsFirstModelInSlotAndLaterOnesById() {
        store.a(true);
        store.a(false);
        Model first = store.b(task(1), null);
        Model second = store.b(task(2), null);
        assertEquals(1, first.id);
        assertSame(first, store.f);
        assertSame(second, store.g.get(2));
        assertSame(first, store.b(task(1), null));
        assertSame(second, store.b(task(2), null));
    }

    @Test
    public void createsModelOnlyWhileRecoverFlagIsSet() {
        assertNull(store.b(task(1), null));
        store.b(true);
        store.b(false);
        // Calling b(true) and then b(false) leaves creation off; only a standing b(true) lets b
        // build a model.
        assertNull(store.b(task(1), null));
        store.b(true);
        c info = new c();
        assertSame(info, store.b(task(3), info).info);
    }

    @Test
    public void removesRegisteredModelOrBuildsUnregisteredOne() {
        store.a(true);
        Model first = store.b(task(1), null);
        Model second = store.b(task(2), null);
        assertSame(second, store.c(task(2), null));
        assertSame(first, store.c(task(1), null));
        assertNull(store.f);
        assertEquals(0, store.g.size());
        c info = new c();
        // Id 5 was never registered, so c builds a model holding the info instead of removing one,
        // and f stays empty.
        Model unregistered = store.c(task(5), info);
        assertSame(info, unregistered.info);
        assertNull(store.f);
    }
}
