/*
 * Builds the share data for each channel from one set of logo, title, link and description
 * strings, using the app's own ShareContent base class. getTargets lists the channels this content
 * offers, and createAction turns one chosen channel into a ShareParams. Each channel puts the same
 * strings into different ShareParams slots, so a slot's name does not fix what it holds. A missing
 * logo is replaced on first use, and the replacement stays in the field for later calls.
 */
package cn.branonex.violationqueryverycool.share.content;

import android.text.TextUtils;

import cn.branonex.violationqueryverycool.common.share.ShareContent;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.model.ShareParams;
import cn.branonex.violationqueryverycool.utils.SmsChecker;

public class DefaultShareContent extends ShareContent {

    private String logoUrl;
    private String title;
    private String link;
    private String description;
    private String shareText;

    public DefaultShareContent(String logoUrl, String title, String link, String description, String shareText) {
        this.logoUrl = logoUrl;
        this.title = title;
        this.link = link;
        this.description = description;
        this.shareText = shareText;
    }

    @Override protected ShareParams createAction(ShareType type) {
        // Both null and an empty string trigger the fallback. It is written back into logoUrl, so
        // later createAction calls for other channels skip this test.
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = "http://picture.example/welfare/public/logo/144x144.png";
        }
        ShareParams params = new ShareParams();
        // A channel with no case below, such as TYPE_CHEYOU from getTargets, gets a ShareParams
        // whose slots are all left unset.
        switch (type) {
            case TYPE_WEIXIN:
            case TYPE_QQ:
                params.setImageUrl(logoUrl);
                params.setWeixinTitle(title);
                params.setQqTitle(link);
                params.setWeixinDesc(description);
                break;

            case TYPE_SINA:
                params.setImageUrl(logoUrl);
                // With a title the text is title, a space, then description; for example, title
                // "A" and description "B" give "A B". Without a title, link goes through
                // SmsChecker.truncateByWidth with 15 in its place.
                if (!TextUtils.isEmpty(title)) {
                    params.setQqTitle(title + " " + description);
                } else {
                    params.setQqTitle(SmsChecker.truncateByWidth(link, 15) + " " + description);
                }
                break;

            case TYPE_SMS:
                if (!TextUtils.isEmpty(title)) {
                    params.setQqTitle(title + " " + description);
                } else {
                    params.setQqTitle(SmsChecker.truncateByWidth(link, 15) + " " + description);
                }
                break;

            // Copy-link text puts description first, then "#", then title or the truncated link.
            case TYPE_COPY_LINK:
                if (!TextUtils.isEmpty(title)) {
                    params.setWeixinDesc(description + "#" + title);
                } else {
                    params.setWeixinDesc(description + "#" + SmsChecker.truncateByWidth(link, 15));
                }
                break;

            // This channel uses link as its title and a single space as its text; title is not
            // used.
            case TYPE_WEIXIN_CIRCLE:
                params.setImageUrl(logoUrl);
                params.setWeixinTitle(link);
                params.setQqTitle(" ");
                params.setWeixinDesc(description);
                break;

        }
        return params;
    }

    /**
     * Each call returns a new array of seven channels, with TYPE_CHEYOU first.
     */
    @Override protected ShareType[] getTargets() {
        return new ShareType[]{
                ShareType.TYPE_CHEYOU,
                ShareType.TYPE_WEIXIN,
                ShareType.TYPE_WEIXIN_CIRCLE,
                ShareType.TYPE_QQ,
                ShareType.TYPE_SINA,
                ShareType.TYPE_SMS,
                ShareType.TYPE_COPY_LINK};
    }
}
