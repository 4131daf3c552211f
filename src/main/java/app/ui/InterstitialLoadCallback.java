/*
 * Receives the outcome of an interstitial ad load for one activity. On success it stores the ad on
 * that activity and attaches an AdCallback, which later clears it. On failure it clears the stored
 * ad and reports the error in the log and in a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.seldevik.kitaab.anwarulquduri.MainActivity;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        // Log the ad error message
        Log.i("MainActivity", loadAdError.getMessage());

        // Drop the interstitial ad
        activity.interstitialAd = null;

        // Joins the error's domain, numeric code and message into one line for the toast.
        String error = String.format("domain: %s, code: %d, message: %s",
                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());


        Toast.makeText(activity,
                "onAdFailedToLoad() with error: " + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdLoaded(final InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        Log.i("MainActivity", "onAdLoaded");
        // Passing this callback lets AdCallback reach the same activity, so it can null the ad
        // once it is dismissed or fails to show.
        interstitialAd.setFullScreenContentCallback(new AdCallback(this));
    }
}
