package com.branonex.libries.topic.model;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 一个相册：名称、照片，count 为其中已选的张数。
 */
public class PhotoAlbum {
    private String name;
    private List<PhotoModel> photos;
    private int count;

    public PhotoAlbum(String name, List<PhotoModel> photos, int count) {
        this.name = name;
        this.photos = photos;
        this.count = count;
    }

    /** count 缺省（mask 第 3 位）时为 0 */
    public PhotoAlbum(String name, List<PhotoModel> photos, int count, int mask, DefaultConstructorMarker marker) {
        this(name, photos, (mask & 4) != 0 ? 0 : count);
    }

    public String getName() {
        return name;
    }

    public List<PhotoModel> getPhotos() {
        return photos;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
