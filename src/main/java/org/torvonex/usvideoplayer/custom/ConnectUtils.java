/*
 * Offers two static helpers: reading a string from the "ConnectPreferences" private preferences
 * file, and checking an email against Android's built-in pattern.
 */
package org.torvonex.usvideoplayer.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

import java.util.regex.Pattern;

public class ConnectUtils {

    public static String getFromUserDefaults(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        // A missing key yields the empty string rather than null.
        return preferences.getString(key, "");
    }

    public static boolean isValidEmailAddress(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;

        // A null email throws NullPointerException here, since Pattern.matcher does not accept
        // null.
        return pattern.matcher(email).matches();
    }

}
