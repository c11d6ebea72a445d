/*
 * Builds display models for video, image and text topics from a MainTopicModel. Each public
 * builder creates its model, sets the user and runs fillCommon for counts, link and content, then
 * adds media for its type. The result is returned as Object, so callers must cast it. A video
 * topic uses its first video, and falls back to the first image only when the video list is null
 * or empty.
 */
package com.dratetia.libraries.clcommunity.ui.information.adapter;


import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonTextModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonVideoModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;

import java.util.Collection;
import java.util.List;

public final class FeatureMapper {

    public final Object toVideoFeature(MainTopicModel topic) {
        CommonVideoModel feature = new CommonVideoModel();
        this.fillCommon(topic, (CommonModel) feature);
        UserInfo user = (UserInfo) topic.user;
        feature.setUser(user);
        feature.setClassify(topic.classify);
        // A null list gives a null flag, which is treated like an empty list: both skip the video
        // branch.
        List videos = topic.video;
        Boolean empty;
        if (videos == null) {
            empty = null;
        } else {
            empty = videos.isEmpty();
        }

        if (empty != null) {
            if (!empty.booleanValue()) {
                TopicVideo video = topic.video.get(0);
                CharSequence cover = video.getCover();
                boolean hasCover;
                // An empty cover string counts as missing, the same as null.
                if (cover != null && cover.length() != 0) {
                    hasCover = true;
                } else {
                    hasCover = false;
                }

                String img;
                if (hasCover) {
                    img = video.getCover();
                } else {
                    // without a cover, derive the image from the video url
                    String url = video.getUrl();
                    String thumbnail;
                    if (url != null) {
                        // Replaces every ".mp4" with ".jpg", case-sensitively: "v/clip.mp4"
                        // becomes "v/clip.jpg". A URL without ".mp4" is used unchanged as the
                        // image.
                        thumbnail = kotlin.text.StringsKt.replace(url, ".mp4", ".jpg", false);
                    } else {
                        thumbnail = null;
                    }

                    img = thumbnail;
                }

                feature.setImg(img);
                feature.setUrl(video.getUrl());
                return feature;
            }
        }

        // Reached only when the topic has no videos, so no URL is set on this path. The image
        // comes from VideoImageSetter, which takes the first entry of imgs.
        CommunityExtKt.ifNotEmpty((Collection) topic.imgs, new VideoImageSetter(feature));
        return feature;
    }

    public final Object toImageFeature(MainTopicModel topic) {
        CommonImgModel feature = new CommonImgModel();
        UserInfo user = (UserInfo) topic.user;
        feature.setUser(user);
        this.fillCommon(topic, (CommonModel) feature);
        CommunityExtKt.ifNotEmpty((Collection) topic.imgs, new ImageListSetter(feature));
        return feature;
    }

    public final Object toTextFeature(MainTopicModel topic) {
        CommonTextModel feature = new CommonTextModel();
        UserInfo user = (UserInfo) topic.user;
        feature.setUser(user);
        this.fillCommon(topic, (CommonModel) feature);
        return feature;
    }

    private final void fillCommon(MainTopicModel topic, CommonModel feature) {
        feature.setAdmireNum(topic.admires);
        String posts = topic.posts;
        // A missing comment count is shown as "0" rather than null.
        if (posts == null) {
            posts = "0";
        }

        feature.setCommentNum(posts);
        feature.setLink(topic.src_url);
        // Title and body are handed over together: ContentSetter takes the title string, while
        // ContentFiller reads topic.content and turns null into an empty string.
        CommunityExtKt.ifNotEmptyOrElse(topic.title, new ContentSetter(feature), new ContentFiller(feature, topic));
    }
}
