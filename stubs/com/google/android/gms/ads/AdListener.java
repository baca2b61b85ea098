/* Stand-in for the ads SDK (not buildable here): only the members the app calls; no ad is ever served. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() { }

    public void onAdFailedToLoad(LoadAdError error) { }

    public void onAdClosed() { }
}
