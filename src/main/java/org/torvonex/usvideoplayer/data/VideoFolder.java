package org.torvonex.usvideoplayer.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable record for one folder of videos: IDs, path, name and size as strings, a type code,
 * a last-opened marker, and the list of VideoItem entries it contains. Every field apart from type
 * is public, so the getters and setters are optional. With no serialVersionUID declared, Java
 * derives one from the class shape, so adding or removing fields breaks reading back previously
 * serialized forms.
 */
public class VideoFolder implements Serializable{

    public String bucket_id;
    public String FolderPath;
    public String foldername;
    public String id;
    public String size;

    /**
     * Package-private, unlike the other fields; outside this package it is reached only through
     * getType and setType.
     */
    int type;

    /**
     * Null until set; the getter returns this same list, so changes made through it change the
     * folder.
     */
    public ArrayList<VideoItem> pathlist;
    /**
     * Defaults to 0; written via setIsLastOpen and read through the public field.
     */
    public int isLastOpen=0;

    public String getBucket_id() {
        return this.bucket_id;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public String getFolderPath() {
        return this.FolderPath;
    }

    public void setFolderPath(String FolderPath) {
        this.FolderPath = FolderPath;
    }

    public String getFoldername() {
        return this.foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<VideoItem> getPathlist() {
        return this.pathlist;
    }

    public void setPathlist(ArrayList<VideoItem> pathlist) {
        this.pathlist = pathlist;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsLastOpen(int isLastOpen) {
        this.isLastOpen = isLastOpen;
    }

}
