/*
 * Shared content fields for info entries, kept private behind final accessors, so subclasses such
 * as InfoItem can read them but not override the accessors.
 */
package com.dratetia.libraries.clinfo.model.info;

import java.util.List;

public class InfoBase {

    private String title;
    private String content;
    private String pv;
    private int posts;
    /**
     * content_type and show_type are plain ints with no named constants in this class.
     */
    private int content_type;
    private int show_type;
    private List<String> imgs;
    /**
     * Stored apart from imgs; setting one does not change the other, so the two may disagree.
     */
    private int imgs_count;
    private String src_url;
    private String src_name;

    /**
     * src_url, unlike src_name, can be replaced through setSrc_url.
     */
    public final String getSrc_url() {
        return src_url;
    }

    public final void setSrc_url(String src_url) {
        this.src_url = src_url;
    }

    /**
     * src_name has a getter but no setter, so through this API it can only be read.
     */
    public final String getSrc_name() {
        return src_name;
    }

    public static void srcNameAnnotations() {
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getPv() {
        return pv;
    }

    public final void setPv(String pv) {
        this.pv = pv;
    }

    public final int getPosts() {
        return posts;
    }

    public final void setPosts(int posts) {
        this.posts = posts;
    }

    public final int getContent_type() {
        return content_type;
    }

    public final void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public final int getShow_type() {
        return show_type;
    }

    public final void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public final List<String> getImgs() {
        return imgs;
    }

    public final void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public final int getImgs_count() {
        return imgs_count;
    }

    public final void setImgs_count(int imgs_count) {
        this.imgs_count = imgs_count;
    }

}
