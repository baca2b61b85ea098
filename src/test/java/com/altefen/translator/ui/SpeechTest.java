/*
 * Checks the listen and voice buttons in mode 0. A media info provider records the bytes of every
 * clip that AudioPlayer hands to MediaPlayer. The tests compare those bytes with what
 * SpeechDownloader fetches for the same text and language.
 */
package com.altefen.translator.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import core.AudioPlayer;
import core.Ids;
import services.SpeechDownloader;

public class SpeechTest extends AppTest {

    /** The audio bytes that the player was given, in order. */
    final List<byte[]> played = new ArrayList<>();

    @Before
    public void recordPlayback() {
        // Robolectric calls the provider when a data source is set. By then AudioPlayer has
        // already deleted the previous speech temp file, so the only speech file left in the cache
        // is the clip being loaded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File[] files = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.startsWith("speech"));
            try {
                played.add(Files.readAllBytes(files[0].toPath()));
            }
            catch (Exception e) {
                throw new AssertionError(e);
            }
            // Each clip lasts 100 ms with no preparation delay, so the 50 ms steps of waitFor let
            // a clip complete and the next queued clip start.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @Test
    public void listenInputPlaysItsPiecesInOrderAndClearStops() throws InterruptedException {
        MainActivity activity = start();
        // The 14-character phrase repeated 20 times gives 280 characters. The expected pieces are
        // the first 200 and the last 80. That boundary falls right after a space, because 200 = 14
        // × 14 + 4 and the phrase's fourth character is a space.
        String input = "Кот и собака. ".repeat(20);
        ((EditText) activity.findViewById(Ids.inputText)).setText(input);
        click(activity, Ids.listenInputButton);
        waitFor(() -> played.size() == 2);
        assertArrayEquals(SpeechDownloader.download("ru", input.substring(0, 200)), played.get(0));
        assertArrayEquals(SpeechDownloader.download("ru", input.substring(200)), played.get(1));

        ((EditText) activity.findViewById(Ids.inputText)).setText("Кот");
        click(activity, Ids.listenInputButton);
        waitFor(() -> played.size() == 3);
        click(activity, Ids.clearPasteButton);
        // getInstance with the same application returns the same player, so this checks the player
        // that the clear button stopped.
        assertFalse(AudioPlayer.getInstance(activity).isPlaying());
    }

    @Test
    public void listenOutputSpeaksTheTargetLanguage() throws InterruptedException {
        MainActivity activity = start();
        TranslationTest.translate(activity, "Кот");
        click(activity, Ids.listenOutputButton);
        waitFor(() -> played.size() == 1);
        assertArrayEquals(SpeechDownloader.download("fr", "Chat"), played.get(0));
    }

    @Test
    public void voiceAsksForTheSourceLanguageAndTranslatesItsResult() throws InterruptedException {
        MainActivity activity = start();
        click(activity, Ids.voiceButton);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Mode 0 reads Russian, so the recognizer is asked for ru-RU.
        assertEquals("ru-RU", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Of the two candidates, the first is expected to end up in the input.
        ArrayList<String> results = new ArrayList<>(List.of("Кот", "Код"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        waitFor(() -> "Chat".equals(text(activity, Ids.outputText)));
        assertEquals("Кот", text(activity, Ids.inputText));
    }

    @Test
    public void voiceWithoutARecognizerSaysSo() {
        MainActivity activity = start();
        // With activity checking on, starting an intent that nothing resolves throws, as on a
        // device with no recognizer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, Ids.voiceButton);
        assertEquals("Speech recognition is not available", ShadowToast.getTextOfLatestToast());
    }
}
