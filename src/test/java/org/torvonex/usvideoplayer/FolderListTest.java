package org.torvonex.usvideoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torvonex.usvideoplayer.custom.SettingsStore;
import org.torvonex.usvideoplayer.data.VideoData;
import org.torvonex.usvideoplayer.data.VideoInfo;
import org.torvonex.usvideoplayer.data.VideoItem;
import org.torvonex.usvideoplayer.fragments.VideoFoldersFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    /**
     * Set by foldersPage; the folders-page tests and the reload check after a delete read it.
     */
    private MainActivity main;
    private File a;
    private File b;
    private String pathA;
    private String pathB;

    /** Movies holds a.mp4 (newest) and b.mp4; Camera holds c.mp4. The folders page is loaded. */
    private RecyclerView foldersPage() {
        // Sizes and durations feed the displayed text: 1536 bytes shows 1.5 KB, 65000 ms shows
        // 01:05, and 3725000 ms, 1 h 2 min 5 s, shows 1:02:05.
        a = Phone.video("Movies", "a.mp4", 1536, 65000);
        b = Phone.video("Movies", "b.mp4", 10, 3725000);
        Phone.video("Camera", "c.mp4", 10, 1000);
        // a is given the later modification time, and the lists show a before b.
        a.setLastModified(3000000L);
        b.setLastModified(2000000L);
        pathA = a.getAbsolutePath();
        pathB = b.getAbsolutePath();
        // Indexing runs after all files are written so each of the three is in the media store.
        Phone.mediaStore();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.album_recyclerview);
        // Two rows, Movies and Camera; the list fills from a background load, so the looper is run
        // until then.
        Phone.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return list;
    }

    /** Taps the Movies row and starts its list with the intent sent, as the system delivers it. */
    private FolderListActivity openMovies() {
        RecyclerView list = foldersPage();
        // The row is found by its name, so the test does not depend on the folders' order.
        int row = Phone.texts(list, R.id.folder_name).indexOf("Movies");
        list.getChildAt(row).findViewById(R.id.rootview).performClick();
        // Writing the intent to a parcel and reading it back gives the activity a marshalled copy,
        // as the system delivers it, so extras that cannot be parcelled would surface here.
        Parcel parcel = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        return Robolectric.buildActivity(FolderListActivity.class, intent).setup().get();
    }

    private VideoFoldersFragment foldersFragment() {
        // Searches the fragments main holds; the page is looked up rather than kept, and its
        // absence fails the test.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof VideoFoldersFragment) {
                return (VideoFoldersFragment) page;
            }
        }
        throw new AssertionError("no folders page");
    }

    private static RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvVideoList);
        // Only the layout done by texts is wanted, so rows exist as children before they are
        // tapped; its result is discarded.
        Phone.texts(list, R.id.tvVideoListingName);
        return list;
    }

    private static void tap(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.llVideoList).performClick();
    }

    private static Dialog optionSheet(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.idIvVideoOption).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The video options must open in a bottom sheet that is showing.
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        return sheet;
    }

    private static AlertDialog askDelete(RecyclerView list, int row) {
        Dialog sheet = optionSheet(list, row);
        // Choosing delete closes the sheet, and the confirmation becomes the newest dialog.
        sheet.findViewById(R.id.videoOption_Delete).performClick();
        assertFalse(sheet.isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog; its click reaches the listener through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static List<String> history() {
        List<String> paths = new ArrayList<>();
        // The history is stored as JSON for an array of VideoData; the paths keep their stored
        // order.
        for (VideoData video : new Gson().fromJson(SettingsStore.getVideoData(Phone.app()), VideoData[].class)) {
            paths.add(video.getPath());
        }
        return paths;
    }

    /** The content Uri that the app's FileProvider gives other apps for the file. */
    private static Uri providerUri(File file) {
        // The authority must match the app's FileProvider, or the provider finds no roots for it.
        return FileProvider.getUriForFile(Phone.app(), "org.torvonex.usvideoplayer.provider", file);
    }

    private static boolean inMediaStore(String path) {
        // Selects on the DATA column by exact path; exactly one row counts as indexed.
        try (Cursor cursor = Phone.app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Media.DATA + "=?", new String[]{path}, null)) {
            return cursor.getCount() == 1;
        }
    }

    @Test
    public void aFolderRowOpensItsListTitledWithTheFolderShowingEachVideosTitleSizeAndDuration() {
        FolderListActivity folder = openMovies();
        assertEquals("Movies", ((TextView) folder.findViewById(R.id.title)).getText().toString());
        RecyclerView list = rows(folder);
        assertEquals(asList("a.mp4", "b.mp4"), Phone.texts(list, R.id.tvVideoListingName));
        // Row 0 is a and row 1 is b, in the size and duration formats traced in foldersPage.
        assertEquals(asList("1.5 KB", "10.0 B"), Phone.texts(list, R.id.tvVideoListingSize));
        assertEquals(asList("01:05", "1:02:05"), Phone.texts(list, R.id.tvVideoDuration));
    }

    @Test
    public void tappingAVideoPlaysItWithTheFolderAsQueueAndStoresItOnceInTheHistory() {
        // The static queue is reset so videos left by other tests do not show in it.
        VideoViewActivity.arry_video_Data = new ArrayList<>();
        FolderListActivity folder = openMovies();
        RecyclerView list = rows(folder);
        tap(list, 0);
        Intent play = shadowOf(folder).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(pathA, play.getStringExtra("video_path"));
        List<String> queue = new ArrayList<>();
        for (VideoItem item : VideoViewActivity.arry_video_Data) {
            queue.add(item.path);
        }
        // The queue holds the folder's videos in list order, not only the tapped one.
        assertEquals(asList(pathA, pathB), queue);
        // a is tapped a second time and b once; the history still holds each path once, a then b.
        tap(list, 0);
        tap(list, 1);
        assertEquals(asList(pathA, pathB), history());
    }

    @Test
    public void optionSheetSharesTheVideoAsStreamAndShowsItsDetails() {
        FolderListActivity folder = openMovies();
        RecyclerView list = rows(folder);
        // Row 1 is b.
        Dialog sheet = optionSheet(list, 1);
        sheet.findViewById(R.id.videoOption_Share).performClick();
        assertFalse(sheet.isShowing());
        Intent chooser = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", shared.getType());
        // The stream is a FileProvider content Uri rather than a file path.
        assertEquals(providerUri(b), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        optionSheet(list, 1).findViewById(R.id.videoOption_Details).performClick();
        // The details text is compared exactly as the screen builds it, spelling included.
        assertEquals("Tital : b.mp4\nPath : " + pathB + "\nSize : 10.0 B\nDuaration : 1:02:05",
                message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void confirmedDeleteRemovesFileMediaRowAndRowAndTheFoldersPageReloadsAfterBack() {
        FolderListActivity folder = openMovies();
        RecyclerView list = rows(folder);
        // Confirming on row 0 deletes a: the file, its media store row and its list row all go.
        press(askDelete(list, 0), AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertFalse(inMediaStore(pathA));
        assertEquals(asList("b.mp4"), Phone.texts(list, R.id.tvVideoListingName));

        // Back finishes with RESULT_OK and IS_DELETED true; the folders page in main is then
        // waited on until Movies counts 1 Video.
        folder.findViewById(R.id.backpress).performClick();
        assertTrue(folder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        Intent result = shadowOf(folder).getResultIntent();
        assertTrue(result.getBooleanExtra("IS_DELETED", false));
        RecyclerView folders = main.findViewById(R.id.album_recyclerview);
        Phone.idleUntil(() -> Phone.texts(folders, R.id.no_video).get(
                Phone.texts(folders, R.id.folder_name).indexOf("Movies")).equals("1 Video"));
    }

    @Test
    public void deleteLeavesEverythingWhenRefusedOrTheFileCannotBeDeleted() {
        FolderListActivity folder = openMovies();
        RecyclerView list = rows(folder);
        AlertDialog confirm = askDelete(list, 0);
        assertEquals("Do you really want to delete this video?", message(confirm));
        // The negative button leaves the file in place.
        press(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.exists());

        // a is deleted beforehand so the screen's own delete fails; its media row and list row
        // must then remain.
        assertTrue(a.delete());
        press(askDelete(list, 0), AlertDialog.BUTTON_POSITIVE);
        assertTrue(inMediaStore(pathA));
        assertEquals(asList("a.mp4", "b.mp4"), Phone.texts(list, R.id.tvVideoListingName));
        folder.onBackPressed();
        // The default passed is true, so this passes only if IS_DELETED is set to false
        // explicitly.
        assertFalse(shadowOf(folder).getResultIntent().getBooleanExtra("IS_DELETED", true));
    }

    @Test
    public void afterADeleteTappingARowStoresThatRowsVideoInTheHistory() {
        FolderListActivity folder = openMovies();
        RecyclerView list = rows(folder);
        press(askDelete(list, 0), AlertDialog.BUTTON_POSITIVE);
        // Lays the list out again after the delete, so row 0 is now b.
        rows(folder);
        tap(list, 0);
        // The tap stores the video row 0 now shows, b, not a's path from before the delete.
        assertEquals(asList(pathB), history());
    }

    @Test
    public void rowButtonsSendTheVideoThroughTheFileProviderToEachAppOrAskToInstallIt() {
        FolderListActivity folder = openMovies();
        View row = rows(folder).getChildAt(1);
        // b's expected content Uri under the provider's external_files root.
        Uri stream = Uri.parse("content://org.torvonex.usvideoplayer.provider/external_files/Movies/b.mp4");
        int[] buttons = {R.id.whatsapp_share, R.id.insta_share, R.id.facebook_share};
        String[][] apps = {{"com.whatsapp", "Whatsapp"}, {"com.instagram.android", "Instagram"},
                {"com.facebook.katana", "Facebook"}};
        // For each app: while it is not installed the button shows Please Install with its name
        // and starts nothing; after the package is installed the same button sends the stream to
        // that package.
        for (int i = 0; i < buttons.length; i++) {
            row.findViewById(buttons[i]).performClick();
            assertEquals("Please Install " + apps[i][1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(folder).getNextStartedActivity());
            PackageInfo app = new PackageInfo();
            app.packageName = apps[i][0];
            shadowOf(folder.getPackageManager()).installPackage(app);
            row.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(folder).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i][0], sent.getPackage());
            assertEquals(stream, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The plain share button sends to no particular package.
        row.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNull(sent.getPackage());
        assertEquals("video/*", sent.getType());
        assertEquals(stream, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void foldersPageOptionSheetSharesThroughTheFileProviderShowsDetailsAndDeletes() {
        foldersPage();
        // A VideoInfo is built by hand with b's title, path and size, so the sheet can be opened
        // without tapping a row.
        VideoInfo video = new VideoInfo();
        video.setTitle("b.mp4");
        video.setPath(pathB);
        video.setSize("10.0 B");
        VideoFoldersFragment page = foldersFragment();
        page.showVideoOption(video, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.videoOption_Share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(providerUri(b), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        page.showVideoOption(video, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.videoOption_Details).performClick();
        // This page's details drop the labels and separate title, path and size with blank lines.
        assertEquals("b.mp4\n\n" + pathB + "\n\n10.0 B", message(ShadowDialog.getLatestDialog()));

        page.showVideoOption(video, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.videoOption_Delete).performClick();
        // Confirming the delete removes b's file and its media store row.
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertFalse(inMediaStore(pathB));
    }

    @Test
    public void showVideoListingOpensTheFolderByItsPathWithItsTitleAndVideos() {
        foldersPage();
        // Given the folder's directory path, the page opens its list titled with the folder's
        // name.
        foldersFragment().showVideoListing(a.getParent());
        Intent intent = shadowOf(main).getNextStartedActivity();
        FolderListActivity folder = Robolectric.buildActivity(FolderListActivity.class, intent).setup().get();
        assertEquals("Movies", ((TextView) folder.findViewById(R.id.title)).getText().toString());
        assertEquals(asList("a.mp4", "b.mp4"), Phone.texts(rows(folder), R.id.tvVideoListingName));
    }
}
