// Stand-in for a filled AdColony interstitial: show() shows nothing.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    AdColonyInterstitial() {
    }

    public void show() {
    }
}
