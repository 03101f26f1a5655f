package com.evvovan.santaclausvideocall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvovan.santaclausvideocall.IncomingCallActivity;

/**
 * Receives the alarm that MainActivity schedules and rings with the stored call.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver has no task of its own, so the incoming call starts a new one.
        Intent call = new Intent(context, IncomingCallActivity.class);
        call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(call);
    }
}
