/*
 * Gives the screens one place to look up view and menu ids; each is just the matching R.id value.
 */
package core;

import com.altefen.translator.R;

/** The ids of the views and menu entries that the screens look up. */
public final class Ids {
    /**
     * The drawer, navigation view and toolbar of the main screen; AppTest.select finds drawer
     * entries through navView.
     */
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int navView = R.id.navView;
    public static final int toolbar = R.id.toolbar;
    /**
     * Views of the main screen: the language labels, the input and output text with their buttons,
     * and the suggestion and history panels.
     */
    public static final int swapLayout = R.id.swapLayout;
    public static final int sourceLanguageLabel = R.id.sourceLanguageLabel;
    public static final int swapButton = R.id.swapButton;
    public static final int targetLanguageLabel = R.id.targetLanguageLabel;
    public static final int inputText = R.id.inputText;
    public static final int clearPasteButton = R.id.clearPasteButton;
    public static final int voiceButton = R.id.voiceButton;
    public static final int pasteButton = R.id.pasteButton;
    public static final int copyInputButton = R.id.copyInputButton;
    public static final int listenInputButton = R.id.listenInputButton;
    public static final int translateButton = R.id.translateButton;
    public static final int imageButton = R.id.imageButton;
    public static final int progressBar = R.id.progressBar;
    public static final int outputText = R.id.outputText;
    public static final int copyOutputButton = R.id.copyOutputButton;
    public static final int listenOutputButton = R.id.listenOutputButton;
    public static final int shareButton = R.id.shareButton;
    public static final int suggestionLayout = R.id.suggestionLayout;
    public static final int suggestionButton = R.id.suggestionButton;
    public static final int historyLayout = R.id.historyLayout;
    /**
     * SubscriptionHelper hides this banner when an active subscription is purchased.
     */
    public static final int adView = R.id.adView;
    /**
     * Drawer menu entries, the item ids that AppTest.select passes to onNavigationItemSelected.
     */
    public static final int navRate = R.id.navRate;
    public static final int navPlayStore = R.id.navPlayStore;
    public static final int navSettings = R.id.navSettings;
    public static final int navWebsite = R.id.navWebsite;
    public static final int navHistory = R.id.navHistory;
    /**
     * Buttons inside the layout that ImageSourceSheet inflates.
     */
    public static final int cameraButton = R.id.cameraButton;
    public static final int galleryButton = R.id.galleryButton;
    /**
     * Controls on the settings screen, bound by SettingsActivity.
     */
    public static final int keyboardOnStart = R.id.keyboardOnStart;
    public static final int textSize = R.id.textSize;
    public static final int fallbackMode = R.id.fallbackMode;
}
