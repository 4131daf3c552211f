package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The parts' menu: the publisher's other apps, rating this app and sharing it, each through the
 * app store's pages.
 */
public class MenuHelper {
    private static final String PUBLISHER = "Seldevik";

    public final Activity activity;

    public MenuHelper(final Activity activity) {
        this.activity = activity;
    }

    public void openMoreApps() {
        view("https://play.google.com/store/apps/developer?id=" + PUBLISHER);
    }

    public void rateApp() {
        view(appLink());
    }

    public void shareApp() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, appLink());
        activity.startActivity(Intent.createChooser(send, "Share"));
    }

    /**
     * The store page of this app, by its package name.
     */
    private String appLink() {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    private void view(final String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
