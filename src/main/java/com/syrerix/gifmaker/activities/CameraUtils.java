package com.syrerix.gifmaker.activities;

import android.app.Activity;
import android.hardware.Camera;

import unnamed.AppLog;

class CameraUtils {
    static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Returns cameraCount when no front-facing camera exists, which lies outside the
     * valid ids 0..cameraCount-1.
     */
    static int findFrontCamera(int cameraCount) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int i = 0;
        while (i < cameraCount) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Same as above for back-facing: returns cameraCount when none is found.
     */
    static int findBackCamera(int cameraCount) {
        int i = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        while (i < cameraCount) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
            i++;
        }
        return i;
    }

    static Camera openCamera(int cameraId) {
        return Camera.open(cameraId);
    }

    static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int degrees;
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sensor angle is reversed: 270 gives 90. The back
            // camera passes it through, so 90 stays 90. The display rotation is taken as 0.
            degrees = (360 - (info.orientation % 360)) % 360;
        } else {
            degrees = (info.orientation + 360) % 360;
        }
        AppLog.log("setDisplayOrientation " + degrees);
        camera.setDisplayOrientation(degrees);
    }
}
