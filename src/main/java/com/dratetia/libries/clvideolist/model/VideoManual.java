package com.dratetia.libries.clvideolist.model;

import java.util.List;

public final class VideoManual {
    private List<VideoTopic> list;
    private String tagId = "";
    private String tagName = "";

    public final String getTagId() {
        return this.tagId;
    }

    public final void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public final String getTagName() {
        return this.tagName;
    }

    public final void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public final List<VideoTopic> getList() {
        return this.list;
    }

    public final void setList(List<VideoTopic> list) {
        this.list = list;
    }
}
