/*
 * Builds the album screen once, in onCreate. It lists the .gif files in the Insta_Boomerang folder
 * of external storage and sorts them by modification time. For each file it inflates one item_gif
 * row into gif_list, showing the file name and a frame decoded by GifDecoder. Nothing refreshes
 * the list afterwards, so a file saved while the screen is open appears only when the screen is
 * created again.
 */
package com.syrerix.gifmaker.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syrerix.gifmaker.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

import listen5.tech.gif.GifDecoder;

/**
 * Lists the saved GIFs, newest first, each as its name and its first frame.
 */
public class Gif_My_Album_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_album);
        Processing_Gif_Making_Activity.setupToolbar(this, "My Album");
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Insta_Boomerang").listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".gif");
            }
        });
        // listFiles returns null when the folder is missing or cannot be read; the screen then
        // keeps its toolbar and an empty list.
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a puts the latest time first; Long.compare avoids the
                // overflow that subtracting two longs and casting to int could give.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        LinearLayout list = findViewById(R.id.gif_list);
        for (File file : files) {
            // Passing list with false takes layout parameters from the list without attaching the
            // row; addView attaches it below.
            View item = getLayoutInflater().inflate(R.layout.item_gif, list, false);
            ((TextView) item.findViewById(R.id.gif_name)).setText(file.getName());
            // Each file gets its own decoder, and only frame 0 of it is shown.
            GifDecoder decoder = new GifDecoder();
            decoder.read(file.getAbsolutePath());
            ((ImageView) item.findViewById(R.id.gif_image)).setImageBitmap(decoder.getFrame(0));
            list.addView(item);
        }
    }
}
