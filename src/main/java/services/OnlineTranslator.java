/*
 * translate builds a request to the translation service, reads it through fetch and joins the
 * translated segments. fetch is also used by SpeechDownloader and UpdateChecker, and its system
 * property lets AppTest send every request to a local server.
 */
package services;

import android.util.Log;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Translates through the public online translation service. */
public final class OnlineTranslator {

    private static final String SERVICE = "https://translate.googleapis.com/translate_a/single?client=gtx&dt=t";

    /** The translated text, or "" when nothing came back. */
    public static String translate(String text, String from, String to) {
        try {
            // Only the text is URL-encoded; the language codes go in as given.
            String url = SERVICE + "&sl=" + from + "&tl=" + to + "&q=" + URLEncoder.encode(text, "UTF-8");
            // The reply is a JSON array whose first element lists sentence arrays. Element 0 of
            // each is a translated segment, and the segments are joined with nothing between them.
            JSONArray sentences = new JSONArray(new String(fetch(url), StandardCharsets.UTF_8)).getJSONArray(0);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < sentences.length(); i++) {
                result.append(sentences.getJSONArray(i).getString(0));
            }
            return result.toString();
        }
        catch (Exception e) {
            Log.w("OnlineTranslator", "Translation failed", e);
            return "";
        }
    }

    /**
     * Reads a public address to its end. When the system property translator.server holds an
     * origin such as http://127.0.0.1:8089, the request goes there instead, path and query kept.
     */
    public static byte[] fetch(String address) throws IOException {
        URL url = new URL(address);
        String server = System.getProperty("translator.server");
        if (server != null) {
            // getFile returns the path together with its query, so only the scheme, host and port
            // are replaced by the property's origin.
            url = new URL(server + url.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        // An error status makes getInputStream throw IOException, which translate turns into "".
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
        finally {
            connection.disconnect();
        }
    }
}
