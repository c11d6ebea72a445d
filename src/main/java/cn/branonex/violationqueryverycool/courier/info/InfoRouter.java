/*
 * Static helpers that open info pages through CourierManager, each sending a Bundle with a "type"
 * value and an item id.
 */
package cn.branonex.violationqueryverycool.courier.info;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

/**
 * These requests name the "dratetia:info" target without setting a module, and the "type" value
 * picks the page to open.
 */
public class InfoRouter {

    /**
     * 打开资讯详情
     */
    public static void openInfoDetail(Context context, String infoId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "infoDetail");
        bundle.putString("id", infoId);
        // The info id is sent under "id".
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().setTarget("dratetia:info").setParams(bundle).build());
    }

    /**
     * 打开资讯详情
     */
    public static void openInfoDetailWithTid(Context context, String infoId, String commentId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "infoDetail");
        bundle.putString("id", infoId);
        // The comment id goes under "tid", next to the info id in "id", so both reach the same
        // detail page type.
        bundle.putString("tid", commentId);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().setTarget("dratetia:info").setParams(bundle).build());
    }

    /**
     * 打开资讯图集详情
     */
    public static void openInfoAtlas(Context context, String infoId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "infoAtlas");
        // The atlas id is sent under "tid", not under "id" as the two detail openers do.
        bundle.putString("tid", infoId);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().setTarget("dratetia:info").setParams(bundle).build());
    }
}
