/*
 * Stand-in for the TapAd SDK (an ad service that no registry here serves): its OAID helper. The
 * phone vendor's OAID service is not here, so the device's ANDROID_ID stands for the advertising id.
 */
package com.tapsdk.tapad.internal.utils;

import android.content.Context;
import android.provider.Settings;

public class j {

    /**
     * Would load the phone vendor's OAID service, which is not on this device.
     */
    public static void b(Context context) {
    }

    /**
     * The device's advertising id, or "" when it has none; never null.
     */
    public static String a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
