/*
 * Stand-in for the Google Mobile Ads rewarded ad, which is not served here: a reward, of which the
 * app reads nothing.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
