/*
 * Stand-in for the Google Mobile Ads rewarded ad, which is not served here: what hears of a reward.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public abstract void onUserEarnedReward(RewardItem reward);
}
