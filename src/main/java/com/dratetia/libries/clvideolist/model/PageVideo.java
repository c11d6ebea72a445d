/*
 * One page of video topics, with the feature info and a pos string, built by setters or by Gson.
 */
package com.dratetia.libries.clvideolist.model;

import java.util.ArrayList;
import java.util.List;

public final class PageVideo {
    private FeatureInfo info;
    private String pos;
    /**
     * Starts as an empty list, so getData is non-null until setData passes null.
     */
    private List<VideoTopic> data = new ArrayList();

    public final List<VideoTopic> getData() {
        return this.data;
    }

    public final void setData(List<VideoTopic> data) {
        this.data = data;
    }

    public final FeatureInfo getInfo() {
        return this.info;
    }

    public final void setInfo(FeatureInfo featureInfo) {
        this.info = featureInfo;
    }

    public final String getPos() {
        return this.pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }
}
