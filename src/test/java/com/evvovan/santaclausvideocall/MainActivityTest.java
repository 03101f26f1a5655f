/*
 * Robolectric tests of the call set-up screen: the picture picker, immediate and delayed calls,
 * the check on the inputs, the scheduled alarm and the back button. filledIn opens a fresh screen
 * and enters the caller name, number and delay label. An empty label or Now means an immediate
 * call, and the other labels schedule an alarm. Results are read back through PrefsHelper and
 * through Robolectric's records of started activities, toasts and alarms.
 */
package com.evvovan.santaclausvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvovan.santaclausvideocall.utils.MyBroadcastReceiver;
import com.evvovan.santaclausvideocall.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity filledIn(String name, String number, String delay) {
        MainActivity setUp = open();
        setUp.nameInput.setText(name);
        setUp.numberInput.setText(number);
        // Passing false to setText sets the delay text without filtering, so no dropdown list
        // opens during the test.
        setUp.delaySpinner.setText(delay, false);
        return setUp;
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void pickerStoresAndShowsTheTappedPicture() {
        PrefsHelper.putInt("image_type", 6, app);
        MainActivity setUp = open();
        // A stored picture of 6 is expected to be reset to 1 when the screen opens, so every visit
        // starts from the first picture.
        assertEquals(1, PrefsHelper.getInt("image_type", app));
        assertEquals(View.VISIBLE, setUp.findViewById(R.id.rl_main).getVisibility());
        assertEquals(View.GONE, setUp.findViewById(R.id.ll_main).getVisibility());
        assertEquals(View.GONE, setUp.findViewById(R.id.banner_container).getVisibility());

        // Each row holds the view id to tap, the image_type stored and the drawable shown; for
        // example, tapping iv_santa3 stores 5 and shows santa3. The list ends on santa1, so the
        // last tap also proves that choosing the default again is stored.
        int[][] pictures = {{R.id.iv_santa2, 4, R.drawable.santa2}, {R.id.iv_santa3, 5, R.drawable.santa3},
                {R.id.iv_santa4, 6, R.drawable.santa4}, {R.id.iv_santa1, 1, R.drawable.santa1}};
        // The pictures are looked up through the window's decor view. After a tap and one second
        // of main-looper time, the tapped view is expected to be gone from the screen.
        View screen = setUp.getWindow().getDecorView();
        for (int[] picture : pictures) {
            setUp.santaImage.performClick();
            screen.findViewById(picture[0]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(picture[1], PrefsHelper.getInt("image_type", app));
            assertEquals(picture[2], shadowOf(setUp.santaImage.getDrawable()).getCreatedFromResId());
            assertNull(screen.findViewById(picture[0]));
        }
    }

    @Test
    public void callNowStoresTheCallAndRings() {
        // An empty delay label counts as an immediate call, as Now does below.
        MainActivity setUp = filledIn("Santa", "1225", "");
        setUp.audioCallView.performClick();
        assertEquals("Santa", PrefsHelper.getString("caller_name", "", app));
        assertEquals("1225", PrefsHelper.getString("caller_number", "", app));
        assertEquals("audio", PrefsHelper.getString("calltype", "", app));
        assertEquals(IncomingCallActivity.class.getName(), started(shadowOf(setUp).getNextStartedActivity()));

        setUp = filledIn("Santa", "1225", "Now");
        setUp.videoCallView.performClick();
        assertEquals("ic_video", PrefsHelper.getString("calltype", "", app));
        assertEquals(IncomingCallActivity.class.getName(), started(shadowOf(setUp).getNextStartedActivity()));
    }

    @Test
    public void callWithoutNameOrNumberIsRefused() {
        // Each case gets a fresh screen, and the toast record is reset first so that a toast from
        // the earlier case cannot pass the check.
        for (MainActivity setUp : new MainActivity[]{filledIn("", "1225", "Now"), filledIn("Santa", "", "Now")}) {
            ShadowToast.reset();
            setUp.audioCallView.performClick();
            assertEquals("Please enter caller name and caller number..", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(setUp).getNextStartedActivity());
        }
    }

    @Test
    public void delayedCallSetsOneAlarmForTheReceiver() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        String[] labels = {"10 Sec", "30 Sec", "1 Min", "5 Min", "15 Min"};
        // Seconds match labels by index; for example, 5 Min is 300, so the alarm must fall 300000
        // ms after the click.
        int[] seconds = {10, 30, 60, 300, 900};
        for (int i = 0; i < labels.length; i++) {
            MainActivity setUp = filledIn("Santa", "1225", labels[i]);
            // The trigger time is bracketed between now plus the delay read just before the click
            // and just after it, because the exact clock value the screen reads during the click
            // is unknown.
            long before = System.currentTimeMillis() + seconds[i] * 1000L;
            setUp.videoCallView.performClick();
            long after = System.currentTimeMillis() + seconds[i] * 1000L;
            // Exactly one alarm after each of the five screens means every new schedule replaces
            // the earlier alarm instead of adding a second one.
            assertEquals(1, alarms.getScheduledAlarms().size());
            ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertTrue(before <= alarm.triggerAtTime && alarm.triggerAtTime <= after);
            assertEquals(MyBroadcastReceiver.class.getName(), started(shadowOf(alarm.operation).getSavedIntent()));
            assertEquals("Set Call Scheduled Successfully", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(setUp).getNextStartedActivity());
            assertTrue(setUp.isFinishing());
        }
    }

    @Test
    public void alarmRingsTheIncomingCall() throws Exception {
        filledIn("Santa", "1225", "10 Sec").audioCallView.performClick();
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Sending the alarm's PendingIntent broadcasts to MyBroadcastReceiver, and idling the main
        // looper delivers the broadcast. The receiver's start of the incoming call is therefore
        // recorded on the application, not on the activity.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), started(ring));
        assertTrue((ring.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backGoesHome() {
        MainActivity setUp = open();
        setUp.findViewById(R.id.iv_back).performClick();
        assertEquals(FirstActivity.class.getName(), started(shadowOf(setUp).getNextStartedActivity()));
        assertTrue(setUp.isFinishing());
    }
}
