/*
 * Provides two static helpers for notifications. One ensures a low-importance channel exists and
 * builds a bare notification on it. The other clears every notification the app has posted.
 */
package org.torvonex.usvideoplayer.custom;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    public static final String ANDROID_CHANNEL_ID = "org.torvonex.usvideoplayer.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "Service Channel";
    public static final String ANDROID_CHANNEL_REGULAR_ID = "org.torvonex.usvideoplayer.REGULAR";
    public static final String ANDROID_CHANNEL_REGULAR_NAME = "Door Channel";

    /**
     * NotificationChannel and this Builder constructor exist only from API 26, so callers must run
     * on Android 8.0 or later.
     */
    public static Notification notificationForService(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every call; Android treats re-creating an existing channel with the same values
        // as a no-op, so repeats are harmless.
        manager.createNotificationChannel(new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        Notification.Builder builder = new Notification.Builder(context, ANDROID_CHANNEL_ID);

        return builder.build();
    }

    /**
     * Clears all of the app's notifications, not only those on this helper's channels.
     */
    public static void cancelAll(Context context) {
        NotificationManagerCompat notificationService = NotificationManagerCompat.from(context);
        notificationService.cancelAll();
    }

}
