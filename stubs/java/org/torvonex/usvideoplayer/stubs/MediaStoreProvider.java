/*
 * selection() and arguments() turn a row URI into an _ID condition plus one extra bound argument.
 * That lets query, update and delete all run on the same SQLite table, and each write notifies
 * observers of the URI it was given.
 */
package org.torvonex.usvideoplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phone's media provider (authority "media"), which Robolectric does not have:
 * the video table that MediaStore.Video.Media.EXTERNAL_CONTENT_URI and its /<id> rows answer,
 * kept in SQLite, and index(), which adds a folder's video files as the media scanner would.
 * Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "video";
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("webm", "video/webm");
    }
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name keeps the table in memory in this stub, so rows last only as long
        // as the provider, unlike the phone's media provider, which keeps them on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only these columns exist in this stub, so naming any other media column fails
                // here, though the real video table has more.
                db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Media.DATA + " TEXT, " + Media.DISPLAY_NAME + " TEXT, " + Media.TITLE + " TEXT, "
                        + Media.BUCKET_DISPLAY_NAME + " TEXT, " + Media.BUCKET_ID + " TEXT, " + Media.SIZE + " INTEGER, "
                        + Media.DATE_TAKEN + " INTEGER, " + Media.DATE_ADDED + " INTEGER, " + Media.MIME_TYPE + " TEXT, "
                        + Media.RESOLUTION + " TEXT, " + Media.HEIGHT + " INTEGER, " + Media.WIDTH + " INTEGER, "
                        + Media.DURATION + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Tells whether the URI names one row (EXTERNAL_CONTENT_URI/<id>) rather than the table.
     */
    private static boolean isRow(Uri uri) {
        return uri.getPathSegments().size() > Media.EXTERNAL_CONTENT_URI.getPathSegments().size();
    }

    /**
     * Narrows the selection to the row a /<id> URI names, the id going in as a parameter.
     */
    private static String selection(Uri uri, String selection) {
        if (!isRow(uri)) {
            return selection;
        }
        return selection == null ? Media._ID + "=?" : "(" + selection + ") AND " + Media._ID + "=?";
    }

    private static String[] arguments(Uri uri, String[] selectionArgs) {
        if (!isRow(uri)) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[0] : selectionArgs;
        args = Arrays.copyOf(args, args.length + 1);
        args[args.length - 1] = uri.getLastPathSegment();
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection(uri, selection),
                arguments(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection(uri, selection), arguments(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection(uri, selection), arguments(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Adds one row per video file under dir, its subfolders included, as the media scanner would:
     * path, names, the folder's name and bucket id, size, dates, mime type, and what the file's
     * metadata tells of duration and frame size.
     */
    public static void index(Context context, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                index(context, file);
                continue;
            }
            String name = file.getName();
            // Only these six extensions count as video here; the media scanner recognises more.
            String mimeType = MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            if (mimeType == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(Media.DATA, file.getAbsolutePath());
            values.put(Media.DISPLAY_NAME, name);
            values.put(Media.TITLE, name.substring(0, name.lastIndexOf('.')));
            values.put(Media.BUCKET_DISPLAY_NAME, dir.getName());
            values.put(Media.BUCKET_ID, String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
            values.put(Media.SIZE, file.length());
            values.put(Media.DATE_TAKEN, file.lastModified());
            values.put(Media.DATE_ADDED, file.lastModified() / 1000);
            values.put(Media.MIME_TYPE, mimeType);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                values.put(Media.DURATION, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                values.put(Media.WIDTH, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                values.put(Media.HEIGHT, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                // not a file the decoders read: the row keeps no duration or frame size
            }
            context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
