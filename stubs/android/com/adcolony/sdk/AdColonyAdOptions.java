// Stand-in for AdColony's ad options: an empty value the app passes along (the app always passes null).
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
