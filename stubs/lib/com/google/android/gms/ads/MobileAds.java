// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads, not rebuilt): hands out a
// rewarded video ad object (reward.RewardedVideoAd stand-in, one per call).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /**
     * New each call; the SDK returns a singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
