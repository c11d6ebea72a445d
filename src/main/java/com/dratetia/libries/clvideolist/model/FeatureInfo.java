/*
 * Plain holder for a feature's title, type, id, share text, share link and show-user setting,
 * filled by Gson and read back through getters and setters. Every field starts null and stays null
 * if the JSON lacks it.
 */
package com.dratetia.libries.clvideolist.model;

import com.google.gson.annotations.SerializedName;

public final class FeatureInfo {
    /**
     * Gson reads and writes this field under the JSON key is_not_show_user. The other fields use
     * their own names as keys.
     */
    @SerializedName("is_not_show_user")
    private String notShowUser;
    private String share_content;
    private String share_url;
    private String feature_type;
    private String id;
    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getFeature_type() {
        return this.feature_type;
    }

    public final void setFeature_type(String featureType) {
        this.feature_type = featureType;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getShare_url() {
        return this.share_url;
    }

    public final void setShare_url(String shareUrl) {
        this.share_url = shareUrl;
    }

    public final String getShare_content() {
        return this.share_content;
    }

    public final void setShare_content(String shareContent) {
        this.share_content = shareContent;
    }

    public final String getNotShowUser() {
        return this.notShowUser;
    }

    public final void setNotShowUser(String notShowUser) {
        this.notShowUser = notShowUser;
    }
}
