// Stand-in for Play asset delivery's state listener: the app's own StateListener of pack states.
package com.google.android.play.core.assetpacks;

import app.callbacks.StateListener;

public interface AssetPackStateUpdateListener extends StateListener<AssetPackState> {
}
