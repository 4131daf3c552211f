package app.util;

import android.content.Context;
import android.widget.Toast;

public final class MessageUtils {
    private MessageUtils() {
    }

    /**
     * Shows the message briefly as a Toast.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
