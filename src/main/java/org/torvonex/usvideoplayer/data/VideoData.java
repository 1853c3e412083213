/*
 * A plain holder whose fields Gson reads and writes by name, so renaming a field changes the JSON
 * key it maps to. Identity rests on path alone: equals and hashCode both use it, so a set or map
 * of records keeps one entry per path.
 */
package org.torvonex.usvideoplayer.data;

import java.util.Objects;

/**
 * One played video as stored in the history JSON (Gson). Two records are the same video when
 * their paths match; a VideoItem with the same path counts as the same video too.
 */
public class VideoData {
    private String title;
    private String date;
    private double duration;
    private String folderpath;
    private String path;
    private String size;
    private long video_id;
    /**
     * The name is used as it stands, and that spelling is the JSON key.
     */
    private String video_thumnail;
    private String bucket_id;
    private String bucket_name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setFolderpath(String folderpath) {
        this.folderpath = folderpath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public void setVideo_thumnail(String video_thumnail) {
        this.video_thumnail = video_thumnail;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public String getBucket_name() {
        return bucket_name;
    }

    @Override
    public boolean equals(Object o) {
        // Two records whose paths are both null count as equal, and title, size and the other
        // fields play no part.
        if (o instanceof VideoData) {
            return Objects.equals(path, ((VideoData) o).path);
        }
        if (o instanceof VideoItem) {
            return Objects.equals(path, ((VideoItem) o).path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null path, which matches equals treating two null paths
        // as the same.
        return Objects.hashCode(path);
    }
}
