// Stand-in for the AdColony SDK entry point: every request is filled with a plain ad, posted to the main looper.
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdColony {

    /** The context given to configure(), used to build banner views. */
    private static Context context;

    private AdColony() {
    }

    public static void configure(Activity activity, String appId, String zoneId) {
        context = activity;
    }

    public static void requestInterstitial(String zoneId, final AdColonyInterstitialListener listener,
                                           AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always fills; the real SDK can instead call onRequestNotFilled when no ad is
                // available.
                listener.onRequestFilled(new AdColonyInterstitial());
            }
        });
    }

    /** Does nothing if configure() was never called, as there is no context to build the view. */
    public static void requestAdView(String zoneId, final AdColonyAdViewListener listener,
                                     AdColonyAdSize size, AdColonyAdOptions options) {
        final Context viewContext = context;
        if (viewContext == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFilled(new AdColonyAdView(viewContext));
            }
        });
    }
}
