// Stand-in for the mobile ads SDK's banner: a plain empty view that layouts can inflate.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows nothing: no ad is served here.
     */
    public void loadAd(AdRequest request) {
    }
}
