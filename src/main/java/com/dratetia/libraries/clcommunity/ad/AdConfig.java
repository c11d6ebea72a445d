/*
 * Reads ad settings from string resources through the app context and hands out forum ids and
 * names for ad slots in turn. Each next method splits a comma-separated resource and keeps its own
 * turn index in ForumPrefs, so successive calls cycle through the entries. getAdDisplayName picks
 * the label shown on an ad.
 */
package com.dratetia.libraries.clcommunity.ad;

import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.utils.account.ForumPrefs;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdType;

/**
 * 广告配置项
 */

public class AdConfig {

    /**
     * Filled during class initialization, so CommunityConfig.appContext must already be set when
     * AdConfig is first used.
     */
    public static final String[] topicAdTexts = {getAdString(R.string.clcom_ad_topic_info_1),
            getAdString(R.string.clcom_ad_topic_info_2)};

    public static final String[] albumAdTexts = {getAdString(R.string.clcom_ad_ablum_1),
            getAdString(R.string.clcom_ad_ablum_2)};

    /**
     * Returns null for an empty resource or one made only of commas: split drops trailing empty
     * strings, so "," gives a zero-length array.
     */
    public static String[] getAdStringArray(int resId) {
        String ads = getAdString(resId);
        if (TextUtils.isEmpty(ads)) {
            return null;
        }
        String[] arr = ads.split(",");
        if (arr.length == 0) {
            return null;
        } else {
            return arr;
        }
    }

    public static String getAdString(int resId) {
        return CommunityConfig.appContext.getString(resId);
    }

    /**
     * A non-empty source mark wins; otherwise only AdType.Ad gets the fixed ad label, and any
     * other type yields null.
     */
    public static String getAdDisplayName(AdData adData) {
        if (!TextUtils.isEmpty(adData.getSourceMark())) {
            return adData.getSourceMark();
        } else if (adData.getAdType() instanceof AdType.Ad) {
            return "广告";
        }
        return null;
    }

    public static String nextAdForumId() {
        String ids = getAdString(R.string.clcom_ad_forum_ids);
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        String[] arr = ids.split(",");
        if (arr.length == 0) {
            return null;
        } else {
            // The index is saved as index + 1 without wrapping, and this range check resets it.
            // With three ids, a stored 2 returns arr[2] and saves 3; the next call finds 3 out of
            // range and returns arr[0]. The check also recovers when the list shrinks.
            int index = ForumPrefs.getForumAdTurnIndex();
            if (index < 0 || index >= arr.length) {
                index = 0;
            }
            ForumPrefs.setForumAdTurnIndex(index + 1);
            return arr[index];
        }
    }

    /**
     * 帖子内容-回复列表广告
     */
    public static String nextAdReplyForumId() {
        String ids = getAdString(R.string.clcom_ad_forum_reply_ids);
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        String[] arr = ids.split(",");
        if (arr.length == 0) {
            return null;
        } else {
            // Same rotation, but with its own turn index, so reply slots cycle independently of
            // forum slots.
            int index = ForumPrefs.getReplyAdTurnIndex();
            if (index < 0 || index >= arr.length) {
                index = 0;
            }
            ForumPrefs.setReplyAdTurnIndex(index + 1);
            return arr[index];
        }
    }

    /**
     * An empty or all-comma list yields null here and leaves the turn index unchanged.
     */
    public static String nextAdForumName() {
        String[] arr = getAdStringArray(R.string.clcom_ad_forum_list);
        if (arr == null) {
            return null;
        } else {
            int index = ForumPrefs.getForumListAdTurnIndex();
            if (index < 0 || index >= arr.length) {
                index = 0;
            }
            ForumPrefs.setForumListAdTurnIndex(index + 1);
            return arr[index];
        }
    }

}
