/*
 * Robolectric tests of MainActivity's third pager page, which scans a status folder on external
 * storage and lists the videos in it. openStatusPage opens that page and waits for the first scan.
 * reload runs an action and waits until the list gets a new adapter, which marks a finished scan.
 * choose picks an item from the first row's popup menu. The tests cover row text and playback, the
 * details and delete actions, pull-to-refresh and the try-again button, and which files the scan
 * leaves out.
 */
package org.torvonex.usvideoplayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.torvonex.usvideoplayer.data.VideoItem;
import org.torvonex.usvideoplayer.fragments.WhatsAppVideoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusPageTest {
    /**
     * Relative to the external storage root; each test creates its files here before the page
     * scans.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses";

    private MainActivity activity;
    /**
     * Both are set by openStatusPage, which every other helper needs to have run first.
     */
    private RecyclerView list;

    /** Opens the Status tab and waits for its first scan of the folder. */
    private void openStatusPage() {
        Phone.mediaStore();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        list = activity.findViewById(R.id.rvWhatsappStatusVideoList);
        // A no-op action, so this waits for the scan the page began when it was shown.
        reload(() -> { });
    }

    /** Runs the action and waits for the scan it starts: each scan ends by setting a new adapter. */
    private void reload(Runnable action) {
        // Compared by identity: the wait ends only once a different adapter object has been set.
        RecyclerView.Adapter<?> before = list.getAdapter();
        action.run();
        Phone.idleUntil(() -> list.getAdapter() != before);
    }

    private List<String> names() {
        List<String> names = Phone.texts(list, R.id.tvVideoListingName);
        // Sorted so the comparison does not depend on the order the rows arrive in.
        Collections.sort(names);
        return names;
    }

    /** Opens the first row's option menu and taps the item with the given title. */
    private void choose(String title) {
        list.getChildAt(0).findViewById(R.id.idIvVideoOption).performClick();
        // The items are scanned by their text, so a missing title fails with the error below
        // rather than silently doing nothing.
        ViewGroup menu = (ViewGroup) shadowOf(Phone.app()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(title)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void listsStatusVideosWithSizeAndDurationAndATapPlaysIt() {
        // 2048 bytes shows as "2.0 KB" and 125000 ms as "02:05".
        File video = Phone.video(STATUSES, "a.mp4", 2048, 125000);
        openStatusPage();
        assertEquals(Arrays.asList("a.mp4"), Phone.texts(list, R.id.tvVideoListingName));
        assertEquals(Arrays.asList("2.0 KB"), Phone.texts(list, R.id.tvVideoListingSize));
        assertEquals(Arrays.asList("02:05"), Phone.texts(list, R.id.tvVideoDuration));
        assertEquals(View.GONE, activity.findViewById(R.id.contentNotFound).getVisibility());

        list.getChildAt(0).findViewById(R.id.llVideoList).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("video_path"));
        // The queue holds only the tapped video.
        assertEquals(1, VideoViewActivity.arry_video_Data.size());
        assertEquals(video.getAbsolutePath(), VideoViewActivity.arry_video_Data.get(0).path);
    }

    @Test
    public void optionMenuShowsDetailsAndDeletesTheFileAfterConfirming() {
        File video = Phone.video(STATUSES, "a.mp4", 2048, 125000);
        openStatusPage();

        choose("Details");
        Dialog details = ShadowDialog.getLatestDialog();
        // Title, full path and size, separated by blank lines.
        assertEquals("a.mp4\n\n" + video.getAbsolutePath() + "\n\n2.0 KB",
                ((TextView) details.findViewById(android.R.id.message)).getText().toString());

        choose("Delete");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // While the confirm dialog is open the file is still there; only the positive button
        // deletes it.
        assertTrue(video.exists());
        // Deleting starts a rescan, so the wait ends on the adapter that scan sets.
        reload(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // With no rows left, the not-found view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentNotFound).getVisibility());
    }

    @Test
    public void pullToRefreshAndTryAgainRescanTheFolderAndStopTheSpinner() {
        Phone.video(STATUSES, "a.mp4", 2048, 1000);
        openStatusPage();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout_whatsapp);

        Phone.video(STATUSES, "b.mp4", 10, 1000);
        // Set first so the check below proves the refresh turned the spinner off.
        swipe.setRefreshing(true);
        // The listener is read from the private field so a pull can be run without simulating the
        // drag.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        reload(pull::onRefresh);
        assertFalse(swipe.isRefreshing());
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), names());

        // The list the page shows changes only on the main thread, never during the scan.
        List<Thread> writers = new CopyOnWriteArrayList<>();
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof WhatsAppVideoFragment).findFirst().get();
        // Swaps in a list that records the thread of every add and addAll before delegating.
        ReflectionHelpers.setField(page, "videoList", new ArrayList<VideoItem>() {
            @Override
            public boolean add(VideoItem item) {
                writers.add(Thread.currentThread());
                return super.add(item);
            }

            @Override
            public boolean addAll(Collection<? extends VideoItem> items) {
                writers.add(Thread.currentThread());
                return super.addAll(items);
            }
        });
        Phone.video(STATUSES, "c.mp4", 10, 1000);
        reload(() -> activity.findViewById(R.id.idBtnWhatsappTryAgain).performClick());
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), names());
        // The set has a single entry, the test's own main thread, so no add came from the scan's
        // thread.
        assertEquals(Collections.singleton(Thread.currentThread()), new HashSet<>(writers));
    }

    @Test
    public void scanSkipsEmptyFilesNonVideosAndFoldersSoTheNotFoundButtonShows() {
        // A zero-byte video, a non-video file and a folder named like a video: the scan must skip
        // all three.
        Phone.video(STATUSES, "empty.mp4", 0, 1000);
        Phone.video(STATUSES, "note.txt", 10, 1000);
        new File(Environment.getExternalStorageDirectory(), STATUSES + "/old.mp4").mkdirs();
        openStatusPage();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentNotFound).getVisibility());
        // With nothing found, the refresh layout is hidden along with the empty list.
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_refresh_layout_whatsapp).getVisibility());
    }
}
