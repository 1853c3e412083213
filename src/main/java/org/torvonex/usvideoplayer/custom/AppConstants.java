/*
 * Collects string keys for stored and passed values, plus two mutable statics shared app-wide: a
 * name and a list of video folders.
 */
package org.torvonex.usvideoplayer.custom;

import java.util.ArrayList;
import org.torvonex.usvideoplayer.data.VideoFolder;

public class AppConstants {

    public static final String DIRECTORY_PATH="directory_path";
    public static final String VIDEO_PATH = "video_path";
    public static final String SEEK_TO = "current_position";
    public static final String LAST_VIDEO_PATH = "LAST_VIDEO_PATH";
    /**
     * The misspelling is part of the key's value, so correcting it would stop reading entries
     * already saved under the old key.
     */
    public static final String LAST_POSITON = "LAST_POSITON";
    /**
     * ConnectUtils.getFromUserDefaults opens this same file name by literal, so renaming one
     * without the other splits reads from writes.
     */
    public static final String SHARED_PREFS = "ConnectPreferences";

    public static final String DURATION = "duration";
    /**
     * Starts as the empty string, not null, and any code may overwrite it.
     */
    public static String name = "";
    public static final String RESOLUTION = "resolution";
    public static final String HOUR = "hour";
    public static final String MINUTE = "minute";
    public static final String SECOND = "second";
    public static final String TOTAL_HOUR = "total_hour";
    public static final String TOTAL_MINUTE = "total_minute";
    public static final String TOTAL_SECOND = "total_second";
    public static final String LAST_GROUP_POSITON = "LAST_GROUP_POSITON";

    /**
     * A single shared, non-final list; ArrayList is unsynchronized, so callers on different
     * threads must coordinate access themselves.
     */
    public static ArrayList<VideoFolder> groups = new ArrayList<>();
    public static final String LAST_PLYED_VIDEO = "last_played_video";
    public static final String LAST_BUCKET = "last_bucket";

}
