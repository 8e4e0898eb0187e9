// Stand-in for Unity Ads: load() makes a placement ready at once (readiness also posted to the listener); show() shows nothing.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR }

    private static IUnityAdsListener listener;
    private static final Set<String> ready = new HashSet<>();

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void setListener(IUnityAdsListener newListener) {
        listener = newListener;
    }

    public static void load(final String placementId) {
        ready.add(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /** Shows nothing; the placement is used up until the next load(). */
    public static void show(Activity activity, String placementId) {
        // Sends no onUnityAdsStart or onUnityAdsFinish, unlike the real SDK, which sends both.
        ready.remove(placementId);
    }
}
