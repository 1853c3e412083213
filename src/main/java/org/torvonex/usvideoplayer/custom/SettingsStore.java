/*
 * Reads and writes string and int values in one private preference file. Each method opens that
 * file by name, so no handle is kept between calls.
 */
package org.torvonex.usvideoplayer.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved values, in the preference file that ConnectUtils.getFromUserDefaults reads.
 */
public class SettingsStore {
    private static final String VIDEO_DATA = "video_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(AppConstants.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The play history as JSON, or "" when nothing was saved.
     */
    public static String getVideoData(Context context) {
        return preferences(context).getString(VIDEO_DATA, "");
    }

    public static void setVideoData(Context context, String json) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences(context).edit().putString(VIDEO_DATA, json).apply();
    }

    public static void saveSettings(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getSettings(Context context, String key) {
        // A key that was never saved reads as "".
        return preferences(context).getString(key, "");
    }

    /**
     * Keys saved here hold ints, and SharedPreferences throws ClassCastException if getSettings
     * then reads one as a string.
     */
    public static void saveDuration(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
