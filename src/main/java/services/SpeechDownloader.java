/*
 * download asks the service for the audio of one text in one language through
 * OnlineTranslator.fetch. A failure becomes an empty array, which AudioPlayer skips rather than
 * plays.
 */
package services;

import android.util.Log;

import java.net.URLEncoder;

/** Downloads a text's speech from the public text-to-speech service. */
public final class SpeechDownloader {

    private static final String SERVICE = "https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob";

    /** The audio bytes, or an empty array when none came. */
    public static byte[] download(String lang, String text) {
        try {
            // Only the text is URL-encoded; lang goes in as given.
            return OnlineTranslator.fetch(SERVICE + "&tl=" + lang + "&q=" + URLEncoder.encode(text, "UTF-8"));
        }
        catch (Exception e) {
            Log.w("SpeechDownloader", "Speech download failed", e);
            return new byte[0];
        }
    }
}
