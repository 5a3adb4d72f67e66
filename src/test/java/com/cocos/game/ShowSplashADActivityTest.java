/*
 * Checks that ShowSplashADActivity opens AppActivity and finishes in each case: at once without
 * consent, after the ad's time or a Skip tap with consent, and through the load error when
 * offline. launch() can write the consent flag first and then drains the main looper, so the ad
 * callbacks posted there have run before any assertion.
 */
package com.cocos.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowSplashADActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Single-scheduler work runs at once on the calling thread, so none of it is still pending
        // when assertions run.
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
        // Clears the context that TapAdManager.init sets, so a null here afterwards shows that the
        // SDK was never initialised.
        com.tapsdk.tapad.c.a = null;
        com.tapsdk.tapad.internal.r.a.a(app);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private ShowSplashADActivity launch(boolean agreed) {
        if (agreed) {
            // commit writes synchronously, so the flag is in place before the activity is created.
            app.getSharedPreferences("PrivacyAgreed", Context.MODE_PRIVATE).edit().putString("isAgree", "1").commit();
        }
        ShowSplashADActivity splash = Robolectric.setupActivity(ShowSplashADActivity.class);
        shadowOf(getMainLooper()).idle();
        return splash;
    }

    static View skipButton(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Skip", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so a later call returns
     * null unless another start follows.
     */
    private static Intent assertGameOpened(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void withoutConsentOpensGameAtOnceWithoutAdSdk() {
        assertGameOpened(launch(false));
        assertNull(com.tapsdk.tapad.c.a);
    }

    @Test
    public void withConsentShowsAdThenOpensGameWhenItsTimeIsOver() {
        ShowSplashADActivity splash = launch(true);
        assertNotNull(com.tapsdk.tapad.c.a);
        // The ad lasts 5000 ms: at 4 s its Skip button is up and nothing has started; at 6 s the
        // time-over callback has fired.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(skipButton(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = assertGameOpened(splash);
        assertFalse(Robolectric.buildActivity(AppActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void skipOpensGameOnceAtOnce() {
        ShowSplashADActivity splash = launch(true);
        skipButton(splash).performClick();
        assertGameOpened(splash);
        // Ten seconds is well past 5000 ms, but Skip removed the time-over callback, so no second
        // start appears.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkOpensGameThroughError() {
        // With no active network TapAdNative posts onError instead of an ad, so no Skip button is
        // ever added.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShowSplashADActivity splash = launch(true);
        assertNull(skipButton(splash));
        assertGameOpened(splash);
    }
}
