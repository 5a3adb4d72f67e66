/*
 * Stand-in for the TapAd SDK (an ad service that no registry here serves): init keeps the app
 * context and starts the OAID model; createAdNative hands out the ad loader.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;

import com.tapsdk.tapad.e.i;

public class TapAdManager {
    private static final TapAdManager instance = new TapAdManager();

    public static TapAdManager get() {
        return instance;
    }

    public void init(Context context) {
        c.a = context;
        i.b().d();
    }

    public TapAdNative createAdNative(Activity activity) {
        return new TapAdNative(activity);
    }
}
