// Stand-in for AdColony's banner size: only the BANNER constant the app passes.
package com.adcolony.sdk;

public class AdColonyAdSize {

    public static final AdColonyAdSize BANNER = new AdColonyAdSize();

    private AdColonyAdSize() {
    }
}
