/*
 * Drives the image-atlas detail screen: loadTopic fetches the topic and caches it in topicData,
 * and the image, reply and info methods read that cache, so they do little or nothing until a load
 * has succeeded. A caption view is attached separately through attachView, and showImage skips all
 * work until one is present. Reply actions first ensure a login, and the reply screen is always
 * opened with request code 102. Opening a related atlas replaces the current activity.
 */
package com.dratetia.libraries.clinfo.ui.atlas.reply;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.base.ResultCallback;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.ClInfoTopicModel;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.libraries.clinfo.ui.atlas.InfoAtlasActivity;
import com.dratetia.libraries.clinfo.ui.atlas.InfoReplyActivity;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.AtlasInfoPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.AtlasListPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.view.AtlasView;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.view.AtlasViewCallback;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.util.LoginHelper;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * 图集详情页的展示逻辑
 */
public class TopicPresenter {

    private final Context context;
    private final AtlasView view;
    private final AtlasListPresenter dataApi;
    private final AtlasInfoPresenter replyApi;
    private final com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.TopicPresenter replyActions;

    /**
     * Optional caption view; it stays null until attachView is called.
     */
    private AtlasViewCallback descView;
    /**
     * Set only by a successful loadTopic and never cleared.
     */
    private TopicResponse topicData;

    private final AppCourierClient courier = CourierManager.getInstance().getModule(AppCourierClient.class);

    public TopicPresenter(Activity context, AtlasView view,
                          AtlasListPresenter dataApi, AtlasInfoPresenter replyApi,
                          com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.TopicPresenter replyActions) {
        this.context = context;
        this.view = view;
        this.dataApi = dataApi;
        this.replyApi = replyApi;
        this.replyActions = replyActions;
    }

    public void loadTopic(String tid) {
        dataApi.setAtlasId(tid);
        dataApi.loadDetail(new ResultCallback<ApiResponse<TopicResponse>>() {
            @Override
            public void onSuccess(ApiResponse<TopicResponse> response) {
                // A failed or rejected load hides the loading state and leaves any earlier
                // topicData in place.
                if (response == null || response.getData() == null || response.code != 1) {
                    view.hideLoading();
                    return;
                }
                topicData = response.getData();
                view.showTopic(response.getData());
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }
        });
    }

    public void attachView(AtlasViewCallback descView) {
        this.descView = descView;
    }

    /**
     * With data in range, index 0 of 5 images shows that image's description, the counter "1/5"
     * and the title, and turns navigation on; otherwise the texts are blanked and navigation is
     * turned off.
     */
    public void showImage(int index) {
        if (descView == null) {
            return;
        }
        if (topicData != null && topicData.topic != null && topicData.topic.img != null
                && topicData.topic.img.size() > index) {
            descView.onTitleChanged(topicData.topic.img.get(index).description);
            int pages = topicData.topic.img.size();
            view.showMessage((index + 1) + "/" + pages);
            view.showTip(topicData.topic.title);
            setNavEnabled(true, index);
            return;
        }
        descView.onTitleChanged("");
        view.showMessage("");
        view.showTip("");
        setNavEnabled(false, index);
    }

    public void prepareReply(String prefill, String placeholder, int width, int height) {
        if (topicData == null || topicData.topic == null) {
            return;
        }
        TopicResponse.Topic topic = topicData.topic;
    }

    public void openReply() {
        if (topicData == null || topicData.topic == null) {
            return;
        }
        // Uses the same request code 102 as onReplySuccess.
        InfoReplyActivity.start(context, topicData.topic, 102);
    }

    private void replyFloor(int lou) {
        prepareReply(null, "回复", 0, lou);
    }

    /**
     * The floor reply runs only from the login-success callback.
     */
    public void postReplyFloor(final int lou) {
        LoginHelper.ensureLogin(context, new LoginHelper.LoginCallback() {
            @Override
            public void loginSuccess() {
                replyFloor(lou);
            }
        });
    }

    public void showTopicInfo() {
        view.showInfo(topicData);
    }

    public void bindPage(int index) {
        view.showTopic(topicData, index);
    }

    public void handleClick(View v) {
        if (courier == null) {
            return;
        }
    }

    /*
     * 图集-更多阅读
     */
    public void openAtlas(String relateTid) {
        // Logs the event before closing this activity and starting a new one for the related tid;
        // the cast holds because the constructor takes an Activity.
        EventTracker.trackEvent(context, "101_cln_tuji", "图集_更多阅读");
        ((Activity) context).finish();
        InfoAtlasActivity.start(context, relateTid);
    }

    public void setProgress(float progress) {
        view.setRating(progress);
    }

    public void setSubtitle(String subtitle) {
        view.showTitle(subtitle);
    }

    public void hideLoading() {
        view.showEmpty();
    }

    private void setNavEnabled(boolean enabled, int position) {
        view.showLoading(enabled, position);
    }

    /**
     * Acts only when the reply's tid matches both the reported topic and the loaded topic; the
     * post count is then parsed into topicData and the reply screen is opened again.
     */
    public void onReplySuccess(ReplyToMeModel oldReplyData, ClInfoTopicModel topicModel2) {
        if (topicData != null && topicData.topic != null) {
            if (!TextUtils.equals(topicModel2.tid, oldReplyData.tid)) {
                return;
            }
            if (!TextUtils.equals(topicData.topic.tid, oldReplyData.tid)) {
                return;
            }
            try {
                view.showError(topicModel2.posts);
                // A non-numeric count throws here after showError has already run, so the count
                // and the activity start are skipped.
                topicData.topic.posts = Integer.parseInt(topicModel2.posts);
                InfoReplyActivity.start(context, topicData.topic, 102);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
