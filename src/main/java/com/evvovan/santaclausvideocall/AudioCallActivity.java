/*
 * Simulates an outgoing audio call with a dial keypad. On creation it loads an interstitial and a
 * banner ad, wires every keypad and control view to one click handler, plays the outgoing-call
 * sound and starts the call timer five seconds later. A single MediaPlayer field is shared by all
 * of these steps: each key press releases the current player and replaces it with a new one for
 * that key's recording, so one clip plays at a time. The back and end-call views, like the system
 * back action, release the player and return to FirstActivity with a reverse slide animation.
 */
package com.evvovan.santaclausvideocall;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evvovan.santaclausvideocall.utils.AdConfig;

public class AudioCallActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Keypad buttons are kept only so onCreate can attach the click listener; btn_Hash has no
     * field and is wired directly from findViewById.
     */
    Button button1, button2, button3, button4, button5, button6, button7, button0, button8, button9, buttonStar;
    Chronometer chronometer;
    LinearLayout loadingLayout;
    ImageView backButton, endCallButton;
    RelativeLayout mainLayout;
    AdView adView;
    InterstitialAd interstitialAd;
    /**
     * Holds the clip currently playing; onCreate fills it before any click can arrive, and each
     * click as well as onDestroy releases it.
     */
    MediaPlayer mediaPlayer = null;
    @Override
    public void onBackPressed() {
        // FirstActivity finished itself when it opened this screen, so it is started again here
        // rather than returned to, after the current clip has been stopped.
        mediaPlayer.release();
        startActivity(new Intent(getApplicationContext(), FirstActivity.class));
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        finish();
        super.onBackPressed();
    }
    @Override
    public void onClick(View view) {
        // Released on every click, including back and end call, so a newly chosen clip never
        // overlaps the one still playing.
        this.mediaPlayer.release();
        int id = view.getId();
        // Back and end call both fall through to onBackPressed; any other registered view picks a
        // recording in the switch below.
        if (id != R.id.iv_back) {
            if (id != R.id.iv_callend) {
                // Each keypad button plays its own recording
                switch (id) {
                    // Keys 0, 5, 6, 7 and 8 share the same recording, tttt.
                    case R.id.btn_0:
                    case R.id.btn_5:
                    case R.id.btn_6:
                    case R.id.btn_7:
                    case R.id.btn_8:
                        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tttt);
                        break;
                    case R.id.btn_1:
                        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.op);
                        break;
                    case R.id.btn_2:
                        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.nicelist);
                        break;
                    case R.id.btn_3:
                        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.notnicelist);
                        break;
                    case R.id.btn_4:
                        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.rendeer);
                        break;
                    case R.id.btn_9:
                        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.options);
                        break;
                    case R.id.btn_Hash:
                        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.endlist);
                        break;
                    case R.id.btn_Star:
                        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.star_gottem);
                        break;
                    // Ids not listed return here without starting any playback.
                    default:
                        return;
                }
                this.mediaPlayer.start();
                return;
            }
        }
        onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_call);
        // The interstitial is created and loaded first; its listener swaps the loading layout for
        // the main layout on load, error, display or dismissal, so the screen leaves the loading
        // view whatever the ad outcome.
        this.interstitialAd = new InterstitialAd(this, AdConfig.interstitialPlacementId);
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            public final void onAdClicked(Ad ad) {}
            public final void onAdLoaded(Ad ad) {
                AudioCallActivity.this.mainLayout.setVisibility(View.VISIBLE);
                AudioCallActivity.this.loadingLayout.setVisibility(View.GONE);
                // Show the interstitial shortly after it has loaded
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        // postDelayed counts in milliseconds, so the interstitial appears 2000 ms,
                        // two seconds, after loading, with the main layout already visible behind
                        // it.
                        AudioCallActivity.this.interstitialAd.show();
                    }
                }, 2000);
            }
            public final void onError(Ad ad, AdError adError) {
                mainLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
            public final void onInterstitialDismissed(Ad ad) {
                mainLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
            public final void onInterstitialDisplayed(Ad ad) {
                mainLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
            public final void onLoggingImpression(Ad ad) {}
        });
        this.interstitialAd.loadAd();
        // The banner goes into banner_container; if it fails to load, the whole container is set
        // to GONE so it takes no space.
        this.adView = new AdView(this, AdConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        final LinearLayout linearLayout = findViewById(R.id.banner_container);
        linearLayout.addView(this.adView);
        this.adView.setAdListener(new AdListener() {
            public final void onAdClicked(Ad ad) {}
            public final void onAdLoaded(Ad ad) {}
            public final void onError(Ad ad, AdError adError) {
                linearLayout.setVisibility(View.GONE);
            }
            public final void onLoggingImpression(Ad ad) {}
        });
        this.adView.loadAd();
        this.mainLayout = findViewById(R.id.rlmain);
        this.loadingLayout = findViewById(R.id.lload);
        this.backButton = findViewById(R.id.iv_back);
        this.button0 = findViewById(R.id.btn_0);
        this.button1 = findViewById(R.id.btn_1);
        this.button2 = findViewById(R.id.btn_2);
        this.button3 = findViewById(R.id.btn_3);
        this.button4 = findViewById(R.id.btn_4);
        this.button5 = findViewById(R.id.btn_5);
        this.button6 = findViewById(R.id.btn_6);
        this.button7 = findViewById(R.id.btn_7);
        this.button8 = findViewById(R.id.btn_8);
        this.button9 = findViewById(R.id.btn_9);
        this.buttonStar = findViewById(R.id.btn_Star);
        this.endCallButton = findViewById(R.id.iv_callend);
        this.backButton.setOnClickListener(this);
        this.button0.setOnClickListener(this);
        this.button1.setOnClickListener(this);
        this.button2.setOnClickListener(this);
        this.button3.setOnClickListener(this);
        this.button4.setOnClickListener(this);
        this.button5.setOnClickListener(this);
        this.button6.setOnClickListener(this);
        this.button7.setOnClickListener(this);
        this.button8.setOnClickListener(this);
        this.button9.setOnClickListener(this);
        this.buttonStar.setOnClickListener(this);
        findViewById(R.id.btn_Hash).setOnClickListener(this);
        this.endCallButton.setOnClickListener(this);
        // The outgoing-call sound starts at once; this is the player that the first key press or
        // back action releases.
        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.outgoingcall);
        this.mediaPlayer.start();
        this.chronometer = findViewById(R.id.chronometer);
        try {
            // Start the call timer once the outgoing call sound has played for a while
            new Handler().postDelayed(new StartChronometerTask(), 5000);
        } catch (Exception unused) {
        }
    }
    /**
     * Frees both ads and the current player; adView is null-checked, while interstitialAd and
     * mediaPlayer rely on onCreate having set them.
     */
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        this.interstitialAd.destroy();
        this.mediaPlayer.release();
        super.onDestroy();
    }
    /**
     * Posted from onCreate with a 5000 ms delay; resetting the base to the current elapsedRealtime
     * when it runs makes the display start at 00:00 five seconds into the call instead of counting
     * from creation.
     */
    final class StartChronometerTask implements Runnable {
        public final void run() {
            AudioCallActivity.this.chronometer.setBase(SystemClock.elapsedRealtime());
            AudioCallActivity.this.chronometer.start();
        }
    }
}
