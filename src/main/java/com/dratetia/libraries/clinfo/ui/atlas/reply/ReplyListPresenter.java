/*
 * Loads a topic's detail and pages of its replies through the injected API objects and pushes the
 * results into a ReplyToMeView, which receives placeholder markers, an ad entry and cached quotes
 * and users alongside the posts. The paging state lives in page and lastPos, which are read when a
 * request is built and updated inside the callback, so responses should arrive in the order their
 * requests were sent. Replies posted locally through onReplyAdded are also kept in a list and
 * added back when a load runs with action 4. Like toggling and floor replies both wait for a
 * successful login, and the like path disables the button until the server answers.
 */
package com.dratetia.libraries.clinfo.ui.atlas.reply;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.base.ResultCallback;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.base.ClInfoTopicModel;
import com.dratetia.libraries.clinfo.model.infodetail.InfoPage;
import com.dratetia.libraries.clinfo.model.infodetail.InfoRequest;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.model.api.PostListRepository;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.AtlasInfoPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.AtlasListPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.PostListPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.view.ReplyToMeView;
import com.dratetia.libraries.clcommunity.utils.CountFormatter;
import com.dratetia.libraries.clinfo.utils.NumberTimeFormatter;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.libraries.clinfo.widget.ad.AdConfig;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.util.LoginHelper;
import com.dratetia.support.clchelunhelper.util.LoginUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图集评论列表的展示逻辑
 */
public class ReplyListPresenter {

    private final Context context;
    private final ReplyToMeView view;
    /**
     * Runs the reply-page requests; loadReplies sets its parameters before each load.
     */
    private final PostListPresenter loader;
    /**
     * Used only to cancel an existing like; admireApi sends new likes.
     */
    private final com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.TopicPresenter unadmireApi;
    private final AtlasListPresenter topicApi;
    private final AtlasInfoPresenter admireApi;
    /**
     * The one shared marker reply with pid "-2"; the same instance goes to the view each time a
     * marker is needed.
     */
    private final ReplyToMeModel placeholderReply;
    private final AppCourierClient courier = CourierManager.getInstance().getModule(AppCourierClient.class);
    /**
     * Grows by one only when a page holds 17 or more posts, and goes back to 0 on action 3.
     */
    private int page;
    /**
     * Paging cursor taken from the last response's pos; while it is empty the response counts as a
     * first page, which turns on the ad slot and the extra marker.
     */
    private String lastPos;
    /**
     * Replies posted in this session, created on first use and added again to the view on an
     * action 4 load.
     */
    private ArrayList<ReplyToMeModel> replies;

    public ReplyListPresenter(Context context,
                              ReplyToMeView view,
                              PostListPresenter loader,
                              AtlasInfoPresenter admireApi,
                              com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.TopicPresenter unadmireApi,
                              AtlasListPresenter topicApi) {
        this.view = view;
        this.context = context;
        this.loader = loader;
        this.admireApi = admireApi;
        this.unadmireApi = unadmireApi;
        this.topicApi = topicApi;

        placeholderReply = new ReplyToMeModel();
        placeholderReply.pid = "-2";
    }

    /**
     * Counts as success only when the response and its data are non-null and code is 1; every
     * other outcome, including a network error, calls showFailed.
     */
    public void loadTopic(String tid) {
        topicApi.setAtlasId(tid);
        topicApi.loadDetail(new ResultCallback<ApiResponse<TopicResponse>>() {
            @Override
            public void onSuccess(ApiResponse<TopicResponse> response) {
                if (response == null || response.getData() == null || response.code != 1) {
                    view.showFailed();
                    return;
                }
                view.onTopicLoaded(response.getData());
            }

            @Override
            public void onError(Throwable e) {
                view.showFailed();
            }
        });
    }

    /**
     * page and lastPos are sent as they stand when the call is made; the callback reads lastPos
     * again before replacing it, so first-page handling follows the cursor of the request.
     */
    public void loadReplies(String afid, Context context, final int action) {
        // Action 3 restarts from the beginning by dropping the paging cursor and resetting page.
        if (action == 3) {
            lastPos = null;
            page = 0;
        }
        loader.setParams(afid, context, action, page, lastPos);
        loader.load(new PostListRepository.PostListCallback<ApiResponse<InfoPage>>() {
            @Override
            public void onSuccess(ApiResponse<InfoPage> response) {
                // These two calls run on every successful callback, before the response code is
                // checked.
                view.stopRefresh();
                view.showEmpty();
                if (response.code == 1) {
                    InfoPage page = response.data;
                    // Null data stops here without moving the cursor, so the next call repeats the
                    // same request position.
                    if (page == null) {
                        return;
                    }
                    // The size decides the branch: 0 posts calls showFailed, 5 posts calls
                    // showNoMore, and 17 or more posts moves to the next page and clears the list.
                    if (page.post == null || page.post.size() == 0) {
                        view.showFailed();
                    } else if (page.post.size() < 17) {
                        view.showNoMore();
                    } else {
                        // Qualified because the local InfoPage named page shadows the counter.
                        ReplyListPresenter.this.page++;
                        view.clearList();
                    }
                    view.addReply(placeholderReply);
                    // Raw list because it holds both posts and the InfoRequest ad entry.
                    List list = new ArrayList<>();
                    if (page.post != null) {
                        list.addAll(page.post);
                    }
                    // The ad goes to index 1, right after the first post, and only on a first
                    // page, so [a, b] becomes [a, ad, b].
                    if (TextUtils.isEmpty(lastPos) && list.size() >= 1) {
                        // 加广告位
                        list.add(1, new InfoRequest(AdConfig.nextForumReplyId()));
                    }
                    if (action == 3 || action == 1) {
                        view.hideLoading();
                    }

                    // Adds back replies recorded by onReplyAdded so they stay visible after this
                    // kind of reload.
                    if (action == 4 && replies != null) {
                        for (ReplyToMeModel reply : replies) {
                            view.addReply(reply);
                        }
                    }
                    if (page.user != null) {
                        view.cacheUserInfos(page.user);
                    }

                    // Both branches do the same thing: on a first page a second marker is added
                    // whether or not the list has items.
                    if (list.size() > 0) {
                        if (TextUtils.isEmpty(lastPos)) {
                            view.addReply(placeholderReply);
                        }
                    } else {
                        if (TextUtils.isEmpty(lastPos)) {
                            view.addReply(placeholderReply);
                        }
                    }
                    view.showReplies(list);

                    // Quoted replies are cached under their map keys so quoted entries can be
                    // looked up in the view.
                    if (response.getData().quote != null) {
                        for (Map.Entry<String, ReplyToMeModel> quote : response.getData().quote.entrySet()) {
                            view.cacheReply(quote.getKey(), quote.getValue());
                        }
                    }

                    // Set after all the first-page checks; if pos is null, the next call is again
                    // treated as a first page.
                    lastPos = page.pos;

                    if (action == 1) {
                        view.showEmpty();
                    }
                    if (action == 2 || action == 5 || action == 6) {
                        view.showCount(2);
                    }
                } else {
                    // Action 2 also shows a toast; every action passes the message to showError.
                    if (action == 2) {
                        Tips.show(ReplyListPresenter.this.context, response.getMsg());
                    }
                    view.showError(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network failure the page and cursor stay unchanged, so a retry asks for the
                // same position.
                view.showRefresh();
            }
        });
    }

    public void onReplyAdded(String currentAfid, ReplyToMeModel inReplyTo, ClInfoTopicModel model,
                             Bundle quoteUsers, ReplyToMeModel quoteTo, Context context) {
        // The list is updated only when the new reply belongs to the thread on screen; the message
        // and the stored counter change in every case.
        if (currentAfid != null && currentAfid.equals(inReplyTo.tid)) {
            // posts is parsed with a fallback of 0 and turned back into a string for the
            // formatter, so a non-numeric value shows as a zero count.
            view.setCommentCount(CountFormatter.formatCount(String.valueOf(NumberTimeFormatter.parseIntOrDefault(model.posts, 0))));
            if (replies == null) {
                replies = new ArrayList<>();
            }
            // Kept so that a later action 4 load can add it back.
            replies.add(inReplyTo);
            if (quoteTo != null) {
                view.cacheReply(inReplyTo.quote_pid, quoteTo);
            }
            if (quoteUsers != null) {
                Set<String> keySet = quoteUsers.keySet();
                if (keySet != null) {
                    for (String key : keySet) {
                        // Each bundle value is cast to ClInfoUserInfo and cached under its key.
                        ClInfoUserInfo userInfo = (ClInfoUserInfo) quoteUsers.get(key);
                        view.cacheUserInfo(key, userInfo);
                    }
                }
            }
            view.addReply(placeholderReply);
            view.addReply(inReplyTo);
        }
        view.showMessage(" 回复楼主");

        // The stored "posts" counter grows by one per reply: "7" becomes "8", and a missing or
        // non-numeric value becomes "1".
        String lou = UserInfoPrefs.getPref(context, "posts");
        int value = parseCount(lou) + 1;
        UserInfoPrefs.putPref(context, "posts", String.valueOf(value));
    }

    /**
     * Returns 0 for empty text and for anything Integer.parseInt rejects, such as "abc" or a value
     * beyond int range.
     */
    private static int parseCount(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            int iValue = Integer.parseInt(text);
            return iValue;
        } catch (Exception e) {
            return 0;
        }
    }


    public void showLoading() {
        view.scrollToTopFloor();
    }

    public void hideLoading() {
        view.showShareDialog();
    }

    /**
     * Forwards with no prefill, the label 回复, a width of 0 and the floor number as the last
     * argument.
     */
    private void replyToFloor(String tid, final int lou) {
        onReplyPlaceholder(tid, null, "回复", 0, lou);
    }

    /**
     * The reply step runs only from the login-success callback.
     */
    public void postReply(final String tid, final int lou) {
        LoginUtils.loginAndNotify(context, new LoginHelper.LoginCallback() {
            @Override
            public void loginSuccess() {
                replyToFloor(tid, lou);
            }
        });
    }

    private void doAdmire(TopicResponse.Topic topic, View admireBtn) {
        animateAdmire(topic, admireBtn);
    }

    /**
     * The like toggle runs only after login reports success.
     */
    public void admire(final TopicResponse.Topic topic, final View admireBtn) {
        LoginUtils.loginAndNotify(context, new LoginHelper.LoginCallback() {
            @Override
            public void loginSuccess() {
                doAdmire(topic, admireBtn);
            }
        });
    }

    /**
     * Plays the scale-and-fade animation first, then chooses unlike when is_admire is 1 and like
     * in any other case; a null topic does neither.
     */
    private void animateAdmire(final TopicResponse.Topic topic, final View admireBtn) {
        if (topic == null) return;
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.clinfo_forum_zan_scale_fade_anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the finished animation so the button does not keep it attached.
                if (admireBtn.getAnimation() != null) {
                    admireBtn.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        admireBtn.startAnimation(anim);
        if (topic.is_admire == 1) {
            // Blocks a second toggle while the request is in flight; both callbacks turn the
            // button back on.
            view.setZanEnabled(false);
            unadmireApi.setTopicId(topic.tid);
            unadmireApi.cancelAdmire(new ResultCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    view.setZanEnabled(true);
                    if (result.code == 1) {
                        // The local flag changes only when the server returns code 1, so a
                        // rejected request leaves it liked.
                        topic.is_admire = 0;
                        view.showUnread(R.drawable.clinfo_bottom_zan_icon_v);
                    } else {
                        view.showError(result.getMsg());
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    view.setZanEnabled(true);
                    view.showRefresh();
                }
            });
        } else {
            view.setZanEnabled(false);
            admireApi.setAtlasId(topic.tid);
            admireApi.admire(new ResultCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    // Like removal, the flag is set to 1 only on code 1, so a rejected request
                    // leaves it unliked.
                    view.setZanEnabled(true);
                    if (result.code == 1) {
                        topic.is_admire = 1;
                        view.showUnread(R.drawable.clinfo_ic_topic_admire_small);
                    } else {
                        view.showError(result.msg);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    view.setZanEnabled(true);
                    view.showRefresh();
                }
            });

        }
    }

    private void onReplyPlaceholder(final String tid,
                            String prefill,
                            String placeholder,
                            int width, int height) {
    }



}
