/*
 * Shows a camera preview on a SurfaceView, records FRAME_COUNT preview frames into FrameStore when
 * Record is pressed, and loops them in a FramePlayer. The camera is opened in onResume and
 * released in onPause. The preview starts from whichever of openCamera and surfaceCreated runs
 * second, since each checks whether the other's part is ready. The reverse switch and the frame
 * delay live in FrameStore's static fields, where the screens that play and encode the frames also
 * find them.
 */
package com.syrerix.gifmaker.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeAd;
import com.syrerix.gifmaker.R;

import java.io.IOException;

import listen5.tech.gif.Util;
import unnamed.AppLog;
import unnamed.FrameStore;

/**
 * The launcher: a camera preview, recording a burst of frames that a FramePlayer then plays, and
 * the buttons that lead on to making the GIF and to the album.
 */
public class Home_Activity extends AppCompatActivity implements SurfaceHolder.Callback {
    /** Shared with the processing screen, which shows it once it has loaded. */
    public static NativeAd home_nativeAd_ads;
    /** The number of preview frames that one recording takes. */
    static final int FRAME_COUNT = 10;
    /**
     * Requested together on the first run if any one of them is missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Null while released or when no camera could be opened; record and the surface callbacks
     * check for this.
     */
    Camera camera;
    /**
     * May equal the camera count when no camera was found, which makes openCamera return without
     * opening.
     */
    int cameraId;
    private SurfaceHolder previewHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; openCamera starts the preview only while
     * it holds.
     */
    private boolean surfaceReady;
    private FramePlayer framePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A new ad replaces the static one each time this activity is created.
        home_nativeAd_ads = new NativeAd(this, "home_native_ad");
        home_nativeAd_ads.loadAd();
        // One request covers every permission, so the loop stops at the first missing one. While
        // the camera permission is missing, openCamera does nothing and a later onResume tries
        // again.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
                break;
            }
        }
        this.previewHolder = ((SurfaceView) findViewById(R.id.preview)).getHolder();
        // The holder callbacks report when the surface exists, which decides when the preview may
        // start.
        this.previewHolder.addCallback(this);
        this.framePlayer = new FramePlayer((ImageView) findViewById(R.id.player));
        // The back camera comes first; without one, the front camera.
        int cameraCount = CameraUtils.getCameraCount();
        this.cameraId = CameraUtils.findBackCamera(cameraCount);
        // A result equal to cameraCount means no back camera. If the front search also finds none,
        // cameraId stays at the count and openCamera skips opening.
        if (this.cameraId == cameraCount) {
            this.cameraId = CameraUtils.findFrontCamera(cameraCount);
        }
        findViewById(R.id.switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
        findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        ((CompoundButton) findViewById(R.id.reverse)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag is stored; the recorded frames are not reordered here.
                FrameStore.bln_reverse = isChecked;
            }
        });
        findViewById(R.id.make_gif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this, Processing_Gif_Making_Activity.class);
                // The delay in milliseconds becomes frames per second: the default 100 ms gives
                // 1000 / 100 = 10 fps. Integer division truncates, so 300 ms gives 3.
                intent.putExtra("fps", 1000 / FrameStore.delay);
                startActivity(intent);
            }
        });
        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Activity.this, Gif_My_Album_Activity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.framePlayer.stop();
        // Releasing here, with onResume reopening, means the camera is held only while this screen
        // is in the foreground.
        releaseCamera();
    }

    private void openCamera() {
        // Without a usable id or the camera permission, camera stays null and record does nothing.
        if (this.cameraId >= CameraUtils.getCameraCount()
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.camera = CameraUtils.openCamera(this.cameraId);
        // The orientation is set before any preview starts.
        CameraUtils.setCameraDisplayOrientation(this, this.cameraId, this.camera);
        // Logs the supported preview sizes, formatted by Util.formatSizes.
        AppLog.log(Util.formatSizes(this.camera.getParameters().getSupportedPreviewSizes()));
        // If the surface is not ready yet, surfaceCreated starts the preview instead.
        if (this.surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // The display must be set before startPreview. A failure is only logged, and the
            // preview stays off.
            this.camera.setPreviewDisplay(this.previewHolder);
            this.camera.startPreview();
        } catch (IOException e) {
            AppLog.log("startPreview " + e.getMessage());
        }
    }

    private void releaseCamera() {
        if (this.camera != null) {
            // The recording callback is cleared before stopping and releasing. Setting camera to
            // null makes record and the surface callbacks treat the camera as closed.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    /** Opens the camera that faces the other way, when there is one. */
    private void switchCamera() {
        int cameraCount = CameraUtils.getCameraCount();
        int other = CameraUtils.findFrontCamera(cameraCount);
        // Tries the front camera first; if that is the current one, tries the back. With back 0
        // and front 1, id 0 switches to 1 and id 1 switches to 0.
        if (other == this.cameraId) {
            other = CameraUtils.findBackCamera(cameraCount);
        }
        // A result at or above the count means no such camera. Then, or when it is the current
        // camera, nothing changes. Frames already recorded are kept.
        if (other < cameraCount && other != this.cameraId) {
            releaseCamera();
            this.cameraId = other;
            openCamera();
        }
    }

    /** Replaces the recorded frames with the next FRAME_COUNT preview frames, then plays them. */
    private void record() {
        if (this.camera == null) {
            return;
        }
        // The player stops before the lists are cleared. Both lists are cleared together so each
        // frame and its selection keep the same index.
        this.framePlayer.stop();
        FrameStore.list_bitmaps.clear();
        FrameStore.List_selections.clear();
        // Read once, so every frame is decoded at this size into width * height ARGB ints; 640x480
        // gives 307200 ints per frame.
        final Camera.Size size = this.camera.getParameters().getPreviewSize();
        this.camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                int[] argb = new int[size.width * size.height];
                Util.decodeFrame(argb, data, size.width, size.height);
                FrameStore.list_bitmaps.add(Bitmap.createBitmap(argb, size.width, size.height, Bitmap.Config.ARGB_8888));
                // Every new frame starts selected.
                FrameStore.List_selections.add(true);
                // At the tenth frame the callback removes itself and playback starts.
                if (FrameStore.list_bitmaps.size() == FRAME_COUNT) {
                    camera.setPreviewCallback(null);
                    Home_Activity.this.framePlayer.start();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers the case where the camera opened before the surface existed.
        this.surfaceReady = true;
        if (this.camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is stopped but kept open; a new surface restarts the preview through
        // surfaceCreated.
        this.surfaceReady = false;
        if (this.camera != null) {
            this.camera.stopPreview();
        }
    }
}
