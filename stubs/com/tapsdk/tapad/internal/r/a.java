/*
 * Stand-in for the TapAd SDK (an ad service that no registry here serves): named String stores
 * over SharedPreferences.
 */
package com.tapsdk.tapad.internal.r;

import android.content.Context;
import android.content.SharedPreferences;

public class a {
    private static Context context;
    private final SharedPreferences preferences;

    private a(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static boolean b() {
        return context != null;
    }

    public static void a(Context context) {
        a.context = context;
    }

    public static a b(String name) {
        return context == null ? null : new a(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String a(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void b(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
