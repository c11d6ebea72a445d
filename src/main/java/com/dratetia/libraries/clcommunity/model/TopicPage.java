package com.dratetia.libraries.clcommunity.model;

import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.List;

/**
 * One page of a feature (common) list: its mixed items, the positions the next page of items and
 * of videos start from, the list's type and source, and the videos among the items in feed order.
 */
public class TopicPage<T> {
    private List<T> list;
    private String pos;
    private String videoPos;
    private String type;
    private String from;
    private List<VideoTopic> allVideo;

    public List<T> getList() {
        return list;
    }

    public String getPos() {
        return pos;
    }

    public String getVideoPos() {
        return videoPos;
    }

    public List<VideoTopic> getAllVideo() {
        return allVideo;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setVideoPos(String videoPos) {
        this.videoPos = videoPos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setAllVideo(List<VideoTopic> allVideo) {
        this.allVideo = allVideo;
    }
}
