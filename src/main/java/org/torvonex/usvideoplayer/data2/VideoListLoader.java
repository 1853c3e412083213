/*
 * Queries the device's external video index through a CursorLoader and turns each row into a
 * VideoItem plus per-path lookup maps inside a VideoLibrary. It then hands the filled library to a
 * registered listener. The constructor starts loader 0 on the host activity, and the framework
 * then calls onCreateLoader to pick the sort order. When the cursor arrives, onLoadFinished runs
 * readCursor, builds the folder map and notifies the listener. The two update methods write to the
 * same index through the content resolver and do not change the library directly.
 */
package org.torvonex.usvideoplayer.data2;

import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;

import java.util.Date;

import org.torvonex.usvideoplayer.adapter.VideoListAdapter;
import org.torvonex.usvideoplayer.data.VideoItem;

/**
 * One object owns the query, the parsed library and the single listener slot, serving both as
 * loader callbacks and as the VideoListProvider.
 */
public class VideoListLoader implements LoaderManager.LoaderCallbacks<Cursor>, VideoListProvider {

    /**
     * Set once in the constructor and read only when the loader is created; the codes are listed
     * in onCreateLoader.
     */
    private int sortOrder;
    private Context context;
    private AppCompatActivity hostActivity;
    private VideoLibrary videoLibrary = new VideoLibrary();
    /**
     * Only one listener is held; registering again replaces the previous one.
     */
    private VideoListListener listener;

    /**
     * Columns requested from the video table; readCursor looks every column up by name, so the
     * order here does not matter, but each column it reads must appear here.
     */
    private static final String[] PROJECTION = {MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,MediaStore.Video.Media.BUCKET_ID,MediaStore.Video.Media._ID,MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN,MediaStore.Video.Media.RESOLUTION,MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.WIDTH,MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,MediaStore.Video.Media.TITLE,MediaStore.Video.Media.MIME_TYPE,MediaStore.Video.VideoColumns.DISPLAY_NAME
            };

    public VideoListLoader(Context context, int sortOrder){
        this.context = context;
        this.sortOrder = sortOrder;
        // The context must be an AppCompatActivity or this cast throws ClassCastException; its
        // framework LoaderManager runs the query.
        hostActivity = (AppCompatActivity) context;
        // Loader id 0 with no arguments; the callbacks on this object build the query and receive
        // the cursor.
        hostActivity.getLoaderManager().initLoader(0, null, this);
        videoLibrary = new VideoLibrary();

    }

    /**
     * Rebuilds the library on every load: each row becomes one path in the backup list, one entry
     * in each per-path map, and one VideoItem.
     */
    private void readCursor(Cursor cursor) {
        // Clearing first matters because a CursorLoader delivers a fresh cursor whenever the video
        // table changes; without it, rows would pile up across reloads.
        videoLibrary.clearAll();
        // On an empty cursor getCount() is 0, so the loop below never reads a row.
        cursor.moveToFirst();

        // Get the Video data column index
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // Walks by count, with moveToNext at the end of each pass, instead of testing moveToNext's
        // return value.
        for (int x = 0; x < cursor.getCount(); x++) {
            videoLibrary.getVideoListBackUp().add(cursor.getString(columnIndex));
            // Every map uses the file path as its key, so two rows with the same path leave one
            // map entry holding the later row's values, while the list keeps both paths.
            videoLibrary.getVideoIdHashMap().put(cursor.getString(columnIndex), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
            videoLibrary.getVideoTitleHashMap().put(cursor.getString(columnIndex), cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            videoLibrary.getVideoHeightHashMap().put(cursor.getString(columnIndex), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT)));
            videoLibrary.getVideoWidthHashMap().put(cursor.getString(columnIndex), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH)));
            videoLibrary.getVideoDurationHashMap().put(cursor.getString(columnIndex),cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)));
            videoLibrary.getVideoSizeHashMap().put(cursor.getString(columnIndex),cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE)));

            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            // Duration is read again as a double for the item, while the map above stores it as an
            // int; both use MediaStore's unit, milliseconds.
            double duration = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            String bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String bucket_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String mime_type = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
            String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
            long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));


            VideoItem videoItem = new VideoItem();
            videoItem.path = path;
            videoItem.title = display_name;
            videoItem.duration = duration;
            videoItem.bucket_id = bucket_id;
            // The media _ID serves as both the thumbnail key and the video id.
            videoItem.video_thumnail = id;
            videoItem.video_id = id;
            // The item's size is display text from the adapter's formatter, not a byte count; the
            // raw bytes stay in the size map.
            videoItem.size = VideoListAdapter.humanReadableByteCount(size);
            videoItem.mime_type = mime_type;
            videoItem.width = width;
            videoItem.height = height;
            videoItem.bucket_name = bucket_name;
            // DATE_TAKEN is in milliseconds since the epoch; the "MMM dd" pattern yields a short
            // month name and a two-digit day, such as 05 for the fifth.
            videoItem.date = DateFormat.format("MMM dd", new Date(dateTaken)).toString();


            videoLibrary.getNewVideoListBackUp().add(videoItem);

            // Must stay last in the loop body so that every read above uses the same row.
            cursor.moveToNext();

        }
    }

    public void onAlbumListUpdate(VideoLibrary imageLibrary) {

    }

    /**
     * Instantiate and return a new Loader for the given ID.
     *
     * @param id   The ID whose loader is to be created.
     * @param args Any arguments supplied by the caller.
     * @return Return a new Loader instance that is ready to start loading.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Values 0 to 5 sort by name, date added and size, each ascending then descending. Any
        // other value sorts newest first by DATE_ADDED.
        switch (sortOrder) {
            case 0:
                // Every branch queries the whole external video table with no selection and the
                // same projection; only the ORDER BY clause differs.
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.DISPLAY_NAME + " ASC");
            case 1:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.DISPLAY_NAME + " DESC");
            case 2:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " ASC");
            case 3:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            case 4:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.SIZE + " ASC");
            case 5:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.SIZE + " DESC");
            default:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");

        }
    }

    /**
     * Called when a previously created loader has finished its load.
     *
     * @param loader The Loader that has finished.
     * @param data   The data generated by the Loader.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor leaves the previous library untouched and notifies nobody.
        if (data != null) {
            readCursor(data);
            // Must follow readCursor because it works from the item list just rebuilt, filling the
            // library's folder map.
            VideoDataUtils.generateFolderHashMap(videoLibrary.getNewVideoListBackUp(), videoLibrary.getFolderListHashMapBackUp());
            // A load that finishes before any listener is registered is parsed but not forwarded.
            if (listener != null) {
                listener.onVideoListUpdate(videoLibrary);
            }
        }
    }

    /**
     * Called when a previously created loader is being reset, and thus
     * making its data unavailable.
     *
     * @param loader The Loader that is being reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void registerListener(VideoListListener listener) {
        this.listener = listener;
    }
    /**
     * Removes only the index row whose _ID equals videoId, placed as a number into the where
     * clause; no file operation is done here.
     */
    public void updateForDeleteVideo(int videoId) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns._ID + "=" + videoId, null);
    }
    /**
     * Writes a new path and display name into the index row with the given _ID; ContentValues(2)
     * is sized for exactly these two columns.
     */
    public void updateForRenameVideo (int id, String path,
                                      String newName) {
        ContentValues values = new ContentValues(2);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
        context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values, MediaStore.MediaColumns._ID + "=" + id, null);
    }


}
