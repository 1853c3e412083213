package org.torvonex.usvideoplayer.custom;

import android.content.Context;

import org.torvonex.usvideoplayer.VideoViewActivity;

/**
 * Clock text for playback times, as the player shows them.
 */
public class TimeFormatter {
    public TimeFormatter(Context context) {
    }

    public static String stringForTime(int timeMs) {
        return VideoViewActivity.getDuration(timeMs);
    }
}
