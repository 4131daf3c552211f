/*
 * Full-screen callback for an interstitial ad. When the ad is dismissed or fails to show, it
 * reaches the activity through its load callback and clears the stored ad. When the ad is shown,
 * it only logs.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback parent;

    public AdCallback(final InterstitialLoadCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        parent.activity.interstitialAd = null;
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError adError) {
        parent.activity.interstitialAd = null;
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The stored ad stays set while it is on screen and is cleared only by the two handlers
        // above.
        Log.d("TAG", "The ad was shown.");
    }
}
