/*
 * Stand-in for the Google Mobile Ads interstitial, which is not served here. The app only declares
 * a field of this type.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
