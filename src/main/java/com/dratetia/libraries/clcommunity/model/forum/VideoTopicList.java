/*
 * Holds a list of video topics with a url, a feature id and a pos string. The JsonAdapter
 * annotation makes Gson build it through InterceptVideoListGsonTypeAdapter rather than by
 * reflection. The list starts empty, so a fresh instance returns a list from getData. However,
 * setData stores whatever it is given, null included.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.intercept.InterceptVideoListGsonTypeAdapter;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

@JsonAdapter(value = InterceptVideoListGsonTypeAdapter.class)
public final class VideoTopicList {

    private String url;
    private List<VideoTopic> data = new ArrayList<VideoTopic>();
    private String feature_id;

    private String pos;

    public final List<VideoTopic> getData() {
        return this.data;
    }

    public final void setData( List<VideoTopic> data) {
        this.data = data;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getFeature_id() {
        return this.feature_id;
    }

    public final void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }

    public final String getPos() {
        return this.pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }
}
