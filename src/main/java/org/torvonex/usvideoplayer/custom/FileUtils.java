package org.torvonex.usvideoplayer.custom;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.torvonex.usvideoplayer.VideoViewActivity;
import org.torvonex.usvideoplayer.adapter.VideoListAdapter;

/**
 * File and media store helpers for the video lists and the player.
 */
public class FileUtils {
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "3gp", "avi", "flv", "m4v", "mkv", "mov", "mp4", "mpeg", "mpg", "ts", "webm", "wmv");

    /**
     * The duration text read from the file's own metadata; "" when it cannot be read.
     */
    public static String getVideoDuration(String path, Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? "" : VideoListAdapter.getDuration(Long.parseLong(duration));
        } catch (RuntimeException e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The video files directly in dir, or null when it cannot be listed.
     */
    public static List<File> getFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        List<File> videos = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (file.isFile() && VIDEO_EXTENSIONS.contains(extension)) {
                videos.add(file);
            }
        }
        return videos;
    }

    public static String getFileSize(long bytes) {
        return VideoListAdapter.humanReadableByteCount(bytes);
    }

    /**
     * Removes the media store row of the video file at path.
     */
    public static void DeleteContentResolverValue(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{path});
    }

    /**
     * The file path (DATA column) of a content://media/... row, or "" when there is none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public static String millisecondsToTime(int milliseconds) {
        return VideoViewActivity.getDuration(milliseconds);
    }
}
