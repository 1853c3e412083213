package org.torvonex.usvideoplayer.data;

import java.io.Serializable;

/**
 * Serializable record for one video: path, title, size, bucket, thumbnail and MIME type as
 * strings, numeric duration, dimensions and a long date alongside a string date, and a video
 * count. Equality is defined only by path, and toString prints every field.
 */
public class VideoItem implements Serializable {
    public String path;
    public String title;
    public String date;
    public String size;
    public String bucket_id;
    public String bucket_name;
    public double duration;
    public int height;
    public int width;
    public long date1;
    public String video_id;
    public int No_of_Video;
    public String folderpath;
    public String video_thumnail;
    public String frameatTime;
    public String mime_type;

    @Override
    public boolean equals(Object o) {
        // Only another VideoItem can be equal; any other type, or null, returns false.
        if(o != null && o instanceof VideoItem) {
            // Compares paths alone, so two items with the same path but different titles are
            // equal; a null path on this item throws NullPointerException.
            return path.equals(((VideoItem) o).path);
        }
        return false;
    }

    @Override
    public String toString() {
        // All sixteen fields are included; null fields print as the text "null".
        return "DataForVidMain{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", bucket_name='" + bucket_name + '\'' +
                ", bucket_id='" + bucket_id + '\'' +
                ", No_of_Video=" + No_of_Video +
                ", video_thumnail='" + video_thumnail + '\'' +
                ", video_id='" + video_id + '\'' +
                ", size='" + size + '\'' +
                ", date='" + date + '\'' +
                ", date1=" + date1 +
                ", height=" + height +
                ", width=" + width +
                ", mime_type='" + mime_type + '\'' +
                ", folderpath='" + folderpath + '\'' +
                ", frameatTime='" + frameatTime + '\'' +
                '}';
    }
}
