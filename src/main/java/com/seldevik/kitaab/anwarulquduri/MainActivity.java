/*
 * Shows the main screen, whose three buttons open the Part1, Part2 and Part3 activities, and puts
 * an interstitial ad in front of that navigation when one is held. onCreate starts Mobile Ads,
 * asks for one interstitial through an InterstitialLoadCallback given this activity, and then
 * wires the buttons. A click reads the shared interstitialAd field. If it is set, the ad is shown
 * and the target activity is started from the ad's dismissal or show-failure callback, which also
 * clears the field; if not, the activity starts at once. The three listeners differ only in the
 * class they open.
 */
package com.seldevik.kitaab.anwarulquduri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.InterstitialLoadCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

    /**
     * This class only reads interstitialAd or sets it to null, so the field is non-null only when
     * the load callback handed this activity assigns it.
     */
    public class MainActivity extends AppCompatActivity {
        public InterstitialAd interstitialAd;
        public Button firstButton ;
        public Button secondButton ;
        public Button thirdButton ;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before the findViewById calls below, or they find no buttons
            // and setOnClickListener fails.
            setContentView(R.layout.activity_main);
            //Ads
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // One request with default settings serves the single interstitial load.
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad is requested only here, once per onCreate. After one is dismissed or fails to
            // show the field is cleared, so later clicks navigate without an ad.
            InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialLoadCallback(this) );
            firstButton =findViewById(R.id.buttun1);
            secondButton =findViewById(R.id.buttun2);
            thirdButton =findViewById(R.id.buttun3);
            // Each listener looks at interstitialAd when it is clicked, not when it is created, so
            // whichever button is pressed first after a load gets the ad.
            firstButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (interstitialAd != null ) {
                        // The part is started from the dismissal callback, so the new screen opens
                        // only after the ad closes; an ad that cannot show takes the same path.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Intent intent =new Intent(MainActivity.this,Part1.class);
                                startActivity(intent);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                onAdDismissedFullScreenContent();
                            }
                        });
                        // show only displays the ad, and navigation waits for the callback set
                        // just above. That callback has to be installed before this call so that
                        // dismissal or failure is caught.
                        interstitialAd.show(MainActivity.this);
                    } else {
                        // With no ad held, Part1 opens immediately.
                        Intent intent =new Intent(MainActivity.this,Part1.class);
                        startActivity(intent);
                    }
                }
            });
            // Same pattern as the first button, with Part2 as the target.
            secondButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (interstitialAd != null ) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Intent intent =new Intent(MainActivity.this,Part2.class);
                                startActivity(intent);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failure to show is routed through the dismissal handler, so
                                // the ad is dropped and Part2 still opens.
                                onAdDismissedFullScreenContent();
                            }
                        });
                        interstitialAd.show(MainActivity.this);
                    } else {
                        Intent intent =new Intent(MainActivity.this,Part2.class);
                        startActivity(intent);
                    }

                }
            });
            // Same pattern again, with Part3 as the target.
            thirdButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (interstitialAd != null ) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Intent intent =new Intent(MainActivity.this,Part3.class);
                                startActivity(intent);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The failure path reuses the dismissal handler, so Part3 opens
                                // either way.
                                onAdDismissedFullScreenContent();
                            }
                        });
                        // The ad is shown after its callback is set, and the activity starts only
                        // once the ad has closed.
                        interstitialAd.show(MainActivity.this);
                    } else {
                        Intent intent =new Intent(MainActivity.this,Part3.class);
                        startActivity(intent);
                    }

                }
            });


        }
    }
