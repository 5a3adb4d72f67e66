/*
 * Runs the launch screen that decides whether a splash ad is shown before the game. If a
 * privacy-consent note is stored it initializes the ad SDK, loads and shows one splash ad, and
 * moves on to AppActivity when the ad is skipped, times out or fails to load. Without that note it
 * goes straight to AppActivity. The static instance set in onCreate is the activity handed to the
 * ad manager and to show, and isForceMain is toggled by the pause and resume callbacks.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elmelin.qhby.R;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapSplashAd;

public class ShowSplashADActivity extends Activity {


    private static final String TAG = "TAG-";
    private boolean isForceMain = false;
    /**
     * Assigned in onCreate before any ad call, so getInstance returns the most recently created
     * splash activity for createAdNative and show.
     */
    private static ShowSplashADActivity instance = null;

    public static ShowSplashADActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        setContentView(R.layout.main_activity);


        // A null note means consent was not recorded, so the ad SDK is never initialized and the
        // return keeps the ad load below from running.
        String isAgree = StartApp.getSettingNote("PrivacyAgreed", "isAgree");
        if (isAgree != null) {
            StartApp.initADSDK();
        } else {
            goToMainActivity();
            return;
        }
        Log.d(TAG, "获取开屏广告");

        TapAdNative mTapAdNative = TapAdManager.get().createAdNative(getInstance());

        // Ad placement id sent with the splash request.
        int spaceId = 1004794;
        mTapAdNative.loadSplashAd(new AdRequest.Builder().withSpaceId(spaceId).build(), new TapAdNative.SplashAdListener() {
            @Override
            public void onSplashAdLoad(TapSplashAd ad) {
                // The listener is attached before show so that both the skip and the time-over
                // callbacks lead to AppActivity.
                ad.setSplashInteractionListener(new TapSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "点击了跳过，可以进入游戏");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "开屏时间到（开屏页已关闭），可以进入游戏");
                        goToMainActivity();
                    }
                });
                //在拿到广告后展示
                ad.show(ShowSplashADActivity.getInstance());

            }

            // Any load failure, whatever its code, still leads to the game, so the user is not
            // left on the splash layout.
            @Override
            public void onError(int code, String message) {

                Log.d(TAG, "获取失败");
                goToMainActivity();
            }
        });
    }


    /**
     * Navigates only when isForceMain is already set; otherwise it just sets the flag so that a
     * later call will navigate.
     */
    private void next() {

        Log.d(TAG, "---endSplash-----next------------");
        if (isForceMain) {
            goToMainActivity();
        } else {
            isForceMain = true;
        }
    }


    /**
     * next runs only when the flag is still set from an earlier resume; onPause clears the flag,
     * and every resume sets it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isForceMain) {
            next();
        }
        isForceMain = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForceMain = false;
    }

    @Override
    protected void onDestroy() {

        Log.d(TAG, "--------onad Destroy----------");
        super.onDestroy();
    }

    /**
     * finish removes the splash from the back stack after AppActivity starts, so Back does not
     * return to it.
     */
    public void goToMainActivity() {
        Log.d(TAG, "--------onad goMainActivity 111----------");
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        Log.d(TAG, "--------onad goMainActivity 222----------");

        finish();
    }
}
