/*
 * Holds the loaded library as paired working and backup collections plus maps of per-video
 * details. Each getter hands out the live collection, not a copy, so a caller that adds to or
 * filters a returned list changes what every other holder of this object sees. clearAll empties
 * the collections in place, so references taken earlier stay valid but become empty.
 */
package org.torvonex.usvideoplayer.data2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torvonex.usvideoplayer.data.VideoItem;

/**
 * The videos read from the media store. VideoListLoader fills the backups and the per-path maps;
 * readers restore the working collections from the backups.
 */
public class VideoLibrary {
    private ArrayList<String> videosList = new ArrayList<>();
    private ArrayList<String> videoListBackUp = new ArrayList<>();
    private ArrayList<VideoItem> newVideoList = new ArrayList<>();
    private ArrayList<VideoItem> newVideoListBackUp = new ArrayList<>();
    private HashMap<String, List<VideoItem>> folderListHashMap = new HashMap<>();
    private HashMap<String, List<VideoItem>> folderListHashMapBackUp = new HashMap<>();
    private HashMap<String, Integer> videoIdHashMap = new HashMap<>();
    private HashMap<String, String> videoTitleHashMap = new HashMap<>();
    private HashMap<String, Integer> videoHeightHashMap = new HashMap<>();
    private HashMap<String, Integer> videoWidthHashMap = new HashMap<>();
    private HashMap<String, Integer> videoDurationHashMap = new HashMap<>();
    private HashMap<String, Long> videoSizeHashMap = new HashMap<>();
    /**
     * Starts as an empty list owned by this object, but setSavedVideoList swaps in the caller's
     * own list.
     */
    private List<VideoItem> savedVideoList = new ArrayList<>();

    public ArrayList<String> getVideosList() {
        return videosList;
    }

    public ArrayList<String> getVideoListBackUp() {
        return videoListBackUp;
    }

    public ArrayList<VideoItem> getNewVideoList() {
        return newVideoList;
    }

    public ArrayList<VideoItem> getNewVideoListBackUp() {
        return newVideoListBackUp;
    }

    public HashMap<String, List<VideoItem>> getFolderListHashMap() {
        return folderListHashMap;
    }

    public HashMap<String, List<VideoItem>> getFolderListHashMapBackUp() {
        return folderListHashMapBackUp;
    }

    public HashMap<String, Integer> getVideoIdHashMap() {
        return videoIdHashMap;
    }

    public HashMap<String, String> getVideoTitleHashMap() {
        return videoTitleHashMap;
    }

    public HashMap<String, Integer> getVideoHeightHashMap() {
        return videoHeightHashMap;
    }

    public HashMap<String, Integer> getVideoWidthHashMap() {
        return videoWidthHashMap;
    }

    public HashMap<String, Integer> getVideoDurationHashMap() {
        return videoDurationHashMap;
    }

    public HashMap<String, Long> getVideoSizeHashMap() {
        return videoSizeHashMap;
    }

    /**
     * Stores the reference, not a copy, so clearAll later empties the caller's list too. A
     * fixed-size or unmodifiable list here would make clearAll throw
     * UnsupportedOperationException.
     */
    public void setSavedVideoList(List<VideoItem> savedVideoList) {
        this.savedVideoList = savedVideoList;
    }

    /**
     * Empties every collection before a reload.
     */
    public void clearAll() {
        videosList.clear();
        videoListBackUp.clear();
        newVideoList.clear();
        newVideoListBackUp.clear();
        folderListHashMap.clear();
        folderListHashMapBackUp.clear();
        videoIdHashMap.clear();
        videoTitleHashMap.clear();
        videoHeightHashMap.clear();
        videoWidthHashMap.clear();
        videoDurationHashMap.clear();
        videoSizeHashMap.clear();
        // This is last because it may be a list the caller passed in, so if this clear throws,
        // every other collection is already empty.
        savedVideoList.clear();
    }
}
