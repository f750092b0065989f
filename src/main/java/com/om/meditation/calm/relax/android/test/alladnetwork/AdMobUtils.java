/*
 * Places AdMob ads for the activity it is given. loadBanner builds a BANNER-sized AdView, adds it
 * to the admobHome container and requests an ad. LoadandShowInterstitial creates a new
 * interstitial on each call and shows it from its load callback.
 */
package com.om.meditation.calm.relax.android.test.alladnetwork;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.om.meditation.calm.relax.android.R;

/**
 * Loads AdMob banner and interstitial ads, the fallback when Facebook has none.
 */
public class AdMobUtils {

    private Activity mActivity;

    public AdMobUtils(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Needs admobHome in the activity's layout.
     */
    public void loadBanner() {
        // If the layout has no admobHome view, findViewById returns null and the addView call
        // below throws a NullPointerException.
        RelativeLayout adMobContainer = (RelativeLayout) mActivity.findViewById(R.id.admobHome);
        AdView adView = new AdView(mActivity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(mActivity.getResources().getString(R.string.admob_banner_id));
        // The view joins the layout before the request, so the ad appears in place once it is
        // filled.
        adMobContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Load an interstitial ad and show it as soon as it loads.
     */
    public void LoadandShowInterstitial() {
        final InterstitialAd interstitialAd = new InterstitialAd(mActivity);
        interstitialAd.setAdUnitId(mActivity.getResources().getString(R.string.admob_init_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // show is called only once loading succeeds. If no ad loads, nothing is shown.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
