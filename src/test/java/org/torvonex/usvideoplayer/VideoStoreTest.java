/*
 * Runs app code on a Robolectric phone whose media store is a SQLite-backed provider, using files
 * and rows made by Phone helpers. One test deletes and renames store rows through VideoListLoader
 * and waits for the library it reports to show the changes. The other tests cover email checking,
 * cancelling posted notifications, the settings round trip between SettingsStore and ConnectUtils,
 * and FileUtils' folder listing, URI-to-path lookup and duration reading.
 */
package org.torvonex.usvideoplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torvonex.usvideoplayer.custom.ConnectUtils;
import org.torvonex.usvideoplayer.custom.FileUtils;
import org.torvonex.usvideoplayer.custom.NotificationHelper;
import org.torvonex.usvideoplayer.custom.SettingsStore;
import org.torvonex.usvideoplayer.data2.VideoLibrary;
import org.torvonex.usvideoplayer.data2.VideoListLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoStoreTest {

    /** Each media store row's given columns joined by "|", or only those of the given path. */
    private static List<String> rows(String path, String... columns) {
        List<String> rows = new ArrayList<>();
        // With a null path the query takes every row; otherwise DATA must equal the path, passed
        // as a bound argument. Rows are sorted by DATA so expected lists have a fixed order: c.mp4
        // comes before new.mp4.
        try (Cursor cursor = Phone.app().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columns,
                path == null ? null : Media.DATA + "=?", path == null ? null : new String[]{path}, Media.DATA)) {
            while (cursor.moveToNext()) {
                // Every column is read as a string, so a SIZE of 3000000000 comes back as its full
                // digits.
                String row = cursor.getString(0);
                for (int i = 1; i < columns.length; i++) {
                    row += "|" + cursor.getString(i);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static int id(File file) {
        // Takes the first matching row's _ID. A file with no row makes get(0) throw, which fails
        // the test.
        return Integer.parseInt(rows(file.getAbsolutePath(), Media._ID).get(0));
    }

    @Test
    public void loaderDeletesAndRenamesMediaStoreRows() {
        // The third argument ends up as the row's SIZE, as b's expected 20 shows.
        File a = Phone.video("Movies", "a.mp4", 10, 1000);
        File b = Phone.video("Movies", "b.mp4", 20, 1000);
        File c = Phone.video("Movies", "c.mp4", 30, 1000);
        Phone.mediaStore();
        VideoListLoader loader = new VideoListLoader(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
        // A one-element array lets the lambda keep the library it is handed, since a lambda may
        // only capture effectively final locals.
        VideoLibrary[] loaded = new VideoLibrary[1];
        loader.registerListener(library -> loaded[0] = library);

        // Each id(...) is looked up before the change to its row. After the delete, a has no row,
        // so its id could no longer be found.
        loader.updateForDeleteVideo(id(a));
        String renamed = new File(a.getParentFile(), "new.mp4").getAbsolutePath();
        loader.updateForRenameVideo(id(b), renamed, "new.mp4");
        // A video of about 3 GB, past what an int holds.
        ContentValues large = new ContentValues();
        large.put(Media.SIZE, 3_000_000_000L);
        // SIZE is written straight through the resolver, not through the loader. The reported
        // library can only show it if the loader reloads after the store changes.
        Phone.app().getContentResolver().update(Media.EXTERNAL_CONTENT_URI, large, Media._ID + "=?", new String[]{String.valueOf(id(c))});

        // a's row is gone, and b's row keeps TITLE "b" and SIZE 20 while DATA and DISPLAY_NAME
        // take the new name.
        assertEquals(Arrays.asList(c + "|c.mp4|c|3000000000", renamed + "|new.mp4|b|20"),
                rows(null, Media.DATA, Media.DISPLAY_NAME, Media.TITLE, Media.SIZE));
        // Waits for a library that already holds both the rename and the new size, since earlier
        // reports may come before either change.
        Phone.idleUntil(() -> loaded[0] != null && loaded[0].getVideoTitleHashMap().containsKey(renamed)
                && loaded[0].getVideoSizeHashMap().get(c.getAbsolutePath()).longValue() != 30);
        List<String> paths = new ArrayList<>(loaded[0].getVideoListBackUp());
        Collections.sort(paths);
        assertEquals(Arrays.asList(c.getAbsolutePath(), renamed), paths);
        assertEquals("new.mp4", loaded[0].getVideoTitleHashMap().get(renamed));
        // The size must survive as a long, because 3000000000 is above Integer.MAX_VALUE
        // (2147483647).
        assertEquals(Long.valueOf(3_000_000_000L), loaded[0].getVideoSizeHashMap().get(c.getAbsolutePath()));
    }

    @Test
    public void emailAddressMustMatchAsAWhole() {
        assertTrue(ConnectUtils.isValidEmailAddress("someone@example.com"));
        // Text after a valid address must make the check fail, so the pattern has to match the
        // whole string rather than find an address inside it.
        assertFalse(ConnectUtils.isValidEmailAddress("someone@example.com and more"));
    }

    @Test
    public void cancelAllRemovesEveryPostedNotification() {
        NotificationManager manager = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The same notification is posted under two ids, so two entries exist until cancelAll
        // clears both.
        Notification notification = NotificationHelper.notificationForService(Phone.app());
        manager.notify(1, notification);
        manager.notify(2, notification);
        assertEquals(2, shadowOf(manager).size());
        NotificationHelper.cancelAll(Phone.app());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void settingsStoreWritesWhatConnectUtilsReads() {
        SettingsStore.saveSettings(Phone.app(), "last_bucket", "Movies");
        assertEquals("Movies", ConnectUtils.getFromUserDefaults(Phone.app(), "last_bucket"));
        // A key that was never saved reads back as the empty string, not null.
        assertEquals("", ConnectUtils.getFromUserDefaults(Phone.app(), "unknown"));
    }

    @Test
    public void fileHelpersListVideosAndReadPathAndDuration() throws Exception {
        File a = Phone.video("Status", "a.mp4", 10, 61000);
        Phone.video("Status", "b.MKV", 10, 1000);
        Phone.video("Status", "note.txt", 10, 1000);
        Phone.video("Status/sub", "c.mp4", 10, 1000);
        List<String> names = new ArrayList<>();
        for (File file : FileUtils.getFiles(a.getParentFile())) {
            names.add(file.getName());
        }
        Collections.sort(names);
        // Only a.mp4 and b.MKV are listed. The extension check ignores case, note.txt is left out,
        // and neither the sub folder nor its c.mp4 appears.
        assertEquals(Arrays.asList("a.mp4", "b.MKV"), names);
        // A folder that does not exist gives null rather than an empty list.
        assertNull(FileUtils.getFiles(new File(a.getParentFile(), "missing")));

        Phone.mediaStore();
        Uri row = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id(a));
        assertEquals(a.getAbsolutePath(), FileUtils.getRealPathFromURI(Phone.app(), row));
        // An id with no row gives an empty path rather than an exception.
        assertEquals("", FileUtils.getRealPathFromURI(Phone.app(), ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 999)));

        // a was made with 61000 as its last argument, which reads back as 01:01.
        assertEquals("01:01", FileUtils.getVideoDuration(a.getAbsolutePath(), Phone.app()));
        File unknown = new File(a.getParentFile(), "unknown.mp4");
        assertTrue(unknown.createNewFile());
        // A freshly created empty file has no duration to read, so the result is the empty string.
        assertEquals("", FileUtils.getVideoDuration(unknown.getAbsolutePath(), Phone.app()));
    }
}
