/*
 * Holds one page of video topics, with share info, a position string and a URL.
 */
package cn.branonex.violationqueryverycool.model.forum;

import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.ArrayList;
import java.util.List;

public final class VideoFeedModel {
    
    /**
     * Starts as an empty list, so getData returns non-null unless null is mapped in or passed to
     * setData.
     */
    private List<VideoTopic> data = new ArrayList();
    
    /**
     * Uses ForumShareInfo, so its is_not_show_user value arrives as text.
     */
    private ForumShareInfo info;
    
    private String pos;
    
    private String url;
    
    public VideoFeedModel() {
    }
    
    public final List<VideoTopic> getData() {
        return this.data;
    }
    
    public final void setData(List<VideoTopic> data) {
        this.data = data;
    }
    
    public final ForumShareInfo getInfo() {
        return this.info;
    }
    
    public final void setInfo(ForumShareInfo forumShareInfo) {
        this.info = forumShareInfo;
    }
    
    public final String getPos() {
        return this.pos;
    }
    
    public final void setPos(String pos) {
        this.pos = pos;
    }
    
    public final String getUrl() {
        return this.url;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
}
