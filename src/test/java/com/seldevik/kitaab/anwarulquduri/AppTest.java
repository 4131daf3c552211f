/*
 * Robolectric tests of the whole app, driven through Screens: the start screen's three buttons,
 * the interstitial ad that may come before a part, each part's download with its progress dialogs
 * and PDF, bookmarks kept between openings, behaviour without a network, and the menu's store
 * intents. Most tests click a start-screen button and open the activity it started; others build a
 * part from an Intent directly, which bypasses the start screen and its ad. Where a test takes the
 * network away, it does so before building the screen that must see the loss.
 */
package com.seldevik.kitaab.anwarulquduri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The title text all three parts share, without the part's own word; the readsPart tests
     * append that word, and the trailing space separates the two.
     */
    static final String BOOK = "\u0627\u0646\u0648\u0627\u0631 \u0627\u0644\u0642\u062f\u0648\u0631\u06cc \u062c\u0644\u062f ";
    /**
     * Indexed by part number minus one, as the bookmark test does.
     */
    static final Class<?>[] PARTS = {Part1.class, Part2.class, Part3.class};

    @Test
    public void startScreenShowsThreeParts() {
        MainActivity main = Screens.startMain();
        assertEquals("Program", main.getTitle().toString());
        assertEquals("Part 1", main.firstButton.getText().toString());
        assertEquals("Part 2", main.secondButton.getText().toString());
        assertEquals("Part 3", main.thirdButton.getText().toString());
    }

    @Test
    public void loadedAdShowsBeforeThePartOnce() {
        MainActivity main = Screens.startMain();
        main.firstButton.performClick();
        assertNull("the part waits for the ad's dismissal", shadowOf(main).getNextStartedActivity());
        // The stub reports the ad shown and dismissed only on a later main-looper turn, so Part1
        // is the started activity after this idle and not before.
        Screens.idle();
        assertEquals(Part1.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No idle follows this click, yet Part2 has started: the second part opens without waiting
        // for an ad.
        main.secondButton.performClick();
        assertEquals(Part2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredAdThatFailsToShowStillOpensThePart() {
        MainActivity main = Screens.startMain();
        // Two hours on the main looper's clock passes the stub ad's one-hour expiry, so show
        // reports a failure rather than a dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        main.secondButton.performClick();
        Screens.idle();
        assertEquals(Part2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After that failure the ad reference is cleared as well.
        assertNull(main.interstitialAd);
    }

    @Test
    public void adThatFailsToLoadIsToldAndPartsOpenAtOnce() {
        // Taken away before the start screen is built, because the stub ad checks the network when
        // load is called; the load then fails with code 2, the stub's network error, in the SDK's
        // own domain.
        Screens.noNetwork();
        MainActivity main = Screens.startMain();
        // Only the start of the toast is fixed; the message text after it is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .startsWith("onAdFailedToLoad() with error: domain: com.google.android.gms.ads, code: 2, message: "));
        // With no ad loaded the part starts at once, with no idle needed.
        main.thirdButton.performClick();
        assertEquals(Part3.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readsPart1() {
        // Part number, expected book title and page count: 3, 4 and 5 for the three parts.
        read(1, BOOK + "\u0627\u0648\u0644", 3);
    }

    @Test
    public void readsPart2() {
        read(2, BOOK + "\u062f\u0648\u0645", 4);
    }

    @Test
    public void readsPart3() {
        read(3, BOOK + "\u0633\u0648\u0645", 5);
    }

    /**
     * Opens the part from the start screen: the pack is fetched, with its progress shown and then
     * closed, and the part's PDF opens on its first page.
     */
    void read(int part, String book, int pages) {
        Activity screen = Screens.openPart(Screens.startMain(), part);
        // The title shows the page, counted from 1, over the page count, then the book; for part 2
        // it begins " 1/4 ".
        assertEquals(" 1/" + pages + " " + book, screen.getTitle().toString());
        assertEquals(pages, ((PDFView) screen.findViewById(R.id.pdfView)).getPageCount());
        List<Double> shown = new ArrayList<>();
        // Robolectric keeps every dialog shown during the test, so closed progress dialogs are
        // walked too.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.textview1);
            String progress = text.getText().toString();
            if (progress.startsWith("Downloading ")) {
                assertTrue(progress, progress.endsWith("% done! Wait.."));
                assertFalse(progress, dialog.isShowing());
                // "Downloading " is 12 characters, so "Downloading 37.5% done! Wait.." yields
                // 37.5.
                shown.add(Double.valueOf(progress.substring(12, progress.indexOf('%'))));
            }
        }
        // At least one progress dialog must have appeared.
        assertFalse(shown.isEmpty());
        for (double percent : shown) {
            assertTrue(shown.toString(), percent > 0 && percent <= 100);
        }
        // The last progress shown is exactly 100, the delta being zero.
        assertEquals(100.0, shown.get(shown.size() - 1), 0);
    }

    @Test
    public void bookmarkIsStoredRestoredAndRemoved() {
        MainActivity main = Screens.startMain();
        // One start screen opens all three parts in turn.
        for (int part = 1; part <= 3; part++) {
            Activity screen = Screens.openPart(main, part);
            PDFView pdfView = screen.findViewById(R.id.pdfView);
            CheckBox bookmark = screen.findViewById(R.id.bookmark);
            int pages = pdfView.getPageCount();
            // Pages count from 0 here, so page 2 is the title's third page.
            pdfView.jumpTo(2);
            assertFalse(bookmark.isChecked());
            // The click bookmarks the current page; leaving the page unchecks the box, and coming
            // back checks it again.
            bookmark.performClick();
            pdfView.jumpTo(0);
            assertFalse(bookmark.isChecked());
            pdfView.jumpTo(2);
            assertTrue("part " + part, bookmark.isChecked());

            // Reopened by a direct Intent, which skips the start screen and its ad.
            Intent intent = new Intent(main, PARTS[part - 1]);
            screen = Screens.open(intent);
            bookmark = screen.findViewById(R.id.bookmark);
            // A reopened part starts on its bookmarked page, shown as 3 over the page count.
            assertTrue(screen.getTitle().toString().startsWith(" 3/" + pages + " "));
            assertTrue(bookmark.isChecked());
            // Unchecking removes the bookmark, so the next opening starts on page 1 again.
            bookmark.performClick();

            screen = Screens.open(intent);
            assertTrue(screen.getTitle().toString().startsWith(" 1/" + pages + " "));
            assertFalse(((CheckBox) screen.findViewById(R.id.bookmark)).isChecked());
        }
    }

    @Test
    public void noConnectionStartsNoDownload() {
        Screens.noNetwork();
        // Built directly, without the start screen, after the network is gone.
        Activity screen = Robolectric.buildActivity(Part1.class).setup().get();
        Screens.idle();
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        // No page is loaded when no download starts.
        assertEquals(0, ((PDFView) screen.findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void downloadedPackOpensWithoutConnection() {
        // Only Part1 is opened with a network, and that alone lets every part open afterwards on
        // its first page without one.
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), Part1.class));
        Screens.noNetwork();
        for (Class<?> part : PARTS) {
            Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), part));
            // The lack of a network is still reported on each opening.
            assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.getTitle().toString(), screen.getTitle().toString().startsWith(" 1/"));
        }
    }

    @Test
    public void eachMenuItemStartsItsIntent() {
        for (Class<?> part : PARTS) {
            // Each part is built directly; the same three menu items are checked in each.
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) part).setup().get();
            // The store page named by the app's package name, which both the rate and the share
            // items use.
            String page = "https://play.google.com/store/apps/details?id=com.seldevik.kitaab.anwarulquduri";

            shadowOf(screen).clickMenuItem(R.id.moreapps);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://play.google.com/store/apps/developer?id=Seldevik", intent.getDataString());

            shadowOf(screen).clickMenuItem(R.id.rateit);
            intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(page, intent.getDataString());

            shadowOf(screen).clickMenuItem(R.id.shareit);
            intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
            // The chooser carries the send intent inside its EXTRA_INTENT extra.
            Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertNotNull(send);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(page, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
