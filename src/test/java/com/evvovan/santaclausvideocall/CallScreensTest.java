/*
 * Robolectric tests of the incoming-call screen and the audio call it leads to, driven by the call
 * set-up stored in preferences. The before hook stores a caller name, a number, picture 5 and call
 * type audio. Each test then changes single keys to reach other branches; for example, calltype
 * ic_video changes the accept icon and where accept leads. Every source decodes as a 100 ms clip,
 * and the main looper moves only through idle, so ring timeouts and delayed clips fire only when a
 * test advances the clock.
 */
package com.evvovan.santaclausvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovan.santaclausvideocall.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storedCall() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        PrefsHelper.putString("caller_name", "Santa", app);
        PrefsHelper.putString("caller_number", "1225", app);
        PrefsHelper.putInt("image_type", 5, app);
        PrefsHelper.putString("calltype", "audio", app);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int picture(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void incomingCallRingsWithTheStoredCallerUntilDeclinedOrUnanswered() {
        IncomingCallActivity incoming = open(IncomingCallActivity.class);
        assertEquals("Santa", text(incoming, R.id.tv_name));
        assertEquals("1225", text(incoming, R.id.tv_number));
        assertEquals(R.drawable.santa3, picture(incoming, R.id.iv_santa));
        // The ringtone player is private, so it is read by reflection under the name
        // ringtonePlayer; renaming that field breaks this line.
        MediaPlayer ringtone = ReflectionHelpers.getField(incoming, "ringtonePlayer");
        assertEquals(R.raw.ringtone, shadowOf(ringtone).getSourceResId());
        assertTrue(ringtone.isPlaying());
        assertEquals(R.drawable.ic_accept_call, picture(incoming, R.id.iv_accept));
        incoming.findViewById(R.id.iv_decline).performClick();
        assertTrue(incoming.isFinishing());

        PrefsHelper.putString("calltype", "ic_video", app);
        incoming = open(IncomingCallActivity.class);
        assertEquals(R.drawable.msg_accept_video, picture(incoming, R.id.iv_accept));
        // An unanswered call must close at 20000 ms: the screen is still open after 19000 ms and
        // finishing one second later.
        idle(19000);
        assertFalse(incoming.isFinishing());
        idle(1000);
        assertTrue(incoming.isFinishing());

        // A ringtone that can't be prepared leaves no player, and closing must not crash.
        ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ringtone), new IOException());
        // addException makes preparing exactly this android.resource URI throw IOException, so the
        // screen is built and at once destroyed with no ringtone player. The URI has to match the
        // one the screen uses for the clip, or the exception never fires.
        Robolectric.buildActivity(IncomingCallActivity.class).setup().destroy();
    }

    @Test
    public void acceptOpensTheAudioOrVideoCall() {
        IncomingCallActivity incoming = open(IncomingCallActivity.class);
        incoming.findViewById(R.id.iv_accept).performClick();
        assertEquals(ConversionActivity.class.getName(), shadowOf(incoming).getNextStartedActivity().getComponent().getClassName());
        assertTrue(incoming.isFinishing());

        // An empty stored name is expected to show as Unknown Number, while the stored number
        // still shows unchanged.
        PrefsHelper.putString("caller_name", "", app);
        ActivityController<ConversionActivity> screen = Robolectric.buildActivity(ConversionActivity.class).setup();
        ConversionActivity call = screen.get();
        assertEquals("Unknown Number", text(call, R.id.tv_name));
        assertEquals("1225", text(call, R.id.tv_number));
        assertEquals(R.drawable.santa3, picture(call, R.id.iv_santa));
        // Unlike the outgoing call, this timer already runs right after setup. No banner shows,
        // because loads answer with no fill unless a test turns fill on.
        assertEquals(true, ReflectionHelpers.getField(call.chronometer, "mStarted"));
        assertEquals(View.GONE, call.findViewById(R.id.banner_container).getVisibility());
        // The received-call clip is set up at once but starts only after 1000 ms of main-looper
        // time.
        assertEquals(R.raw.receivedcall, shadowOf(call.ringtonePlayer).getSourceResId());
        assertFalse(call.ringtonePlayer.isPlaying());
        idle(1000);
        assertTrue(call.ringtonePlayer.isPlaying());
        call.findViewById(R.id.ll_endcall).performClick();
        // Ending the call only pauses the clip. The player reaches END only once the activity is
        // destroyed, as the checks after destroy show.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(call.ringtonePlayer).getState());
        assertTrue(call.isFinishing());
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(call.ringtonePlayer).getState());

        PrefsHelper.putString("calltype", "ic_video", app);
        incoming = open(IncomingCallActivity.class);
        incoming.findViewById(R.id.iv_accept).performClick();
        assertEquals(VideoScreenActivity.class.getName(), shadowOf(incoming).getNextStartedActivity().getComponent().getClassName());
        assertTrue(incoming.isFinishing());
    }
}
