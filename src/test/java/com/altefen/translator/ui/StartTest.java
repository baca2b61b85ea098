package com.altefen.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import core.Ids;
import helpers.Preferences;
import stubserver.StubServer;

public class StartTest extends AppTest {

    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.example.app";

    final Context context = RuntimeEnvironment.getApplication();

    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String opened(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void labelsFollowTheStoredMode() {
        MainActivity activity = start();
        assertEquals("Russian", text(activity, Ids.sourceLanguageLabel));
        assertEquals("French", text(activity, Ids.targetLanguageLabel));
        assertEquals(android.view.View.GONE, activity.findViewById(Ids.imageButton).getVisibility());

        Preferences.switchMode(context);
        activity = start();
        assertEquals("French", text(activity, Ids.sourceLanguageLabel));
        assertEquals("Russian", text(activity, Ids.targetLanguageLabel));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(Ids.imageButton).getVisibility());
    }

    @Test
    public void ratingDialogButtons() {
        MainActivity activity = start();
        assertEquals("Do you like this app?", title());
        press(AlertDialog.BUTTON_NEUTRAL);
        long due = Preferences.getRatePromptTime(context) - System.currentTimeMillis() / 1000;
        assertTrue(due > 86390 && due <= 86400);
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Preferences.setRatePromptTime(context, 0);
        start();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Preferences.isRated(context));

        Preferences.setRated(context, false);
        activity = start();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Preferences.isRated(context));
        assertEquals("market://details?id=com.altefen.translator", opened(activity));
    }

    @Test
    public void storePromptAfterRating() {
        Preferences.setRated(context, true);
        start();
        assertEquals("Would you like to visit our store page?", title());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Preferences.isStorePromptDone(context));

        Preferences.setStorePromptDone(context, false);
        MainActivity activity = start();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, opened(activity));
        assertTrue(Preferences.isStorePromptDone(context));
    }

    @Test
    public void drawerEntriesOpenTheirPagesAndBackClosesTheDrawer() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(Ids.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        select(activity, Ids.navRate);
        assertEquals("market://details?id=com.altefen.translator", opened(activity));
        assertTrue(Preferences.isRated(context));
        select(activity, Ids.navPlayStore);
        assertEquals(STORE_PAGE, opened(activity));
        assertTrue(Preferences.isStorePromptDone(context));
        select(activity, Ids.navWebsite);
        assertEquals("https://altefen.com", opened(activity));
        select(activity, Ids.navSettings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        drawer.openDrawer(GravityCompat.START, false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShowOnTheNextStart() throws InterruptedException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner size = settings.findViewById(Ids.textSize);
        size.setSelection(3);
        shadowOf(settings.getMainLooper()).idle();
        settings.findViewById(Ids.keyboardOnStart).performClick();
        settings.findViewById(Ids.fallbackMode).performClick();

        MainActivity activity = start();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, activity.getResources().getDisplayMetrics());
        assertEquals(px, ((TextView) activity.findViewById(Ids.outputText)).getTextSize(), 0.01);
        NavigationView navigation = activity.findViewById(Ids.navView);
        assertFalse(navigation.getMenu().findItem(Ids.navHistory).isVisible());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        waitFor(() -> shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void updateDialogOnlyForANewerVersion() throws Exception {
        Preferences.setRated(context, true);
        Preferences.setStorePromptDone(context, true);
        start();
        Thread.sleep(500);
        shadowOf(context.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        System.setProperty("translator.server", "http://127.0.0.1:" + StubServer.start(0, "1.1").getAddress().getPort());
        try {
            MainActivity activity = start();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Update available", title());
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals(STORE_PAGE, opened(activity));
        }
        finally {
            System.setProperty("translator.server", server);
        }
    }
}
