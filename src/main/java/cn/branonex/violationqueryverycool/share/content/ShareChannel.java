/*
 * Builds share parameters for a single URL offered to six targets: Weixin, Weixin timeline, QQ,
 * Sina, download and copy link. getTargets lists those six types, and createAction fills a fresh
 * ShareParams for whichever one is asked.
 */
package cn.branonex.violationqueryverycool.share.content;

import cn.branonex.violationqueryverycool.common.share.ShareContent;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.model.ShareParams;

public class ShareChannel extends ShareContent {
    private String url;
    private String title;

    public ShareChannel(String url) {
        this.url = url;
    }

    @Override
    public ShareParams createAction(ShareType type) {
        ShareParams data = new ShareParams();
        // Most targets put the URL in the image field, but copy link puts it in the Weixin
        // description field instead. A type outside the listed cases gets an empty ShareParams.
        switch (type) {
            // Unlike the other image targets, the timeline case also sets both title fields to
            // empty strings.
            case TYPE_WEIXIN_CIRCLE:
                data.setWeixinTitle("");
                data.setQqTitle("");
                data.setImageUrl(url);
                break;
            case TYPE_WEIXIN:
            case TYPE_QQ:
            case TYPE_DOWNLOAD:
                data.setImageUrl(url);
                break;
            case TYPE_COPY_LINK:
                data.setWeixinDesc(url);
                break;
            case TYPE_SINA:
                data.setImageUrl(url);
                data.setQqTitle(title);
                break;
            default:
                break;
        }
        return data;
    }

    @Override
    protected ShareType[] getTargets() {
        return new ShareType[]{
                ShareType.TYPE_WEIXIN,
                ShareType.TYPE_WEIXIN_CIRCLE,
                ShareType.TYPE_QQ,
                ShareType.TYPE_SINA,
                ShareType.TYPE_DOWNLOAD,
                ShareType.TYPE_COPY_LINK,};
    }
}
