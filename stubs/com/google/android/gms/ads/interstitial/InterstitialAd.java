// Stand-in for the mobile ads SDK's interstitial ad: an empty ad that is shown and closed at once,
// until it expires an hour after loading.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000;

    private final long loadedAt = SystemClock.uptimeMillis();
    private FullScreenContentCallback callback;

    /**
     * Delivers an ad later when the device has a connected network, and otherwise fails with a
     * network error.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        boolean connected = MobileAds.connected(context);
        MobileAds.later(() -> {
            if (connected) {
                callback.onAdLoaded(new InterstitialAd());
            } else {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR,
                        "No connected network to load ad unit " + adUnitId, MobileAds.ERROR_DOMAIN));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Later tells the callback set by then that the ad was shown, then that it was dismissed; an
     * expired ad fails to show.
     */
    public void show(Activity activity) {
        boolean expired = SystemClock.uptimeMillis() - loadedAt > EXPIRY_MILLIS;
        MobileAds.later(() -> {
            if (callback != null && expired) {
                callback.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has expired.", MobileAds.ERROR_DOMAIN));
            } else if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
