/*
 * Handles the result code of a confirmation dialog for Part1. On OK it calls the owner's
 * checkAssetPack, on cancel it shows a message asking for Wi-Fi, and it ignores any other code.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import app.util.MessageUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.seldevik.kitaab.anwarulquduri.Part1;

public class Part1ConfirmListener implements OnSuccessListener<Integer> {
    public final Part1 owner;

    public Part1ConfirmListener(final Part1 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final Integer confirmationDialogResultCode) {
        // The boxed code is unboxed for the comparison, so a null result would throw
        // NullPointerException here.
        if (confirmationDialogResultCode == Activity.RESULT_OK) {
            // Confirmation dialog accepted.
            Log.d(Part1.TAG, "Confirmation dialog has been accepted.");
            owner.checkAssetPack();
        } else if (confirmationDialogResultCode == Activity.RESULT_CANCELED) {
            // Confirmation dialog has been denied.
            Log.d(Part1.TAG, "Confirmation dialog has been denied by the user.");
            MessageUtils.showMessage(owner.context, "Please Connect to Wifi to begin app files to download");
        }
    }
}
