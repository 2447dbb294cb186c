/*
 * Gathers the frames held in FrameStore, encodes them into a GIF on a background task and saves it
 * to a timestamped file in external storage, then opens the album screen. onCreate keeps only the
 * frames marked in List_selections, in play order or reversed when bln_reverse is set, and then
 * calls saveGIF. saveGIF sets outputFile before it starts SaveGifTask, and the task reads
 * outputFile, frameRate and selectedFrames from the activity. The task encodes the whole GIF into
 * memory, writes it in one call and reports per-frame progress to the progress bar. When it
 * finishes it shows the status, asks the media scanner to index the file and opens the album.
 */
package com.syrerix.gifmaker.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syrerix.gifmaker.R;
import com.facebook.ads.NativeAdView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.FrameStore;
import unnamed.GifEncoder;
import unnamed.ObjectList;

public class Processing_Gif_Making_Activity extends AppCompatActivity {
    /**
     * Frames per second handed to the encoder; taken from the "fps" extra, default 10.
     */
    private int frameRate;
    /**
     * Set by saveGIF before the task starts; doInBackground writes to it and onPostExecute scans
     * it.
     */
    File outputFile;
    private ProgressBar progressBar;
    /**
     * Filled in onCreate before saveGIF runs, then read on the task's background thread.
     */
    List<Bitmap> selectedFrames;

    /**
     * Sets the screen's toolbar as its action bar, with the title and a back icon that finishes the
     * screen. The album screen uses it too.
     */
    static void setupToolbar(final AppCompatActivity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backpress_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_making_gif_proces);
        setupToolbar(this, "Create Boomerang ...");
        if (Home_Activity.home_nativeAd_ads.isAdLoaded()) {
            ((RelativeLayout) findViewById(R.id.native_ad_container)).addView(NativeAdView.render(this, Home_Activity.home_nativeAd_ads, NativeAdView.Type.HEIGHT_300));
        }
        this.progressBar = findViewById(R.id.progress);
        try {
            // getIntExtra already returns 10 when the extra is absent; the catch keeps the same
            // default on any other error.
            this.frameRate = getIntent().getIntExtra("fps", 10);
        } catch (Exception e) {
            this.frameRate = 10;
        }
        ObjectList list_bitmaps = FrameStore.list_bitmaps;
        int size = list_bitmaps.size();
        // Max is one less than the total frame count, while encodeGif's last report equals the
        // number of selected frames: with 5 frames, all selected, it reports 0 to 5 against a max
        // of 4.
        this.progressBar.setMax(size - 1);
        this.selectedFrames = new ArrayList<>(list_bitmaps.size());
        // Collect the selected frames, walking backwards when reverse playback is on
        for (int i = 0; i < size; i++) {
            int index;
            if (FrameStore.bln_reverse) {
                // Reverse order walks from the end: with size 4, i = 0 gives index 3 and i = 3
                // gives index 0.
                index = (size - i) - 1;
            } else {
                index = i;
            }
            if ((Boolean) FrameStore.List_selections.get(index)) {
                this.selectedFrames.add((Bitmap) list_bitmaps.get(index));
            }
        }
        saveGIF();
    }

    public void saveGIF() {
        try {
            // Cleared first, so a failure while building the path does not leave an earlier file
            // in place.
            this.outputFile = null;
            File folder = new File(Environment.getExternalStorageDirectory() + "/Insta_Boomerang");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The name has a resolution of seconds, so two saves in the same second get the same
            // path, and the FileOutputStream replaces the first file.
            this.outputFile = new File(folder.getAbsolutePath() + "/Square_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".gif");
            Log.e("path...", this.outputFile.getAbsolutePath());
            // Any exception while building the folder or path is swallowed, and then no task
            // starts.
            new SaveGifTask(this.progressBar).execute();
        } catch (Exception e) {
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public class SaveGifTask extends AsyncTask<Void, Integer, String> {
        ProgressBar progressBar;

        SaveGifTask(ProgressBar progressBar) {
            this.progressBar = progressBar;
            // The constructor runs on the thread that creates the task, here the UI thread in
            // onCreate, so the toast appears before encoding begins.
            Toast.makeText(Processing_Gif_Making_Activity.this, "Generating Boomerang..", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(Processing_Gif_Making_Activity.this.outputFile))) {
                // The whole GIF is built in memory first and then written in a single call; the
                // stream is closed even when that fails.
                bufferedOutputStream.write(encodeGif());
                bufferedOutputStream.flush();
                return Processing_Gif_Making_Activity.this.outputFile.getAbsolutePath() + " Saved";
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // An open or write failure returns its message; onPostExecute still scans the path
                // and opens the album.
                return e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String status) {
            Toast.makeText(Processing_Gif_Making_Activity.this, status, Toast.LENGTH_LONG).show();
            MediaScannerConnection.scanFile(Processing_Gif_Making_Activity.this, new String[]{Processing_Gif_Making_Activity.this.outputFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            Intent i = new Intent(Processing_Gif_Making_Activity.this, Gif_My_Album_Activity.class);
            // An existing album activity is brought forward and the activities above it are
            // finished.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Processing_Gif_Making_Activity.this.startActivity(i);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the frame count reported by encodeGif.
            this.progressBar.setProgress(values[0]);
        }

        // Adds each selected frame to the encoder in list order and reports progress after each
        // one; the buffer is read only after finish().
        private byte[] encodeGif() {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GifEncoder gifEncoder = new GifEncoder();
            gifEncoder.setFrameRate(Processing_Gif_Making_Activity.this.frameRate);
            gifEncoder.start(baos);
            int progress = 0;
            for (Bitmap bm : Processing_Gif_Making_Activity.this.selectedFrames) {
                gifEncoder.addFrame(bm);
                // Each report is the index of the frame just added, and the call after the loop
                // reports the total: 3 frames report 0, 1, 2 and then 3.
                publishProgress(progress);
                progress++;
            }
            publishProgress(progress);
            gifEncoder.finish();
            return baos.toByteArray();
        }
    }
}
