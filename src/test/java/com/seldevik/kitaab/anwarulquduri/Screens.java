package com.seldevik.kitaab.anwarulquduri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens under Robolectric as Android would: starts them, and lets the main
 * looper and the background work (the PDF viewer's decoding) settle.
 */
public final class Screens {
    private Screens() {
    }

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Clicks the start screen's button of the part (1 to 3), lets an ad show, and opens the part
     * that was started.
     */
    public static Activity openPart(MainActivity main, int part) {
        Button[] buttons = {main.firstButton, main.secondButton, main.thirdButton};
        buttons[part - 1].performClick();
        idle();
        return open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Leaves the device without an active network.
     */
    public static void noNetwork() {
        ConnectivityManager manager =
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Starts the activity the intent names, and lets it settle until its title shows a page.
     */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle(() -> String.valueOf(activity.getTitle()).contains("/"));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until done says so, or for five seconds at most.
     */
    public static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
