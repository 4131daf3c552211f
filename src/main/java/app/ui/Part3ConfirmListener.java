/*
 * Handles the result code of a confirmation dialog for Part3. On OK it calls the owner's
 * checkAssetAndLoad, on cancel it shows a message asking for Wi-Fi, and it ignores any other code.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import app.util.MessageUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.seldevik.kitaab.anwarulquduri.Part3;

public class Part3ConfirmListener implements OnSuccessListener<Integer> {
    public final Part3 owner;

    public Part3ConfirmListener(final Part3 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final Integer confirmationDialogResultCode) {
        // The boxed code is unboxed for the comparison, so a null result would throw
        // NullPointerException here.
        if (confirmationDialogResultCode == Activity.RESULT_OK) {
            // Confirmation dialog accepted.
            Log.d(Part3.LOG_TAG, "Confirmation dialog has been accepted.");
            owner.checkAssetAndLoad();
        } else if (confirmationDialogResultCode == Activity.RESULT_CANCELED) {
            // Confirmation dialog has been denied.
            Log.d(Part3.LOG_TAG, "Confirmation dialog has been denied by the user.");
            MessageUtils.showMessage(owner.context, "Please Connect to Wifi to begin app files to download");
        }
    }
}
