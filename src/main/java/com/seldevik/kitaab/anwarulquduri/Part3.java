/*
 * Shows a book volume as a PDF stored in a Play asset pack, fetching the pack first when it has no
 * location on the device, and keeps one bookmarked page in shared preferences. onCreate calls
 * checkAssetAndLoad when a network is available. That method either opens the file through loadPdf
 * or registers assetPackListener and fetches the pack. The listener shows progress, asks for
 * cellular consent through startDownload, and calls loadPdf once the pack completes. The PDF view
 * then reports back through onPageChanged, which tracks currentPage and syncs the bookmark box
 * against savedPage, and through loadComplete, which shows the interstitial ad once it has loaded.
 */
package com.seldevik.kitaab.anwarulquduri;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.LoadingDialog;
import app.ui.MenuHelper;
import app.ui.Part3ConfirmListener;
import app.ui.Part3DownloadListener;
import app.util.MessageUtils;
import app.util.NetworkUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import filepath.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Part3 extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    public static final String LOG_TAG = Part1.class.getSimpleName();
    public PDFView pdfView;
    public CheckBox bookmarkCheckBox;
    public static String fileName = "";
    public Context context;

    public SharedPreferences prefs;

    public MenuHelper appActions = new MenuHelper(this);
    /**
     * Zero-based page the viewer opens at; it is set from the stored bookmark and updated on every
     * page change.
     */
    public Integer currentPage = 0;
    /**
     * Bookmarked zero-based page, or -1 when there is none; -1 never matches a real page index.
     */
    public int savedPage;

    public InterstitialAd interstitialAd;
    // AdMob
    public AdView adView;

    // Asset pack handling
    public String statusMessage;
    public AssetPackState assetPackState;
    public AssetPackManager assetPackManager;
    public LoadingDialog loadingDialog = null;
    /**
     * Makes the cellular-data confirmation appear at most once per activity instance.
     */
    public boolean assetRequested = false;
    public long totalBytesToDownload = 0L;
    /**
     * Holds the dialog from the latest DOWNLOADING update so the next update can dismiss it.
     */
    public AlertDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part1);
        pdfView = findViewById(R.id.pdfView);
        bookmarkCheckBox = findViewById(R.id.bookmark);

        context = this;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (assetPackManager == null) {
            assetPackManager = AssetPackManagerFactory.getInstance(getApplicationContext());
        }
        // Offline, no fetch is started and only a message is shown, but loadPdf below still runs.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())){
            checkAssetAndLoad();
        } else {
            MessageUtils.showMessage(context, "Please Connect to Internet");
        }

        prefs = getSharedPreferences("AnwarUlQuduri3", Context.MODE_PRIVATE);
        // Only stored values above zero are restored; -1 (absent) and 0 both leave the box
        // unchecked and currentPage at 0.
        savedPage = prefs.getInt("AnwarUlQuduri3", -1);
        if (savedPage>0){
            currentPage = savedPage;
            bookmarkCheckBox.setChecked(true);
        }else{
            bookmarkCheckBox.setChecked(false);
            }

        bookmarkCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                if (bookmarkCheckBox.isChecked()) {
                    // Stores the viewer's zero-based page, the same index onPageChanged later
                    // compares with savedPage.
                    editor.putInt("AnwarUlQuduri3", pdfView.getCurrentPage());
                    editor.commit();
                    savedPage = pdfView.getCurrentPage();
                    bookmarkCheckBox.setChecked(true);
                } else{
                    bookmarkCheckBox.setChecked(false);
                    editor.remove("AnwarUlQuduri3");
                    editor.commit();
                    // Resetting to -1 makes onPageChanged uncheck the box on every page.
                    savedPage = -1;
                }
            }
        });

                // Runs after the bookmark has been read, so when the pack is present the document
                // opens at the restored currentPage.
                loadPdf();

        //---admob---------
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The same request object is reused for the interstitial load below.
        adView.loadAd(adRequest);

        // Loads asynchronously. interstitialAd stays null until the success callback runs, and
        // loadComplete checks for that.
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(LOG_TAG, loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i(LOG_TAG, "onAdLoaded");
            }
        });

    }


    /**
     * Receives every status update for packs fetched in checkAssetAndLoad, from registration until
     * onDestroy unregisters it.
     */
    public AssetPackStateUpdateListener assetPackListener = new AssetPackStateUpdateListener() {
        @Override
        public void onResult(AssetPackState state) {
            // Each update replaces the progress dialog of the one before.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (state.status()) {
                case AssetPackStatus.PENDING:
                    Log.i(LOG_TAG, "Pending");
                    break;
                case AssetPackStatus.DOWNLOADING:
                    long totalBytes = state.totalBytesToDownload();
                    long progress = state.bytesDownloaded();
                    // Example: 2,500,000 of 10,000,000 bytes gives 25.00; if totalBytes is 0, the
                    // double division yields NaN instead of throwing.
                    double percent = progress * 100.0 / totalBytes;
                    Log.i(LOG_TAG, "PercentDone=" + String.format("%.2f", percent));

                    statusMessage = "Downloading " + String.format("%.2f", percent) +       "% done! Wait..";
                    //-----Update Dialog with Progress
                    AlertDialog.Builder builder = new AlertDialog.Builder(Part3.this);
                    View view = getLayoutInflater().inflate(R.layout.custom_progress_layout, null);
                    TextView textView = view.findViewById(R.id.textview1);
                    textView.setText(statusMessage);
                    builder.setView(view);
                    // show() both builds and displays the dialog; keeping it lets the next update
                    // dismiss it before drawing a new one.
                    progressDialog = builder.show();
                    break;
                case AssetPackStatus.COMPLETED:
                    // The asset pack is ready for use.
                    loadPdf();
                    break;
                case AssetPackStatus.FAILED:
                    Log.e(LOG_TAG, String.valueOf(state.errorCode()));
                    break;
                case AssetPackStatus.WAITING_FOR_WIFI:
                    // A pack held back for Wi-Fi is routed to the cellular-data consent prompt.
                    startDownload(Part3.this);
                    break;
            }
        }
    };

    /**
     * Hides the loading dialog and, on the first call only, shows Play's cellular-data
     * confirmation; its result goes to Part3ConfirmListener on the main thread.
     */
    public static void startDownload(Part3 part) {
        part.loadingDialog.hideIfShowing();
        if (!part.assetRequested) {
            Task<Integer> task = part.assetPackManager.showCellularDataConfirmation(part);
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new Part3ConfirmListener(part));
            part.assetRequested = true;
        }
    }

    /**
     * A null location means the pack is not available, so its state is queried and handed to
     * Part3DownloadListener; otherwise part3.pdf is opened from the pack's assets folder.
     */
    public final void loadPdf() {
        //----Request the asset pack if missing, else load the pdf from local storage
        String anwarulquduri= getAssetPath("anwarulquduriassets","");
        if (anwarulquduri==null) {
            assetPackManager.getPackStates(Collections.singletonList("anwarulquduriassets"))
                    .addOnCompleteListener(new Part3DownloadListener(this, "anwarulquduriassets"));
        }
        // Exclusive with the branch above; the loading dialog is hidden even if the file then
        // turns out not to exist, in which case nothing is shown.
        if (anwarulquduri != null) {
            loadingDialog.hideIfShowing();
            fileName = "part3.pdf";
            File file = new File(anwarulquduri+File.separator+fileName);
            if (file.exists()){
                // Registers this activity for page changes, load completion and page errors; opens
                // at currentPage and fits each page in both directions.
                pdfView.fromFile(file)
                        .defaultPage(currentPage)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .spacing(10)
                        .onPageError(this)
                        .pageFitPolicy(FitPolicy.BOTH)
                        .load();
            }
        }
    }

    /**
     * The loading dialog shown here is hidden later by loadPdf or startDownload.
     */
    public final void checkAssetAndLoad() {
        loadingDialog.showIfHidden();
        String anwarulquduri= getAssetPath("anwarulquduriassets","");
        if (anwarulquduri==null) {
            // Registered before fetch so that no status update for the request is missed.
            assetPackManager.registerListener(assetPackListener);
            ArrayList<String> assetPack = new ArrayList<>();
            assetPack.add("anwarulquduriassets");
            assetPackManager.fetch(assetPack);
        } else {
            // The pack is already on the device, so no listener or fetch is needed.
            loadPdf();
        }
    }



    /**
     * Shows the interstitial once if it has loaded; otherwise only logs.
     */
    @Override
    public void loadComplete(int nbPages) {
        //----For Admob Ads -----
        if (interstitialAd != null) {
            // The ad is shown once, then the field is cleared so a later load of the PDF does not
            // show it again.
            interstitialAd.show(this);
            interstitialAd = null;
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        //-----------------------
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops status updates to an activity that no longer exists.
        assetPackManager.unregisterListener(assetPackListener);
    }

    @Override
    public void onPageError(int page, Throwable t) {
        Log.e(LOG_TAG, "Cannot load page " + page);
    }

    /**
     * page is zero-based. The box is compared with savedPage, the bookmark read in onCreate or
     * set by the box.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
        // The page is shown one-based; for example, zero-based page 4 of 120 gives " 5/120" before
        // the volume name.
        setTitle(String.format(" %s/%s %s", page + 1, pageCount, "انوار القدوری جلد سوم"));
        if ( (currentPage) == savedPage) {
            bookmarkCheckBox.setChecked(true);
        }else{
            bookmarkCheckBox.setChecked(false);
        }

    }


    //---Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.mymenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id is tested on its own, and the super result is always returned, including
        // for handled items.
        if (item.getItemId() == R.id.moreapps) {
            appActions.openMoreApps();
        }
        if (item.getItemId()==R.id.rateit){
            appActions.rateApp();
        }
        if (item.getItemId()==R.id.shareit){
            appActions.shareApp();
        }
        return super.onOptionsItemSelected(item);
    }

    public final String getAssetPath(String moduleName, String relativePath) {
        // Play returns no location while the pack is not available on the device, which makes the
        // whole method return null.
        AssetPackLocation assetPack = assetPackManager.getPackLocation(moduleName);
        if (assetPack == null) {
            return null;
        }
        // With relativePath "" the join appends a '/' that normalize keeps, so a pack at /x/assets
        // yields "/x/assets/".
        return FilePathUtils.concat(assetPack.assetsPath(), relativePath);
    }

}
