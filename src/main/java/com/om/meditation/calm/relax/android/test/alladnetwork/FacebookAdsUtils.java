/*
 * Places Facebook Audience Network ads in the given activity. It shows a 50dp banner in
 * adViewContainer, an interstitial displayed as soon as it loads, and native ads rendered into
 * ad_container from one of two layouts. All views are found in the activity by id, so the
 * activity's layout must be set before any load call. Each load method creates a fresh ad object,
 * stores it in a field and installs its own anonymous listener, and a banner or interstitial
 * failure hands off to AdMobUtils. DestroyAds tears down the banner and interstitial, and
 * removeNativeView empties the native container.
 */
package com.om.meditation.calm.relax.android.test.alladnetwork;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.firebase.crash.FirebaseCrash;
import com.om.meditation.calm.relax.android.R;

/**
 * Loads Facebook banner, interstitial and native ads, falling back to AdMob on errors.
 */

public class FacebookAdsUtils implements AdListener {

    /**
     * The adview.
     */
    private AdView adview;
    /**
     * The Activity.
     */
    private Activity mActivity;

    /**
     * The adview container.
     */
    RelativeLayout adViewContainer;

    /**
     * The interstitial ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * The AdMob fallback.
     */
    AdMobUtils adAdmob;
    /**
     * Replaced on every loadNativeAds or loadNativeAds2 call. The load callbacks compare against
     * it so that only the newest request renders.
     */
    public NativeAd nativeAd;

    /**
     * Null until a native ad has rendered, which is why removeNativeView checks it before use.
     */
    LinearLayout nativeAdContainer;
    /**
     * Built only for the first native ad this instance renders. After that, the null check means
     * later renders create no second one.
     */
    private AdChoicesView adChoicesView;
    private LinearLayout adView;


    /**
     * Only stores the activity; nothing loads until a load method is called.
     */
    public FacebookAdsUtils(Activity mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * Builds the banner with the placement id from R.string.fbBanner, adds it to adViewContainer,
     * and only then starts loading. Exceptions thrown during this setup, such as one caused by a
     * missing container, go to FirebaseCrash instead of propagating. Calling it twice adds a
     * second banner to the container and keeps only the newer one in adview.
     */
    public void loadBanner() {
        try {

            adViewContainer = (RelativeLayout) mActivity.findViewById(R.id.adViewContainer);
            adview = new AdView(mActivity, mActivity.getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
            adview.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    // On failure, the AdMob container admobHome is made visible and an AdMob
                    // banner loads there, while the Facebook view stays in its container.
                    System.out.println("====== fb banner : " + error.getErrorMessage());
                    adAdmob = new AdMobUtils(mActivity);
                    RelativeLayout adMobContainer = (RelativeLayout) mActivity.findViewById(R.id.admobHome);
                    adMobContainer.setVisibility(View.VISIBLE);
                    adAdmob.loadBanner();

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    System.out.println("====== fb banner onAdLoaded : ");

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad arg0) {

                }
            });
            adViewContainer.addView(adview);
            adview.loadAd();
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Load and show interstitial ad.
     */
    public void loadInterstitialAd() {
        // Takes its placement id from R.string.fbInit. The field holds only the latest
        // interstitial, which is the one DestroyAds destroys.
        interstitialAd = new InterstitialAd(mActivity, mActivity.getResources().getString(R.string.fbInit));

        interstitialAd.setAdListener(new InterstitialAdListener() {


            // Shows the ad as soon as it loads, so calling loadInterstitialAd alone puts it on
            // screen.
            @Override
            public void onAdLoaded(Ad ad) {
                ((InterstitialAd) ad).show();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // On failure, a new AdMobUtils loads and shows its own interstitial, replacing any
                // earlier adAdmob.
                System.out.println("==Facebook Interstitial: " + error.getErrorMessage());
                adAdmob = new AdMobUtils(mActivity);
                adAdmob.LoadandShowInterstitial();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Destroy banner and interstitial ads.
     */
    public void DestroyAds() {

        // The null checks let this run even when a load method was never called.
        if (adview != null) {
            adview.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Load native ad.
     */
    public void loadNativeAds() {
        // Takes its placement id from R.string.fbNativ, and nothing is shown until onAdLoaded gets
        // past its check.
        nativeAd = new NativeAd(mActivity, mActivity.getResources().getString(R.string.fbNativ));
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                System.out.println("==Facebook Native: " + error.getErrorMessage());
                adAdmob = new AdMobUtils(mActivity);

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores a callback from an ad that a later call has already replaced, so a slow
                // old request cannot add a stale unit.
                if (ad != nativeAd) {
                    return;
                }

                nativeAdContainer = (LinearLayout) mActivity.findViewById(R.id.ad_container);
                LayoutInflater inflater = LayoutInflater.from(mActivity.getApplicationContext());
                // The container is passed only for layout params, with attachToRoot false, so the
                // unit is added explicitly on the next line. Each successful load appends another
                // unit until removeNativeView clears them.
                adView = (LinearLayout) inflater.inflate(R.layout.facebbok_nativ_ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdBody.setText(nativeAd.getAdBody());

                // Downloading and setting the ad icon.
                NativeAd.Image nativeAdIcond = nativeAd.getAdIcon();
                // The SDK helper downloads the icon and puts it into the image view, while the
                // MediaView below takes its content from the ad itself.
                NativeAd.downloadAndDisplayImage(nativeAdIcond, nativeAdIcon);

                nativeAd.getAdCoverImage();

                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoicesView
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(mActivity, nativeAd, true);
                    // Index 0 makes the AdChoices view the unit's first child.
                    adView.addView(adChoicesView, 0);
                }

                // Wire up the View with the native ad, the whole adView will be clickable
                nativeAd.registerViewForInteraction(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad arg0) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * The instance's own AdListener methods do nothing; each load method installs its own
     * anonymous listener instead.
     */
    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad arg0) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onLoggingImpression(Ad arg0) {

    }

    /**
     * Removes every child of ad_container, not only native units, and does nothing before the
     * first native ad has rendered.
     */
    public void removeNativeView() {
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
    }


    /**
     * Follows the same flow as loadNativeAds but renders with facebbok_nativ_ad_unit_2. Both
     * methods share nativeAd, nativeAdContainer, adView and adChoicesView, so a call to either
     * replaces the other's pending request.
     */
    public void loadNativeAds2() {
        nativeAd = new NativeAd(mActivity, mActivity.getResources().getString(R.string.fbNativ));
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                System.out.println("==Facebook Native: " + error.getErrorMessage());
                adAdmob = new AdMobUtils(mActivity);

            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (ad != nativeAd) {
                    return;
                }

                nativeAdContainer = (LinearLayout) mActivity.findViewById(R.id.ad_container);
                LayoutInflater inflater = LayoutInflater.from(mActivity.getApplicationContext());
                // This second layout must define the same view ids as the first, otherwise
                // findViewById returns null for the views set below.
                adView = (LinearLayout) inflater.inflate(R.layout.facebbok_nativ_ad_unit_2, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdBody.setText(nativeAd.getAdBody());

                // Downloading and setting the ad icon.
                NativeAd.Image nativeAdIconRoundme = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(nativeAdIconRoundme, nativeAdIcon);

                nativeAd.getAdCoverImage();

                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoicesView
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(mActivity, nativeAd, true);
                    adView.addView(adChoicesView, 0);
                }

                // Wire up the View with the native ad, the whole adView will be clickable
                nativeAd.registerViewForInteraction(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad arg0) {

            }
        });
        nativeAd.loadAd();
    }


}
