package com.evvovan.santaclausvideocall.fragments;

import android.hardware.Camera;

/**
 * Live preview of the front camera: the caller's own picture during the video call.
 */
public class VideoFragment extends CameraFragment {
    @Override
    int facing() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
