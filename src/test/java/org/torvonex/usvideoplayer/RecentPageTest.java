/*
 * A Robolectric test of MainActivity's second pager page, which shows the play history stored as
 * JSON through SettingsStore. It checks the empty state, that each path appears once with the
 * newest first, how sizes and durations are shown, and that a tap starts VideoViewActivity with
 * the whole shown list as the queue.
 */
package org.torvonex.usvideoplayer;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torvonex.usvideoplayer.custom.SettingsStore;
import org.torvonex.usvideoplayer.data.VideoData;
import org.torvonex.usvideoplayer.data.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecentPageTest {

    /** A history entry with the fields VideoListAdapter copies from the tapped folder's video. */
    private static VideoData played(String name, String size, double durationMs) {
        VideoData video = new VideoData();
        video.setTitle(name);
        video.setPath("/sdcard/Movies/" + name);
        video.setSize(size);
        video.setDuration(durationMs);
        // The same video_id for every entry, so entries differ only by title, path, size and
        // duration.
        video.setVideo_id(1);
        return video;
    }

    @Test
    public void pageReloadsHistoryNewestFirstOncePerPathWhenShownAndATapPlaysWithItAsQueue() {
        Phone.mediaStore();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvVideoList);
        View noData = activity.findViewById(R.id.no_data);
        // Nothing is stored yet, so no_data shows and the list is hidden.
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The last entry is the newest. b appears twice, so it is listed once and first: b, c, a.
        List<VideoData> history = Arrays.asList(played("a.mp4", "1.5 MB", 125000),
                played("b.mp4", "2.0 KB", 3725000), played("c.mp4", "3.0 MB", 5000),
                played("b.mp4", "2.0 KB", 3725000));
        // Stored before the page is selected, since showing the page is what reloads the history.
        SettingsStore.setVideoData(activity, new Gson().toJson(history));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);

        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "a.mp4"), Phone.texts(list, R.id.tvVideoListingName));
        assertEquals(Arrays.asList("2.0 KB", "3.0 MB", "1.5 MB"), Phone.texts(list, R.id.tvVideoListingSize));
        // 3725000 ms has an hour part and shows as 1:02:05; 5000 ms shows as 00:05 and 125000 ms
        // as 02:05.
        assertEquals(Arrays.asList("1:02:05", "00:05", "02:05"), Phone.texts(list, R.id.tvVideoListingDuration));

        // Cleared so the queue checked below can come only from the tap.
        VideoViewActivity.arry_video_Data = new ArrayList<>();
        // Row 1 is c in the shown order.
        list.getChildAt(1).findViewById(R.id.llVideoList).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/sdcard/Movies/c.mp4", play.getStringExtra("video_path"));
        List<String> queue = new ArrayList<>();
        for (VideoItem item : VideoViewActivity.arry_video_Data) {
            queue.add(item.title + " " + item.path);
        }
        // The queue is the whole list in shown order, not just the tapped video.
        assertEquals(Arrays.asList("b.mp4 /sdcard/Movies/b.mp4", "c.mp4 /sdcard/Movies/c.mp4",
                "a.mp4 /sdcard/Movies/a.mp4"), queue);
    }
}
