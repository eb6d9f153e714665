// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads, not rebuilt): the
// reward handed to onRewarded; the app reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
