/*
 * Supplies ad placement ids and labels read from string resources, and rotates through lists of
 * ids across calls by keeping the next index in preferences. The id fields resolve during class
 * initialization through InfoManager.context, so that context must be set before AdConfig is first
 * used. Each rotation method reads a stored index and falls back to 0 when it is out of range. It
 * then stores that index plus one and returns the entry at the index it read.
 */
package com.dratetia.libraries.clinfo.widget.ad;

import android.text.TextUtils;

import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.utils.prefs.AdPrefs;
import com.dratetia.libraries.clinfo.utils.prefs.ForumReplyAdPrefs;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdType;

public class AdConfig {

    public static final String detailTopAd = getStringRes(R.string.clinfo_ad_detail_top);
    public static final String detailFocusAd = getStringRes(R.string.clinfo_ad_detail_focus);
    public static final String atlasImageAd = getStringRes(R.string.clinfo_ad_atlas_image);
    public static final String atlasAtlasAd = getStringRes(R.string.clinfo_ad_atlas_atlas);

    public static final String[] forumReplyIds = {
            getStringRes(R.string.clinfo_ad_forum_reply_ids_1),
            getStringRes(R.string.clinfo_ad_forum_reply_ids_2),
    };

    /**
     * Prefers the ad's own source mark when it is non-empty. Otherwise it returns a fixed label
     * for AdType.Ad ads, and null for any other type.
     */
    public static String resolveAdText(AdData ad) {
        if (!TextUtils.isEmpty(ad.getSourceMark())) {
            return ad.getSourceMark();
        }
        if (ad.getAdType() instanceof AdType.Ad) {
            return "广告";
        }
        return null;
    }

    public static String getStringRes(int res) {
        return InfoManager.context.getString(res);
    }

    /**
     * With two ids, a stored index of 1 returns the second id and stores 2. The next call finds 2
     * out of range, returns the first id and stores 1.
     */
    public static String nextForumReplyId() {
        if (forumReplyIds == null || forumReplyIds.length == 0) {
            return null;
        }
        int replyAdTurnIndex = ForumReplyAdPrefs.getReplyAdTurnIndex();
        if (replyAdTurnIndex < 0 || replyAdTurnIndex >= forumReplyIds.length) {
            replyAdTurnIndex = 0;
        }
        ForumReplyAdPrefs.setReplyAdTurnIndex(replyAdTurnIndex + 1);
        return forumReplyIds[replyAdTurnIndex];
    }

    public static String[] getFocusBanners() {
        String focusBanners = getStringRes(R.string.clinfo_ad_focus_banner);
        if (TextUtils.isEmpty(focusBanners)) {
            return null;
        }
        // String.split drops trailing empty parts, so a value made only of commas yields an empty
        // array, and the method returns null.
        String[] strings = focusBanners.split(",");
        if (strings.length == 0) {
            return null;
        }
        return strings;
    }

    public static String nextInfoFlowAd() {
        String flows = getStringRes(R.string.clinfo_ad_info_flow);
        if (TextUtils.isEmpty(flows)) {
            return null;
        }
        String[] flowArray = flows.split(",");
        if (flowArray.length == 0) {
            return null;
        }
        int adIdIndex = AdPrefs.getAdIdIndex();
        if (adIdIndex < 0 || adIdIndex >= flowArray.length) {
            adIdIndex = 0;
        }
        AdPrefs.setAdIdIndex(adIdIndex + 1);
        return flowArray[adIdIndex];
    }

}
