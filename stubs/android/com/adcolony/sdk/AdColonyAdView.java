// Stand-in for an AdColony banner: a plain grey "Anuncio" strip.
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a fixed 50dp grey "Anuncio" strip, not an ad fetched by the SDK.
 */
public class AdColonyAdView extends FrameLayout {

    AdColonyAdView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView ad = new TextView(context);
        ad.setText("Anuncio");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF424242);
        ad.setGravity(Gravity.CENTER);
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
