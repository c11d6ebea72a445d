/*
 * Carries share details for a feature: its type and id, a title, the share text and URL, and an
 * is_not_show_user flag kept as text.
 */
package cn.branonex.violationqueryverycool.model.forum;

import com.google.gson.annotations.SerializedName;

public final class ForumShareInfo {
    /**
     * Field names use snake_case so that Gson matches the JSON keys by name without annotations,
     * and renaming a field changes the key it reads.
     */
    private String feature_type;
    
    private String id;
    
    private String share_content;
    
    private String share_url;
    
    private String title;
    
    /**
     * Stored as a String rather than a boolean, so Gson keeps a string, number or boolean value as
     * text and callers must compare strings.
     */
    @SerializedName(value = "is_not_show_user")
    private String isNotShowUser;
    
    public ForumShareInfo() {}
    
    public final String getTitle() {
        return this.title;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final String getFeature_type() {
        return this.feature_type;
    }
    
    public final void setFeature_type(String feature_type) {
        this.feature_type = feature_type;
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
    
    public final void setShare_url(String share_url) {
        this.share_url = share_url;
    }
    
    public final String getShare_content() {
        return this.share_content;
    }
    
    public final void setShare_content(String share_content) {
        this.share_content = share_content;
    }
    
    public final String getIsNotShowUser() {
        return this.isNotShowUser;
    }
    
    public final void setIsNotShowUser(String isNotShowUser) {
        this.isNotShowUser = isNotShowUser;
    }
}
