package com.dratetia.module.carservice.bean;

/**
 * One notice of the ticket banner: its text and the page it opens.
 */
public class NoticeItem {
    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
