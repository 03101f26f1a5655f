/*
 * Shows a ringing incoming call with the saved caller name, number and image, plays the ringtone
 * and closes itself after 20 seconds. The saved call type decides both the accept button's icon
 * and, on accept, whether ConversionActivity or VideoScreenActivity opens. Accept and decline both
 * finish this screen, and onDestroy releases the ringtone.
 */
package com.evvovan.santaclausvideocall;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvovan.santaclausvideocall.utils.PrefsHelper;

public class IncomingCallActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView acceptButton;
    TextView callerNameView, callerNumberView;
    /**
     * Read once in onCreate from the calltype preference and compared case-sensitively against
     * audio and ic_video.
     */
    String callType;
    ImageView declineButton;
    private MediaPlayer ringtonePlayer = null;
    ImageView santaImage;
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_accept) {
            if (id != R.id.iv_decline) {
                return;
            }
        } else {
            // audio opens the answered audio-call screen and ic_video opens the video screen.
            Intent intent = null;
            if (this.callType.equals("audio")) {
                intent = new Intent(this, ConversionActivity.class);
            } else if (this.callType.equals("ic_video")) {
                intent = new Intent(this, VideoScreenActivity.class);
            }
            startActivity(intent);
        }
        // Reached by both accept and decline; any other id has already returned.
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);
        this.callerNameView = findViewById(R.id.tv_name);
        this.callerNumberView = findViewById(R.id.tv_number);
        this.santaImage = findViewById(R.id.iv_santa);
        this.acceptButton = findViewById(R.id.iv_accept);
        this.declineButton = findViewById(R.id.iv_decline);
        this.callerNameView.setText(PrefsHelper.getString("caller_name", "", this));
        this.callerNumberView.setText(PrefsHelper.getString("caller_number", "", this));
        // Same mapping as ConversionActivity: image_type 1, 4, 5 and 6 select santa1 through
        // santa4, any other value keeps the layout's image.
        if (PrefsHelper.getInt("image_type", this) == 1) {
            this.santaImage.setImageResource(R.drawable.santa1);
        } else if (PrefsHelper.getInt("image_type", this) == 4) {
            this.santaImage.setImageResource(R.drawable.santa2);
        } else if (PrefsHelper.getInt("image_type", this) == 5) {
            this.santaImage.setImageResource(R.drawable.santa3);
        } else if (PrefsHelper.getInt("image_type", this) == 6) {
            this.santaImage.setImageResource(R.drawable.santa4);
        }
        // If create returns null, the call to start throws and is caught, leaving the field null,
        // which onDestroy checks before releasing.
        try {
            this.ringtonePlayer = MediaPlayer.create(getApplicationContext(), R.raw.ringtone);
            this.ringtonePlayer.start();
        } catch (Exception unused) {
        }
        // The default Audio is capitalised, so with no saved value neither comparison below
        // matches and the accept button keeps the layout's icon.
        this.callType = PrefsHelper.getString("calltype", "Audio", this);
        if (this.callType.equals("audio")) {
            this.acceptButton.setImageResource(R.drawable.ic_accept_call);
        } else if (this.callType.equals("ic_video")) {
            this.acceptButton.setImageResource(R.drawable.msg_accept_video);
        }
        // Close the incoming call screen if it is not answered in time
        new Handler().postDelayed(new Runnable() {
            // Runs 20000 ms, twenty seconds, after creation and closes the screen if it is still
            // ringing.
            public final void run() {
                IncomingCallActivity.this.finish();
            }
        }, 20000);
        this.acceptButton.setOnClickListener(this);
        this.declineButton.setOnClickListener(this);
    }
    public void onDestroy() {
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.release();
        }
        super.onDestroy();
    }
}
