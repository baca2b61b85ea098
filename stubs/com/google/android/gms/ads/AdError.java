/* Stand-in for the ads SDK (not buildable here): only the members the app calls; no ad is ever served. */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
