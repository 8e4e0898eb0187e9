/*
 * Animates a ProgressBar from one value to another and, when the animated value reaches the end
 * value, shows a full-screen interstitial. The network is chosen by a string read from the hosting
 * CaratulaPeliculas at construction. applyTransformation, called by the Android animation
 * framework on each frame, maps interpolated time linearly onto the range. At the end it branches
 * to AdColony, Unity Ads, or, for any other string, AdMob, which reuses that same string as its ad
 * unit id. Each path initializes its SDK, requests an ad and shows it from a callback or readiness
 * check.
 */
package com.seldarex.darkplaytvhd.utilidades;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.seldarex.darkplaytvhd.caratulas.CaratulaPeliculas;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class ProgressBarAnimation extends Animation {

    /**
     * Kept in fields so the anonymous listener callbacks can reach the ad objects created in the
     * enclosing methods.
     */
    private AdColonyInterstitial adColonyInterstitiall;
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitialListener listener;
    private InterstitialAd mInterstitialAdMob;

    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    MoPubInterstitial moPubInterstitial;

    private String GameID = "YOUR_UNITY_GAME_ID";
    private boolean testMode = true;
    private String interstitialAdPlacement = "YOUR_UNITY_GAME_ID";

    /**
     * Set once in the constructor. It selects the ad network in applyTransformation and doubles as
     * the AdMob ad unit id in showAdmobFullAd.
     */
    String AnuncioINtertitial;

    private Context context;
    private ProgressBar progressBar;
    private float from;
    private float to;
    public ProgressBarAnimation(Context context, ProgressBar progressBar, float from, float to) {
        // The cast makes it a precondition that context is a CaratulaPeliculas; any other Context
        // throws ClassCastException before any field is assigned.
        AnuncioINtertitial  = ((CaratulaPeliculas)context).EnviarINTERTITIAL();
        this.context = context;
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear interpolation: with from 0, to 100 and interpolatedTime 0.25, value is 0 + 100 ×
        // 0.25 = 25, and setProgress receives 25 after truncation to int.
        float value = from + (to - from) * interpolatedTime;
        progressBar.setProgress((int) value);

        // Al llegar al final se muestra el intersticial de la red configurada
        if (value == to){

            // String.matches tests the whole string as a regular expression, so only exactly
            // "adcolony" or "unity" select those networks. Any other value, including different
            // letter case, goes to AdMob, and a null value throws NullPointerException here.
            if (AnuncioINtertitial.matches("adcolony")){
                IntertitialAdColony();
            } else if (AnuncioINtertitial.matches("unity")){
                IntertitialUnity();
            } else {
                showAdmobFullAd();
            }

        }
    }

    private void IntertitialUnity() {
        UnityAds.initialize(context, GameID, testMode);
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }
            @Override
            public void onUnityAdsStart(String placementId) {
            }
            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }
            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        });
        UnityAds.load(interstitialAdPlacement);
        // show runs only if the placement reports ready right after load is called; otherwise this
        // call shows nothing, and the listener's empty callbacks take no further action.
        if (UnityAds.isReady(interstitialAdPlacement)) {
            UnityAds.show((Activity) context, interstitialAdPlacement);
        }
    }

    private void showAdmobFullAd(){
        mInterstitialAdMob = new InterstitialAd(context);
        // Uses the same string that chose the network in applyTransformation as the ad unit id.
        mInterstitialAdMob.setAdUnitId(AnuncioINtertitial);
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        mInterstitialAdMob.setAdListener(new AdListener(){
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Each load failure immediately issues a new request with a fresh AdRequest.
                mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {

                // The isLoaded check keeps show from being called on an ad that is not ready.
                if (mInterstitialAdMob.isLoaded()){
                    mInterstitialAdMob.show();
                }

            }
        });
    };

    /**
     * Initializes the MoPub SDK and creates the interstitial. Loading and showing happen in
     * initSdkListener once initialization finishes, so moPubInterstitial must already be assigned
     * when that callback runs.
     */
    private void showIntertitialMoPub(){

        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID");
        MoPub.initializeSdk((Activity) context, configBuilder.build(), initSdkListener());

        moPubInterstitial = new MoPubInterstitial((Activity) context, "YOUR_MOPUB_AD_UNIT_ID");

    };

    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                moPubInterstitial.load();

                // The toast and show happen only if isReady is true directly after load is called;
                // otherwise nothing is shown.
                if (moPubInterstitial.isReady()){
                    Toast.makeText(context, "Mupi", Toast.LENGTH_SHORT).show();

                    moPubInterstitial.show();
                }
            }
        };
    }

    private void IntertitialAdColony() {
        // configure runs before requestInterstitial so the SDK knows the app and zone. The ad is
        // shown only from onRequestFilled, so if no fill arrives, nothing appears.
        AdColony.configure((Activity) context, APP_ID , ZONE_ID);
        AdColony.requestInterstitial(ZONE_ID, new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // The filled ad is kept in the field and shown at once.
                adColonyInterstitiall = ad;
                adColonyInterstitiall.show();
            }
        },adOptions);
    }
}
