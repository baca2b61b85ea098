/*
 * Runs the main screen of a translator between Russian and French, where a stored mode picks the
 * direction and the two language labels show it. Text comes in by typing, pasting, shared or
 * process-text intents, speech recognition, or OCR on a camera or gallery image, and each path
 * ends in translate. translate cancels any running task, splits the text, sends each piece to
 * OnlineTranslator and appends results to the output as they arrive. The mode field is read by
 * translation, speech, OCR, audio and suggestion code, and swapLanguages flips it through
 * Preferences and then retranslates. Around this it drives banner and interstitial ads, rating
 * prompts, the navigation drawer, history and spoken playback of either field.
 */
package com.altefen.translator.ui;

import core.Anims;
import core.AudioPlayer;
import core.Drawables;
import core.Ids;
import core.Layouts;
import core.Strings;

import helpers.BackgroundTask;
import helpers.Preferences;
import helpers.SubscriptionHelper;
import helpers.TextSimilarity;
import helpers.UpdateChecker;

import services.AdvertisingIdHelper;
import services.HistoryHelper;
import services.OnlineTranslator;
import services.SpeechDownloader;
import services.TextSplitter;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One instance serves as click listener for its buttons, as drawer menu listener and as receiver
 * of ImageSourceSheet choices, so each callback dispatches on an id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, ImageSourceSheet.OnImageSourceSelectedListener {

    private TextView leftLanguageLabel;
    private TextView rightLanguageLabel;
    private ImageButton swapButton;
    private EditText inputField;
    private ImageButton clearPasteButton;
    private ImageButton copyOutputButton;
    private ImageButton listenInputButton;
    private TextView outputText;
    private ImageButton listenOutputButton;
    private ImageButton shareButton;
    private ImageButton translateButton;
    private ProgressBar progressBar;
    private Button suggestionButton;
    private LinearLayout suggestionLayout;
    private ImageButton imageButton;
    private InputMethodManager imManager;
    /**
     * Translation direction copied from Preferences: 0 translates Russian to French and any other
     * value French to Russian. It is assigned only in onCreate and swapTexts, so after each swap
     * the field and the stored preference agree.
     */
    private int mode;
    /**
     * Assigned by registerSpeechLauncher during onCreate; startSpeechRecognition skips the launch
     * while it is still null.
     */
    private ActivityResultLauncher<Intent> speechLauncher;

    /**
     * The most recent translation; cancelTranslation cancels it before a new one starts or the
     * input is cleared, so an older task stops appending once a newer one begins.
     */
    private BackgroundTask translateTask;

    /**
     * A loaded interstitial ready to show, or null after a load failure, a dismissal or a failed
     * show; showInterstitial checks it before showing.
     */
    private InterstitialAd mInterstitialAd;
    private AdView adView;

    private HistoryHelper historyHelper;
    private LinearLayout historyLayout;

    private static final String PROD_LINK = "https://play.google.com/store/apps/details?id=com.example.app";


    /**
     * Counts translations toward the next interstitial. Starting at 5, onPreExecute raises it to
     * 6, 7, 8, 9 and 10 over five translations, so the fifth shows an ad and resets it to 0; after
     * that ten more are needed.
     */
    int translationCounter = 5;
    /**
     * Filled by initPermissions. The camera set asks for camera and storage write, in that order,
     * which onRequestPermissionsResult relies on when it reads results by index.
     */
    private String[] cameraPermission;
    private String[] storagePermission;
    /**
     * Image fed to OCR: launchCamera points it at a new MediaStore entry the camera writes into,
     * onGalleryResult sets it to the picked image, and runOcr reads it.
     */
    private Uri image_uri = null;


    /**
     * Registered in field initializers, during construction, which meets the AndroidX rule that
     * result launchers be registered before the activity is started.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCameraResult);

    private final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGalleryResult);


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityMain);
        // Hardware volume keys adjust the media stream while this screen is in front, matching the
        // stream used for spoken playback.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        inputField = findViewById(Ids.inputText);
        clearPasteButton = findViewById(Ids.clearPasteButton);
        ImageButton voiceButton = findViewById(Ids.voiceButton);
        listenInputButton = findViewById(Ids.listenInputButton);
        outputText = findViewById(Ids.outputText);
        copyOutputButton = findViewById(Ids.copyOutputButton);
        listenOutputButton = findViewById(Ids.listenOutputButton);
        shareButton = findViewById(Ids.shareButton);
        translateButton = findViewById(Ids.translateButton);
        suggestionButton = findViewById(Ids.suggestionButton);
        // The underline flag is OR-ed into the existing paint flags so the suggestion reads as a
        // link while the other flags are kept.
        suggestionButton.setPaintFlags(suggestionButton.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        suggestionLayout = findViewById(Ids.suggestionLayout);
        imageButton = findViewById(Ids.imageButton);
        progressBar = findViewById(Ids.progressBar);
        ImageButton pasteButton = findViewById(Ids.pasteButton);
        pasteButton.setOnClickListener(this);
        ImageButton copyInputButton = findViewById(Ids.copyInputButton);
        copyInputButton.setOnClickListener(this);

        leftLanguageLabel = findViewById(Ids.sourceLanguageLabel);
        rightLanguageLabel = findViewById(Ids.targetLanguageLabel);

        swapButton = findViewById(Ids.swapButton);
        swapButton.setOnClickListener(this::onSwapButtonClick);


        LinearLayout swapBox = findViewById(Ids.swapLayout);
        swapBox.setOnClickListener(this::onSwapLayoutClick);

        Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);

        // Labels follow the stored mode: mode 0 puts Russian on the left as source and French on
        // the right.
        mode = Preferences.getMode(this);
        if (mode == 0) {
            leftLanguageLabel.setText(getLanguageName("ru"));
            rightLanguageLabel.setText(getLanguageName("fr"));
        }
        else {
            leftLanguageLabel.setText(getLanguageName("fr"));
            rightLanguageLabel.setText(getLanguageName("ru"));
        }

        // Kept for the clear action, which reopens the soft keyboard on the emptied field.
        imManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Result buttons start hidden; showPartial and showTranslation reveal them once translated
        // text arrives.
        copyOutputButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        listenInputButton.setVisibility(View.GONE);
        listenOutputButton.setVisibility(View.GONE);

        copyOutputButton.setOnClickListener(this);
        clearPasteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        listenInputButton.setOnClickListener(this);
        listenOutputButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        imageButton.setOnClickListener(this);


        adView = findViewById(Ids.adView);

        inputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input turns the clear button into a paste button and hides translate and
                // copy. Every edit hides the suggestion, since it was computed for the previous
                // input and output pair.
                if (inputField.getText().toString().length() == 0) {
                    clearPasteButton.setImageResource(Drawables.pasteIcon);
                    translateButton.setVisibility(View.GONE);
                    copyInputButton.setVisibility(View.GONE);
                }
                else {
                    clearPasteButton.setImageResource(Drawables.clearIcon);
                    translateButton.setVisibility(View.VISIBLE);
                    copyInputButton.setVisibility(View.VISIBLE);
                }
                suggestionLayout.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Enter starts a translation; see onEditorKey.
        inputField.setOnKeyListener(this::onEditorKey);

        // Must run inside onCreate, because registerForActivityResult throws once the activity has
        // reached STARTED.
        registerSpeechLauncher();

        // Catching shared intents
        Intent intent = getIntent();
        String action = intent.getAction();
        String mimeType = intent.getType();
        // Only ACTION_SEND with a text/plain type is handled; other shares open the screen without
        // input.
        if (Intent.ACTION_SEND.equals(action) && mimeType != null) {
            if ("text/plain".equals(mimeType)) {
                handleSendIntent(intent);
            }
        }

        // Rating
        if (!Preferences.isRated(this)) {
            // While the app is not marked rated, the rating dialog shows once its snooze time has
            // passed. Once rated or declined, the store prompt shows on each launch until one of
            // its buttons is pressed.
            if (shouldShowRatePrompt()) {
                showRatingDialog();
            }
        }
        else if (!Preferences.isStorePromptDone(this)) {
            showRatePrompt();
        }

        DrawerLayout drawer = findViewById(Ids.drawerLayout);
        // Hides the banner while the drawer is open and shows it again on close; drag and state
        // changes are ignored.
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                if (adView != null) {
                    adView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) { }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) { }
        };
        drawer.addDrawerListener(drawerListener);

        // Called after adView is looked up, since setupAds uses it directly.
        setupAds();

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, Strings.drawerOpen, Strings.drawerClose);
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open state.
        toggle.syncState();

        NavigationView navigationView = findViewById(Ids.navView);
        navigationView.setNavigationItemSelectedListener(this);

        if (Preferences.isKeyboardOnStart(this)) {
            // Posted with a 200 ms delay instead of called directly, so it runs after onCreate has
            // finished building the layout.
            inputField.postDelayed(this::showKeyboard, 200);
        }

        // Both fields use the same stored text size.
        int savedTextSize = Preferences.getTextSize(this);
        inputField.setTextSize(savedTextSize);
        outputText.setTextSize(savedTextSize);

        // Translate processed text
        handleProcessText();

        // Constructed for its side effects only; the reference is not kept.
        new UpdateChecker(this, PROD_LINK);

        new SubscriptionHelper(this);

        setupBackHandler();

        // In fallback mode the history entry is removed from the drawer menu.
        if (Preferences.isFallbackMode(this)) {
            navigationView.getMenu().findItem(Ids.navHistory).setVisible(false);
        }


        historyLayout = findViewById(Ids.historyLayout);
        historyHelper = new HistoryHelper(this, historyLayout);
        // Reads mode, so it must follow the assignment from Preferences above; initPermissions
        // fills the permission arrays before any image source can be picked.
        updateImageButton();
        initPermissions();


    }

    /**
     * Shared text fills the input and is translated at once; a share without EXTRA_TEXT leaves the
     * screen unchanged.
     */
    private void handleSendIntent(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            inputField.setText(sharedText);
            translate(sharedText);
        }
    }

    /**
     * Focus is requested first because the input method shows the keyboard only for the focused
     * view.
     */
    private void showKeyboard() {
        InputMethodManager imMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imMgr != null) {
            inputField.requestFocus();
            imMgr.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Uses the input field's window token; onPreExecute calls it so the keyboard does not cover
     * the result.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Ids are compared in an if chain; after any item, matched or not, the drawer closes and
        // true marks the selection handled.
        int itemId = menuItem.getItemId();
        if (itemId == Ids.navRate) {
            // openStoreListing also marks the app rated, which stops the rating dialog.
            openStoreListing(); // Rate our app
        }
        else if (itemId == Ids.navPlayStore) {
            openPlayStore();
        }
        else if (itemId == Ids.navSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        else if (itemId == Ids.navWebsite) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(Strings.websiteUrl)));
            startActivity(intent);
        }
        else if (itemId == Ids.navHistory) {
            historyHelper.show();
        }

        DrawerLayout drawer = findViewById(Ids.drawerLayout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onClick(View v) {
        // Each branch handles one button id; unknown ids fall through doing nothing.
        if (Ids.copyOutputButton == v.getId()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the output as plain text; the toast shows whether or not a clipboard service
            // was found.
            ClipData clip = ClipData.newPlainText("text label", outputText.getText().toString());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            showToast(getResources().getString(Strings.copied));
        }
        else if (Ids.shareButton == v.getId()) {
            String translation = outputText.getText().toString();
            // Shares only non-empty output, through a chooser with an empty title.
            if (translation.length() > 0) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, translation);
                startActivity(Intent.createChooser(share, ""));
            }
        }
        else if (Ids.clearPasteButton == v.getId()) {
            // Playback stops in both cases. With empty input this button pastes: a clipboard
            // holding "bonjour" fills the field and translates it. With text present it clears:
            // the running translation is cancelled first so a late segment cannot refill the
            // output.
            AudioPlayer.getInstance(this).stop();
            if (inputField.getText().length() == 0) {
                String clipContent = readClipboard(this);
                if (clipContent.length() > 0) {
                    inputField.setText(clipContent);
                    translate(clipContent);
                }
            }
            else {
                cancelTranslation();
                shareButton.setVisibility(View.GONE);
                copyOutputButton.setVisibility(View.GONE);
                listenInputButton.setVisibility(View.GONE);
                listenOutputButton.setVisibility(View.GONE);
                inputField.setText("");
                outputText.setText("");
                inputField.requestFocus();
                if (imManager != null) {
                    imManager.showSoftInput(inputField, 0);
                }
            }
        }
        else if (Ids.voiceButton == v.getId()) {
            startSpeechRecognition();
        }
        else if (Ids.listenInputButton == v.getId()) {
            // 0 selects the input field for playback and 1 the output; see downloadAudio.
            downloadAudio(0);
        }
        else if (Ids.copyInputButton == v.getId()) {
            ClipboardManager cl = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cdata = ClipData.newPlainText("text label", inputField.getText().toString());
            if (cl != null) {
                cl.setPrimaryClip(cdata);
            }
            showToast(getResources().getString(Strings.copied));
        }
        else if (Ids.pasteButton == v.getId()) {
            AudioPlayer.getInstance(this).stop();
            // Inserts the clipboard text at the cursor without translating, unlike the paste
            // branch of clearPasteButton.
            String clipContent = readClipboard(this);
            if (clipContent.length() > 0) {
                inputField.getText().insert(inputField.getSelectionStart(), clipContent);
            }
        }
        else if (Ids.listenOutputButton == v.getId()) {
            downloadAudio(1);
        }
        else if (Ids.translateButton == v.getId()) {
            String text = inputField.getText().toString();
            if (text.length() > 0) {
                translate(text);
            }
        }
        else if (Ids.suggestionLayout == v.getId()) {
            // Tapping the suggestion flips the direction, and swapTexts retranslates the current
            // input.
            swapLanguages();
        }
        else if (Ids.imageButton == v.getId()) {
            showImageSheet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            // Releases the banner together with the activity.
            adView.destroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Five visibilities saved in a fixed order; onRestoreInstanceState reads them back by the
        // same indexes, so both lists must change together.
        int[] visibility = new int[5];
        visibility[0] = listenInputButton.getVisibility();
        visibility[1] = translateButton.getVisibility();
        visibility[2] = copyOutputButton.getVisibility();
        visibility[3] = listenOutputButton.getVisibility();
        visibility[4] = shareButton.getVisibility();

        outState.putIntArray("values", visibility);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // Any exception while restoring is logged, and the visibilities set in onCreate stay.
            int[] visibility = savedInstanceState.getIntArray("values");
            if (visibility != null && visibility.length > 0) {
                listenInputButton.setVisibility(visibility[0]);
                translateButton.setVisibility(visibility[1]);
                copyOutputButton.setVisibility(visibility[2]);
                listenOutputButton.setVisibility(visibility[3]);
                shareButton.setVisibility(visibility[4]);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            // Banner pauses and resumes with the activity.
            adView.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops once the screen is no longer visible.
        AudioPlayer.getInstance(this).stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 comes from requestCameraPermissions. From Android 11 (R) the storage result is
        // ignored and only the camera grant counts; the || short-circuits there, so
        // grantResults[1] is not read. An empty result array, as from a cancelled request, does
        // nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean storageAccepted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        || grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted && storageAccepted) {
                    launchCamera();
                }
                else {
                    showToast(getString(Strings.cameraPermissionDenied));
                }
            }
        }
        else if (requestCode == 101 && grantResults.length > 0) {
            // Code 101 comes from requestStoragePermissions; below R a denial shows a toast,
            // otherwise the gallery opens.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast(getString(Strings.storagePermissionDenied));
            }
            else {
                launchGallery();
            }
        }
    }

    /**
     * Declining only records the prompt as done so it stops appearing.
     */
    private void onStorePromptDeclined(DialogInterface dialog, int which) {
        Preferences.setStorePromptDone(this, true);
        dialog.dismiss();
    }

    /**
     * Accepting opens the store page, and openPlayStore records the prompt as done.
     */
    private void onStorePromptAccepted(DialogInterface dialog, int which) {
        openPlayStore();
        dialog.dismiss();
    }

    /**
     * Either button ends the prompt for good; closing it with back or an outside tap records
     * nothing, so it returns on the next launch.
     */
    private void showRatePrompt() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(Strings.storePromptTitle) + "?");
        dialog.setPositiveButton(android.R.string.yes, this::onStorePromptAccepted);
        dialog.setNegativeButton(android.R.string.no, this::onStorePromptDeclined);
        dialog.create().show();
    }

    /**
     * The banner stays hidden until an ad loads. Either load outcome starts an interstitial load;
     * a failure also logs and runs AdvertisingIdHelper.fetch. Errors while wiring the listener or
     * requesting the ad are only logged.
     */
    private void setupAds() {
        adView.setVisibility(View.GONE);
        try {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        adView.setVisibility(View.VISIBLE);
                        loadInterstitial();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    loadInterstitial();
                    Log.i("GoogleAds", "onAdFailedToLoad");
                    new AdvertisingIdHelper().fetch(MainActivity.this);
                }

                @Override
                public void onAdClosed() {
                    // Closing the banner ad hides the banner view.
                    adView.setVisibility(View.GONE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource. A loaded ad is stored with a callback that,
        // on dismissal, clears it and loads the next one; a failed show clears it without
        // reloading.
        InterstitialAd.load(this, getString(Strings.interstitialAdUnitId), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        loadInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }

    /**
     * This does nothing when no ad is loaded. The caller resets
     * translationCounter anyway, so a miss waits another ten translations.
     */
    private void showInterstitial() {
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            }
            else {
                Log.d("AdmobTag", "The interstitial ad wasn't ready yet.");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Displays the Play Store rating page for the app. **/
    private void openStoreListing() {
        // The rated flag is set before the store opens, so the rating dialog will not return even
        // if the user backs out of the store.
        Preferences.setRated(this, true);
        String appPackageName = getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        startActivity(intent);
    }

    /**
     * Used by the drawer item and the store prompt alike; both then mark the store prompt done.
     */
    private void openPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(PROD_LINK));
        startActivity(intent);
        Preferences.setStorePromptDone(this, true);
    }

    private boolean shouldShowRatePrompt() {
        // Times are seconds since the epoch; the dialog is due once the stored time is earlier
        // than now, e.g. stored 1000 with now 2000 shows it.
        return Preferences.getRatePromptTime(this) < System.currentTimeMillis() / 1000;
    }

    private void snoozeRatePrompt() {
        // With now at 1,000,000 s the stored time becomes 1,086,400, and shouldShowRatePrompt
        // stays false until that second passes.
        long cooldownSeconds = 24 * 3600; // Delay = 1 day
        long promptTime = System.currentTimeMillis() / 1000 + cooldownSeconds;
        Preferences.setRatePromptTime(this, promptTime);
    }

    private void onRateConfirmed(DialogInterface dialog, int whichButton) {
        openStoreListing();
    }

    private void onRateDeclined(DialogInterface dialog, int whichButton) {
        // Declining marks the app rated, so the rating dialog never appears again.
        Preferences.setRated(this, true);
    }

    private void onRateSnoozed(DialogInterface dialog, int whichButton) {
        snoozeRatePrompt();
    }

    /** Shows rating dialog with simplified choices. **/
    private void showRatingDialog() {
        // Converts 8 dp to pixels for the padding; at a density of 2.0 that is 16 px.
        int padd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        TextView tv1 = new TextView(this);
        tv1.setTextSize(18);
        tv1.setTextColor(Color.BLACK);
        tv1.setPadding(padd, padd, padd, padd);
        tv1.setText("\nPlease, rate our app! We appreciate your comments.\n" + "\u2605\u2605\u2605\u2605\u2605\n");
        tv1.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setView(tv1);
        dialog.setTitle("Do you like this app?");
        // Rate opens the listing and sets rated, No sets rated only, and Another time snoozes for
        // one day.
        dialog.setPositiveButton(Html.fromHtml("<b>Rate<b>"), this::onRateConfirmed);
        dialog.setNegativeButton("No, thank you", this::onRateDeclined);
        dialog.setNeutralButton("Another time", this::onRateSnoozed);
        dialog.show();
    }

    /**
     * Reads only the first clip item. Returns "" when there is no clipboard service or no clip,
     * which callers treat as nothing to paste.
     */
    private String readClipboard(Context context) {
        String result = "";
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        if (clip != null) {
            CharSequence text = readClipItem(context, clip.getItemAt(0));
            result = text.toString();
        }
        return result;
    }

    private void handleProcessText() {
        // EXTRA_PROCESS_TEXT exists from API 23 (M), hence the version check before reading it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CharSequence txt = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            if (txt != null) {
                inputField.setText(txt.toString());
                translate(txt.toString());
            }
        }
    }

    /**
     * Tries, in order, the item's text, the text content behind its URI, and its intent written as
     * a URI, returning "" when the item has none of these.
     */
    private CharSequence readClipItem(Context context, ClipData.Item item) {
        CharSequence txt = item.getText();
        if (txt != null) return txt;
        Uri uri = item.getUri();
        if (uri != null) {
            // The clipboard holds a reference to data with a MIME type.
            FileInputStream stream = null;
            try {
                // Asks the content provider for a text stream and reads it as UTF-8 in 8192-char
                // chunks until read signals the end.
                AssetFileDescriptor afd = context.getContentResolver().openTypedAssetFileDescriptor(uri, "text/*", null);
                stream = afd.createInputStream();
                Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();
            }
            catch (FileNotFoundException e) {
                // On a missing file the URI string itself is returned, and on other read errors
                // the exception text; either becomes the pasted text. The finally block closes the
                // stream in all cases.
                return uri.toString();
            }
            catch (IOException e) {
                return e.toString();
            }
            finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Intent intent = item.getIntent();
        return intent != null ? intent.toUri(Intent.URI_INTENT_SCHEME) : "";
    }

    private void initPermissions() {
        // Camera comes first in this array, matching grantResults[0] in
        // onRequestPermissionsResult.
        cameraPermission = new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        storagePermission = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        createOcrClient();
    }

    /**
     * Returns an ML Kit Latin-script text recognizer; runOcr creates one for each image.
     */
    private TextRecognizer createOcrClient() {
        if (mode == 0) {
            return TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        }
        return TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
    }

    private void onCameraResult(ActivityResult result) {
        // The camera wrote the photo into image_uri already, so only the result code is checked.
        if (result.getResultCode() == Activity.RESULT_OK) {
            runOcr();
        }
    }
    private void onGalleryResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // The gallery returns the picked image's URI in the result data.
            Intent data = result.getData();
            if (data != null) {
                image_uri = data.getData();
            }
            runOcr();
        }
    }

    /**
     * fromFilePath loads the image from image_uri; a read error is only logged. Only a success
     * listener is attached, so a failed recognition changes nothing on screen.
     */
    private void runOcr() {
        TextRecognizer ocrClient = createOcrClient();
        try {
            ocrClient.process(InputImage.fromFilePath(this, image_uri)).addOnSuccessListener(this::onOcrResult);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Recognized text replaces the input and is translated straight away.
     */
    private void onOcrResult(Text ocrResult) {
        String recognizedText = ocrResult.getText();
        inputField.setText(recognizedText);
        translate(recognizedText);
    }

    /**
     * Storage write is checked only below Android 11 (R); from R on only the camera grant matters.
     */
    private boolean hasCameraPermissions() {
        boolean camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean storage = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            storage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return camera && storage;
    }

    private boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return true;
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermissions() {
        ActivityCompat.requestPermissions(this, cameraPermission, 100);
    }

    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, storagePermission, 101);
    }
    /**
     * The sheet reports the user's choice back through onImageSourceSelected.
     */
    private void showImageSheet() {
        ImageSourceSheet bottomSheet = new ImageSourceSheet();
        bottomSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
    }

    @Override
    public void onImageSourceSelected(int id) {
        // 1001 selects the camera and 1002 the gallery. When a permission is missing, the
        // request's answer arrives in onRequestPermissionsResult, which then launches the same
        // source.
        if (id == 1001) {
            // Camera
            if (hasCameraPermissions()) {
                launchCamera();
            } else {
                requestCameraPermissions();
            }
        } else if (id == 1002) {
            // Gallery
            if (hasStoragePermissions()) {
                launchGallery();
            } else {
                requestStoragePermissions();
            }
        }
    }


    @SuppressLint("QueryPermissionsNeeded")
    private void launchCamera() {
        // Intent to take image from camera, it will also be saved to storage to get High Quality image
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Sample Title");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Sample description");
        // Inserts an empty image entry and passes its URI as EXTRA_OUTPUT, so the camera writes
        // the full-size photo there rather than returning only a thumbnail.
        image_uri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        cameraLauncher.launch(intent);
    }

    private void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        galleryLauncher.launch(intent);
    }


    private void swapLanguages() {
        Animation swapAnimation = AnimationUtils.loadAnimation(this, Anims.swap);
        swapButton.startAnimation(swapAnimation);

        // Must come after the animation starts and before updateImageButton, which reads the
        // mode that swapTexts updates.
        swapTexts();

        updateImageButton();
    }

    /**
     * The mode is toggled in Preferences and read back before retranslating, so the new text goes
     * the new way. The labels exchange text so the left one names the new source, with short slide
     * animations on both.
     */
    private void swapTexts() {
        Preferences.switchMode(this);
        mode = Preferences.getMode(this);
        String textBefore = inputField.getText().toString();
        if (textBefore.length() > 0) {
            translate(textBefore);
        }

        Animation animSlideOutRight = new TranslateAnimation(0, 100, 0, 0);
        animSlideOutRight.setDuration(150);
        animSlideOutRight.setFillAfter(true);
        leftLanguageLabel.startAnimation(animSlideOutRight);

        Animation animSlideOutLeft = new TranslateAnimation(0, -100, 0, 0);
        animSlideOutLeft.setDuration(150);
        animSlideOutLeft.setFillAfter(true);
        rightLanguageLabel.startAnimation(animSlideOutLeft);

        String oldSourceLangName = leftLanguageLabel.getText().toString();
        String oldTargetLangName = rightLanguageLabel.getText().toString();

        leftLanguageLabel.setText(oldTargetLangName);
        rightLanguageLabel.setText(oldSourceLangName);

        Animation animSlideInRight = new TranslateAnimation(100, 0, 0, 0);
        animSlideInRight.setDuration(150);
        animSlideInRight.setFillAfter(true);
        leftLanguageLabel.startAnimation(animSlideInRight);

        Animation animSlideInLeft = new TranslateAnimation(-100, 0, 0, 0);
        animSlideInLeft.setDuration(150);
        animSlideInLeft.setFillAfter(true);
        rightLanguageLabel.startAnimation(animSlideInLeft);
    }

    /** Shows the image button only when mode is not 0. **/
    private void updateImageButton() {
        // Image input is offered only when French is the source, i.e. mode is not 0.
        if (mode == 0) {
            imageButton.setVisibility(View.GONE);
        }
        else {
            imageButton.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the suggestion block when the output is very similar to the input. **/
    private void updateSuggestion() {
        // Called when a translation finishes. Suggests reversing the direction when the output
        // looks like the input, as when text typed in the target language passes through
        // unchanged.
        String inStr = inputField.getText().toString();
        String outStr = outputText.getText().toString();

        // Compare only the first 100 characters
        if (inStr.length() > 100) {
            // A 250-char input is cut to its first 100 chars before comparing, and the output
            // likewise.
            inStr = inStr.substring(0, 100);
        }
        if (outStr.length() > 100) {
            outStr = outStr.substring(0, 100);
        }

        double similarity = TextSimilarity.compare(inStr, outStr);
        // The threshold is strict: a similarity of exactly 0.7 hides the suggestion.
        if (similarity > 0.7) {
            suggestionLayout.setVisibility(View.VISIBLE);

            // The button text names "ru" in mode 0 and "fr" otherwise, after the stored prefix
            // string.
            if (mode == 0) {
                String nameDirection = getLanguageName("ru");
                suggestionButton.setText(getString(Strings.suggestionPrefix) + " " + nameDirection);
            }
            else {
                String nameDirection = getLanguageName("fr");
                suggestionButton.setText(getString(Strings.suggestionPrefix) + " " + nameDirection);
            }
        }
        else {
            suggestionLayout.setVisibility(View.GONE);
        }
    }

    private void showToast(String str) {
        // Toasts are centered on screen instead of at the default position.
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void registerSpeechLauncher() {
        // Init SPEECH-TO-TEXT REQUEST launcher
        speechLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onSpeechResult);
    }

    /**
     * Only a successful result with a non-empty first match fills the input and translates it.
     */
    private void onSpeechResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (matches != null) {
                    String recognizedSpeech = matches.get(0); // get first (best) result
                    if (recognizedSpeech.length() > 0) {
                        inputField.setText(recognizedSpeech);
                        translate(recognizedSpeech);
                    }
                }
            }
        }
    }

    /** Check for translation again with swapped source and target languages. **/
    private void translateInverse() {
        String text = inputField.getText().toString();

        // Generate default alternative language direction
        String from = "fr";
        String to = "ru";

        if (mode != 0) {
            to = "fr";
            from = "ru";
        }

        TranslatorOptions options = new TranslatorOptions.Builder().setSourceLanguage(from).setTargetLanguage(to).build();
        Translator inverseTranslator = Translation.getClient(options);
        inverseTranslator.translate(text).addOnSuccessListener(this::showTranslation);
    }

    /**
     * Replaces the output with the whole result and reveals the result buttons; each listen button
     * appears only if Preferences.isAudioSupported accepts its side's mode.
     */
    private void showTranslation(String translation) {
        progressBar.setVisibility(View.INVISIBLE);

        outputText.setText(translation);

        progressBar.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        copyOutputButton.setVisibility(View.VISIBLE);

        if (Preferences.isAudioSupported(mode)) {
            listenInputButton.setVisibility(View.VISIBLE);
        }
        if (Preferences.isAudioSupported(Preferences.oppositeMode(mode))) {
            listenOutputButton.setVisibility(View.VISIBLE);
        }

        updateSuggestion();
    }

    /**
     * type 0 speaks the input in the source language, any other value the output in the target
     * language; the language comes from the stored mode, where 1 means French is the source.
     */
    private void downloadAudio(final int type) {
        try {
            String txt;
            // From Input field
            final String langCode;
            if (type == 0) {
                txt = inputField.getText().toString();
                // Input language
                langCode = Preferences.getMode(this) == 1 ? "fr" : "ru";
            }
            // From Output field
            else {
                txt = outputText.getText().toString();
                // Output language
                langCode = Preferences.getMode(this) == 1 ? "ru" : "fr";
            }

            // Splits the text with a limit of 200 before download.
            final ArrayList<String> textToPronounce = TextSplitter.split(txt, 200);

            // Downloads run on a new thread, one piece after another. Current playback stops
            // first; the first piece then plays, and each later one is queued while audio is still
            // playing or played directly if playback has ended.
            Thread downloadThread = new Thread() {
                @Override
                public void run() {
                    AudioPlayer.getInstance(MainActivity.this).stop();

                    for (String messagePiece : textToPronounce) {
                        byte[] bytes = SpeechDownloader.download(langCode, messagePiece);
                        if (AudioPlayer.getInstance(MainActivity.this).isPlaying()) {
                            AudioPlayer.getInstance(MainActivity.this).enqueue(bytes);
                        }
                        else {
                            AudioPlayer.getInstance(MainActivity.this).play(bytes);
                        }
                    }
                }
            };
            downloadThread.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void cancelTranslation() {
        // The suggestion is hidden because it belonged to the output being replaced.
        suggestionLayout.setVisibility(View.GONE);
        if (translateTask != null) {
            translateTask.cancel();
        }
    }

    /**
     * Entry point for every translation. For input "Salut. Ça va ?" in mode 1, onPreExecute clears
     * the output, each translated piece is appended by showPartial, and onPostExecute checks for a
     * suggestion and saves history.
     */
    private void translate(String text) {
        cancelTranslation();

        translateTask = new BackgroundTask() {
            @Override
            public void onPostExecute() {
                // History gets the original text with the full displayed output, and only when
                // some output exists.
                progressBar.setVisibility(View.INVISIBLE);
                updateSuggestion();
                if (outputText.length() > 0) {
                    historyHelper.add(text, outputText.getText().toString());
                }
            }

            @Override
            public void doInBackground() {
                // Defaults to French to Russian; mode 0 turns it to Russian to French, matching
                // the labels set in onCreate.
                String sourceLangCode = "fr";
                String targetLangCode = "ru";
                if (mode == 0) {
                    sourceLangCode = "ru";
                    targetLangCode = "fr";
                }

                // Splits the text with a limit of 300. Cancellation is checked before and after
                // each network call, so a cancelled task stops without posting further pieces.
                ArrayList<String> textList = TextSplitter.split(text, 300);
                boolean translated = false;
                for (String segment : textList) {
                    if (isCancelled())
                        break;

                    String translatedSegment = OnlineTranslator.translate(segment, sourceLangCode, targetLangCode);
                    if (isCancelled())
                        break;

                    if (translatedSegment.length() > 0) {
                        try {
                            // Each piece is posted to the UI thread as soon as it returns, so long
                            // text appears piece by piece.
                            runOnUiThread(() -> showPartial(translatedSegment));
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        translated = true;
                    }
                }

                // This runs only when no segment produced any text and the task was not cancelled.
                if (!translated && !isCancelled() && Preferences.isFallbackMode(MainActivity.this)) {
                    // Check for translation again with swapped source and target languages
                    translateInverse();
                }
            }

            // Re-checks cancellation, since a posted piece may run after a newer translate has
            // already cleared the output.
            private void showPartial(String translatedPart) {
                if (isCancelled())
                    return;

                progressBar.setVisibility(View.INVISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                copyOutputButton.setVisibility(View.VISIBLE);
                if (Preferences.isAudioSupported(mode)) {
                    listenInputButton.setVisibility(View.VISIBLE);
                }
                if (Preferences.isAudioSupported(Preferences.oppositeMode(mode))) {
                    listenOutputButton.setVisibility(View.VISIBLE);
                }

                // newText is never empty here, because only non-empty pieces are posted, so
                // charAt(0) is safe.
                String newText = outputText.getText() + translatedPart;
                // Capitalize the first letter if the input starts with an uppercase letter
                if (inputField.getText().length() > 0) {
                    String firstLetterUpperCase = inputField.getText().toString()
                            .substring(0, 1).toUpperCase(Locale.getDefault());
                    // Input "Bonjour" with output "привет" becomes "Привет"; input "bonjour"
                    // leaves the output as it is. The check runs again on each piece, against the
                    // accumulated text.
                    if (firstLetterUpperCase.equals(inputField.getText().toString().substring(0, 1))) {
                        newText = Character.toString(newText.charAt(0)).toUpperCase(Locale.getDefault())
                                + newText.substring(1);
                    }
                }
                outputText.setText(newText);
            }

            @Override
            public void onPreExecute() {
                // Resets the screen before any piece arrives: keyboard, result buttons and
                // translate button hidden, output cleared, spinner shown.
                hideKeyboard();

                shareButton.setVisibility(View.GONE);
                copyOutputButton.setVisibility(View.GONE);
                listenInputButton.setVisibility(View.GONE);
                listenOutputButton.setVisibility(View.GONE);
                translateButton.setVisibility(View.GONE);
                outputText.setText("");
                progressBar.setVisibility(View.VISIBLE);
                translationCounter++;
                // Show an interstitial ad every 10 translations (the first one after 5).
                if (translationCounter >= 10) {
                    showInterstitial();
                    translationCounter = 0;
                }
            }
        };
        translateTask.execute();
    }

    private void onSwapButtonClick(View view) {
        swapLanguages();
    }

    private void onSwapLayoutClick(View view) {
        swapLanguages();
    }

    /**
     * Only an Enter key-down is consumed, returning true so no newline is inserted even when the
     * field is empty; other keys and key-ups pass through.
     */
    private boolean onEditorKey(View view, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_ENTER))) {
            String text = inputField.getText().toString();
            if (text.length() != 0)
                translate(text);
            return true;
        }
        return false;
    }

    /**
     * The recognizer language follows the source side: "ru-RU" in mode 0, otherwise "fr-FR".
     */
    private void startSpeechRecognition() {
        String langSource = "ru-RU";
        if (mode == 0) {
            langSource = "ru-RU";
        }
        else {
            langSource = "fr-FR";
        }

        Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        voiceIntent.putExtra(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, langSource);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langSource);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, langSource);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, langSource);
        try {
            // A missing recognizer app raises ActivityNotFoundException, which shows a toast
            // instead of crashing.
            if (speechLauncher != null)
                speechLauncher.launch(voiceIntent);
        }
        catch (ActivityNotFoundException ex) {
            showToast(getString(Strings.speechNotAvailable));
        }
    }

    /** Returns the name of the language. **/
    private String getLanguageName(String language) {
        // Looks up a string resource whose name is the language code, such as "fr". getIdentifier
        // returns 0 for an unknown name, and getString then throws Resources.NotFoundException.
        return getString(getResources().getIdentifier(language, "string", getPackageName()));
    }

    private void setupBackHandler() {
        // Android or Gestures Back button behaviour
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DrawerLayout drawer = findViewById(Ids.drawerLayout);
                // When drawer.isDrawerOpen(START) is true the drawer is closed and the activity stays.
                // Otherwise the activity finishes.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                else {
                    finish();
                }
            }
        };
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

}
