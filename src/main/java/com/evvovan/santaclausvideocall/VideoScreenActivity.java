/*
 * Plays a looping bundled clip as the far side of a mock video call, with a running call timer and
 * a banner ad. The area caera_view switches between VideoFragment and CameraFragment on each
 * camera-button tap, and showingVideo tracks which is shown. videoView gets its source in onCreate
 * and starts only when LoopingPreparedListener receives onPrepared. Ending the call or pressing
 * back stops playback and opens FirstActivity in a new task.
 */
package com.evvovan.santaclausvideocall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.evvovan.santaclausvideocall.fragments.CameraFragment;
import com.evvovan.santaclausvideocall.fragments.VideoFragment;
import com.evvovan.santaclausvideocall.utils.AdConfig;

public class VideoScreenActivity extends FragmentActivity implements View.OnClickListener {
    ImageView cameraButton,endCallButton;
    /**
     * True while VideoFragment fills caera_view; onCreate shows VideoFragment first, which matches
     * the starting value.
     */
    boolean showingVideo = true;
    Uri videoUri;
    VideoView videoView;
    MediaController mediaController;
    Chronometer callTimer;
    AdView bannerAd;


    /**
     * replace swaps out whatever fragment is in caera_view, so only one of the two is attached at
     * a time.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.caera_view, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_cam:
                // The current fragment is removed in its own transaction before the new one goes
                // in. The toggle then flips showingVideo and picks the other fragment, so taps go
                // camera, video, camera.
                Fragment shownFragment = getSupportFragmentManager()
                        .findFragmentById(R.id.caera_view);

                if (shownFragment != null)
                    getSupportFragmentManager().beginTransaction()
                            .remove(shownFragment).commit();


                if(showingVideo) {
                    cameraButton.setImageResource(R.drawable.ic_camera);
                    showingVideo = false;
                    showFragment(new CameraFragment());
                } else{
                    cameraButton.setImageResource(R.drawable.ic_camera);
                    showingVideo = true;
                    showFragment(new VideoFragment());
                }

                break;

            case R.id.iv_end_call:
                onBackPressed();
                break;

        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when playback stops. stopPlayback
        // releases the player, and FirstActivity is then started with FLAG_ACTIVITY_NEW_TASK.
        super.onBackPressed();
        if(videoView.isPlaying()){
            videoView.pause();
            videoView.stopPlayback();
        }
        Intent homeIntent = new Intent(VideoScreenActivity.this, FirstActivity.class);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        VideoScreenActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // Instantiate an AdView view
        bannerAd = new AdView(this, AdConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        final LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(bannerAd);
        // Set an ad listener to properly handle changing states
        bannerAd.setAdListener(new AdListener() {


            @Override
            public void onError(Ad ad, AdError adError) {
                // the ad failed to load, so hide the ad container.

                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        bannerAd.loadAd();

        cameraButton = findViewById(R.id.iv_cam);
        endCallButton = findViewById(R.id.iv_end_call);
        videoView = findViewById(R.id.videoView);
        callTimer = findViewById(R.id.Chronometer);
        // Setting the base to the current elapsed time makes the timer start at zero when the
        // screen opens, so it shows how long the call has lasted.
        callTimer.setBase(SystemClock.elapsedRealtime());
        callTimer.start();


        showFragment(new VideoFragment());

        // Points at the raw santa_video resource packed into the app; with a null media controller
        // no playback controls are shown.
        videoUri= Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.santa_video);
        mediaController = null;

        try{

            videoView.setMediaController(mediaController);
            videoView.setVideoURI(videoUri);
        }catch (Exception e){
            e.printStackTrace();
        }

        videoView.requestFocus();
        // Playback does not start here; it begins once the player is prepared, in
        // LoopingPreparedListener.
        videoView.setOnPreparedListener(new LoopingPreparedListener());
        cameraButton.setOnClickListener(this);
        endCallButton.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs once the player behind videoView is ready. Looping makes the clip repeat until the call
     * ends, and start begins the first play.
     */
    final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public final void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayer.setLooping(true);
            videoView.start();
        }
    }
}
