/*
 * Each accessor reads or writes one key of the private "settings" file. Setters use apply, which
 * updates the in-memory values at once and writes to disk in the background, so a getter called
 * right after a setter sees the new value. Unset keys fall back to the default given in each
 * getter.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and prompt state. Mode 0 translates from "ru" to "fr", mode 1 from "fr" to
 * "ru".
 */
public final class Preferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getMode(Context context) {
        return prefs(context).getInt("mode", 0);
    }

    public static void switchMode(Context context) {
        // Reads the stored mode and writes its opposite, so 0 becomes 1 and 1 becomes 0.
        prefs(context).edit().putInt("mode", oppositeMode(getMode(context))).apply();
    }

    public static int oppositeMode(int mode) {
        // Any value other than 0 maps to 0.
        return mode == 0 ? 1 : 0;
    }

    /** Whether the language read in this mode has speech: "ru" in mode 0, "fr" in mode 1. */
    public static boolean isAudioSupported(int mode) {
        // True only for 0 and 1, the only values switchMode writes.
        return mode == 0 || mode == 1;
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean("rated", false);
    }

    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean("rated", rated).apply();
    }

    public static boolean isStorePromptDone(Context context) {
        return prefs(context).getBoolean("storePromptDone", false);
    }

    public static void setStorePromptDone(Context context, boolean done) {
        prefs(context).edit().putBoolean("storePromptDone", done).apply();
    }

    /** In epoch seconds, 0 when none is stored. */
    public static long getRatePromptTime(Context context) {
        return prefs(context).getLong("ratePromptTime", 0);
    }

    public static void setRatePromptTime(Context context, long seconds) {
        prefs(context).edit().putLong("ratePromptTime", seconds).apply();
    }

    public static boolean isKeyboardOnStart(Context context) {
        return prefs(context).getBoolean("keyboardOnStart", false);
    }

    public static void setKeyboardOnStart(Context context, boolean on) {
        prefs(context).edit().putBoolean("keyboardOnStart", on).apply();
    }

    /** In sp. */
    public static int getTextSize(Context context) {
        // 18 sp when no size has been chosen in SettingsActivity.
        return prefs(context).getInt("textSize", 18);
    }

    public static void setTextSize(Context context, int sp) {
        prefs(context).edit().putInt("textSize", sp).apply();
    }

    public static boolean isFallbackMode(Context context) {
        return prefs(context).getBoolean("fallbackMode", false);
    }

    public static void setFallbackMode(Context context, boolean on) {
        prefs(context).edit().putBoolean("fallbackMode", on).apply();
    }
}
