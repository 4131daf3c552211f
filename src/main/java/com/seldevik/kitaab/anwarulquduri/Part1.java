/*
 * Shows one volume, part1.pdf, from a Play Asset Delivery pack, with a page bookmark, a banner ad
 * and an interstitial. onCreate builds the asset pack manager. With a connection, checkAssetPack
 * either fetches the missing pack, registering assetPackListener for its updates, or loads the PDF
 * at once, and loadPdf is then called again in every case. assetPackListener shows progress while
 * downloading, calls loadPdf on COMPLETED and startDownload on WAITING_FOR_WIFI, and startDownload
 * asks once for consent to use mobile data. The bookmark keeps one page index in
 * SharedPreferences, onPageChanged keeps the checkbox in step with it, and loadComplete shows the
 * interstitial after a PDF load.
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
import app.ui.Part1ConfirmListener;
import app.ui.Part1DownloadListener;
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

    public class Part1 extends AppCompatActivity implements OnPageChangeListener,OnLoadCompleteListener,OnPageErrorListener {
        /**
         * startDownload sets this after the first consent request, so later WAITING_FOR_WIFI
         * updates do not ask again. Nothing in this class resets it.
         */
        public boolean downloadStarted;
        public CheckBox bookmarkCheckBox;
        public AdView adView;
        public InterstitialAd interstitialAd;
        /**
         * Static, so it is shared by every Part1 instance. It stays empty until loadPdf finds the
         * pack.
         */
        public static String pdfFileName  = "";
        public static final String TAG = Part1.class.getSimpleName();
        public SharedPreferences preferences;
        /**
         * Zero-based page of the stored bookmark, or -1 when there is none. It is compared with
         * currentPage on every page change.
         */
        public int savedPage ;
        public MenuHelper menuHelper = new MenuHelper(Part1.this);
        public PDFView pdfView;
        public Context context;
        public String    progressText;
        /**
         * Zero-based page on screen. It starts at 0, takes the bookmark in onCreate, and is passed
         * to the viewer as defaultPage, so any reload reopens at the same page.
         */
        public Integer currentPage = 0;



        public AssetPackState assetPackState;

        public AssetPackManager assetPackManager;
        /**
         * Created in onCreate. checkAssetPack shows it, and loadPdf (once the pack path exists) or
         * startDownload hides it.
         */
        public LoadingDialog loadingDialog = null;
        public long totalBytesToDownload = 0L;
        /**
         * The latest download progress dialog, kept so the next state update can dismiss it.
         */
        public AlertDialog progressDialog;
        /**
         * Only checkAssetPack registers this listener, and only when the pack has no location.
         * onDestroy removes it.
         */
        public AssetPackStateUpdateListener assetPackListener =
                new AssetPackStateUpdateListener() {
                    @Override
                    public void onResult(AssetPackState state) {
                        // Each update replaces the progress dialog of the one before.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Statuses with no case here do nothing beyond the dismissal above.
                        switch (state.status()) {
                            case AssetPackStatus.PENDING:
                                Log.i(TAG ,"Pending");

                                break;
                            case AssetPackStatus.DOWNLOADING:
                                long totalBytes = state.totalBytesToDownload();
                                long downloadedBytes = state.bytesDownloaded();
                                // The division is done in doubles, so 3,000,000 of 12,000,000
                                // bytes gives 25.0, shown as "25.00". A zero total gives NaN or
                                // Infinity instead of an exception.
                                double percentDownload =   ((double)downloadedBytes *100) / (double) totalBytes ;
                                Log.i(TAG , "PercentDone="+String.format("%.2f", percentDownload));
                                progressText    =   ("Downloading "+String.format("%.2f", percentDownload)+ "% done! Wait..");
                                AlertDialog.Builder builder = new AlertDialog.Builder(Part1.this);
                                View     alertView   =   getLayoutInflater().inflate(R.layout.custom_progress_layout,null);
                                TextView text    =   alertView.findViewById(R.id.textview1);
                                text.setText(progressText);
                                builder.setView(alertView);
                                // builder.show() both creates and displays the dialog. Keeping the
                                // result lets the next update dismiss it.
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
                                // Downloading over mobile data needs the user's consent, and
                                // startDownload asks for it at most once per activity.
                                startDownload(Part1.this);
                                break;
                        }
                    }
                };

        public Part1() {
        }



        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be in place before the view lookups below.
            setContentView(R.layout.activity_part1);

            pdfView = findViewById(R.id.pdfView);
            bookmarkCheckBox = findViewById(R.id.bookmark);

            context = this;

            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // The manager is created with or without a connection, so that loadPdf below can open
            // a pack that is already installed. Only with a connection is the pack checked first.
            if (assetPackManager == null) {
                assetPackManager =
                        AssetPackManagerFactory.getInstance(this.getApplicationContext());
            }
            if (NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
                checkAssetPack();
            } else  {
                // Offline the user is only told to connect. loadPdf below still runs and, if the
                // pack is not installed, queries its state.
                MessageUtils.showMessage(context, "Please Connect to Internet");
            }
            //bookmark
            preferences = getSharedPreferences("AnwarUlQuduri1", Context.MODE_PRIVATE);
            // When no bookmark is stored, -1 comes back as the default.
            savedPage = preferences.getInt("AnwarUlQuduri1", -1);
            // Only a bookmark above page 0 moves currentPage. A stored 0 equals its starting value
            // anyway.
            if (savedPage > 0){
                currentPage =  savedPage;
                bookmarkCheckBox.setChecked(true);
            }else{
                bookmarkCheckBox.setChecked(false);
            }

            // By the time this runs, the checkbox already shows its new state, so isChecked being
            // true means the user is adding the bookmark.
            bookmarkCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = preferences.edit();
                    if (bookmarkCheckBox.isChecked()) {
                        // getCurrentPage is zero-based, the same index that onPageChanged reports
                        // and defaultPage takes.
                        editor.putInt("AnwarUlQuduri1", pdfView.getCurrentPage());
                        // commit writes synchronously, so the page is stored before the handler
                        // returns.
                        editor.commit();
                        savedPage = pdfView.getCurrentPage();
                        bookmarkCheckBox.setChecked(true);
                    }
                    else{
                        bookmarkCheckBox.setChecked(false);
                        editor.remove("AnwarUlQuduri1"); // will delete key name
                        editor.commit();
                        // -1 never equals a page index, so the box stays clear until a page is
                        // bookmarked again.
                        savedPage = -1;
                    }

                }
            });

            // When checkAssetPack already found the pack, this loads the same file a second time.
            // Each completed load reaches loadComplete.
            loadPdf();
            //Ads
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adView  =   findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner uses the same request object as the interstitial load below.
            adView.loadAd(adRequest);
            // The load is asynchronous and starts after the PDF load above, so the first
            // loadComplete may find no ad yet.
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
         * Static, and it takes the activity as a parameter, which is why the listener passes
         * Part1.this. It hides the loading dialog, then asks at most once for permission to
         * download over mobile data, and the success result goes to Part1ConfirmListener on the
         * main thread. downloadStarted is set right after the request rather than on success, so a
         * refusal also blocks a second prompt.
         */
        public static void startDownload(Part1 part) {
            part.loadingDialog.hideIfShowing();
            if (!part.downloadStarted) {
                Task<Integer> task =
                        part.assetPackManager.showCellularDataConfirmation(part);

                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new Part1ConfirmListener(part));


                part.downloadStarted = true;
            }
        }




        /**
         * Opens part1.pdf from the installed pack in the viewer at currentPage. When the pack has
         * no location, it queries the pack's state and leaves the result to Part1DownloadListener.
         * When the location exists but the file does not, the loading dialog is hidden and nothing
         * is loaded.
         */
        public final void loadPdf(){
            // No asset pack manager exists before onCreate has made one
            if (assetPackManager == null) {
                return;
            }

            // Part2 uses this same pack name, so one installed pack serves both volumes, which
            // differ only by file name.
            String pack = "anwarulquduriassets";
            String assetPath = getAssetPath(pack, "");

            if (assetPath == null) {

                assetPackManager.getPackStates(Collections.singletonList(pack))
                        .addOnCompleteListener(new Part1DownloadListener(this, pack));
            }

            // Together with the check above, the two ifs on assetPath act as an if/else.
            if (assetPath != null) {

                loadingDialog.hideIfShowing();
                pdfFileName = "part1.pdf";
                // The file is the volume's name under the path getAssetPath returned, joined with
                // the platform separator.
                File file = new File(assetPath + File.separator + pdfFileName);
                if (file.exists()) {
                    // This activity receives page-change, load and page-error events.
                    // FitPolicy.BOTH makes each page fit in both width and height.
                    pdfView.fromFile(file)
                            .defaultPage(currentPage)
                            .onPageChange(Part1.this)
                            .enableAnnotationRendering(true)
                            .onLoad(Part1.this)
                            .scrollHandle(new DefaultScrollHandle(this))
                            .spacing(10) // in dp
                            .onPageError(Part1.this)
                            .pageFitPolicy(FitPolicy.BOTH)
                            .load();
                }
            }
        }

        /**
         * Shows the loading dialog, then either fetches the missing pack or loads the PDF. The
         * listener is registered before fetch so the fetch's state updates reach it. The dialog
         * stays up until loadPdf or startDownload hides it.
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
            // Runs after every completed PDF load, so each load can show the interstitial if one
            // is held. A shown ad is used up, so the reference is cleared.
            if (interstitialAd != null ) {
                interstitialAd.show(Part1.this);
                interstitialAd = null;
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // The manager comes from the application context and outlives this activity, so the
            // listener is removed here.
            assetPackManager.unregisterListener(assetPackListener);
        }

        @Override
        public void onPageError(int page, Throwable t) {
            // Only the failing page is logged; nothing is retried.
            Log.e(TAG,"Cannot load page " + page);
        }

        @Override
        public void onPageChanged(int page, int pageCount) {
            // Storing the page lets a later loadPdf, such as the one from the COMPLETED status,
            // reopen at the same place.
            currentPage = page;

            String titles="\u0627\u0646\u0648\u0627\u0631 \u0627\u0644\u0642\u062f\u0648\u0631\u06cc \u062c\u0644\u062f \u0627\u0648\u0644";
            // The counter is one-based: page index 4 of 120 becomes " 5/120 " followed by the
            // title.
            setTitle(
                    String.format(" %s/%s %s",page + 1,pageCount,titles));
            // The Integer unboxes for the comparison with the int. The box is checked only while
            // the bookmarked page is shown.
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
            // These are separate ifs, so each id is tested, and the item is then passed to the
            // superclass, whose result is returned.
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
         * Returns null when the pack has no location, which loadPdf and checkAssetPack treat as
         * not installed. Otherwise it returns the pack's assets path joined with fileName by
         * FilePathUtils.concat.
         */
        public final String getAssetPath(String assetPackName, String fileName) {
            AssetPackLocation assetPack = assetPackManager.getPackLocation(assetPackName);
            return assetPack == null ? null : FilePathUtils.concat(assetPack.assetsPath(), fileName);
        }
    }
