// Stand-in for Play asset delivery, which is not served here: see AssetPackManager.
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private static Context owner;
    private static AssetPackManager instance;

    private AssetPackManagerFactory() {
    }

    /**
     * One manager for the application, whose listeners every caller shares.
     */
    public static synchronized AssetPackManager getInstance(Context context) {
        if (context != owner) {
            owner = context;
            instance = new AssetPackManager(context);
        }
        return instance;
    }
}
