/*
 * Shows the second volume, part2.pdf, from the same Play Asset Delivery pack Part1 uses, together
 * with its own bookmark, a banner ad and an interstitial. onCreate creates the asset pack manager.
 * With a connection, checkAssetPack starts a fetch when the pack is missing, registering
 * assetPackListener, or loads the PDF directly, and onCreate calls loadPdf again afterwards. The
 * listener turns download states into progress dialogs, a PDF load on COMPLETED, or a single
 * mobile-data consent prompt through startDownload. The bookmark stores one page index in
 * SharedPreferences, and onPageChanged checks the box only on that page; each finished load offers
 * the held interstitial.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.LoadingDialog;
import app.ui.MenuHelper;
import app.ui.Part2ConfirmListener;
import app.ui.Part2DownloadListener;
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

    public class Part2 extends AppCompatActivity implements OnPageChangeListener,OnLoadCompleteListener,OnPageErrorListener {
        /**
         * Becomes true after the first consent prompt and never goes back to false here, so only
         * one prompt appears per activity.
         */
        public boolean downloadStarted;
        public CheckBox bookmarkCheckBox;
        public AdView adView;
        public InterstitialAd interstitialAd;
        /**
         * Static and shared by every Part2 instance. Set in loadPdf only once the pack path is
         * known.
         */
        public static String pdfFileName  = "";
        public static final String TAG = Part1.class.getSimpleName();
        public SharedPreferences preferences;
        /**
         * Bookmarked zero-based page, or -1 for none. onPageChanged compares it with the shown
         * page.
         */
        public int savedPage ;
        public MenuHelper menuHelper = new MenuHelper(Part2.this);
        public PDFView pdfView;
        public Context context;
        public String    progressText;
        /**
         * Zero-based current page. The bookmark may set it in onCreate, and it is the defaultPage
         * of every load.
         */
        public Integer currentPage = 0;



        public AssetPackState assetPackState;

        public AssetPackManager assetPackManager;
        /**
         * Made in onCreate. checkAssetPack shows it, and loadPdf with a known path or
         * startDownload hides it.
         */
        public LoadingDialog loadingDialog = null;
        public long totalBytesToDownload = 0L;
        /**
         * Holds the dialog of the most recent DOWNLOADING update so the next update can close it
         * first.
         */
        public AlertDialog progressDialog;
        /**
         * Registered only when checkAssetPack finds no pack location, and unregistered in
         * onDestroy.
         */
        public AssetPackStateUpdateListener assetPackListener =
                new AssetPackStateUpdateListener() {
                    @Override
                    public void onResult(AssetPackState state) {
                        // Each update replaces the progress dialog of the one before.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Any status without a case only gets the dialog dismissal above.
                        switch (state.status()) {
                            case AssetPackStatus.PENDING:
                                Log.i(TAG ,"Pending");

                                break;
                            case AssetPackStatus.DOWNLOADING:
                                long totalBytes = state.totalBytesToDownload();
                                long downloadedBytes = state.bytesDownloaded();
                                // Worked in doubles, so 1,500,000 bytes of 6,000,000 gives 25.0,
                                // shown as "25.00". A total of 0 produces NaN or Infinity rather
                                // than throwing.
                                double percentDownload =   ((double)downloadedBytes *100) / (double) totalBytes ;
                                Log.i(TAG , "PercentDone="+String.format("%.2f", percentDownload));
                                progressText    =   ("Downloading "+String.format("%.2f", percentDownload)+ "% done! Wait..");
                                AlertDialog.Builder builder = new AlertDialog.Builder(Part2.this);
                                View     alertView   =   getLayoutInflater().inflate(R.layout.custom_progress_layout,null);
                                TextView text    =   alertView.findViewById(R.id.textview1);
                                text.setText(progressText);
                                builder.setView(alertView);
                                // Keeping the shown dialog lets the next update dismiss it.
                                progressDialog = builder.show();
                                break;

                            case AssetPackStatus.COMPLETED:
                                // Asset pack is ready to use.
                                loadPdf();
                                break;

                            case AssetPackStatus.FAILED:
                                // Request failed.
                                Log.e(TAG, String.valueOf(state.errorCode()));
                                break;

                            case AssetPackStatus.WAITING_FOR_WIFI:
                                // A pack that waits for Wi-Fi needs consent to use mobile data,
                                // and startDownload requests that consent only once.
                                startDownload(Part2.this);
                                break;
                        }
                    }
                };

        public Part2() {
        }



        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Setting the layout first is required for the findViewById calls that follow.
            setContentView(R.layout.activity_part2);

            pdfView = findViewById(R.id.pdfView);
            bookmarkCheckBox = findViewById(R.id.bookmark);

            context = this;

            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // assetPackManager is created with or without a connection, so that loadPdf below opens
            // an installed pack offline. Only with a connection is the pack checked first.
            if (assetPackManager == null) {
                assetPackManager =
                        AssetPackManagerFactory.getInstance(this.getApplicationContext());
            }
            if (NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
                checkAssetPack();
            } else  {
                // Without a connection there is only this message. loadPdf below still runs and,
                // for a pack that is not installed, queries its state.
                MessageUtils.showMessage(context, "Please Connect to Internet");
            }
            //bookmark
            preferences = getSharedPreferences("AnwarUlQuduri2", Context.MODE_PRIVATE);
            // -1 is what comes back when no bookmark has been stored.
            savedPage = preferences.getInt("AnwarUlQuduri2", -1);
            // A bookmark of page 0 leaves currentPage at its starting 0. Only higher pages change
            // where the PDF opens.
            if (savedPage > 0){
                currentPage =  savedPage;
                bookmarkCheckBox.setChecked(true);
            }else{
                bookmarkCheckBox.setChecked(false);
            }

            // The click has already toggled the box, so isChecked reports the state the user just
            // chose.
            bookmarkCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = preferences.edit();
                    if (bookmarkCheckBox.isChecked()) {
                        // The stored index is zero-based, as defaultPage and onPageChanged use it.
                        editor.putInt("AnwarUlQuduri2", pdfView.getCurrentPage());
                        // commit is synchronous, so the write finishes before savedPage is
                        // updated.
                        editor.commit();
                        savedPage = pdfView.getCurrentPage();
                        bookmarkCheckBox.setChecked(true);
                    }
                    else{
                        bookmarkCheckBox.setChecked(false);
                        editor.remove("AnwarUlQuduri2"); // will delete key name
                        editor.commit();
                        // -1 never matches a page index, so onPageChanged keeps the box clear.
                        savedPage = -1;
                    }

                }
            });

            // If checkAssetPack has already loaded the PDF, this builds it again from the same
            // file, and loadComplete runs for each load.
            loadPdf();
            //Ads
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adView  =   findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner loads with the request object that the interstitial load below also uses.
            adView.loadAd(adRequest);
            // The ad arrives asynchronously, after the PDF load above has started, so an early
            // loadComplete can find no ad.
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstialAd) {
                    // The interstitialAd reference will be null until
                    // an ad is loaded.
                    interstitialAd = interstialAd;
                    Log.i(TAG, "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error
                    Log.i(TAG, loadAdError.getMessage());
                    interstitialAd =    null;
                }
            });








        }

        /**
         * Hides the loading dialog, then, once per activity, asks through the manager to allow
         * downloading over mobile data. Part2ConfirmListener gets the success result on the main
         * thread. The flag is set as soon as the request is made, so even a refused prompt is not
         * shown again.
         */
        public static void startDownload(Part2 part) {
            part.loadingDialog.hideIfShowing();
            if (!part.downloadStarted) {
                Task<Integer> task =
                        part.assetPackManager.showCellularDataConfirmation(part);

                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new Part2ConfirmListener(part));


                part.downloadStarted = true;
            }
        }




        /**
         * Loads part2.pdf from the installed pack, opening at currentPage. With no pack location,
         * it fetches the pack's state and passes the result to Part2DownloadListener. If the
         * folder exists but lacks the file, the loading dialog is closed and the viewer is left
         * empty.
         */
        public final void loadPdf(){
            // No asset pack manager exists before onCreate has made one
            if (assetPackManager == null) {
                return;
            }

            // This is Part1's pack as well, so installing it for either volume makes both files
            // available.
            String pack = "anwarulquduriassets";
            String assetPath = getAssetPath(pack, "");

            if (assetPath == null) {

                assetPackManager.getPackStates(Collections.singletonList(pack))
                        .addOnCompleteListener(new Part2DownloadListener(this, pack));
            }

            // Together with the null check above, this second if on assetPath works as an else.
            if (assetPath != null) {

                loadingDialog.hideIfShowing();
                pdfFileName = "part2.pdf";
                // The file path is the name part2.pdf under the returned asset path, joined with
                // the platform separator.
                File file = new File(assetPath + File.separator + pdfFileName);
                if (file.exists()) {
                    // Page changes, load completion and page errors are routed back to this
                    // activity. FitPolicy.BOTH fits each page within both width and height.
                    pdfView.fromFile(file)
                            .defaultPage(currentPage)
                            .onPageChange(Part2.this)
                            .enableAnnotationRendering(true)
                            .onLoad(Part2.this)
                            .scrollHandle(new DefaultScrollHandle(this))
                            .spacing(10) // in dp
                            .onPageError(Part2.this)
                            .pageFitPolicy(FitPolicy.BOTH)
                            .load();
                }
            }
        }

        /**
         * Shows the loading dialog, then either fetches the pack or loads the PDF right away. The
         * listener is registered before fetch so that it sees the fetch's updates. The dialog
         * stays visible until loadPdf or startDownload hides it.
         */
        public final void checkAssetPack() {
            loadingDialog.showIfHidden();
            String pack = "anwarulquduriassets";
            String assetPath = getAssetPath(pack, "");
            if (assetPath == null) {
                assetPackManager.registerListener(assetPackListener);
                ArrayList<String> packsToDownload = new ArrayList<>();
                packsToDownload.add(pack);
                assetPackManager.fetch(packsToDownload);
            } else {

                loadPdf();
            }


        }



        @Override
        public void loadComplete(int i) {
            // Called whenever a PDF load completes, so any held interstitial is shown at that
            // point, once.
            if (interstitialAd != null ) {
                interstitialAd.show(Part2.this);
                interstitialAd = null;
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // The listener is removed because the manager, obtained from the application context,
            // lives longer than this activity.
            assetPackManager.unregisterListener(assetPackListener);
        }

        @Override
        public void onPageError(int page, Throwable t) {
            // The failing page is only logged and is not retried.
            Log.e(TAG,"Cannot load page " + page);
        }

        @Override
        public void onPageChanged(int page, int pageCount) {
            // A reload after COMPLETED uses this value as defaultPage and so returns to the same
            // page.
            currentPage = page;

            String titles="\u0627\u0646\u0648\u0627\u0631 \u0627\u0644\u0642\u062f\u0648\u0631\u06cc \u062c\u0644\u062f \u062f\u0648\u0645";
            // The title counts from one: index 9 of 200 shows " 10/200 " before the title text.
            setTitle(
                    String.format(" %s/%s %s",page + 1,pageCount,titles));
            // The Integer is unboxed for the comparison, so the box is checked exactly while the
            // bookmarked page is on screen.
            if (currentPage==savedPage){
                bookmarkCheckBox.setChecked(true);
            }else{
                bookmarkCheckBox.setChecked(false);
            }

        }
        @Override
        public boolean onCreateOptionsMenu(Menu menu)
        {
            MenuInflater mi = getMenuInflater();
            mi.inflate(R.menu.mymenu, menu);
            return true;
        }
        @Override
        public  boolean onOptionsItemSelected(MenuItem item){
            // Each id is checked in its own if, and the superclass then handles the item and
            // supplies the return value.
            if(item.getItemId() == R.id.moreapps ){
                menuHelper.openMoreApps();
            }
            if(item.getItemId() == R.id.rateit ){
                menuHelper.rateApp();
            }
            if(item.getItemId() == R.id.shareit ){
                menuHelper.shareApp();
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Yields null while the pack has no location, which the callers treat as not installed.
         * Otherwise it joins the pack's assets path with fileName through FilePathUtils.concat.
         */
        public final String getAssetPath(String assetPackName, String fileName) {
            AssetPackLocation assetPack = assetPackManager.getPackLocation(assetPackName);
            return assetPack == null ? null : FilePathUtils.concat(assetPack.assetsPath(), fileName);
        }
    }
