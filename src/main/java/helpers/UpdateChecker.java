/*
 * The constructor starts a thread that fetches the link through OnlineTranslator.fetch and takes
 * the first version number after softwareVersion"> in the page. It compares that number part by
 * part with the installed versionName and, only when it is newer, posts a dialog whose Update
 * button opens the link. Any failure on the way is logged and shows nothing.
 */
package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import services.OnlineTranslator;

/**
 * Reads the store page off the main thread and, when the version it names is newer than the
 * app's, offers to open it.
 */
public class UpdateChecker {

    /**
     * Captures the digits and dots that follow the marker and any whitespace.
     */
    private static final Pattern VERSION = Pattern.compile("softwareVersion\">\\s*([0-9.]+)");

    public UpdateChecker(Activity activity, String link) {
        new Thread(() -> {
            try {
                String page = new String(OnlineTranslator.fetch(link), StandardCharsets.UTF_8);
                String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                Matcher matcher = VERSION.matcher(page);
                if (matcher.find() && isNewer(matcher.group(1), installed)) {
                    String latest = matcher.group(1);
                    activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                            .setTitle("Update available")
                            .setMessage("Version " + latest + " is in the store.")
                            .setPositiveButton("Update", (dialog, which) ->
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))))
                            .setNegativeButton("Later", null)
                            .show());
                }
            }
            catch (Exception e) {
                Log.w("UpdateChecker", "Update check failed", e);
            }
        }).start();
    }

    private static boolean isNewer(String latest, String installed) {
        // A part that is not a number, such as the empty part in 1..2, makes parseInt throw; the
        // constructor's catch logs it.
        String[] a = latest.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as 0 and parts compare as numbers, so 1.10 beats 1.9, and 1.0
            // equals 1 and is not newer.
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
