/*
 * Handles a completed asset-pack state request for Part2 and stores the named pack's state on the
 * owner. If that pack is waiting for Wi-Fi, it records the download size and, depending on that
 * size, calls either startDownload or checkAssetPack. A pack absent from the result does nothing
 * further, and a failed request hides the loading dialog.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.seldevik.kitaab.anwarulquduri.Part2;

public class Part2DownloadListener implements OnCompleteListener<AssetPackStates> {
    public final Part2 owner;
    public final String packName;

    public Part2DownloadListener(final Part2 owner, final String packName) {
        this.owner = owner;
        this.packName = packName;
    }

    @Override
    public void onComplete(final Task<AssetPackStates> task) {
        try {
            AssetPackStates assetPacks = task.getResult();
            owner.assetPackState = assetPacks.packStates().get(packName);

            if (owner.assetPackState != null) {
                // Status 7: waiting for Wi-Fi
                if (owner.assetPackState.status() == AssetPackStatus.WAITING_FOR_WIFI) {
                    owner.totalBytesToDownload = owner.assetPackState.totalBytesToDownload();
                    // A size of zero or less skips both branches, so nothing further is triggered.
                    if (owner.totalBytesToDownload > 0) {
                        // The size is compared in whole mebibytes after integer division. For
                        // example, 157,286,400 bytes gives 150 and starts the download, while
                        // 157,286,399 bytes gives 149 and rechecks the pack instead.
                        if (owner.totalBytesToDownload / (1024 * 1024) >= 150) {
                            Part2.startDownload(owner);
                        } else {
                            owner.checkAssetPack();
                        }
                    }
                }

                Log.d(Part2.TAG, "status: " + owner.assetPackState.status() +
                        ", name: " + owner.assetPackState.name() +
                        ", errorCode: " + owner.assetPackState.errorCode() +
                        ", bytesDownloaded: " + owner.assetPackState.bytesDownloaded() +
                        ", totalBytesToDownload: " + owner.assetPackState.totalBytesToDownload() +
                        ", transferProgressPercentage: " + owner.assetPackState.transferProgressPercentage());
            }
        } catch (Exception e) {
            // Reached when getResult throws for a failed task, or when any later step throws.
            owner.loadingDialog.hideIfShowing();

            Log.d("MainActivity", String.valueOf(e.getMessage()));
        }
    }
}
