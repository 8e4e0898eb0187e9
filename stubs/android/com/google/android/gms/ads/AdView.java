// Stand-in for the Google Mobile Ads banner: loadAd() puts a plain grey "Anuncio" strip in itself.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Requests no ad: size and unit id are ignored, and loadAd shows a fixed grey strip.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        TextView ad = new TextView(getContext());
        ad.setText("Anuncio");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF424242);
        ad.setGravity(Gravity.CENTER);
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        removeAllViews();
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
