/*
 * Stand-in for the TapAd SDK (an ad service that no registry here serves): the splash ad is a
 * plain full-screen placeholder with a skip button; a tap calls onAdSkip, else onAdTimeOver
 * fires once the ad's time is over. Either one closes the ad, so only one of them fires.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class TapSplashAd {
    private static final long AD_TIME_MS = 5000L;
    private AdInteractionListener listener;

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(0xFFFFC107);
        Button skip = new Button(activity);
        skip.setText("Skip");
        ad.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) ad.getParent()).removeView(ad);
                listener.onAdTimeOver();
            }
        };
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(timeOver);
                ((ViewGroup) ad.getParent()).removeView(ad);
                listener.onAdSkip();
            }
        });
        handler.postDelayed(timeOver, AD_TIME_MS);
    }

    public interface AdInteractionListener {
        void onAdSkip();

        void onAdTimeOver();
    }
}
