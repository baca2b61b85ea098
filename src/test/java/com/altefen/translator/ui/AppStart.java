/*
 * Starts MainActivity with either a launcher intent or a text/plain share of the text property. It
 * waits until the progress bar is no longer visible, then prints the two language labels and the
 * input and output texts.
 */
package com.altefen.translator.ui;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import core.Ids;

/**
 * The README's start command, not part of the test run: MainActivity under Robolectric with the
 * stub server, optionally with the text of -Dtext shared to it, then prints what the screen shows.
 */
public class AppStart extends AppTest {

    @Test
    public void run() throws InterruptedException {
        String shared = System.getProperty("text");
        MainActivity activity = start(shared == null ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared));
        // If the progress bar never shows, this condition holds at once.
        waitFor(() -> activity.findViewById(Ids.progressBar).getVisibility() != View.VISIBLE);
        System.out.println("[" + text(activity, Ids.sourceLanguageLabel) + "]  <->  [" + text(activity, Ids.targetLanguageLabel) + "]");
        System.out.println("Input:  " + text(activity, Ids.inputText));
        System.out.println("Output: " + text(activity, Ids.outputText));
    }
}
