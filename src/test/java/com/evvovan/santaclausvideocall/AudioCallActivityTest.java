/*
 * Robolectric tests of the outgoing audio call: the ringing clip and the delayed start of the
 * timer, the banner and loading view, the keypad clips, and the back and end-call buttons. Each
 * test builds the activity with setup() and advances the main looper by hand through idle, so
 * timed steps run only when a test moves the clock. The before hook makes every MediaPlayer source
 * decode as a 100 ms clip with no preparation delay. The after hook turns ad fill off, so fill set
 * in one test does not reach the next.
 */
package com.evvovan.santaclausvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.AudienceNetworkAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioCallActivityTest {
    @Before
    public void decodeEveryClip() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void noFill() {
        AudienceNetworkAds.setFill(false);
    }

    private AudioCallActivity open() {
        return Robolectric.buildActivity(AudioCallActivity.class).setup().get();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void opensRingingThenStartsTimerAndShowsContentOrInterstitial() {
        AudioCallActivity call = open();
        long opened = call.chronometer.getBase();
        assertEquals(R.raw.outgoingcall, shadowOf(call.mediaPlayer).getSourceResId());
        assertTrue(call.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, call.findViewById(R.id.rlmain).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.lload).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.banner_container).getVisibility());
        // mStarted is the chronometer's private running flag, read by reflection because
        // Chronometer has no getter for it; the timer must not run while the call still rings.
        assertEquals(false, ReflectionHelpers.getField(call.chronometer, "mStarted"));
        idle(5000);
        assertEquals(true, ReflectionHelpers.getField(call.chronometer, "mStarted"));
        // After 5000 ms the timer starts and its base has moved by the same 5000 ms. For example,
        // if the screen opened with base B, the timer counts from B + 5000, that is from the
        // moment the call connects rather than from when the screen opened.
        assertEquals(opened + 5000, call.chronometer.getBase());

        // With fill on, the banner load made by the freshly built screen is answered with
        // onAdLoaded, and the container is expected to be visible once setup has returned.
        AudienceNetworkAds.setFill(true);
        call = open();
        assertEquals(View.VISIBLE, call.findViewById(R.id.banner_container).getVisibility());
        // onInterstitialDisplayed hides the loading view again once the ad shows.
        call.loadingLayout.setVisibility(View.VISIBLE);
        // The interstitial is expected between 1000 and 2000 ms after opening: the loading view is
        // still visible after the first second and gone after the second.
        idle(1000);
        assertEquals(View.VISIBLE, call.loadingLayout.getVisibility());
        idle(1000);
        assertEquals(View.GONE, call.loadingLayout.getVisibility());
    }

    @Test
    public void eachKeyCutsTheClipBeforeAndPlaysItsOwn() {
        ActivityController<AudioCallActivity> screen = Robolectric.buildActivity(AudioCallActivity.class).setup();
        AudioCallActivity call = screen.get();
        // Keys 0 and 5 to 8 share one clip, so the source check alone cannot tell their presses
        // apart. The END check on the previous player shows that each press released the old
        // player before creating a new one.
        int[][] keys = {{R.id.btn_0, R.raw.tttt}, {R.id.btn_1, R.raw.op}, {R.id.btn_2, R.raw.nicelist},
                {R.id.btn_3, R.raw.notnicelist}, {R.id.btn_4, R.raw.rendeer}, {R.id.btn_5, R.raw.tttt},
                {R.id.btn_6, R.raw.tttt}, {R.id.btn_7, R.raw.tttt}, {R.id.btn_8, R.raw.tttt},
                {R.id.btn_9, R.raw.options}, {R.id.btn_Hash, R.raw.endlist}, {R.id.btn_Star, R.raw.star_gottem}};
        for (int[] key : keys) {
            MediaPlayer before = call.mediaPlayer;
            call.findViewById(key[0]).performClick();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            assertEquals(key[1], shadowOf(call.mediaPlayer).getSourceResId());
            assertTrue(call.mediaPlayer.isPlaying());
        }
        // Destroyed while a clip plays, as by rotation, the screen releases it.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(call.mediaPlayer).getState());
    }

    @Test
    public void backAndEndCallStopTheSoundAndGoHome() {
        // Each button gets a fresh screen, because the first click finishes the screen it was made
        // on.
        for (int button : new int[]{R.id.iv_back, R.id.iv_callend}) {
            AudioCallActivity call = open();
            MediaPlayer sound = call.mediaPlayer;
            call.findViewById(button).performClick();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
            assertEquals(FirstActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
            assertTrue(call.isFinishing());
        }
    }
}
