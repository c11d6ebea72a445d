/*
 * Builds share parameters for a topic, using a link made by filling a format string from
 * InfoShareModel with the topic's tid. Each getParams call formats the link and fills a fresh
 * ShareParams per target. When no image URL was set, it falls back to a fixed icon. Unlike the
 * photo gallery share, it also handles TYPE_DOWNLOAD, which receives only the image.
 */
package com.dratetia.libraries.clinfo.share;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.text.TextUtils;

import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareParams;

import java.util.Arrays;

/**
 * 话题分享内容
 */

public final class TopicShareContent extends ShareContent {

    private String imageUrl;
    private final String tid;
    private final String title;

    public TopicShareContent(String imageUrl, String mTid, String mTitle) {
        // A null tid or title is rejected here with an exception; imageUrl alone may be null.
        Intrinsics.checkParameterIsNotNull(mTid, "mTid");
        Intrinsics.checkParameterIsNotNull(mTitle, "mTitle");
        this.imageUrl = imageUrl;
        this.tid = mTid;
        this.title = mTitle;
    }

    @Override
    public ShareParams getParams(ShareTarget viewType) {
        Intrinsics.checkParameterIsNotNull(viewType, "viewType");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String format = InfoShareModel.Companion.getInfoUrlFormat();
        Object[] formatArgs = new Object[]{this.tid};
        // The format is fetched again on every call, so the link follows whatever the companion
        // returns at that moment, filled with the tid as the sole argument.
        String link = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(link, "java.lang.String.format(format, *args)");

        ShareParams params = new ShareParams();
        String imageUrl = TextUtils.isEmpty(this.imageUrl) ? "http://picture.branonex.cn/carwheel/icon/Icon-60@2x.png" : this.imageUrl;
        switch (viewType) {
            case TYPE_WEIXIN:
            case TYPE_QQ:
                params.setImageUrl(imageUrl);
                params.setTitle(this.title);
                params.setText("[如题]");
                params.setLink(link);
                break;
            case TYPE_WEIXIN_CIRCLE:
                params.setImageUrl(imageUrl);
                params.setTitle(this.title);
                params.setText("[如题]");
                params.setLink(link);
                break;
            case TYPE_SINA:
                params.setImageUrl(imageUrl);
                // TYPE_SINA and TYPE_SMS carry the link inside the text, after the title and a
                // space, because no separate link field is set for them.
                params.setText(this.title + " " + link);
                break;
            case TYPE_SMS:
                params.setText(this.title + " " + link);
                break;
            case TYPE_COPY_LINK:
                // Copy-link appends the title after a hash, giving link#Title.
                params.setLink(link + "#" + this.title);
                break;
            case TYPE_DOWNLOAD:
                params.setImageUrl(imageUrl);
                break;
        }
        return params;
    }

    @Override
    public ShareTarget[] getPlatforms() {
        return new ShareTarget[]{ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_WEIXIN_CIRCLE, ShareTarget.TYPE_SMS, ShareTarget.TYPE_COPY_LINK};
    }
}
