/* Stand-in for the ads SDK (not buildable here): only the members the app calls; no ad is ever served. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() { }

    public void onAdFailedToShowFullScreenContent(AdError error) { }

    public void onAdShowedFullScreenContent() { }
}
