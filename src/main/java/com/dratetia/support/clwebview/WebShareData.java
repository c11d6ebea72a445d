package com.dratetia.support.clwebview;

/**
 * What a page asks to share (read from its JSON by Gson): the default content, the content of
 * each channel, and a channel to share to at once ("wxMessage", "wxTimeline", "qq", "sina", "sms",
 * "clMessage"; none opens the share menu).
 */
public class WebShareData {
    public String channel;
    public Content info;
    public Content weixin;
    public Content timeline;
    public Content qq;
    public Content sina;
    public Content sms;

    public static class Content {
        /** "photo", "photoWithText", else a link. */
        public String type;
        public String title;
        public String desc;
        public String imageUrl;
        public String link;
        public String shareLink;
        public String shareDescription;
        public String extra;
        public String extraInfo;
    }
}
