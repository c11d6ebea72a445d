/*
 * Builds share parameters for a photo gallery item, pointing its link at a web page identified by
 * the app's identity and the item's tid. Each getParams call formats that link, then fills a new
 * ShareParams differently per target. Image targets get a title, fixed placeholder text and the
 * link. TYPE_SINA and TYPE_SMS put the title and link into the text. Copy-link appends the title
 * after a hash.
 */
package com.dratetia.libraries.clinfo.share;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.text.TextUtils;

import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareParams;
import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.support.clutils.util.DeviceInfo;

import java.util.Arrays;

/**
 * 图库分享内容
 */

public final class PhotoBrowserShare extends ShareContent {

    private String imageUrl;
    private final String tid;
    private final String title;

    public PhotoBrowserShare(String imageUrl, String mTid, String mTitle) {
        // Kotlin's parameter check throws at once when tid or title is null; the image URL may be
        // null and is replaced later.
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
        String format = "https://h5.dratetia.com/2017/photobrowser/?app=%s&tid=%s";
        // The query's app parameter comes from the application identity read through
        // InfoManager.context, and tid comes from this item. The copyOf to length 2 only passes
        // the two values as the varargs array.
        String link = String.format(format, Arrays.copyOf(new Object[]{DeviceInfo.getApplicationIdentity(InfoManager.context), this.tid}, 2));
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
                params.setText(this.title + " " + link);
                break;
            case TYPE_SMS:
                params.setText(this.title + " " + link);
                break;
            case TYPE_COPY_LINK:
                // For title T, this yields the formatted link followed by #T.
                params.setLink(link + "#" + this.title);
                break;
        }
        return params;
    }

    @Override
    public ShareTarget[] getPlatforms() {
        return new ShareTarget[]{ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_WEIXIN_CIRCLE, ShareTarget.TYPE_SMS, ShareTarget.TYPE_COPY_LINK};
    }
}
