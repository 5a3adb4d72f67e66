package com.cocos.game;

import android.app.Application;
import android.content.Context;

import com.tapsdk.tapad.TapAdManager;

public class StartApp extends Application {

    /**
     * Set only in onCreate. Both static methods throw NullPointerException if they run before it.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns the String stored under key in the preference file name, or null when there is none.
     */
    public static String getSettingNote(String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void initADSDK() {
        TapAdManager.get().init(context);
    }
}
