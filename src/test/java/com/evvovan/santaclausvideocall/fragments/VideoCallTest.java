/*
 * Robolectric test of the video call screen: it plays the raw santa_video clip in a loop beside
 * the caller's own camera preview and swaps between the front and back cameras. The back camera is
 * registered as id 0 and the front one as id 1, so the last opened camera id shows which fragment
 * holds the camera. shown idles the main looper before it looks up the fragment, because fragment
 * swaps are committed later on the looper.
 */
package com.evvovan.santaclausvideocall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.VideoView;

import com.evvovan.santaclausvideocall.FirstActivity;
import com.evvovan.santaclausvideocall.R;
import com.evvovan.santaclausvideocall.VideoScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static CameraFragment shown(VideoScreenActivity call) {
        shadowOf(Looper.getMainLooper()).idle();
        return (CameraFragment) call.getSupportFragmentManager().findFragmentById(R.id.caera_view);
    }

    @Test
    public void playsSantaBesideTheOwnCameraAndSwapsCameras() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        VideoScreenActivity call = Robolectric.buildActivity(VideoScreenActivity.class).setup().get();
        VideoView video = call.findViewById(R.id.videoView);
        assertEquals("android.resource://com.evvovan.santaclausvideocall/" + R.raw.santa_video, shadowOf(video).getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        // The test calls the prepared listener itself with its own player. The screen is expected
        // to set looping on that player and to start the video.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(true, ReflectionHelpers.getField(call.findViewById(R.id.Chronometer), "mStarted"));
        assertEquals(View.GONE, call.findViewById(R.id.banner_container).getVisibility());

        CameraFragment own = shown(call);
        assertTrue(own instanceof VideoFragment);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera front = own.camera;
        // The fake holder creates no surface, so the test calls surfaceCreated on every registered
        // callback, including the fragment, to start the preview.
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) own.getView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(((SurfaceView) own.getView()).getHolder());
        }
        assertTrue(shadowOf(front).isPreviewing());

        // The swap replaces the front fragment with a plain CameraFragment: the front camera is
        // expected to be released and camera 0 opened.
        call.findViewById(R.id.iv_cam).performClick();
        CameraFragment back = shown(call);
        assertEquals(CameraFragment.class, back.getClass());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isReleased());

        call.findViewById(R.id.iv_cam).performClick();
        assertTrue(shown(call) instanceof VideoFragment);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // After the swap back, the replaced fragment's camera field is null, because its onPause
        // cleared it.
        assertNull(back.camera);

        call.findViewById(R.id.iv_end_call).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        Intent home = shadowOf(call).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must carry exactly NEW_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(call.isFinishing());
    }
}
