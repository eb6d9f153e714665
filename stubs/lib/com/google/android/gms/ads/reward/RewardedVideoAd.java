// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (Google Mobile Ads, not rebuilt).
// No ad service is reachable, so loadAd reports ERROR_CODE_NO_FILL and isLoaded stays false. Only
// a test may make ads load (setFillForTests); show() then plays a pretend ad at once: opened,
// started, rewarded, completed, closed. The listener is called on the main thread, after loadAd
// returns, as the real SDK does.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static boolean fillForTests;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** For tests only: true makes every later loadAd succeed. The app never calls this. */
    public static void setFillForTests(boolean fill) {
        fillForTests = fill;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * adUnitId and adRequest are ignored; the result follows fillForTests as it stands when the
     * posted task runs, not when loadAd is called.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = fillForTests;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
