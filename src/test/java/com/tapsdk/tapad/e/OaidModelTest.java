/*
 * Tests a(), a(String) and d() of i against the OaidModel preferences under key sp_oaid. Both
 * RxJava schedulers are swapped for one TestScheduler, so background work runs only when
 * runLookups advances virtual time. Lookups are counted by their TapAD log line. Each test gets
 * its own instance, built through the private constructor.
 */
package com.tapsdk.tapad.e;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OaidModelTest {

    private final TestScheduler scheduler = new TestScheduler();
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = app.getSharedPreferences("OaidModel", Context.MODE_PRIVATE);
    private i model;

    @Before
    public void setUp() throws Exception {
        // Pointing single and computation at the same scheduler lets one advanceTimeBy run the
        // work from both.
        RxJavaPlugins.setSingleSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        // Sets the SDK context as TapAdManager.init would, without the d() run that init also
        // starts.
        com.tapsdk.tapad.c.a = app;
        com.tapsdk.tapad.internal.r.a.a(app);
        Constructor<i> constructor = i.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        model = constructor.newInstance();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void deviceId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private void runLookups() {
        // Ten seconds of virtual time runs every task due by then; the idle then runs anything
        // those tasks posted to the main thread.
        scheduler.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    private static long lookups() {
        return ShadowLog.getLogsForTag("TapAD").stream()
                .filter(item -> item.msg.equals("Get oaid by OaidExtentionHelper")).count();
    }

    @Test
    public void readsMemoryBeforeStore() {
        store.edit().putString("sp_oaid", "stored").commit();
        assertEquals("stored", model.a());
        store.edit().clear().commit();
        // The store is empty now, so this second read must come from the value kept after the
        // first.
        assertEquals("stored", model.a());
    }

    @Test
    public void lookupFillsMemoryAndStoreWithDeviceId() {
        deviceId("device-1");
        // With nothing kept yet, a() answers "" at once and leaves the lookup to run later.
        assertEquals("", model.a());
        runLookups();
        assertEquals("device-1", store.getString("sp_oaid", null));
        store.edit().clear().commit();
        assertEquals("device-1", model.a());
    }

    @Test
    public void startsNoLookupWhileOneRunsAndFiveAtMost() {
        model.a();
        model.a();
        runLookups();
        // Two calls made before any lookup ran give one lookup; the next five rounds add only four
        // more, so the sixth lookup is never started.
        assertEquals(1, lookups());
        for (int n = 0; n < 5; n++) {
            assertEquals("", model.a());
            runLookups();
        }
        assertEquals(5, lookups());
    }

    @Test
    public void keepsOnlyNonEmptyGivenId() {
        model.a(null);
        model.a("");
        assertNull(store.getString("sp_oaid", null));
        model.a("given");
        assertEquals("given", store.getString("sp_oaid", null));
        store.edit().clear().commit();
        assertEquals("given", model.a());
    }

    @Test
    public void initStoresDeviceIdAndIgnoresSecondCallWhileRunning() {
        deviceId("device-2");
        model.d();
        model.d();
        runLookups();
        assertEquals("device-2", store.getString("sp_oaid", null));
        assertEquals(1, lookups());
    }
}
