/*
 * Holds one channel's share data; ShareContent subclasses fill it in and share actions such as
 * WeixinShareTask read it. The slots carry no fixed meaning: depending on the channel, callers put
 * a link into qqTitle or a description into weixinDesc. Public fields sit alongside private slots
 * that have accessors.
 */
package cn.branonex.violationqueryverycool.share.model;

import java.io.Serializable;

public class ShareParams implements Serializable {
    
    public int order;
    public boolean copyable;
    public String description;
    public String title;
    public String link;
    
    // 图片链接or本地资源
    private String imageUrl;
    /**
     * This class has no setter for it. WeixinShareTask uses it only when it is above 0 and
     * otherwise falls back to imageUrl.
     */
    private int imageResId;
    
    /**
     * WeixinShareTask sends this as the share text, even though callers also store links or
     * combined title text here.
     */
    private String qqTitle;
    
    // 微信分享title
    private String weixinTitle;
    private String weixinDesc;
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public int getImageResId() {
        return imageResId;
    }

    public String getWeixinTitle() {
        return weixinTitle;
    }

    public void setWeixinTitle(String weixinTitle) {
        this.weixinTitle = weixinTitle;
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }

    public String getWeixinDesc() {
        return weixinDesc;
    }

    public void setWeixinDesc(String weixinDesc) {
        this.weixinDesc = weixinDesc;
    }
}
