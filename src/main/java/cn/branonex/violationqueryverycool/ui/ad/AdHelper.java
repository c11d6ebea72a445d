/*
 * Holds ad slot id lists and small helpers for the ad renderers: choosing an ad's label, working
 * out the image width in dp and rotating through flow slot ids. The two rotation methods keep
 * their position in ForumAdPref, one index per list, so each call returns the next id and wraps
 * back to the first.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import android.content.Context;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.utils.prefs.ForumAdPref;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdType;
import com.dratetia.support.clutils.util.DensityUtils;

public class AdHelper {

    public final static String[] defaultSlotIds = new String[]{"-1", "995", "996", "997", "998"};

    public final static String[] pangolinSlotIds = {"1220", "1358"};

    public final static String[] gdtSlotIds = {"1539", "1541"};

    public final static String[] shopSlotIds = {"1090", "1092", "1094", "1096", "1098", "1180"};

    public final static String[] flowSlotIds = {"1202", "1203", "1204", "1205", "1206"};


    public final static String[] bannerSlotIds = {"1372", "1373"};

    public final static String[] listSlotIds = {"1366", "1367", "1368"};

    /** The text links on a car's violation card; the first commit names no slot for them, so none loads. */
    public final static String[] AD_TEXT_LINE_HEAD = {};


    /**
     * Prefers the ad's own source mark. Otherwise AdType.Ad gets the fixed 广告 label, and any other
     * type gets null, which leaves the label blank when set on a TextView.
     */
    public static String getAdLabel(AdData adData) {
        if (!TextUtils.isEmpty(adData.getSourceMark())) {
            return adData.getSourceMark();
        }
        if (adData.getAdType() instanceof AdType.Ad) {
            return "广告";
        }
        return null;
    }

    /**
     * Screen width less 32 dp of margin, in dp. E.g. 1080 px at density 3 gives 1080 - 96 = 984
     * px, or 328 dp.
     */
    public static int getImageWidthDp(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return DensityUtils.pxToDpInt(screenWidth - DensityUtils.dpToPx(32.0F));
    }

    /**
     * 获取新的 Flow 广告位Id
     */
    public static String nextFlowSlotId() {
        if (flowSlotIds == null || flowSlotIds.length == 0) {
            return null;
        }
        // The stored index is the next one to use. Out-of-range values, such as 5 after the last
        // of five ids, fall back to 0, and index + 1 is stored for the next call.
        int index = ForumAdPref.getForumAdTurnIndex();
        if (index < 0 || index >= flowSlotIds.length) {
            index = 0;
        }
        ForumAdPref.setForumAdTurnIndex(index + 1);
        return flowSlotIds[index];
    }


    /**
     * 每次获取一个当前要用的信息流Flow广告slot ID
     */
    public static String nextInfoFlowSlot() {

        // The slot list comes from a comma-separated string resource, and ids are taken exactly as
        // split, without trimming spaces.
        String slotIdList = CustomApplication.getInstance().getResources().getString(R.string.clinfo_ad_info_flow);

        if (TextUtils.isEmpty(slotIdList)) {
            return null;
        }

        String[] slotIds = slotIdList.split(",");

        if (slotIds.length == 0) {
            return null;
        }

        // Uses its own stored index, separate from the forum rotation, with the same wrap-around
        // rule.
        int index = ForumAdPref.getMainFlowAdTurnIndex();
        if (index < 0 || index >= slotIds.length) {
            index = 0;
        }
        ForumAdPref.setMainFlowAdTurnIndex(index + 1);
        return slotIds[index];
    }

}
