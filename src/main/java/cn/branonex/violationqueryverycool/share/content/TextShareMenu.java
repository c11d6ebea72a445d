/*
 * Builds share parameters for an image with fixed text, offered to Weixin, Weixin timeline, QQ and
 * Sina. createAction fills the Weixin title, description and image fields the same way for all
 * four targets, and only Sina adds a text line of its own.
 */
package cn.branonex.violationqueryverycool.share.content;

import android.text.TextUtils;

import cn.branonex.violationqueryverycool.common.share.ShareContent;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.model.ShareParams;

public class TextShareMenu extends ShareContent {

    /**
     * title and desc are never reassigned, so they always stay empty strings.
     */
    private String title = "";
    private String sinaText = "";
    private String desc = "";
    private String imageUrl = "";

    public TextShareMenu(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public TextShareMenu(String imageUrl, String sinaText) {
        this.imageUrl = imageUrl;
        this.sinaText = sinaText;
    }

    @Override
    public ShareParams createAction(ShareType type) {
        ShareParams data = new ShareParams();
        switch (type) {
            case TYPE_SINA:
                // isEmpty also counts null as empty, so both the one-argument constructor and a
                // null sinaText fall back to the built-in default text.
                if (TextUtils.isEmpty(sinaText)) {
                    data.setQqTitle("@示例应用 朋友们一定要小心啊！");
                } else {
                    data.setQqTitle(sinaText);
                }
                break;
            case TYPE_WEIXIN:
            case TYPE_WEIXIN_CIRCLE:
            case TYPE_QQ:
                break;
            // Other types return before the shared fields below are set, so they get an empty
            // ShareParams.
            default:
                return data;
        }
        data.setWeixinTitle(title);
        data.setWeixinDesc(desc);
        data.setImageUrl(imageUrl);
        return data;
    }

    @Override
    protected ShareType[] getTargets() {
        return new ShareType[]{
                ShareType.TYPE_WEIXIN,
                ShareType.TYPE_WEIXIN_CIRCLE,
                ShareType.TYPE_QQ,
                ShareType.TYPE_SINA,};
    }

}
