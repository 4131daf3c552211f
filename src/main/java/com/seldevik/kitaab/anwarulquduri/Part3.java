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

import app.ui.AppActions;
import app.ui.LoadingDialog;
import app.ui.Part3ConfirmListener;
import app.ui.Part3DownloadListener;

import b.b.c.j;

import c.b.a.a.j.d_2;
import c.b.a.a.j.f;
import c.b.a.a.j.g;
import c.c.b.a.a.e;
import c.c.b.a.a.k;
import c.c.b.a.g.h;
import c.c.b.a.g.w;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.assetpacks.AssetPackState;

import filepath.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Part3 extends j implements f, d_2, g {

    public static final String LOG_TAG = Part1.class.getSimpleName();
    public com.github.barteksc.pdfviewer.PDFView pdfView;
    public CheckBox bookmarkCheckBox;
    public static String fileName = "";
    public Context context;

    public SharedPreferences prefs;

    public AppActions appActions = new AppActions(this);
    public Integer currentPage = 0;
    public int savedPage;

    public c.c.b.a.a.x.a_2 interstitialAd;
    // AdMob
    public AdView adView;

    // Asset pack handling
    public String statusMessage;
    public AssetPackState assetPackState;
    public c.c.b.c.a.a.c_2 assetPackManager;
    public LoadingDialog assetLoader = null;
    public boolean assetRequested = false;
    public long timestamp = 0L;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part1);
        pdfView = findViewById(R.id.pdfView);
        bookmarkCheckBox = findViewById(R.id.bookmark);

        context = this;
        if (assetLoader == null) {
            assetLoader = new LoadingDialog(this);
        }

        if (c.c.b.b.a_2.A(getApplicationContext())){
            if (assetPackManager == null) {
                assetPackManager = c.c.b.b.a_2.x(getApplicationContext());
            }
            checkAssetAndLoad();
        } else {
            c.c.b.b.a_2.L(context, "Please Connect to Internet");
        }

        prefs = getSharedPreferences("AnwarUlQuduri3", Context.MODE_PRIVATE);
        // -1 means no bookmark. Only a stored page above 0 restores the position and ticks the
        // box.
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
                    // Stores the viewer's zero-based page index under the same key as the
                    // preferences file name.
                    editor.putInt("AnwarUlQuduri3", pdfView.getCurrentPage());
                    // commit writes synchronously, so the bookmark is on disk before the click
                    // returns.
                    editor.commit();
                    bookmarkCheckBox.setChecked(true);
                } else{
                    bookmarkCheckBox.setChecked(false);
                    editor.remove("AnwarUlQuduri3");
                    editor.commit();
                }
            }
        });

                loadPdf();

        //---admob---------
        b.q.a_2.t(this, new c.c.b.a.a.v.c_2() {
            @Override
            public void a(c.c.b.a.a.v.b_2 initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        e.a_2 builder = new e.a_2();
        e adRequest = new e(builder);
        adView.a(adRequest);

        // Loads asynchronously. interstitialAd stays null until the success callback runs, and d
        // checks for that.
        c.c.b.a.a.x.a_2.a(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",adRequest, new c.c.b.a.a.x.b_2() {
            @Override
            public void a(k loadAdError) {
                Log.i(LOG_TAG, loadAdError.b);
                interstitialAd = null;
            }

            @Override
            public void b(Object o) {
                c.c.b.a.a.x.a_2 ad = (c.c.b.a.a.x.a_2) o;
                interstitialAd = ad;
                Log.i(LOG_TAG, "onAdLoaded");
            }
        });

    }


    public c.c.b.c.a.a.d_2 assetPackListener = new c.c.b.c.a.a.d_2() {
        @Override
        public void a(Object o) {
            AssetPackState state = (AssetPackState) o;
            switch (state.i()) {
                case 1: // pending
                    Log.i(LOG_TAG, "Pending");
                    break;
                case 2: // downloading
                    long totalBytes = state.c();
                    long progress = state.j();
                    double percent = totalBytes * 100.0 / progress;
                    Log.i(LOG_TAG, "PercentDone=" + String.format("%.2f", percent));

                    statusMessage = "Downloading " + String.format("%.2f", percent) +       "% done! Wait..";
                    //-----Update Dialog with Progress
                    b.b.c.g.a_2 builder = new b.b.c.g.a_2(Part3.this);
                    View view = getLayoutInflater().inflate(R.layout.custom_progress_layout, null);
                    TextView textView = view.findViewById(R.id.textview1);
                    textView.setText(statusMessage);
                    builder.a.i = view;
                    builder.b();
                    break;
                case 4: // completed: the asset pack is ready for use
                    loadPdf();
                    break;
                case 5: // failed
                    Log.e(LOG_TAG, String.valueOf(state.g()));
                    break;
                case 7: // download needs the user's confirmation
                    startDownload(Part3.this);
                    break;
            }
        }
    };

    /**
     * assetRequested lets only the first call per activity instance ask for confirmation. Later
     * status-7 updates only hide the loader.
     */
    public static void startDownload(Part3 part) {
        part.assetLoader.hideIfShowing();
        if (!part.assetRequested) {
            w<Integer> task = part.assetPackManager.b(part);
            task.c(h.a, new Part3ConfirmListener(part));
            part.assetRequested = true;
        }
    }

    /**
     * Requests the pack when it has no local path; otherwise shows the PDF. Runs from onCreate and
     * again when the pack listener reports completion (state 4).
     */
    public final void loadPdf() {
        //----Request the asset pack if missing, else load the pdf from local storage
        String anwarulquduri= getAssetPath("anwarulquduriassets","");
        if (anwarulquduri==null) {
            assetPackManager.e(Collections.singletonList("anwarulquduriassets"))
                    .a(new Part3DownloadListener(this, "anwarulquduriassets"));
        }
        if (anwarulquduri != null) {
            assetLoader.hideIfShowing();
            fileName = "part3.pdf";
            // The pack path from getAssetPath already ends with a separator, so File.separator
            // doubles it. If the file does not exist, nothing is shown and nothing is logged.
            File testpdf = new File(anwarulquduri+File.separator+fileName);
            if (testpdf.exists()){
                PDFView.b_2 configurator = pdfView.m(testpdf);
                // Opens at currentPage: the restored bookmark, or 0.
                configurator.f = currentPage;
                configurator.c_4 = this;
                configurator.g = true;
                configurator.b = this;
                configurator.h = new c.b.a.a.l.a_2(this);
                configurator.j = 10;
                configurator.d = this;
                configurator.k = c.b.a.a.n.a_2.BOTH;
                configurator.a();
            }
        }
    }

    /**
     * The listener is registered before the fetch is requested, so status updates from the start
     * of the fetch reach it.
     */
    public final void checkAssetAndLoad() {
        assetLoader.showIfHidden();
        String anwarulquduri= getAssetPath("anwarulquduriassets","");
        if (anwarulquduri==null) {
            assetPackManager.a(assetPackListener);
            ArrayList<String> assetPack = new ArrayList<>();
            assetPack.add("anwarulquduriassets");
            assetPackManager.c(assetPack);
        } else {
            loadPdf();
        }
    }



    /**
     * Shows the interstitial if it has loaded; otherwise only logs.
     */
    @Override
    public void d(int nbPages) {
        //----For Admob Ads -----
        if (interstitialAd != null) {
            interstitialAd.d(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        //-----------------------
    }



    @Override
    public void h(int page, Throwable t) {
        Log.e(LOG_TAG, "Cannot load page " + page);
    }

    /**
     * page is zero-based. The box is compared with savedPage, which holds the value read in
     * onCreate.
     */
    @Override
    public void l(int page, int pageCount) {
        currentPage = page;
        // Page index 4 of 120 gives the title " 5/120 " followed by the book name.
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
        if (item.getItemId() == R.id.moreapps) {
            appActions.showMoreApps();
        }
        if (item.getItemId()==R.id.rateit){
            appActions.rateApp();
        }
        if (item.getItemId()==R.id.shareit){
            appActions.shareApp();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null when the manager has no location for the module. With an empty relativePath,
     * concat returns the pack path with a trailing separator, for example "/p/assets" becomes
     * "/p/assets/".
     */
    public final String getAssetPath(String moduleName, String relativePath) {
        c.c.b.c.a.a.b_2 assetPack = assetPackManager.d(moduleName);
        if (assetPack == null) {
            return null;
        }
        return FilePathUtils.concat(assetPack.a(), relativePath);
    }

}
