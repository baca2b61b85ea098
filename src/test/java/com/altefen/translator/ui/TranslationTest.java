package com.altefen.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import core.Ids;
import helpers.Preferences;

public class TranslationTest extends AppTest {

    static void translate(MainActivity activity, String input) throws InterruptedException {
        ((EditText) activity.findViewById(Ids.inputText)).setText(input);
        click(activity, Ids.translateButton);
        waitFor(() -> activity.findViewById(Ids.progressBar).getVisibility() != View.VISIBLE);
    }

    static ClipboardManager clipboard(MainActivity activity) {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void translateButtonAndEnterTranslateInPartsInOrder() throws InterruptedException {
        MainActivity activity = start();
        translate(activity, "Привет мир");
        assertEquals("Bonjour monde", text(activity, Ids.outputText));
        assertEquals(View.VISIBLE, activity.findViewById(Ids.shareButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(Ids.listenOutputButton).getVisibility());

        EditText input = activity.findViewById(Ids.inputText);
        input.setText("Кот и собака. ".repeat(30) + "Мама");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> text(activity, Ids.outputText).endsWith("Maman"));
        assertEquals("Chat et chien. ".repeat(30) + "Maman", text(activity, Ids.outputText));
    }

    @Test
    public void suggestionShowsForAnUntranslatedTextAndSwaps() throws InterruptedException {
        MainActivity activity = start();
        translate(activity, "Bonjour");
        assertEquals(View.VISIBLE, activity.findViewById(Ids.suggestionLayout).getVisibility());
        assertTrue(text(activity, Ids.suggestionButton).endsWith(" Russian"));

        click(activity, Ids.suggestionLayout);
        waitFor(() -> text(activity, Ids.outputText).equals("Привет"));
        assertEquals(1, Preferences.getMode(activity));
        assertEquals("French", text(activity, Ids.sourceLanguageLabel));
        assertEquals("Russian", text(activity, Ids.targetLanguageLabel));
    }

    @Test
    public void clearPastePastesWhenEmptyAndClearsOtherwise() throws InterruptedException {
        MainActivity activity = start();
        clipboard(activity).setPrimaryClip(ClipData.newPlainText("", "Кот"));
        click(activity, Ids.clearPasteButton);
        waitFor(() -> text(activity, Ids.outputText).equals("Chat"));
        assertEquals("Кот", text(activity, Ids.inputText));

        click(activity, Ids.clearPasteButton);
        assertEquals("", text(activity, Ids.inputText));
        assertEquals("", text(activity, Ids.outputText));
        assertEquals(View.GONE, activity.findViewById(Ids.shareButton).getVisibility());
    }

    @Test
    public void pasteInsertsTextOrIntentAtTheCursor() {
        MainActivity activity = start();
        EditText input = activity.findViewById(Ids.inputText);
        input.setText("Кот собака");
        input.setSelection(4);
        clipboard(activity).setPrimaryClip(ClipData.newPlainText("", "и "));
        click(activity, Ids.pasteButton);
        assertEquals("Кот и собака", input.getText().toString());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        input.setSelection(0);
        clipboard(activity).setPrimaryClip(ClipData.newIntent("", intent));
        click(activity, Ids.pasteButton);
        assertEquals(intent.toUri(Intent.URI_INTENT_SCHEME) + "Кот и собака", input.getText().toString());
    }

    @Test
    public void copyAndShareHandOnTheTexts() throws InterruptedException {
        MainActivity activity = start();
        translate(activity, "Кот");
        click(activity, Ids.copyInputButton);
        assertEquals("Кот", clipboard(activity).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        click(activity, Ids.copyOutputButton);
        assertEquals("Chat", clipboard(activity).getPrimaryClip().getItemAt(0).getText().toString());

        click(activity, Ids.shareButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Chat", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharedAndProcessedTextIsTranslatedAtStart() throws InterruptedException {
        MainActivity shared = start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Хлеб"));
        waitFor(() -> text(shared, Ids.outputText).equals("Pain"));

        MainActivity processed = start(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "Вода"));
        waitFor(() -> text(processed, Ids.outputText).equals("Eau"));
    }

    @Test
    public void fallbackTranslatesTheOtherWayOnTheDeviceUnlessCleared() throws Exception {
        System.setProperty("translator.server", "http://127.0.0.1:1");
        try (ServerSocket silent = new ServerSocket(0)) {
            MainActivity activity = start();
            Preferences.setFallbackMode(activity, true);
            translate(activity, "Chat");
            waitFor(() -> text(activity, Ids.outputText).equals("Кот"));

            System.setProperty("translator.server", "http://127.0.0.1:" + silent.getLocalPort());
            ((EditText) activity.findViewById(Ids.inputText)).setText("Chien");
            click(activity, Ids.translateButton);
            click(activity, Ids.clearPasteButton);
            silent.close();
            Thread.sleep(1000);
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(View.GONE, activity.findViewById(Ids.shareButton).getVisibility());
        }
        finally {
            System.setProperty("translator.server", server);
        }
    }

    @Test
    public void historyListsFinishedTranslations() throws InterruptedException {
        MainActivity activity = start();
        translate(activity, "Кот");
        select(activity, Ids.navHistory);
        LinearLayout history = activity.findViewById(Ids.historyLayout);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("Кот\nChat\n", ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void rotationKeepsTheButtons() throws InterruptedException {
        MainActivity activity = start();
        translate(activity, "Кот");
        MainActivity rotated = controller.recreate().get();
        assertEquals(View.VISIBLE, rotated.findViewById(Ids.shareButton).getVisibility());
        assertEquals(View.VISIBLE, rotated.findViewById(Ids.copyOutputButton).getVisibility());
        assertEquals(View.VISIBLE, rotated.findViewById(Ids.listenInputButton).getVisibility());
        assertEquals(View.GONE, rotated.findViewById(Ids.translateButton).getVisibility());
    }
}
