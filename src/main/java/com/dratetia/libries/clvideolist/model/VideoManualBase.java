package com.dratetia.libries.clvideolist.model;

import com.dratetia.libries.clvideolist.helper.VideoManualTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.HashMap;
import java.util.List;

@JsonAdapter(VideoManualTypeAdapter.class)
public final class VideoManualBase {
    private List<VideoManual> topic;
    private HashMap<String, UserInfo> user;

    public final List<VideoManual> getTopic() {
        return this.topic;
    }

    public final void setTopic(List<VideoManual> topic) {
        this.topic = topic;
    }

    public final HashMap<String, UserInfo> getUser() {
        return this.user;
    }

    public final void setUser(HashMap<String, UserInfo> user) {
        this.user = user;
    }
}
