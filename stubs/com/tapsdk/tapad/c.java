/*
 * Stand-in for the TapAd SDK (an ad service that no registry here serves): the SDK's app context,
 * set by TapAdManager.init.
 */
package com.tapsdk.tapad;

import android.content.Context;

public class c {
    public static Context a;
}
