/*
 * Maps the same five strings into the external library's ShareInfo for each ShareTarget, instead
 * of the app's ShareParams. createParams decides which ShareInfo fields receive the logo, title,
 * link and description for a target. getPlatforms lists the four targets offered. As in
 * DefaultShareContent, the logo fallback is stored in the field after first use.
 */
package cn.branonex.violationqueryverycool.share.content;

import android.text.TextUtils;

import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareInfo;

public class LibraryShareContent extends com.dratetia.clshare.impl.ShareContent {

    private String logoUrl;
    private String title;
    private String link;
    private String description;
    private String shareText;

    public LibraryShareContent(String logoUrl, String title, String link, String description, String shareText) {
        this.logoUrl = logoUrl;
        this.title = title;
        this.link = link;
        this.description = description;
        this.shareText = shareText;
    }

    @Override public ShareInfo createParams(ShareTarget type) {
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = "http://img.file.example/g1/img/p/logo.png";
        }
        ShareInfo params = new ShareInfo();
        // For these two targets, link goes into the text slot and description into the URL slot.
        switch (type) {
            case TYPE_WEIXIN:
            case TYPE_QQ:
                params.setImageUrl(logoUrl);
                params.setTitle(title);
                params.setText(link);
                params.setUrl(description);
                break;

            case TYPE_WEIXIN_CIRCLE:
                params.setImageUrl(logoUrl);
                // String concatenation turns a null title into "null"; for example, title "T" and
                // link "L" give "T L".
                params.setTitle(title + " " + link);
                params.setText(" ");
                params.setUrl(description);
                break;

            case TYPE_SINA:
                params.setImageUrl(logoUrl);
                // The text is title, a newline, link, two spaces, then description;
                // StringBuffer.append writes "null" for any null value.
                params.setText(new StringBuffer()
                        .append(title).append("\n")
                        .append(link).append("  ")
                        .append(description).toString());
                break;

            // getPlatforms does not list this target, so this case only runs when a caller passes
            // it in directly.
            case TYPE_COPY_LINK:
                params.setUrl(description + "#" + link);
                break;
        }
        return params;
    }

    /**
     * Returns four targets, with TYPE_WEIXIN_CIRCLE first.
     */
    @Override public ShareTarget[] getPlatforms() {
        return new ShareTarget[]{
                ShareTarget.TYPE_WEIXIN_CIRCLE,
                ShareTarget.TYPE_WEIXIN,
                ShareTarget.TYPE_QQ,
                ShareTarget.TYPE_SINA};
    }
}
