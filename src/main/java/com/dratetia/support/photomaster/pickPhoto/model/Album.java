/*
 * Plain data holder for one album: a display name, a folder path and the photo Uris it contains,
 * with getters and setters and no validation.
 */
package com.dratetia.support.photomaster.pickPhoto.model;

import android.net.Uri;

import java.util.List;

public class Album {

    private String name;
    private String folderPath;
    /**
     * The list reference is stored as given, not copied; the albums adapter reads its size and its
     * first entry.
     */
    private List<Uri> photos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Uri> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Uri> photos) {
        this.photos = photos;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
