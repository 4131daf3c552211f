/*
 * Tests of the parts' asset-pack download against the stub AssetPackManager, whose store is the
 * folder named by the assetpacks.dir property. Tests that point that property at an empty
 * temporary folder make the store lack the pack, so each fetch fails with -2 and the flags and
 * dialogs they check change only through the listeners the test calls itself. The property must be
 * set before the part is built and is cleared after every test; the other tests copy the pack from
 * the default store.
 */
package com.seldevik.kitaab.anwarulquduri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ui.Part1ConfirmListener;
import app.ui.Part1DownloadListener;
import app.ui.Part3DownloadListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The stub store must hold a folder of this name for a download to succeed.
     */
    static final String PACK = "anwarulquduriassets";

    /**
     * A fresh empty folder for each test, deleted afterwards by JUnit.
     */
    @Rule
    public TemporaryFolder emptyStore = new TemporaryFolder();

    @After
    public void storeBack() {
        // System properties outlive the test, so without this later tests would see a store
        // without the pack.
        System.clearProperty("assetpacks.dir");
    }

    static List<String> messages(String tag) {
        // Kept in log order, so indexOf tells which event came first.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void mobileDataWaitsForConfirmationThenDownloads() {
        Activity screen = Screens.openPart(Screens.startMain(), 1);
        List<String> log = messages(Part1.TAG);
        int confirmed = log.indexOf("Confirmation dialog has been accepted.");
        // indexOf gives -1 for an absent line, so this fails if either line was never logged or if
        // "Pending" came before the acceptance.
        assertTrue(log.toString(), confirmed >= 0 && confirmed < log.indexOf("Pending"));
        // Part1's PDF, once downloaded, has 3 pages.
        assertEquals(3, ((PDFView) screen.findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void deniedConfirmationAsksForWifi() {
        Part1 part = Robolectric.buildActivity(Part1.class).setup().get();
        // RESULT_CANCELED is handed straight to the listener, as a refusal would be.
        new Part1ConfirmListener(part).onSuccess(Activity.RESULT_CANCELED);
        assertEquals("Please Connect to Wifi to begin app files to download",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packMissingFromTheStoreFailsBothRequests() {
        System.setProperty("assetpacks.dir", emptyStore.getRoot().getPath());
        Part1 part = Robolectric.buildActivity(Part1.class).setup().get();
        Screens.idle();
        // -2 is the stub's code for a pack the store lacks, seen under Part1's tag.
        assertTrue(messages(Part1.TAG).contains("-2"));
        // The first line under the MainActivity tag names the pack, as the stub's failed state
        // lookup does.
        assertTrue(messages("MainActivity").toString(), messages("MainActivity").get(0).contains(PACK));
        assertFalse(part.loadingDialog.isShowing());
        assertEquals(0, part.pdfView.getPageCount());
    }

    /**
     * A closed part no longer hears of the shared manager's downloads: each is told only of its
     * own failed fetch.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void closedPartsHearNoMoreOfTheDownload() {
        System.setProperty("assetpacks.dir", emptyStore.getRoot().getPath());
        for (Class<?> part : AppTest.PARTS) {
            // Each part is set up and destroyed, and the idle runs what that left queued before
            // the next part is built.
            Robolectric.buildActivity((Class<Activity>) part).setup().destroy();
            Screens.idle();
        }
        // A further fetch through the manager after all three parts are gone; a part still
        // listening would log this failure again.
        AssetPackManagerFactory.getInstance(RuntimeEnvironment.getApplication())
                .fetch(Collections.singletonList(PACK));
        Screens.idle();
        // Three "-2" lines, one per part, so the last fetch reached none of them.
        assertEquals(3, Collections.frequency(messages(Part1.TAG), "-2"));
    }

    /**
     * A finished task whose single state waits for Wi-Fi, none downloaded, with the size in MiB as
     * total bytes: 150 gives 157,286,400. Being long, the product cannot overflow int.
     */
    static Task<AssetPackStates> waitingForWifi(long megabytes) {
        AssetPackState state = new AssetPackState(PACK, AssetPackStatus.WAITING_FOR_WIFI, 0, 0,
                megabytes * 1024 * 1024);
        return Tasks.forResult(new AssetPackStates(Collections.singletonMap(PACK, state)));
    }

    /**
     * At 150 MB or more a pack waiting for Wi-Fi asks for confirmation; a smaller one is checked
     * again. The store lacks the pack, so that nothing else fetches it meanwhile.
     */
    @Test
    public void part1WaitingForWifiBySize() {
        System.setProperty("assetpacks.dir", emptyStore.getRoot().getPath());
        Part1 part1 = Robolectric.buildActivity(Part1.class).setup().get();
        Screens.idle();
        // 149 MiB, just under the limit: the dialog stays up and no download is marked started.
        new Part1DownloadListener(part1, PACK).onComplete(waitingForWifi(149));
        assertTrue(part1.loadingDialog.isShowing());
        assertFalse(part1.downloadStarted);
        // Exactly 150 MiB is enough: the dialog closes and the download is marked started.
        new Part1DownloadListener(part1, PACK).onComplete(waitingForWifi(150));
        assertFalse(part1.loadingDialog.isShowing());
        assertTrue(part1.downloadStarted);
    }

    @Test
    public void part3WaitingForWifiBySize() {
        System.setProperty("assetpacks.dir", emptyStore.getRoot().getPath());
        Part3 part3 = Robolectric.buildActivity(Part3.class).setup().get();
        Screens.idle();
        // Part3 keeps the same limit but records the request in assetRequested.
        new Part3DownloadListener(part3, PACK).onComplete(waitingForWifi(149));
        assertTrue(part3.loadingDialog.isShowing());
        assertFalse(part3.assetRequested);
        new Part3DownloadListener(part3, PACK).onComplete(waitingForWifi(150));
        assertFalse(part3.loadingDialog.isShowing());
        assertTrue(part3.assetRequested);
    }
}
