/*
 * Serves as the home menu. On creation it asks for camera access where runtime permissions apply,
 * wires four menu layouts to one click handler and loads a native banner ad. The call and
 * video-call entries open AudioCallActivity or MainActivity with a slide animation and finish this
 * screen; rate-us and more-apps open Google Play pages for this package or the configured
 * developer, showing a toast when no app can handle the link. The native ad's listener inflates
 * native_banner into its container only when the loaded ad is the one this screen created, and a
 * refused camera request is asked again from the permission result callback.
 */
package com.evvovan.santaclausvideocall;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.evvovan.santaclausvideocall.utils.AdConfig;

import java.util.ArrayList;

public class FirstActivity extends Activity implements View.OnClickListener {
    LinearLayout bannerContainer;
    LinearLayout callLayout, videoCallLayout, rateUsLayout, moreAppLayout, nativeAdView;
    NativeAdLayout nativeAdContainer;
    /**
     * Created in onCreate; the load callback compares each loaded ad against this field before
     * binding any views.
     */
    NativeBannerAd nativeBannerAd;
    /**
     * The request is made only while camera access is missing.
     */
    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 1234 is the request code; onRequestPermissionsResult reacts only to results carrying
            // the same code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1234);
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both call entries finish this screen after starting the next one, so coming back means
        // starting it anew, as AudioCallActivity does on back.
        if (id == R.id.ll_call) {
            startActivity(new Intent(this, AudioCallActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
            return;
        } else if (id != R.id.ll_video_call) {
            if (id == R.id.ll_rate_us) {
                // getPackageName points the link at this app's own store listing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                // The store opens in a fresh task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    // Thrown when no installed app handles the link.
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (id != R.id.ll_more_app) {
            } else {
                // Reached only for ll_more_app; other unlisted ids fall into the empty branch
                // above and nothing happens.
                Intent developerPageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + AdConfig.developerId));
                // Same flags and missing-store toast as the rate-us link, but the page is the
                // developer listing for AdConfig.developerId.
                developerPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(developerPageIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        } else {
            // ll_video_call opens MainActivity with the same slide animation and finishes this
            // screen.
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runtime permission requests exist only from API level M onward; on older versions
            // permissions are granted at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCameraPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The permission request is sent before the layout is set; its answer comes back later
        // through onRequestPermissionsResult.
        setContentView(R.layout.activity_first);
        this.callLayout = findViewById(R.id.ll_call);
        this.videoCallLayout = findViewById(R.id.ll_video_call);
        this.rateUsLayout = findViewById(R.id.ll_rate_us);
        this.moreAppLayout = findViewById(R.id.ll_more_app);
        this.nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        this.bannerContainer = findViewById(R.id.banner_container);
        this.callLayout.setOnClickListener(this);
        this.videoCallLayout.setOnClickListener(this);
        this.rateUsLayout.setOnClickListener(this);
        this.moreAppLayout.setOnClickListener(this);
        this.nativeBannerAd = new NativeBannerAd(this, AdConfig.nativeBannerPlacementId);
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            public final void onAdClicked(Ad ad) {
            }
            public final void onAdLoaded(Ad ad) {
                // Inflate and fill the native banner once our ad has loaded
                if (nativeBannerAd != null && nativeBannerAd == ad) {
                    // unregisterView clears any earlier registration before the ad is bound to a
                    // newly inflated view.
                    nativeBannerAd.unregisterView();
                    // Inflated with the container as parent for layout parameters but not
                    // attached, since the next line adds it explicitly.
                    nativeAdView = (LinearLayout) LayoutInflater.from(FirstActivity.this).inflate(R.layout.native_banner, nativeAdContainer, false);
                    nativeAdContainer.addView(nativeAdView);
                    RelativeLayout relativeLayout = nativeAdView.findViewById(R.id.ad_choices_container);
                    // The ad choices view goes in at index 0 after the container is cleared, so it
                    // replaces whatever that container held.
                    AdOptionsView adOptionsView = new AdOptionsView(FirstActivity.this, nativeBannerAd, nativeAdContainer);
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(adOptionsView, 0);
                    TextView titleView = nativeAdView.findViewById(R.id.native_ad_title);
                    TextView socialContextView = nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView sponsoredLabelView = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                    AdIconView adIconView = nativeAdView.findViewById(R.id.native_icon_view);
                    Button button = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                    button.setText(nativeBannerAd.getAdCallToAction());
                    // Without a call to action, the button keeps its space but is not shown.
                    button.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    titleView.setText(nativeBannerAd.getAdvertiserName());
                    socialContextView.setText(nativeBannerAd.getAdSocialContext());
                    sponsoredLabelView.setText(nativeBannerAd.getSponsoredTranslation());
                    // Only the title and the call-to-action button are listed as clickable; the
                    // icon view is passed as its own argument.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(titleView);
                    arrayList.add(button);
                    nativeBannerAd.registerViewForInteraction(nativeAdView, adIconView, arrayList);
                }
            }
            // Load errors are ignored, leaving the native ad container without ad content.
            public final void onError(Ad ad, AdError adError) {
            }
            public final void onLoggingImpression(Ad ad) {
            }
            public final void onMediaDownloaded(Ad ad) {
            }
        });
        this.nativeBannerAd.loadAd();
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1234) {
            // Ask again until the camera permission is granted
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            }
        }
    }
    protected void onResume() {
        super.onResume();
    }
}
