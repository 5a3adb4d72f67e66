/*
 * Runs the app from its launch intent under Robolectric, set up through system properties for
 * consent, device id, network and skipping. It follows each started activity in turn and prints
 * its name. At the end it prints what stays on screen and the value stored as sp_oaid in the
 * OaidModel preferences.
 */
package com.cocos.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a device's launcher would (see the README's start command); the plain test
 * run leaves it out. Options: -Dconsent, -DandroidId=ID, -Doffline, -Dskip.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Loads the intent's component class by name and runs it through create, start and resume;
     * asSubclass throws if that class is not an Activity.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== opens " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        // Sends Android log output, including TapADLogger's TapAD lines, to standard output.
        ShadowLog.stream = System.out;
        // The ad SDK's background lookups run in turn on this thread, so the log reads in order.
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
        Context app = RuntimeEnvironment.getApplication();
        if (System.getProperty("consent") != null) {
            app.getSharedPreferences("PrivacyAgreed", Context.MODE_PRIVATE).edit().putString("isAgree", "1").commit();
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("androidId"));
        if (System.getProperty("offline") != null) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Activity shown = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(getMainLooper()).idle();
        View skip = ShowSplashADActivityTest.skipButton(shown);
        // A Skip button is only found while a splash ad is on screen, so -Dskip does nothing
        // without consent or when offline.
        if (System.getProperty("skip") != null && skip != null) {
            System.out.println("== taps Skip");
            skip.performClick();
        }
        // Ten seconds covers the splash ad's 5000 ms, so the time-over path has run whenever Skip
        // was not tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Each intent popped here is opened, and the activities it starts are followed in turn,
        // until one starts nothing more.
        for (Intent next; (next = shadowOf(shown).getNextStartedActivity()) != null; ) {
            shown = open(next);
        }
        System.out.println("== on screen: " + (shown.isFinishing() ? "nothing" : shown.getClass().getSimpleName())
                + "; OaidModel sp_oaid: " + app.getSharedPreferences("OaidModel", Context.MODE_PRIVATE).getString("sp_oaid", null));
    }
}
