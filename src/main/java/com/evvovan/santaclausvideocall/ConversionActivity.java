/*
 * Shows an answered call: it reads the caller name, number and image choice saved in preferences,
 * starts a call timer at zero and plays the received-call recording one second later. A banner ad
 * is loaded into banner_container and hidden if it fails. One Handler field carries the delayed
 * playback so onDestroy can cancel it, and the end-call layout pauses playback and closes the
 * screen.
 */
package com.evvovan.santaclausvideocall;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.evvovan.santaclausvideocall.utils.AdConfig;
import com.evvovan.santaclausvideocall.utils.PrefsHelper;

public class ConversionActivity extends AppCompatActivity implements View.OnClickListener {
    Chronometer chronometer;
    LinearLayout endCallLayout;
    TextView callerNameView, callerNumberView;
    ImageView santaImage;
    MediaPlayer ringtonePlayer;
    private AdView adView;
    /**
     * Kept as a field so onDestroy can remove the pending playback start when the screen closes
     * within its first second.
     */
    private final Handler handler = new Handler();
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_endcall) {
            // The pause applies only once playback is running; during the first second the player
            // has been created but not yet started.
            if (this.ringtonePlayer.isPlaying()) {
                this.ringtonePlayer.pause();
            }
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion);
        this.adView = new AdView(this, AdConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        final LinearLayout linearLayout = findViewById(R.id.banner_container);
        linearLayout.addView(this.adView);
        this.adView.setAdListener(new AdListener() {
            public final void onAdClicked(Ad ad) {
            }
            public final void onAdLoaded(Ad ad) {
            }
            public final void onError(Ad ad, AdError adError) {
                linearLayout.setVisibility(View.GONE);
            }
            public final void onLoggingImpression(Ad ad) {
            }
        });
        this.adView.loadAd();
        this.santaImage = findViewById(R.id.iv_santa);
        this.callerNameView = findViewById(R.id.tv_name);
        this.callerNumberView = findViewById(R.id.tv_number);
        this.endCallLayout = findViewById(R.id.ll_endcall);
        this.chronometer = findViewById(R.id.chronometer);
        this.chronometer.setBase(SystemClock.elapsedRealtime());
        this.chronometer.start();
        // Both values default to an empty string; an empty name is replaced with Unknown Number,
        // while an empty number stays empty.
        this.callerNameView.setText(PrefsHelper.getString("caller_name", "", this));
        this.callerNumberView.setText(PrefsHelper.getString("caller_number", "", this));
        if (this.callerNameView.getText().toString().equals("")) {
            this.callerNameView.setText("Unknown Number");
        }
        if (this.callerNumberView.getText().toString().equals("")) {
            this.callerNumberView.setText("");
        }
        // image_type picks the picture: 1, 4, 5 and 6 map to santa1, santa2, santa3 and santa4;
        // any other value leaves whatever image the layout sets.
        if (PrefsHelper.getInt("image_type", this) == 1) {
            this.santaImage.setImageResource(R.drawable.santa1);
        } else if (PrefsHelper.getInt("image_type", this) == 4) {
            this.santaImage.setImageResource(R.drawable.santa2);
        } else if (PrefsHelper.getInt("image_type", this) == 5) {
            this.santaImage.setImageResource(R.drawable.santa3);
        } else if (PrefsHelper.getInt("image_type", this) == 6) {
            this.santaImage.setImageResource(R.drawable.santa4);
        }
        this.endCallLayout.setOnClickListener(this);
        // Created now but started by the handler after 1000 ms, so the recording begins one second
        // after the timer.
        this.ringtonePlayer = MediaPlayer.create(this, R.raw.receivedcall);
        this.handler.postDelayed(new Runnable() {
            public final void run() {
                ConversionActivity.this.ringtonePlayer.start();
            }
        }, 1000);
    }
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        // Passing null removes every pending callback, so the delayed start cannot reach the
        // player after it is released below.
        this.handler.removeCallbacksAndMessages(null);
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.release();
        }
        super.onDestroy();
    }
}
