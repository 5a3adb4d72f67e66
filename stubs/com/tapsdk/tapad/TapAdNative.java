/*
 * Stand-in for the TapAd SDK (an ad service that no registry here serves): no ad server is asked;
 * a splash ad is answered on the main thread while the device has a network, else an error.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.tapad.e.i;
import com.tapsdk.tapad.internal.utils.TapADLogger;

public class TapAdNative {
    private final Activity activity;

    TapAdNative(Activity activity) {
        this.activity = activity;
    }

    public void loadSplashAd(AdRequest request, final SplashAdListener listener) {
        TapADLogger.d("Splash ad request: spaceId " + request.spaceId + ", oaid " + i.b().a());
        ConnectivityManager manager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = manager.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (network != null && network.isConnected()) {
                    listener.onSplashAdLoad(new TapSplashAd());
                } else {
                    listener.onError(-1, "no network");
                }
            }
        });
    }

    public interface SplashAdListener {
        void onSplashAdLoad(TapSplashAd ad);

        void onError(int code, String message);
    }
}
