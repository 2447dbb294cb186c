/*
 * Exercises Home_Activity under Robolectric with two shadow cameras. It covers launch, recording
 * preview frames into the FrameStore lists, camera switching and release, FramePlayer playback of
 * selected frames forward or reversed, and the path from make to a saved GIF listed in the album.
 * FrameStore's fields are static and outlive each test, so every test sets the lists, reverse flag
 * or delay it depends on, and restores delay after changing it.
 */
package com.syrerix.gifmaker.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerix.gifmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.FrameStore;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    // a 4x2 NV21 frame: black, white, red, red over white, black, red, red
    private static final byte[] FRAME = {16, (byte) 255, 81, 81, (byte) 255, 16, 81, 81, (byte) 128, (byte) 128, (byte) 240, 90};
    /**
     * These are the eight ARGB pixels, row by row, that every recorded frame must hold once FRAME
     * has been converted.
     */
    private static final int[] COLORS = {0xFF000000, 0xFFFFFFFF, 0xFFFE0000, 0xFFFE0000, 0xFFFFFFFF, 0xFF000000, 0xFFFE0000, 0xFFFE0000};

    @Before
    public void addCameras() {
        // Camera 0 faces back at 90 degrees and camera 1 faces front at 270. The tests expect
        // camera 0 to open first.
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        // Another test may leave bln_reverse true, so it is reset to keep forward order the
        // starting state.
        FrameStore.bln_reverse = false;
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    private static ActivityController<Home_Activity> startGranted() {
        // Granting camera and storage before setup is what the recording tests rely on. Without
        // the grant, the launch test only sees the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Home_Activity.class).setup();
    }

    /** Presses record with a 4x2 preview and delivers more frames than a recording takes. */
    private static void record(Home_Activity activity) {
        // A 4x2 preview makes each callback buffer read as 4x2 NV21: 8 luma bytes plus 4 chroma
        // bytes, 4 * 2 * 3 / 2 = 12, matching FRAME's length.
        Camera.Parameters parameters = activity.camera.getParameters();
        parameters.setPreviewSize(4, 2);
        activity.camera.setParameters(parameters);
        activity.findViewById(R.id.record).performClick();
        // Sending FRAME_COUNT + 2 frames lets the test check that recording stops at exactly
        // FRAME_COUNT and ignores the extras.
        for (int i = 0; i < Home_Activity.FRAME_COUNT + 2; i++) {
            shadowOf(activity.camera).invokePreviewCallback(FRAME);
        }
    }

    @Test
    public void launcherOpensWithItsButtonsAndLoadsTheAd() {
        Home_Activity activity = Robolectric.buildActivity(Home_Activity.class).setup().get();
        for (int id : new int[]{R.id.switch_camera, R.id.record, R.id.reverse, R.id.make_gif, R.id.album, R.id.player}) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(Home_Activity.home_nativeAd_ads.isAdLoaded());
        // Without granted permissions, launching requests camera and storage together, in this
        // order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void recordsTheFixedNumberOfDecodedFramesAndSwitchesCamera() {
        ActivityController<Home_Activity> controller = startGranted();
        Home_Activity activity = controller.get();
        // The back camera, id 0, opens first, and its 90-degree mounting becomes the display
        // orientation.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, shadowOf(activity.camera).getDisplayOrientation());
        record(activity);
        assertEquals(Home_Activity.FRAME_COUNT, FrameStore.list_bitmaps.size());
        for (int i = 0; i < Home_Activity.FRAME_COUNT; i++) {
            Bitmap frame = (Bitmap) FrameStore.list_bitmaps.get(i);
            int[] pixels = new int[8];
            frame.getPixels(pixels, 0, 4, 0, 0, 4, 2);
            assertArrayEquals(COLORS, pixels);
            // Every recorded frame is stored with its selection set to true.
            assertEquals(true, FrameStore.List_selections.get(i));
        }

        Camera back = activity.camera;
        activity.findViewById(R.id.switch_camera).performClick();
        // Switching releases the old camera before camera 1 opens. The front camera at 270 is
        // expected to end at display orientation 90 too.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, shadowOf(activity.camera).getDisplayOrientation());
        Camera front = activity.camera;
        // Pausing the activity releases whichever camera is open.
        controller.pause();
        assertTrue(shadowOf(front).isReleased());
    }

    /**
     * Builds a fresh activity and refills the store so that only index 1 is unselected. It
     * optionally presses reverse, then runs a FramePlayer on the player view and returns the first
     * six distinct bitmaps shown.
     */
    private static List<Bitmap> play(boolean reverse, Bitmap... frames) throws InterruptedException {
        Home_Activity activity = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // The store is cleared after setup, so it holds exactly the given frames, whatever
        // launching added.
        FrameStore.list_bitmaps.clear();
        FrameStore.List_selections.clear();
        for (int i = 0; i < frames.length; i++) {
            FrameStore.list_bitmaps.add(frames[i]);
            FrameStore.List_selections.add(i != 1);
        }
        if (reverse) {
            activity.findViewById(R.id.reverse).performClick();
        }
        ImageView view = activity.findViewById(R.id.player);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Tasks posted during launch are drained first, so the tasks run below come from the
        // player.
        looper.idle();
        FramePlayer player = new FramePlayer(view);
        player.start();
        List<Bitmap> shown = new ArrayList<>();
        // The player posts on its own timing, so the loop sleeps while the main looper is idle and
        // otherwise runs one task at a time. A bitmap equal to the last one seen is not added
        // again, so six entries mean six changes.
        while (shown.size() < 6) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
                Bitmap bitmap = view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
                if (bitmap != null && (shown.isEmpty() || shown.get(shown.size() - 1) != bitmap)) {
                    shown.add(bitmap);
                }
            }
        }
        player.stop();
        return shown;
    }

    @Test
    public void playsTheSelectedFramesForwardOrBackward() throws InterruptedException {
        Bitmap[] frames = new Bitmap[4];
        for (int i = 0; i < 4; i++) {
            frames[i] = Bitmap.createBitmap(1 + i, 1, Bitmap.Config.ARGB_8888);
        }
        List<Bitmap> forward = play(false, frames);
        // Index 1 is unselected, so forward play cycles 0, 2, 3.
        int[] forwardOrder = {0, 2, 3, 0, 2, 3};
        List<Bitmap> backward = play(true, frames);
        // Reversed, the selected frames come in descending order with 2 seen first, so the cycle
        // reads 2, 0, 3.
        int[] backwardOrder = {2, 0, 3, 2, 0, 3};
        for (int i = 0; i < 6; i++) {
            assertSame(frames[forwardOrder[i]], forward.get(i));
            assertSame(frames[backwardOrder[i]], backward.get(i));
        }
    }

    /**
     * Replaces the store with three bitmaps of widths 1 to 3, all selected or all unselected, and
     * returns them for identity checks.
     */
    private static Bitmap[] frames(boolean selected) {
        FrameStore.list_bitmaps.clear();
        FrameStore.List_selections.clear();
        Bitmap[] frames = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = Bitmap.createBitmap(1 + i, 1, Bitmap.Config.ARGB_8888);
            FrameStore.list_bitmaps.add(frames[i]);
            FrameStore.List_selections.add(selected);
        }
        return frames;
    }

    /**
     * The player starts on its own HandlerThread, so the test can see whether that looper stays
     * usable. With nothing selected, a task posted after two delays must run within 5 seconds, and
     * the await fails if the player keeps the looper busy.
     */
    @Test
    public void playingWithNoFrameSelectedLeavesTheLooperFree() throws Exception {
        frames(false);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        HandlerThread looperThread = new HandlerThread("player");
        looperThread.start();
        Handler handler = new Handler(looperThread.getLooper());
        FramePlayer[] player = new FramePlayer[1];
        handler.post(() -> {
            player[0] = new FramePlayer(view);
            player[0].start();
        });
        // Waiting two delays gives a busy player time to take over the looper before the probe
        // task is posted.
        Thread.sleep(2 * FrameStore.delay);
        CountDownLatch free = new CountDownLatch(1);
        handler.post(free::countDown);
        assertTrue(free.await(5, TimeUnit.SECONDS));
        player[0].stop();
        looperThread.quit();
    }

    @Test
    public void aRestartWithinOneDelayLeavesOneLoop() throws Exception {
        int delay = FrameStore.delay;
        // A 1000 ms delay keeps the steps of one loop clearly apart from those of two overlapping
        // loops. The value is restored in finally because FrameStore.delay is static.
        FrameStore.delay = 1000;
        try {
            Bitmap[] frames = frames(true);
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idle();
            FramePlayer player = new FramePlayer(view);
            player.start();
            // Waits until the first loop has posted a step to the main looper, so the restart
            // happens while that loop is pending.
            while (looper.isIdle()) {
                Thread.sleep(5);
            }
            player.stop();
            player.start();
            // one step from the first loop, two from the second at 0 and 1000 ms
            Thread.sleep(1500);
            looper.idle();
            // The three steps over three selected frames end on frame 2. Any extra step from a
            // loop left running would move past it.
            assertSame(frames[2], ((BitmapDrawable) view.getDrawable()).getBitmap());
            player.stop();
        } finally {
            FrameStore.delay = delay;
        }
    }

    /**
     * Records, makes the GIF, and checks that the album lists the new file above an older copy,
     * showing a thumbnail of the recorded 4x2 frame.
     */
    @Test
    public void makeLeadsToASavedGifThatTheAlbumListsFirst() throws Exception {
        ActivityController<Home_Activity> controller = startGranted();
        Home_Activity home = controller.get();
        record(home);
        home.findViewById(R.id.make_gif).performClick();
        controller.pause();
        Intent make = shadowOf(home).getNextStartedActivity();
        // The fps extra comes from the static delay in milliseconds. For example, a delay of 200
        // gives 1000 / 200 = 5 fps.
        assertEquals(1000 / FrameStore.delay, make.getIntExtra("fps", 0));
        Processing_Gif_Making_Activity processing = MakeGifTest.makeGif(make);
        File gif = processing.outputFile;
        // The copy gets a modification time one minute earlier, so the album has a second entry
        // and the new file must come first.
        File older = new File(gif.getParent(), "Square_01012020_000000.gif");
        Files.copy(gif.toPath(), older.toPath());
        older.setLastModified(gif.lastModified() - 60000);

        Intent open = shadowOf(processing).getNextStartedActivity();
        Gif_My_Album_Activity album = Robolectric.buildActivity(Gif_My_Album_Activity.class, open).setup().get();
        ViewGroup list = album.findViewById(R.id.gif_list);
        assertEquals(2, list.getChildCount());
        assertEquals(gif.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.gif_name)).getText().toString());
        assertEquals(older.getName(), ((TextView) list.getChildAt(1).findViewById(R.id.gif_name)).getText().toString());
        Bitmap first = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.gif_image)).getDrawable()).getBitmap();
        assertEquals(4, first.getWidth());
        // OR-ing with 0xFF0F0F0F sets each channel's low four bits, which quantisation may change.
        // So pixel 1 needs every channel at 240 or above, and pixel 0 needs every channel below
        // 16.
        assertEquals(0xFFFFFFFF, first.getPixel(1, 0) | 0xFF0F0F0F);
        assertEquals(0xFF0F0F0F, first.getPixel(0, 0) | 0xFF0F0F0F);
    }
}
