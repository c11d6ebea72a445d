package cn.branonex.violationqueryverycool.model.forum;

import com.google.gson.annotations.SerializedName;

/**
 * Share text and link for a feed. Field names match the JSON keys directly, apart from
 * isNotShowUser.
 */
public final class ForumShareInfo {
    private String feature_type;
    
    private String id;
    
    private String share_content;
    
    private String share_url;
    
    private String title;
    
    /**
     * The flag arrives as a string, so callers compare its text, not a boolean.
     */
    @SerializedName(value = "is_not_show_user")
    private String isNotShowUser;
    
    public ForumShareInfo() {}
    
    public final String getTitle() {
        return this.title;
    }
    
    public final void setTitle(String str) {
        this.title = str;
    }
    
    public final String getFeature_type() {
        return this.feature_type;
    }
    
    public final void setFeature_type(String str) {
        this.feature_type = str;
    }
    
    public final String getId() {
        return this.id;
    }
    
    public final void setId(String str) {
        this.id = str;
    }
    
    public final String getShare_url() {
        return this.share_url;
    }
    
    public final void setShare_url(String str) {
        this.share_url = str;
    }
    
    public final String getShare_content() {
        return this.share_content;
    }
    
    public final void setShare_content(String str) {
        this.share_content = str;
    }
    
    public final String getIsNotShowUser() {
        return this.isNotShowUser;
    }
    
    public final void setIsNotShowUser(String str) {
        this.isNotShowUser = str;
    }
}
