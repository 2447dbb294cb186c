/*
 * Runs Processing_Gif_Making_Activity through its save task and checks the written GIF. It checks
 * the folder and name pattern, the header, and the frames read back by GifDecoder in reversed
 * selection order. It also checks the frame delay derived from the fps extra, plus the toast,
 * media scan, album launch and ad that follow. HomeActivityTest reuses makeGif.
 */
package com.syrerix.gifmaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.syrerix.gifmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import listen5.tech.gif.GifDecoder;
import unnamed.FrameStore;

@RunWith(RobolectricTestRunner.class)
public class MakeGifTest {
    static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Compares the blue, green and red channels, at shifts 0, 8 and 16, each within 8, since GIF
     * colour quantisation may shift them. Alpha is never compared.
     */
    static void assertColor(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(((expected >> shift) & 0xff), ((actual >> shift) & 0xff), 8);
        }
    }

    /** Runs the processing screen's save task to its end and returns the screen. */
    static Processing_Gif_Making_Activity makeGif(Intent intent) {
        // The paused executor holds the AsyncTask's background work until runAll. Idling the main
        // looper afterwards runs the task's main-thread completion before the screen is returned.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Processing_Gif_Making_Activity activity = Robolectric.buildActivity(Processing_Gif_Making_Activity.class, intent).setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void savesTheSelectedFramesReversedAndOpensTheAlbum() throws Exception {
        // Home_Activity is set up before the store is filled, and the lists are cleared
        // afterwards, so only the three frames below remain.
        Robolectric.buildActivity(Home_Activity.class).setup();
        FrameStore.list_bitmaps.clear();
        FrameStore.List_selections.clear();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            FrameStore.list_bitmaps.add(solid(colors[i]));
            FrameStore.List_selections.add(i != 1);
        }
        // With frame 1 unselected and reverse on, the GIF must hold two frames, blue then red.
        FrameStore.bln_reverse = true;
        Processing_Gif_Making_Activity activity = makeGif(new Intent().putExtra("fps", 5));

        File gif = activity.outputFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Insta_Boomerang"), gif.getParentFile());
        assertTrue(gif.getName().matches("Square_\\d{8}_\\d{6}\\.gif"));
        assertEquals("GIF89a", new String(Files.readAllBytes(gif.toPath()), 0, 6, "US-ASCII"));
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.read(gif.getPath()));
        assertEquals(2, decoder.getFrameCount());
        assertColor(Color.BLUE, decoder.getFrame(0).getPixel(3, 3));
        assertColor(Color.RED, decoder.getFrame(1).getPixel(3, 3));
        // An fps of 5 gives 1000 / 5 = 200 ms per frame.
        assertEquals(200, decoder.getDelay(0));

        assertEquals(gif.getAbsolutePath() + " Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(gif.toString()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gif_My_Album_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // After saving, exactly one view has been added to the native ad container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
    }
}
