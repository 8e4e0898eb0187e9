// Stand-in for Unity banners: loadBanner() hands the listener a plain grey "Anuncio" strip, posted to the main looper.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fetches no ad: a fixed 50dp grey strip goes to onUnityBannerLoaded, and no other callback is
 * ever called.
 */
public final class UnityBanners {

    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener newListener) {
        listener = newListener;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                TextView ad = new TextView(activity);
                ad.setText("Anuncio");
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(0xFF424242);
                ad.setGravity(Gravity.CENTER);
                int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
                ad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                listener.onUnityBannerLoaded(placementId, ad);
            }
        });
    }
}
