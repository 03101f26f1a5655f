/*
 * Robolectric tests of the home screen: app start and the camera permission request, its four
 * buttons, and the native banner ad. assertOpens expects a click to start the given activity and
 * finish the home screen. assertOpensStorePage expects a click to send a VIEW intent for a store
 * link, and to show a toast when no installed activity can open that link. Ad fill is off by
 * default and is turned on per test with setFill, then reset after each test.
 */
package com.evvovan.santaclausvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvovan.santaclausvideocall.utils.AdConfig;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsFromLauncherAndAsksForCameraUntilGranted() {
        // The manifest must name SantaAppliction as the application class, and creating it is
        // expected to initialise the ad library; loads can fill only after that initialisation.
        assertTrue(app instanceof SantaAppliction);
        assertTrue(AudienceNetworkAds.isInitialized(app));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();

        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request code must stay 1234, because the denial below is delivered under that code.
        assertEquals(1234, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        Intent denied = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        // The denial goes through the activity-result path Robolectric uses for permission
        // requests. The screen is expected to answer a denial by asking again, so a new request
        // object must appear.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1234, Activity.RESULT_OK, denied);
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FirstActivity granted = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        // When camera access is granted before launch, the screen makes no request at all.
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void callOpensOutgoingCallScreen() {
        assertOpens(R.id.ll_call, AudioCallActivity.class);
    }

    @Test
    public void videoCallOpensCallSetUp() {
        assertOpens(R.id.ll_video_call, MainActivity.class);
    }

    @Test
    public void rateUsOpensThisAppsStorePage() {
        assertOpensStorePage(R.id.ll_rate_us, "https://play.google.com/store/apps/details?id=com.evvovan.santaclausvideocall");
    }

    @Test
    public void moreAppsOpensDeveloperPage() {
        assertOpensStorePage(R.id.ll_more_app, "https://play.google.com/store/apps/developer?id=" + AdConfig.developerId);
    }

    @Test
    public void nativeBannerShowsOnlyWhenAnAdFills() {
        NativeAdLayout container = open().findViewById(R.id.native_banner_ad_container);
        assertEquals(0, container.getChildCount());

        AudienceNetworkAds.setFill(true, "Elf Toys", "2k likes", "Sponsored", "Install");
        // With fill on, the inflated ad layout is expected to be the container's single child,
        // with each text shown in its own view.
        container = open().findViewById(R.id.native_banner_ad_container);
        assertEquals(1, container.getChildCount());
        assertEquals("Elf Toys", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("2k likes", ((TextView) container.findViewById(R.id.native_ad_social_context)).getText().toString());
        assertEquals("Sponsored", ((TextView) container.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        Button action = container.findViewById(R.id.native_ad_call_to_action);
        assertEquals("Install", action.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());

        // With only three texts, nativeText(3) returns null, so the ad has no call to action. The
        // button is then expected to be INVISIBLE, which keeps its space in the layout, rather
        // than GONE.
        AudienceNetworkAds.setFill(true, "Elf Toys", "2k likes", "Sponsored");
        container = open().findViewById(R.id.native_banner_ad_container);
        assertEquals(View.INVISIBLE, container.findViewById(R.id.native_ad_call_to_action).getVisibility());
    }

    @After
    public void noFill() {
        AudienceNetworkAds.setFill(false);
    }

    private FirstActivity open() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    private void assertOpens(int button, Class<?> screen) {
        FirstActivity home = open();
        home.findViewById(button).performClick();
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    private void assertOpensStorePage(int button, String url) {
        FirstActivity home = open();
        home.findViewById(button).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(url, page.getDataString());
        // The flags are compared as one exact value, so adding or dropping any single flag on the
        // intent fails this check.
        assertEquals(268468224, page.getFlags());

        // checkActivities(true) makes Robolectric resolve each started intent. With nothing
        // installed that can open the store link, the start fails, and the screen is expected to
        // show the toast instead.
        shadowOf(app).checkActivities(true);
        home.findViewById(button).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
