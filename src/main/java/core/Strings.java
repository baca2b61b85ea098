/*
 * Resource ids of the texts the code reads at run time, from drawer labels and toast messages to
 * the website address and the interstitial ad unit id.
 */
package core;

import com.altefen.translator.R;

/** The strings that the code reads. */
public final class Strings {
    public static final int drawerOpen = R.string.drawerOpen;
    public static final int drawerClose = R.string.drawerClose;
    public static final int websiteUrl = R.string.websiteUrl;
    public static final int copied = R.string.copied;
    public static final int cameraPermissionDenied = R.string.cameraPermissionDenied;
    public static final int storagePermissionDenied = R.string.storagePermissionDenied;
    public static final int storePromptTitle = R.string.storePromptTitle;
    public static final int interstitialAdUnitId = R.string.interstitialAdUnitId;
    public static final int speechNotAvailable = R.string.speechNotAvailable;
    public static final int suggestionPrefix = R.string.suggestionPrefix;
}
