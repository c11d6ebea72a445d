package com.dratetia.libraries.clcommunity.model;

/**
 * The article icon shown under a topic: its picture, title, slogan and the page it opens.
 */
public class TopicAdModel {
    public String pic;
    public String title;
    public String slogan;
    public String pic_link;
}
