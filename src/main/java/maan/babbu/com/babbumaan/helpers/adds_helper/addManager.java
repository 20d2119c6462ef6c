package maan.babbu.com.babbumaan.helpers.adds_helper;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import maan.babbu.com.babbumaan.R;

public class addManager {

    static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Loads the banner of a screen whose root layout holds an AdView with the id adView.
     */
    public static void initBannerAd(Context context, View root) {
        AdView mAdView = (AdView) root.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The interstitial is shown as soon as it has loaded.
     */
    public static void initInterstitialAd(Context context) {
        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
