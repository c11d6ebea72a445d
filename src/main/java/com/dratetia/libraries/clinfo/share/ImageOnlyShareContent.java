package com.dratetia.libraries.clinfo.share;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareType2;
import com.dratetia.clshare.impl.model.ShareParams;

/**
 * 只分享图片
 */

public final class ImageOnlyShareContent extends ShareContent {

    private String imageUrl;

    public ImageOnlyShareContent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Only the image is shared; title and text are set to empty strings, not left null.
     */
    @Override
    public ShareParams getParams(ShareType2 viewType) {
        Intrinsics.checkParameterIsNotNull(viewType, "viewType");
        ShareParams params = new ShareParams();
        // A null or empty image falls back to the default icon, so a blank URL never gets shared.
        String imageUrl = TextUtils.isEmpty(this.imageUrl) ? "http://picture.branonex.cn/carwheel/icon/Icon-60@2x.png" : this.imageUrl;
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
                params.setText("");
                break;
        }
        return params;
    }

    @Override
    public ShareType2[] getPlatforms() {
        return new ShareType2[]{ShareType2.TYPE_WEIXIN, ShareType2.TYPE_WEIXIN_CIRCLE, ShareType2.TYPE_QQ, ShareType2.TYPE_SINA};
    }
}
