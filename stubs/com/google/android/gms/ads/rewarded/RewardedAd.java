/*
 * Stand-in for the Google Mobile Ads rewarded ad, which is not served here. It never loads an ad,
 * so it never shows one and never rewards by itself.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

public class RewardedAd {
    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
    }
}
