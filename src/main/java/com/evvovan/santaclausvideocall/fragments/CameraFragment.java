/*
 * Shows a live camera preview on a SurfaceView. onResume opens the first camera whose facing
 * matches facing(), onPause releases it, and surfaceCreated attaches the surface and starts the
 * preview. The preview starts only if the camera is already open when the surface appears; if no
 * camera is open then, nothing starts it later.
 */
package com.evvovan.santaclausvideocall.fragments;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.IOException;

/**
 * Live preview of the back camera. The camera is open while the fragment is resumed, and released
 * when it pauses or is swapped out.
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback {
    /**
     * Null while no camera is open. onResume opens a camera only while this is null, and onPause
     * sets it back to null after release.
     */
    Camera camera;

    /** The camera this fragment previews. */
    int facing() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The camera == null test ends the loop at the first match. With several matching cameras
        // only the lowest index is opened, and a camera that is still open is not opened again.
        for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing()) {
                camera = Camera.open(i);
            }
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
