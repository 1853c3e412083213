/*
 * Checks the app's plain data rules under Robolectric. VideoDataUtils groups videos by folder and
 * flattens them back. VideoInfo counts as equal to a VideoItem of the same path, and survives a
 * Gson round trip exactly. The duration and byte-size formatters hold at their unit boundaries.
 */
package org.torvonex.usvideoplayer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torvonex.usvideoplayer.adapter.VideoListAdapter;
import org.torvonex.usvideoplayer.data.VideoInfo;
import org.torvonex.usvideoplayer.data.VideoItem;
import org.torvonex.usvideoplayer.data2.VideoDataUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoDataRulesTest {

    /**
     * Builds a VideoItem with only its path set; folderpath stays unset until
     * generateFolderHashMap fills it in.
     */
    private static VideoItem item(String path) {
        VideoItem item = new VideoItem();
        item.path = path;
        return item;
    }

    private static VideoInfo info(String path) {
        VideoInfo info = new VideoInfo();
        info.setPath(path);
        return info;
    }

    @Test
    public void videosAreGroupedByFolderPathAndFlattenedBack() {
        List<VideoItem> videos = Arrays.asList(item("/s/Movies/a.mp4"), item("/s/Camera/b.mp4"), item("/s/Movies/c.mp4"));
        HashMap<String, List<VideoItem>> folders = new HashMap<>();
        // generateFolderHashMap fills the map it is given instead of returning one. Each key is a
        // path's parent folder, and items keep their input order within a folder: a.mp4, then
        // c.mp4, under /s/Movies.
        VideoDataUtils.generateFolderHashMap(videos, folders);
        assertEquals(new HashSet<>(Arrays.asList("/s/Movies", "/s/Camera")), folders.keySet());
        assertEquals(Arrays.asList(videos.get(0), videos.get(2)), folders.get("/s/Movies"));
        // Grouping also writes each item's folder back onto the item.
        assertEquals("/s/Movies", videos.get(2).folderpath);
        List<VideoItem> flat = VideoDataUtils.getSavedVideoListFromFolderHashMap(folders);
        assertEquals(3, flat.size());
        // Compared as sets, because the flattened order follows HashMap iteration, which is not
        // fixed.
        assertEquals(new HashSet<>(videos), new HashSet<>(flat));
    }

    @Test
    public void historyRecordsAreTheSameVideoByPathAndSurviveGson() {
        ArrayList<VideoItem> queue = new ArrayList<>(Arrays.asList(item("/s/a.mp4"), item("/s/b.mp4")));
        // indexOf calls equals on the VideoInfo argument against each VideoItem, so this finds b
        // only if VideoInfo counts a VideoItem with the same path as equal.
        assertEquals(1, queue.indexOf(info("/s/b.mp4")));
        assertEquals(-1, queue.indexOf(info("/s/c.mp4")));
        assertEquals(info("/s/a.mp4"), info("/s/a.mp4"));
        assertNotEquals(info("/s/a.mp4"), info("/s/b.mp4"));
        // A bare path string is not equal; equality needs a video object with a matching path.
        assertNotEquals(info("/s/a.mp4"), "/s/a.mp4");

        // The keys are in the order Gson writes the fields, and duration is written as 61000.0,
        // because the re-serialized text must equal this string character for character.
        String json = "[{\"title\":\"a.mp4\",\"date\":\"Mar 05\",\"duration\":61000.0,"
                + "\"folderpath\":\"/s/Movies\",\"path\":\"/s/Movies/a.mp4\",\"size\":\"1.5 MB\","
                + "\"video_id\":7,\"video_thumnail\":\"7\",\"bucket_id\":\"12\",\"bucket_name\":\"Movies\"}]";
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the ArrayList<VideoInfo> element type that
        // erasure would drop, so Gson builds VideoInfo objects rather than maps.
        Type listType = new TypeToken<ArrayList<VideoInfo>>() {
        }.getType();
        ArrayList<VideoInfo> read = gson.fromJson(json, listType);
        assertEquals(json, gson.toJson(read));
        assertEquals(info("/s/Movies/a.mp4"), read.get(0));
    }

    @Test
    public void durationAndSizeFormattersKeepTheirBoundaries() {
        // 999 ms is under a second, so it shows as 00:00. Minutes and seconds have two digits, and
        // hours appear only from one hour on: 3725000 ms is 1 h 2 min 5 s, shown as 1:02:05.
        assertEquals("00:00", VideoListAdapter.getDuration(999));
        assertEquals("59:59", VideoListAdapter.getDuration(3599999));
        assertEquals("1:02:05", VideoListAdapter.getDuration(3725000));
        // A negative duration gives an empty string rather than a time.
        assertEquals("", VideoListAdapter.getDuration(-1500));

        // Exactly 1024 bytes still shows in B; a larger unit is used only above 1024 of the one
        // below. So 1572864 (1.5 × 1048576) is 1.5 MB, 1L << 30 stays 1024.0 MB, and 1L << 31
        // becomes 2.0 GB.
        assertEquals("1024.0 B", VideoListAdapter.humanReadableByteCount(1024));
        assertEquals("1.0 KB", VideoListAdapter.humanReadableByteCount(1025));
        assertEquals("1.5 MB", VideoListAdapter.humanReadableByteCount(1572864));
        assertEquals("1024.0 MB", VideoListAdapter.humanReadableByteCount(1L << 30));
        assertEquals("2.0 GB", VideoListAdapter.humanReadableByteCount(1L << 31));
        // 3L << 39 is 1.5 × 2^40 bytes, so it shows as 1.5 TB.
        assertEquals("1.5 TB", VideoListAdapter.humanReadableByteCount(3L << 39));

        // VideoViewActivity has its own getDuration; these checks hold it to the same format.
        assertEquals("01:05", VideoViewActivity.getDuration(65000));
        assertEquals("1:00:00", VideoViewActivity.getDuration(3600000));
    }
}
