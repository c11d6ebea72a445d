package com.dratetia.clshare.impl.model;

/**
 * What one share sends to one channel: title, text, link, image, and for the favourite and
 * other actions the topic it is about. Callers name some values more than one way: the text is
 * also its summary or content, the link its url, target url or link url, the image its icon url, the
 * topic id its tid or info id, the topic type its favourite type or media type.
 */
public class ShareParams {

    private String title;
    private String text;
    private String link;
    private String imageUrl;
    private int imageResId;
    private String cover;
    private int coverType;
    private String shareId;
    private String topicId;
    private int topicType;
    private boolean favorite;
    private int shareType;
    private String extra;
    private String extraInfo;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public String getSummary() { return text; }

    public void setSummary(String summary) { this.text = summary; }

    public String getContent() { return text; }

    public void setContent(String content) { this.text = content; }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public String getTargetUrl() { return link; }

    public void setTargetUrl(String targetUrl) { this.link = targetUrl; }

    public void setLinkUrl(String linkUrl) { this.link = linkUrl; }

    public String getUrl() { return link; }

    public void setUrl(String url) { this.link = url; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setIconUrl(String iconUrl) { this.imageUrl = iconUrl; }

    public int getImageResId() { return imageResId; }

    public void setImageResId(int imageResId) { this.imageResId = imageResId; }

    public String getCover() { return cover; }

    public void setCover(String cover) { this.cover = cover; }

    public int getCoverType() { return coverType; }

    public void setCoverType(int coverType) { this.coverType = coverType; }

    public String getShareId() { return shareId; }

    public void setShareId(String shareId) { this.shareId = shareId; }

    public String getTopicId() { return topicId; }

    public void setTopicId(String topicId) { this.topicId = topicId; }

    public String getTid() { return topicId; }

    public void setTid(String tid) { this.topicId = tid; }

    public String getInfoId() { return topicId; }

    public void setInfoId(String infoId) { this.topicId = infoId; }

    public int getTopicType() { return topicType; }

    public void setTopicType(int topicType) { this.topicType = topicType; }

    public int getFavoriteType() { return topicType; }

    public void setFavoriteType(int favoriteType) { this.topicType = favoriteType; }

    public int getMediaType() { return topicType; }

    public void setMediaType(int mediaType) { this.topicType = mediaType; }

    /** Whether the topic is already a favourite (the favourite action then removes it). */
    public boolean isFavorite() { return favorite; }

    public void setFavorite(boolean favorite) { this.favorite = favorite; }

    public boolean isFavorited() { return favorite; }

    public void setFavorited(boolean favorited) { this.favorite = favorited; }

    /** The server's share config kind for the topic (above 0: ask it for the text and cover). */
    public int getShareType() { return shareType; }

    public void setShareType(int shareType) { this.shareType = shareType; }

    /** What a page's share request adds for the channel (WebShareData's extra and extraInfo). */
    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    public String getExtraInfo() { return extraInfo; }

    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
}
