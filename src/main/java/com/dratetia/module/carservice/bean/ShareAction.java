package com.dratetia.module.carservice.bean;

/**
 * What one share hands to a platform: title, text, link, and the image as a drawable id (used
 * when above 0) or an image address.
 */
public class ShareAction {
    private String title;
    private String content;
    private String link;
    private String img;
    private int bitmapId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getBitmapId() {
        return bitmapId;
    }

    public void setBitmapId(int bitmapId) {
        this.bitmapId = bitmapId;
    }
}
