/*
 * Collects a caller name, number, avatar and delay for a mock incoming call, then either opens
 * IncomingCallActivity at once or schedules MyBroadcastReceiver through AlarmManager. The choices
 * reach later screens only through the PrefsHelper keys calltype, caller_name, caller_number and
 * image_type. onCreate loads a banner and an interstitial ad while loadingLayout covers the form.
 * The interstitial's error, load, display and dismiss callbacks each swap loadingLayout for
 * contentLayout. Taps on the back arrow, the avatar and both call buttons all go through the
 * single onClick, and the avatar dialog reports picks through AvatarPickListener.
 */
package com.evvovan.santaclausvideocall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evvovan.santaclausvideocall.utils.AdConfig;
import com.evvovan.santaclausvideocall.utils.MyBroadcastReceiver;
import com.evvovan.santaclausvideocall.utils.PrefsHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Labels for the delay spinner. submitCall matches the chosen text against these exact
     * strings, so renaming one here alone makes that choice fall through to an immediate call.
     */
    private final static String[] DELAY_OPTIONS = {"Now", "10 Sec", "30 Sec", "1 Min", "5 Min", "15 Min"};
    TextView audioCallView,videoCallView;
    CircleImageView santaImage;
    ImageView backButton;
    EditText nameInput,numberInput;
    BetterSpinner delaySpinner;
    AdView bannerAd;
    InterstitialAd interstitialAd;
    RelativeLayout contentLayout;
    LinearLayout loadingLayout;

    /**
     * Handles clicks inside the avatar dialog. A tap on one of the four images closes the dialog,
     * shows that image on santaImage and stores its code (1, 4, 5 or 6) under image_type. A tap on
     * any other view returns before the store, so the dialog stays open and the saved choice is
     * unchanged.
     */
    final class AvatarPickListener implements OnClickListener {
        Context context;

        public AvatarPickListener(Context context) {
            this.context = context;
        }

        @Override
        public final void onClick(DialogPlus dialogPlus, View view) {
            int n = 0;
            switch (view.getId()) {
                case R.id.iv_santa1:
                    dialogPlus.dismiss();
                    n = 1;
                    santaImage.setImageResource(R.drawable.santa1);
                    break;

                case R.id.iv_santa2:
                    dialogPlus.dismiss();
                    n=4;
                    santaImage.setImageResource(R.drawable.santa2);
                    break;
                case R.id.iv_santa3:
                    dialogPlus.dismiss();
                    n=5;
                    santaImage.setImageResource(R.drawable.santa3);
                    break;

                case R.id.iv_santa4:
                    dialogPlus.dismiss();
                    n=6;
                    santaImage.setImageResource(R.drawable.santa4);
                    break;

                default:
                    return;
            }
            PrefsHelper.putInt("image_type", n, context);
        }

    }

    /**
     * Every clickable view on this screen arrives here by id. Each call button first saves its
     * type, audio or ic_video, under calltype and then goes through submitCall, which checks the
     * fields and picks an immediate or delayed call.
     */
    @Override
    public void onClick(View view) {
        String callType;
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_santa:
                // A new DialogPlus is built on each avatar tap, inflated from santa_picker and
                // centred, and its item clicks go to AvatarPickListener.
                DialogPlus dialogPlus = DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(R.layout.santa_picker))
                        .setGravity(Gravity.CENTER)
                        .setOnClickListener(new AvatarPickListener(this))
                        .setExpanded(true)
                        .create();
                // Show the avatar picker only if it is not already attached
                dialogPlus.show();
                break;
            case R.id.tv_audio_call:
                callType = "audio";
                PrefsHelper.putString("calltype", callType, this);
                submitCall();
                break;
            case R.id.tv_video_call:
                callType = "ic_video";
                PrefsHelper.putString("calltype", callType, this);
                submitCall();
                break;
        }
    }

    /**
     * Needs both text fields non-empty; otherwise it shows only a toast and stores nothing. The
     * name and number are saved before the delay is read, so they are in place for both paths. The
     * spinner text maps to seconds, for example "1 Min" gives scheduleCall(60). "Now", or any text
     * outside the list including an untouched spinner, starts IncomingCallActivity at once and
     * leaves this activity open.
     */
    private void submitCall() {
        try {
            if (nameInput.getText().toString().equals("") || numberInput.getText().toString().equals("")) {
                Toast.makeText(this, "Please enter caller name and caller number..", Toast.LENGTH_LONG).show();
            } else {
                PrefsHelper.putString("caller_name", nameInput.getText().toString(), this);
                PrefsHelper.putString("caller_number", numberInput.getText().toString(), this);
                if(delaySpinner.getText().toString().equals("10 Sec")){
                    scheduleCall(10);
                }else if(delaySpinner.getText().toString().equals("30 Sec")){
                    scheduleCall(30);
                }else if(delaySpinner.getText().toString().equals("1 Min")){
                    scheduleCall(60);
                }else if(delaySpinner.getText().toString().equals("5 Min")){
                    scheduleCall(300);
                }else if(delaySpinner.getText().toString().equals("15 Min")){
                    scheduleCall(900);
                }else{
                    startActivity(new Intent(this, IncomingCallActivity.class));
                }

            }
        }catch (Exception e){
            // Any exception in this flow is printed and swallowed, so the user sees no message for
            // it.
            e.printStackTrace();
        }
    }

    /**
     * The delay is in seconds. For "5 Min", 300 * 1000 puts the trigger 300,000 ms past the current
     * wall-clock time. The int product stays in range for every listed delay, at most 900,000.
     */
    private void scheduleCall(int seconds) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long triggerAtMillis = System.currentTimeMillis()+(seconds*1000);
        // The fixed request code with the same receiver Intent yields the same PendingIntent each
        // time, so a new schedule replaces any alarm still pending instead of adding a second one.
        // RTC_WAKEUP lets the alarm wake the device when the time comes.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, PendingIntent.getBroadcast(getApplicationContext(), 234324243, new Intent(this, MyBroadcastReceiver.class), 0));
        Toast.makeText(this, "Set Call Scheduled Successfully", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always opens FirstActivity explicitly instead of relying on the back stack. The
        // slide animation is set right after startActivity so it applies to that transition, and
        // super runs last, once the activity is already finishing.
        startActivity(new Intent(getApplicationContext(), FirstActivity.class));
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Instantiate an AdView view

        bannerAd = new AdView(this, AdConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        final LinearLayout adContainer = findViewById(R.id.banner_container);

        // The banner sits in banner_container; if it fails to load, the listener below hides the
        // whole container so no empty strip is left.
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

        // These callbacks drive the loading screen. On error the form is revealed at once; on load
        // it is revealed and the ad is shown 2000 ms later through a Handler.
        interstitialAd = new InterstitialAd(this, AdConfig.interstitialPlacementId);
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);


            }

            @Override
            public void onAdLoaded(Ad ad) {

                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.show();
                    }
                },2000);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        });

        interstitialAd.loadAd();

        contentLayout = findViewById(R.id.rl_main);
        loadingLayout = findViewById(R.id.ll_main);
        backButton = findViewById(R.id.iv_back);
        delaySpinner = findViewById(R.id.bt_spinner);
        santaImage = findViewById(R.id.iv_santa);
        nameInput = findViewById(R.id.et_name);
        numberInput = findViewById(R.id.et_number);
        audioCallView = findViewById(R.id.tv_audio_call);
        videoCallView = findViewById(R.id.tv_video_call);
        backButton.setOnClickListener(this);
        audioCallView.setOnClickListener(this);
        videoCallView.setOnClickListener(this);
        santaImage.setOnClickListener(this);
        // The spinner lists DELAY_OPTIONS in a one-line dropdown, and its displayed text is what
        // submitCall reads.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, DELAY_OPTIONS);
        delaySpinner.setAdapter(arrayAdapter);
        // Resets the stored avatar to 1, the code AvatarPickListener saves for the first image,
        // each time the screen is created, so an earlier pick does not carry over.
        PrefsHelper.putInt("image_type", 1, this);

    }


    /**
     * Releases both ad views when the activity ends; the null checks cover an onCreate that never
     * reached their creation.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
