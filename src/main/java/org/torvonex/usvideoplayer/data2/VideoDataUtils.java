package org.torvonex.usvideoplayer.data2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torvonex.usvideoplayer.data.VideoItem;

/**
 * Groups the library's videos by the folder that holds each file.
 */
public class VideoDataUtils {

    /**
     * Adds each video to the list of its folder's path in map, in list order.
     */
    public static void generateFolderHashMap(List<VideoItem> list, HashMap<String, List<VideoItem>> map) {
        for (VideoItem item : list) {
            item.folderpath = new File(item.path).getParent();
            List<VideoItem> folder = map.get(item.folderpath);
            if (folder == null) {
                folder = new ArrayList<>();
                map.put(item.folderpath, folder);
            }
            folder.add(item);
        }
    }

    public static List<VideoItem> getSavedVideoListFromFolderHashMap(HashMap<String, List<VideoItem>> map) {
        List<VideoItem> videos = new ArrayList<>();
        for (List<VideoItem> folder : map.values()) {
            videos.addAll(folder);
        }
        return videos;
    }
}
