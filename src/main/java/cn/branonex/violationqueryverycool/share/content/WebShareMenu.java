/*
 * Builds per-target share parameters for a web page, using either the constructor's title,
 * description, image and link or a WebShareData supplied later. setWebData overwrites those four
 * fields from its info block and keeps the data, so createAction can prefer each target's own
 * block (weixin, timeline, qq, sina, sms) when one is present. createAction first normalises the
 * image and link fields, then fills a fresh ShareParams for the requested type. getTargets derives
 * the offered types from the keys given to setMenuKeys, or uses a fixed list of six when none were
 * set; the web view is only stored and returned.
 */
package cn.branonex.violationqueryverycool.share.content;

import android.text.TextUtils;

import com.dratetia.support.clwebview.ShareWebView;
import com.dratetia.support.clwebview.WebShareData;

import cn.branonex.violationqueryverycool.common.share.ShareContent;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.model.ShareParams;

import java.util.ArrayList;
import java.util.List;

public class WebShareMenu extends ShareContent {
    /**
     * Kept for its per-target blocks; while it is null, createAction uses the fallback fields for
     * every target.
     */
    private WebShareData webData;
    private ShareWebView webView;
    private List<String> menuKeys;

    private String title;
    private String desc;
    private String imageUrl;
    private String link;

    public WebShareMenu(String imageUrl, String title, String desc, String link) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.desc = desc;
        this.link = link;
    }

    /**
     * Must be called before createAction for the blocks to take effect; passing null clears the
     * blocks but keeps whatever fields an earlier call copied.
     */
    public void setWebData(WebShareData webData) {
        this.webData = webData;
        copyFromWebData(webData);
    }

    /**
     * Copies only when both the data and its info block are non-null; otherwise the constructor
     * values, or those from an earlier call, stay in place.
     */
    private void copyFromWebData(WebShareData webData) {
        if (webData == null) {
            return;
        }
        if (webData.info != null) {
            title = webData.info.title;
            desc = webData.info.desc;
            imageUrl = webData.info.imageUrl;
            link = webData.info.link;
        }
    }

    @Override
    public ShareParams createAction(ShareType type) {
        // The default is written back to the field, so it also applies to later calls.
        if(TextUtils.isEmpty(imageUrl))
            imageUrl = "http://img.file.example/g1/img/p/app/logo.png";
        // Strip the ac_token parameter from the shared link
        if (link != null) {
            // Removes the first ac_token parameter and the '&' after it; 9 is the length of
            // "ac_token=". For example, in "p?a=1&ac_token=x&b=2" start is where the parameter
            // begins and end is just past the next '&', which gives "p?a=1&b=2". If no '&' follows
            // the parameter, everything from the parameter to the end is cut.
            int tokenIndex = link.indexOf("ac_token=", 0);
            if (tokenIndex != -1) {
                int start = tokenIndex;
                int end = link.length();
                tokenIndex += 9;
                tokenIndex = link.indexOf('&', tokenIndex);
                if (tokenIndex != -1) {
                    end = tokenIndex + 1;
                }
                // The stripped link replaces the field, so if the link holds several occurrences,
                // each later call removes one more.
                this.link = link.substring(0, start) + link.substring(end);
            }
        }
        ShareParams data = new ShareParams();
        switch (type) {
            case TYPE_WEIXIN:
                if (webData != null && webData.weixin != null) {
                    // A "photo" block shares only its image; any other type also fills the title,
                    // description and link, plus the extra link and description fields.
                    if ("photo".equals(webData.weixin.type)) {
                        data.setImageUrl(webData.weixin.imageUrl);
                    } else {
                        data.setImageUrl(webData.weixin.imageUrl);
                        data.setWeixinTitle(TextUtils.isEmpty(webData.weixin.title) ? "示例应用" : webData.weixin.title);
                        data.setQqTitle(webData.weixin.desc);
                        if (TextUtils.isEmpty(webData.weixin.link)) {
                            // Falls back to info.link when the Weixin block has no link of its
                            // own, or to the menu's link when there is no info block.
                            data.setWeixinDesc(webData.info != null ? webData.info.link : link);
                        } else {
                            data.setWeixinDesc(webData.weixin.link);
                        }
                        data.link = webData.weixin.shareLink;
                        data.description = webData.weixin.shareDescription;
                    }
                } else {
                    // Without a weixin block the menu's own fields are used, with a fixed default
                    // title when the title is empty.
                    data.setImageUrl(imageUrl);
                    data.setWeixinTitle(TextUtils.isEmpty(title) ? "示例应用" : title);
                    data.setQqTitle(desc);
                    data.setWeixinDesc(link);
                }
                break;
            case TYPE_WEIXIN_CIRCLE:
                if (webData != null && webData.timeline != null) {
                    // Timeline blocks have three layouts: image only, image with title, or a full
                    // link card whose description is a single space.
                    if ("photo".equals(webData.timeline.type)) {
                        data.setImageUrl(webData.timeline.imageUrl);
                    } else if ("photoWithText".equals(webData.timeline.type)) {
                        data.setWeixinTitle(webData.timeline.title);
                        data.setImageUrl(webData.timeline.imageUrl);
                    } else {
                        data.setImageUrl(webData.timeline.imageUrl);
                        data.setWeixinTitle(webData.timeline.title);
                        data.setQqTitle(" ");
                        data.setWeixinDesc(webData.timeline.link);
                        data.link = webData.timeline.shareLink;
                        data.description = webData.timeline.shareDescription;
                    }
                } else {
                    data.setImageUrl(imageUrl);
                    data.setWeixinTitle(TextUtils.isEmpty(title) ? "示例应用" : title);
                    // An empty description becomes a single space here, matching the link-card
                    // layout above.
                    data.setQqTitle(TextUtils.isEmpty(desc) ? " " : desc);
                    data.setWeixinDesc(link);
                }
                break;
            case TYPE_QQ:
                if (webData != null && webData.qq != null) {
                    data.setImageUrl(webData.qq.imageUrl);
                    data.setWeixinTitle(TextUtils.isEmpty(webData.qq.title) ? "示例应用" : webData.qq.title);
                    data.setQqTitle(webData.qq.desc);
                    data.setWeixinDesc(webData.qq.link);
                } else {
                    data.setImageUrl(imageUrl);
                    data.setWeixinTitle(TextUtils.isEmpty(title) ? "示例应用" : title);
                    data.setQqTitle(desc);
                    data.setWeixinDesc(link);
                }
                break;
            case TYPE_SINA:
                if (webData != null && webData.sina != null) {
                    data.setImageUrl(webData.sina.imageUrl);
                    // Sina gets an image plus one text made of the title and link joined by a
                    // space.
                    data.setQqTitle(webData.sina.title + " " + webData.sina.link);
                } else {
                    data.setImageUrl(imageUrl);
                    data.setQqTitle(title + " " + link);
                }
                break;
            case TYPE_SMS:
                // SMS carries text only, built the same way as the Sina text, with no image.
                if (webData != null && webData.sms != null) {
                    data.setQqTitle(webData.sms.title + " " + webData.sms.link);
                } else {
                    data.setQqTitle(title + " " + link);
                }
                break;
            // Download, and any type without a case here, returns an empty ShareParams.
            case TYPE_DOWNLOAD:
                break;
            case TYPE_COPY_LINK:
                data.setWeixinDesc(link);
                break;
        }
        return data;
    }

    @Override
    protected ShareType[] getTargets() {
        // Without menu keys a fixed six-target list is offered; download is never among the types
        // returned.
        if (this.menuKeys == null) {
            return new ShareType[]{
                    ShareType.TYPE_WEIXIN,
                    ShareType.TYPE_WEIXIN_CIRCLE,
                    ShareType.TYPE_QQ,
                    ShareType.TYPE_SINA,
                    ShareType.TYPE_SMS,
                    ShareType.TYPE_COPY_LINK,};
        }
        List<ShareType> types = new ArrayList<>();
        // Keys map to types in list order. Unknown keys are skipped and repeated keys give
        // repeated types, so an empty key list yields an empty array.
        for (int i = 0; i < menuKeys.size(); i++) {
            String key = menuKeys.get(i);
            ShareType type = null;
            if ("menu:share:wxMessage".equals(key)) {
                type = ShareType.TYPE_WEIXIN;
            } else if ("menu:share:wxTimeline".equals(key)) {
                type = ShareType.TYPE_WEIXIN_CIRCLE;
            } else if ("menu:share:qq".equals(key)) {
                type = ShareType.TYPE_QQ;
            } else if ("menu:share:sina".equals(key)) {
                type = ShareType.TYPE_SINA;
            } else if ("menu:share:sms".equals(key)) {
                type = ShareType.TYPE_SMS;
            } else if ("menu:copyUrl".equals(key)) {
                type = ShareType.TYPE_COPY_LINK;
            }
            if (type != null) {
                types.add(type);
            }
        }
        return types.toArray(new ShareType[types.size()]);
    }

    public void setWebView(ShareWebView webView) {
        this.webView = webView;
    }

    public void setMenuKeys(List<String> menuKeys) {
        this.menuKeys = menuKeys;
    }

    public ShareWebView getWebView() {
        return webView;
    }
}
