/* Stand-in for the ads SDK (not buildable here): only the members the app calls; no ad is ever served. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
