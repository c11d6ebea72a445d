/*
 * Static factories, each returning a ShareContent for one share scene. nearbyViolationShare and
 * inviteFriendShare log an analytics event under key "500_share" with a scene label before
 * building their content; myViolationShare logs nothing. nearbyViolationShare hands a fixed
 * message and the given url to TextShareMenu. The other two return anonymous subclasses whose
 * createAction fills ShareParams slots per channel and whose getTargets lists the channels
 * offered. WeixinShareTask reads weixinTitle as the title, qqTitle as the text and weixinDesc as
 * the link.
 */
package cn.branonex.violationqueryverycool.share.content;

import cn.branonex.violationqueryverycool.common.share.ShareContent;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.share.model.ShareParams;

public class ShareContentFactory {

    public static ShareContent nearbyViolationShare(String url) {
        // The event is logged each time this method is called, whether or not a share follows.
        EventLogger.logEventWithKey(CustomApplication.getAppContext(), "500_share", "附近违章地");
        String title = "@畅行 提醒你：宝山路132号路段属于违章高发地，有83%是贴条，要注意哦~";
        return new TextShareMenu(url, title);
    }

    public static ShareContent inviteFriendShare() {
        EventLogger.logEventWithKey(CustomApplication.getAppContext(), "500_share", "推荐好友");
        return new ShareContent() {
            @Override protected ShareParams createAction(ShareType shareType) {
                ShareParams params = new ShareParams();
                // Channels with no case here get an empty ShareParams.
                switch (shareType) {
                    case TYPE_WEIXIN:
                        params.setWeixinTitle("和我一起用\"畅行\"吧");
                        params.setQqTitle("最专业的防贴条利器，最准确的违章查询工具，畅行提倡安心出行，违章限行早知道~");
                        params.setWeixinDesc("https://share.example/url/zc6FzFcA");
                        break;
                    case TYPE_QQ:
                        params.setWeixinTitle("和我一起用\"畅行\"吧");
                        params.setQqTitle("最专业的防贴条利器，最准确的违章查询工具，畅行提倡安心出行，违章限行早知道~");
                        params.setWeixinDesc("https://share.example/url/zc6FzFcA");
                        break;
                    case TYPE_WEIXIN_CIRCLE:
                        params.setWeixinTitle("畅行--最专业的防贴条利器，最准确的违章查询工具，畅行提倡安心出行，违章限行早知道~");
                        // WeixinShareTask skips empty strings, so for that task this is the same
                        // as leaving the slot unset.
                        params.setQqTitle("");
                        params.setWeixinDesc("https://share.example/url/zc6FzFcA");
                        break;
                    case TYPE_SINA:
                        params.setWeixinTitle("");
                        params.setQqTitle("@畅行 最专业的防贴条利器，最准确的违章查询工具，畅行提倡安心出行，违章限行早知道~");
                        params.setWeixinDesc("https://share.example/url/zc6FzFcA");
                        break;
                    // SMS fills only qqTitle, with the text and link joined in one string.
                    case TYPE_SMS:
                        params.setQqTitle("和我一起用\"畅行\"吧 https://share.example/url/zc6FzFcA");
                        break;
                }
                return params;
            }

            @Override protected ShareType[] getTargets() {
                return new ShareType[]{
                        ShareType.TYPE_WEIXIN,
                        ShareType.TYPE_WEIXIN_CIRCLE,
                        ShareType.TYPE_QQ,
                        ShareType.TYPE_SINA,
                        ShareType.TYPE_SMS};
            }
        };
    }

    /**
     * Both parameters are final so the anonymous class can capture them. weixinUrl serves as the
     * image and is also inserted into a page path.
     */
    public static ShareContent myViolationShare(final String weixinUrl, final String circleWeixinUrl) {
        return new ShareContent() {
            @Override protected ShareParams createAction(ShareType shareType) {
                ShareParams params = new ShareParams();
                switch (shareType) {
                    case TYPE_WEIXIN:
                        params.setImageUrl(weixinUrl);
                        params.setWeixinTitle("看看我的违章");
                        params.setQqTitle("看看我的违章");
                        params.setWeixinDesc("https://share.example/url/zc6FzFcA");

                        // The public fields link and description are set directly, unlike the
                        // setter-backed slots above. description is a page path with weixinUrl
                        // concatenated into its img parameter as given.
                        params.link = "YOUR_MINI_PROGRAM_ID";
                        params.description = "pages/car/car?img=" + weixinUrl + "&from=cwz_screen_shot_message";
                        break;

                    case TYPE_WEIXIN_CIRCLE:
                        // The circle channel receives only an image, with no title, text or link.
                        params.setImageUrl(circleWeixinUrl);
                        break;
                }
                return params;
            }

            @Override protected ShareType[] getTargets() {
                // Only these two channels are offered, matching the two cases in createAction.
                return new ShareType[]{ShareType.TYPE_WEIXIN, ShareType.TYPE_WEIXIN_CIRCLE};
            }
        };
    }
}
