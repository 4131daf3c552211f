// Stand-in for Play asset delivery's location of an installed pack.
package com.google.android.play.core.assetpacks;

public class AssetPackLocation {
    private final String assetsPath;

    public AssetPackLocation(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    /**
     * The folder that holds the pack's assets.
     */
    public String assetsPath() {
        return assetsPath;
    }
}
