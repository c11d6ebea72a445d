/*
 * Keeps the host app's callbacks for the posting flow in a process-wide singleton and offers
 * static helpers used across that flow. The helpers provide a shared draft store, EventBus posts
 * for car selection and topic events, and cleanup of old cached videos. Host code sets the
 * listener and providers on the instance and other classes read them back through the getters, so
 * each is null until it is set.
 */
package com.branonex.libries.send.courier;

import android.content.Context;

import com.branonex.libries.send.db.DraftStore;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.service.ServiceSubmitTopic;
import com.branonex.libries.send.util.ServiceUtil;
import com.branonex.libries.topic.event.StringPair;
import com.branonex.libries.topic.util.CacheDirs;
import com.branonex.libries.topic.util.ForumSelection;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发帖以及选择页面的SendManager
 */

public class SendManager {
    private static SendManager     instance;
    private static DraftStore      draftStore;
    private        ForumInfoProvider provider;
    private        SendResultListener listener;
    private ShareInfoProvider shareInfoProvider;

    private SendManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static SendManager getInstance() {
        if (instance == null) {
            instance = new SendManager();
        }
        return instance;
    }

    public void setListener(SendResultListener listener) {
        this.listener = listener;
    }

    /**
     * 如果上传服务没在运行，修改状态为发送停止
     */
    public void startSubmitIfIdle(Context context) {
        if (!ServiceUtil.isServiceRunning(context, ServiceSubmitTopic.class.getName())) {
            // The reset runs only when ServiceUtil reports that the submit service is not running,
            // so drafts are left alone while that service runs.
            SendManager.getDraftStore(context).resetPendingDrafts();
        }
    }

    public void setShareInfoProvider(ShareInfoProvider shareInfoProvider) {
        this.shareInfoProvider = shareInfoProvider;
    }

    public ShareInfoProvider getShareInfoProvider() {
        return shareInfoProvider;
    }

    public ForumInfoProvider getProvider() {
        return provider;
    }

    public void setProvider(ForumInfoProvider provider) {
        this.provider = provider;
    }

    public SendResultListener getListener() {
        return listener;
    }

    public static DraftStore getDraftStore(Context context) {
        if (draftStore == null) {
            // Built on the application context so the shared store does not hold on to an
            // activity.
            draftStore = new DraftStore(context.getApplicationContext());
        }

        return draftStore;
    }

    public static void postCarList(List<Map<String, String>> carList) {
        ForumSelection select = new ForumSelection();
        // More than five cars sets the selection flag, and at most five are sent. For example, 7
        // maps give selected true and the first 5 models. An empty list still posts a selection
        // with no forums.
        if (carList.size() > 5) {
            select.setSelected(true);
        }

        ArrayList<ForumCarModel> forums = buildCarList(carList, Math.min(carList.size(), 5));
        select.setForums(forums);
        EventBus.getDefault().post(select);
    }

    private static ArrayList<ForumCarModel> buildCarList(List<Map<String, String>> carList, int limit) {
        ArrayList<ForumCarModel> forums = new ArrayList<>();
        // Reads only the first limit maps. A key missing from a map leaves that model field set to
        // whatever Map.get returns.
        for (int i = 0; i < limit; i++) {
            ForumCarModel model = new ForumCarModel();
            Map<String, String> item = carList.get(i);
            model.setCar_id(item.get("cartype_id"));
            model.setCar_name(item.get("cartype_name"));
            model.setCar_series(item.get("car_series_name"));
            model.setSeries_logo(item.get("car_series_logo"));
            forums.add(model);
        }

        return forums;
    }

    public static void postTopicEvent(String event, String extra) {
        StringPair topicDelete = new StringPair(event, extra);
        // Subscribers to StringPair on the default bus receive the event name and extra together.
        EventBus.getDefault().post(topicDelete);
    }

    public static void clearExpiredCache(Context context) {
        File videoDir = CacheDirs.getVideoDir(context);
        if (videoDir.exists()) {
            File[] fis = videoDir.listFiles();
            // listFiles returns null when the directory cannot be listed, and this check covers
            // that case.
            if (fis != null && fis.length > 0) {
                for (int i = fis.length - 1; i >= 0; i--) {
                    File fi = fis[i];
                    long lastModified = fi.lastModified();
                    // 删除超过14天的文件
                    if (System.currentTimeMillis() - lastModified > 1209600000L) {
                        // A file last changed 15 days ago is 1,296,000,000 ms old, past the limit,
                        // so it is deleted. A failed delete is ignored and the file stays until a
                        // later call.
                        fi.delete();
                    }
                }
            }
        }
    }
}
