/*
 * Describes a share that carries only an image, with an empty title and text, for the four targets
 * returned by getPlatforms. Each getParams call builds a fresh ShareParams and uses a fixed
 * default icon address when no image URL was given.
 */
package com.dratetia.libraries.clinfo.share;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareParams;

/**
 * 只分享图片
 */

public final class ImageOnlyShareContent extends ShareContent {

    private String imageUrl;

    public ImageOnlyShareContent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public ShareParams getParams(ShareTarget viewType) {
        Intrinsics.checkParameterIsNotNull(viewType, "viewType");
        ShareParams params = new ShareParams();
        // A null or empty image URL falls back to the fixed icon address, so each handled target
        // below gets an image.
        String imageUrl = TextUtils.isEmpty(this.imageUrl) ? "http://picture.branonex.cn/carwheel/icon/Icon-60@2x.png" : this.imageUrl;
        // A target not named in the cases gets back an empty ShareParams with nothing set.
        switch (viewType) {
            case TYPE_WEIXIN:
            case TYPE_QQ:
                params.setImageUrl(imageUrl);
                params.setTitle("");
                params.setText("");
                break;
            case TYPE_WEIXIN_CIRCLE:
                params.setImageUrl(imageUrl);
                params.setTitle("");
                params.setText("");
                break;
            case TYPE_SINA:
                params.setImageUrl(imageUrl);
                // TYPE_SINA receives no title, only the image and an empty text.
                params.setText("");
                break;
        }
        return params;
    }

    @Override
    public ShareTarget[] getPlatforms() {
        return new ShareTarget[]{ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_WEIXIN_CIRCLE, ShareTarget.TYPE_QQ, ShareTarget.TYPE_SINA};
    }
}
