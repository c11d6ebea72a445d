/*
 * Shows the replies of one topic in a pull-to-refresh list, with a bottom bar and per-row actions
 * for replying, liking, deleting and banning. The screen opens either with a whole topic
 * serialized as JSON or with only tid and pid; in the second case the presenter loads the topic
 * first, and onTopicLoaded then starts the reply load. ReplyListPresenter does the list loading
 * and reports back through the ReplyToMeView methods below. Likes, deletes, bans and unbans call
 * the InfoApi Retrofit service directly and show their outcome through tipsHelper. After each
 * successful delete, replyCount and the count label drop by one, and an EventBus event carries the
 * new count to other listeners.
 */
package com.dratetia.libraries.clinfo.ui.atlas;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.base.ClInfoBaseActivity;
import com.dratetia.libraries.clinfo.event.EventBuilder;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.base.ClInfoTopicModel;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.libraries.clinfo.share.PhotoBrowserShare;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.AtlasInfoPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.AtlasListPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.PostListPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.TopicPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.reply.ReplyListPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.view.ReplyToMeView;
import com.dratetia.libraries.clinfo.ui.atlas.adapter.ForumReplyAdapter;
import com.dratetia.libraries.clinfo.ui.atlas.provider.ReplyProvider;
import com.dratetia.libraries.clinfo.ui.detail.helper.ShareDialogHelper;
import com.dratetia.libraries.clinfo.utils.AdminPermissionChecker;
import com.dratetia.libraries.clcommunity.utils.CountFormatter;
import com.dratetia.libraries.clinfo.utils.DialogHelper;
import com.dratetia.libraries.clcommunity.utils.PostMenus;
import com.dratetia.libraries.clinfo.utils.ReplyTipsHelper;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog;
import com.dratetia.libraries.clinfo.widget.ptr.ClInfoPtrRefresh;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.util.LoginHelper;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.TrackUtil;
import com.dratetia.support.clutils.util.ViewUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Reply list of a topic, with a bottom bar for replying, liking and sharing.
 */
public class InfoReplyActivity extends ClInfoBaseActivity implements ReplyToMeView<ReplyListPresenter> {

    /**
     * Set from the intent JSON or later by onTopicLoaded, and null until then. Liking, sharing,
     * the manage menu, unbanning, the refresh event and the activity result all return early or
     * skip their work while it is null.
     */
    private TopicResponse.Topic                topic;
    /**
     * Created in initBottomBar, so initBottomBar must run before initList, which calls loadTopic
     * or loadReplies on it right away.
     */
    private ReplyListPresenter presenter;

    private ForumReplyAdapter      adapter;
    /**
     * One LoadMoreView serves as the adapter's header and is also added as the footer by
     * showNoMore.
     */
    private LoadMoreView           loadMoreListener;
    private LinearLayoutManager    layoutManager;
    private RecyclerView           recyclerView;
    private TextView               commentCountView;
    private ImageView              shareIcon;
    private ImageView              zanIcon;
    /**
     * Holds the reply whose reply or like button was tapped last. The like animation's end
     * callback changes this object's admire fields, not the model captured by the animation.
     */
    private ReplyToMeModel         currentReply;
    /**
     * Row shown when deleting leaves the adapter with no items, so the list is never left with
     * zero rows after a delete.
     */
    private ReplyToMeModel         placeholderReply;
    private ClInfoPtrRefresh refreshLayout;
    private View                   sendView;
    private TextView               inputView;
    private ShareDialogHelper      shareHelper;
    /**
     * Retrofit service built in initBottomBar and used by every like, delete and unban request in
     * this class.
     */
    private InfoApi api;

    private final int defaultPage       = 1;

    /**
     * Running reply count that both delete paths decrement. It starts from topic.posts and stays 0
     * until a topic is known.
     */
    private int                    replyCount           = 0;

    @Override
    public int getLayoutId() {
        return R.layout.clinfo_activity_information_reply;
    }

    /**
     * Request code passed to presenter.postReply when the input field is tapped.
     */
    private final int inputRequestCode = 101;

    /**
     * The context is cast to Activity, so this overload only works from an Activity. The topic
     * travels as Gson JSON, and the caller later receives comment_admire and comment_num in its
     * activity result.
     */
    public static void start(Context context, TopicResponse.Topic topic, int requestCode) {
        Intent intent = new Intent(context, InfoReplyActivity.class);
        intent.putExtra("topic", new Gson().toJson(topic));
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens with ids only, through startActivity, so no result comes back. The topic is fetched
     * after the screen opens.
     */
    public static void start(Context context, String tid,String pid) {
        Intent intent = new Intent(context, InfoReplyActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }

    /**
     * readIntentExtras must run first because every later step needs tid. Without a tid the method
     * returns and leaves the views unwired. initBottomBar creates the presenter and api that
     * initList then uses.
     */
    @Override
    public void initViews() {
        readIntentExtras();
        if (EmptyChecks.isNull(tid)) {
            return;
        }
        setupToolbar();
        initBottomBar();
        initList();
        initPlaceholderReply();
    }

    /**
     * Used only by the delete callbacks when the list becomes empty.
     */
    private void initPlaceholderReply() {
        placeholderReply = new ReplyToMeModel();
        placeholderReply.pid = "-2";
    }

    private void setupToolbar() {
        getToolbar().setTitle("评论");
        getToolbar().setNavigationOnClickListener(this::onNavigationClick);
    }

    /**
     * The toolbar arrow goes through the same result path as the back key, so the caller gets the
     * like state both ways.
     */
    private void onNavigationClick(View view) {
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The extras are written into the intent that started this screen, and that same intent is
     * returned. comment_num is the formatted label text, not replyCount. When no topic is known,
     * the activity finishes without calling setResult.
     */
    private void finishWithResult() {
        if (topic != null) {
            getIntent().putExtra("comment_admire", topic.is_admire);
            getIntent().putExtra("comment_num", commentCountView.getText().toString());
            setResult(Activity.RESULT_OK, getIntent());
        }
        finish();
    }

    private String tid,pid;

    /**
     * If topic JSON is present it takes priority, tid comes from it and pid stays null. pid is
     * read only on the id-only start path.
     */
    private void readIntentExtras() {
        String topicJson = getIntent().getStringExtra("topic");
        if (topicJson != null) {
            topic = new Gson().fromJson(topicJson, TopicResponse.Topic.class);
            tid = topic.tid;
        }else {
            tid = getIntent().getStringExtra("tid");
            pid = getIntent().getStringExtra("pid");
        }
    }

    /**
     * The send bar starts GONE. clearList, showNoMore and showFailed make it visible again once a
     * load ends. The input, comment, like and share views all route their clicks to onClick.
     */
    private void initBottomBar() {
        api = ApiClient.createService(InfoApi.class);
        presenter = createPresenter();
        inputView = (TextView) findViewById(R.id.send_input_et);
        sendView = findViewById(R.id.send_view);
        sendView.setVisibility(View.GONE);
        inputView = (TextView) findViewById(R.id.send_input_et);
        View commentIcon = findViewById(R.id.comment_icon_iv);
        shareIcon = (ImageView) findViewById(R.id.share_icon_iv);
        zanIcon = (ImageView) findViewById(R.id.zan_icon_iv);
        commentCountView = (TextView) findViewById(R.id.comment_text);

        inputView.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        zanIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The like icon and the count label are set up only when the topic came with the intent.
        // Otherwise onTopicLoaded does this work.
        if (topic != null) {
            if (topic.is_admire == 1) {
                zanIcon.setImageResource(R.drawable.clinfo_ic_topic_admire_small);
            } else {
                zanIcon.setImageResource(R.drawable.clinfo_bottom_zan_icon_v);
            }
            // replyCount is set from topic.posts, here and in onTopicLoaded. Deleting a reply
            // displays replyCount - 1, for example posts 12 shows 11.
            replyCount = topic.posts;
            commentCountView.setText(CountFormatter.formatCount(String.valueOf(replyCount)));
        }
    }

    /**
     * Builds the adapter from the toolbar height and the send bar height, then wires
     * pull-to-refresh and load-more. It shows a loading tip and starts the first load: the topic
     * when it is missing, otherwise the replies directly.
     */
    private void initList() {
        sendView = findViewById(R.id.send_view);
        adapter = new ForumReplyAdapter<>(this, (int) getResources().getDimension(R.dimen.clinfo_tool_bar_height), ViewUtils
            .getViewHeight(sendView));
        layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.tieba_single_listview);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (ClInfoPtrRefresh) findViewById(R.id.main_ptr_frame);
        // A pull starts only when the content is at its top, as decided by PtrDefaultHandler. Each
        // refresh reloads the replies with mode 3, the same mode as the first load.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadReplies(tid, InfoReplyActivity.this, 3);
            }
        });

        loadMoreListener = new LoadMoreView(this, R.drawable.clinfo_selector_transparent_tran_gray);
        loadMoreListener.setOnMoreListener(InfoReplyActivity.this::loadMoreReplies);
        adapter.getItemAt(1);
        adapter.setItemListener(replyListener);
        loadMoreListener.setListView(recyclerView);
        // The LoadMoreView is installed as the header before the adapter is attached to the
        // RecyclerView.
        adapter.setHeaderView(loadMoreListener);
        // bindThreadInfo reads topic fields, so it runs here only when the topic is already known.
        // Otherwise onTopicLoaded calls it.
        if (topic != null) {
            bindThreadInfo();
        }
        recyclerView.setAdapter(adapter);

        tipsHelper.showLoading("正在加载中");
        // When the topic is missing, onTopicLoaded issues the reply load after the topic request
        // returns.
        if (EmptyChecks.isNull(topic)) {
            presenter.loadTopic(tid);
        } else {
            presenter.loadReplies(tid, this, 3);
        }
    }


    final AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    /**
     * Each public callback first passes through LoginHelper.ensureLogin and then runs a private
     * step. The reply and like steps also stop when CommunityBlockedDialog.showIfConnected reports
     * that it showed its dialog.
     */
    final ReplyProvider.ReplyItemListener replyListener = new ReplyProvider.ReplyItemListener() {


        @Override
        public void onBindHolder(final ReplyToMeModel reply, ReplyProvider.ReplyHolder holder) {
            // The row's right-hand text opens the reply flow, after the blocked check and before
            // the login check in onReplyClick.
            holder.rightText.setOnClickListener(v -> replyClick(reply, v));
        }

        private void replyClick(ReplyToMeModel reply, View v) {
            if (CommunityBlockedDialog.showIfConnected(InfoReplyActivity.this, getSupportFragmentManager())) {
                return;
            }
            replyListener.onReplyClick(v, reply);
        }

        @Override
        public void onReplyClick(final View replyView, final ReplyToMeModel reply) {
            // Stored before the login check, so currentReply points at this row even when the
            // login lambda runs later.
            currentReply = reply;
            LoginHelper.ensureLogin(InfoReplyActivity.this, () -> replyToFloor(reply));
        }

        private void replyToFloor(ReplyToMeModel reply) {
            if (CommunityBlockedDialog.showIfConnected(InfoReplyActivity.this, getSupportFragmentManager())) {
                return;
            }
            checkTopic(reply.pid, ReplyTipsHelper.floorLabel(reply, 1), 0);
        }

        @Override
        public void onLikeClick(final View view, final ReplyToMeModel pData) {
            // playAdmireAnimation's end callback updates currentReply, so it has to be this row
            // before the animation starts.
            currentReply = pData;
            LoginHelper.ensureLogin(InfoReplyActivity.this, () -> likeClick(view, pData));
        }

        private void likeClick(View view, ReplyToMeModel pData) {
            if (CommunityBlockedDialog.showIfConnected(InfoReplyActivity.this, getSupportFragmentManager())) {
                return;
            }
            playAdmireAnimation(view, pData);
        }

        private void deleteClick(ReplyToMeModel pData) {
            confirmDeletePost(pData);
        }

        @Override
        public void onDeleteClick(View view, final ReplyToMeModel pData, final ClInfoUserInfo user) {
            // This path goes through a confirmation dialog and the plain deletePost request.
            // Deleting from the manage menu uses deleteManagedPost instead.
            LoginHelper.ensureLogin(InfoReplyActivity.this, () -> deleteClick(pData));
        }

        private void manageClick(View view, ClInfoUserInfo user, ReplyToMeModel pData) {
            showUserMenu(view, user, pData);
        }

        @Override
        public void onManageClick(View view, final ReplyToMeModel pData, final ClInfoUserInfo user) {
            LoginHelper.ensureLogin(InfoReplyActivity.this, () -> manageClick(view, user, pData));
        }
    };

    /**
     * Load-more asks the presenter for replies with mode 4, while the first load and refresh use
     * mode 3.
     */
    private void loadMoreReplies() {
        presenter.loadReplies(tid, this, 4);
    }

    /**
     * Five actions are registered. onBroadcastReceived acts only on action_send_reply_end and
     * action_topic_remove and ignores the other three.
     */
    @Override
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        intentFilter.addAction("receiver_type_reply");
        intentFilter.addAction("receiver_login_success");
        intentFilter.addAction("action_send_reply_end");
        intentFilter.addAction("action_topic_remove");
        intentFilter.addAction("action_update_topic");
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_input_et) {
            presenter.postReply(tid, inputRequestCode);
        } else if (id == R.id.comment_icon_iv) {
            presenter.showLoading();
        } else if (id == R.id.zan_icon_iv) {
            if (EmptyChecks.isNotNull(topic)) {
                presenter.admire(topic, v);
            }
        } else if (id == R.id.share_icon_iv) {
            presenter.hideLoading();
        }
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // A reply sent from elsewhere arrives as JSON extras. The reply extra is required, and the
        // topic, user and quote extras become null through Gson when they are absent.
        if (TextUtils.equals(intent.getAction(), "action_send_reply_end")) {
            if (intent.getStringExtra("topics_model_str") == null) {
                return;
            }
            final ReplyToMeModel reply = new Gson().fromJson(intent.getStringExtra("topics_model_str"), ReplyToMeModel.class);
            final ClInfoTopicModel topic = new Gson().fromJson(intent.getStringExtra("reply_topic_model_str"), ClInfoTopicModel.class);
            // The user extra is parsed into a Bundle and passed to the presenter in that form.
            final Bundle user = new Gson().fromJson(intent.getStringExtra("reply_user_model_str"), Bundle.class);
            final ReplyToMeModel quote = new Gson().fromJson(intent.getStringExtra("reply_quote_model_str"), ReplyToMeModel.class);
            // The reply is dropped when it fails to parse or the activity is already finishing, so
            // a closing screen is never updated.
            if (reply == null || isFinishing()) {
                return;
            }
            presenter.onReplyAdded(tid, reply, topic, user, quote, this);
        } else if (TextUtils.equals(intent.getAction(), "action_topic_remove")) {
            // Removing the topic closes the screen without setting a result.
            finish();
        }
    }

    /**
     * The activity is passed twice, together with four new sub-presenters, and initBottomBar calls
     * this once.
     */
    public ReplyListPresenter createPresenter() {
        return new ReplyListPresenter(this, this, new PostListPresenter(), new AtlasInfoPresenter(), new TopicPresenter(),
            new AtlasListPresenter());
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages appear as the input field's hint, not as a tip.
        inputView.setHint(message);
    }

    @Override
    public void addReply(ReplyToMeModel model) {
        // Appends to the end of the list and refreshes every row.
        adapter.getItems().add(model);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeReply(ReplyToMeModel reply) {
        // The position is read before removal, since it cannot be found afterwards. The removal is
        // announced only if the item was actually in the list.
        int index = adapter.positionOf(reply);
        if (adapter.getItems().remove(reply)) {
            adapter.notifyItemRemoved(index);
        }
    }

    @Override
    public void cacheReply(String floor, ReplyToMeModel model) {
        // Records a reply under its floor key in the adapter's own store, separate from the
        // visible items.
        adapter.addReply(floor, model);
    }

    @Override
    public void cacheUserInfo(String pid, ClInfoUserInfo user) {
        // User info is keyed by reply pid, so a second entry for the same pid replaces the first.
        adapter.getUserInfos().put(pid, user);
    }

    @Override
    public void hideLoading() {
        // Empties the adapter's items.
        adapter.clearItems();
    }

    @Override
    public void cacheUserInfos(Map<String, ClInfoUserInfo> infoMap) {
        adapter.getUserInfos().putAll(infoMap);
    }

    @Override
    public void showCount(int count) {
        // Scrolls the list to the position passed in.
        recyclerView.scrollToPosition(count);
    }

    @Override
    public void showEmpty() {
        tipsHelper.dismiss();
    }

    @Override
    public void showError(String message) {
        tipsHelper.showFail(message);
    }

    @Override
    public void showReplies(List<ReplyToMeModel> replies) {
        adapter.addItems(replies);
    }

    @Override
    public void showRefresh() {
        tipsHelper.showNoNet();
    }

    @Override
    public void clearList() {
        // Removes the footer and hides load-more while keeping the send bar visible.
        adapter.removeFooter();
        loadMoreListener.hide();
        sendView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoMore() {
        // The LoadMoreView moves into the footer in its no-more state, and the send bar is shown.
        adapter.addFooter(loadMoreListener);
        loadMoreListener.showMore(false);
        sendView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showFailed() {
        // On failure the footer is removed and the LoadMoreView is hidden and set to GONE, so no
        // load-more trigger remains. The send bar becomes usable.
        adapter.removeFooter();
        sendView.setVisibility(View.VISIBLE);
        loadMoreListener.hide();
        loadMoreListener.setVisibility(View.GONE);
    }

    @Override
    public void setZanEnabled(boolean enabled) {
        zanIcon.setEnabled(enabled);
    }

    @Override
    public void showUnread(int unread) {
        // The argument is used as a drawable resource id for the like icon.
        zanIcon.setImageResource(unread);
    }

    @Override
    public void scrollToTopFloor() {
        // Position 1 is the target. When the last item is visible, the scroll happens only if the
        // first visible position is past 1. For example, with positions 3 to 9 of 10 showing, it
        // scrolls to 1, and with 0 to 9 showing, it does not move. In every other case it always
        // scrolls. The tip is shown in both cases.
        if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            if (layoutManager.findFirstVisibleItemPosition() > 1) {
                recyclerView.scrollToPosition(1);
            }
        } else {
            recyclerView.scrollToPosition(1);
        }
        Tips.show(this, "已成功达到沙发楼层");
    }

    @Override
    public void setCommentCount(String count) {
        commentCountView.setText(count);
    }

    @Override
    public void showShareDialog() {
        // Sharing needs the topic. The helper is created once and reused for later shares.
        if (topic != null) {
            if (shareHelper == null) {
                shareHelper = new ShareDialogHelper(this);
            }
            String imgUrl = null;
            // The image URL is the first image's URL only when the list, its first item and its
            // URL all exist. Otherwise null is passed.
            if (topic != null && topic.img != null && !topic.img.isEmpty() && topic.img.get(0) != null && topic.img.get(0).url != null) {
                imgUrl = topic.img.get(0).url;
            }
            shareHelper.setDataSource(new PhotoBrowserShare(imgUrl, topic.tid, topic.title));
            shareHelper.setListener(new ShareCallbacks.ShareListener() {
                @Override
                public void onShareStart(ShareTarget shareType) {
                    // The TYPE_CHEYOU target gets no loading tip, an icon success tip, and no fail
                    // or cancel tip. Every other target gets the full set of tips.
                    if (shareType != ShareTarget.TYPE_CHEYOU) {
                        tipsHelper.showLoading("准备分享..");
                    }
                }

                @Override
                public void onShareSuccess(ShareTarget shareType) {
                    if (shareType == ShareTarget.TYPE_CHEYOU) {
                        tipsHelper.showImage("分享成功", R.drawable.clinfo_widget_tips_dialog_success_icon);
                    } else {
                        tipsHelper.showSuccess("分享成功");
                    }
                }

                @Override
                public void onShareError(ShareTarget shareType) {
                    if (shareType != ShareTarget.TYPE_CHEYOU) {
                        // The fail tip is posted to the UI thread rather than shown directly from
                        // the callback.
                        runOnUiThread(this::showShareError);
                    }
                }

                private void showShareError() {
                    tipsHelper.showFail("分享失败");
                }

                @Override
                public void onShareCancel(ShareTarget shareType) {
                    if (shareType != ShareTarget.TYPE_CHEYOU) {
                        tipsHelper.cancel();
                    }
                }
            });
            shareHelper.show();
        }
    }

    @Override
    public void stopRefresh() {
        refreshLayout.refreshComplete();
    }


    @Override
    public void onTopicLoaded(TopicResponse response) {
        // The loading tip from initList is dismissed whether or not a topic arrived.
        tipsHelper.dismiss();
        // A response with a topic fills in the same like icon, count and thread info that
        // initBottomBar and initList set up on the JSON start path.
        if (response != null && response.topic != null) {
            topic = response.topic;
            if (response.topic.is_admire == 1) {
                zanIcon.setImageResource(R.drawable.clinfo_ic_topic_admire_small);
            } else {
                zanIcon.setImageResource(R.drawable.clinfo_bottom_zan_icon_v);
            }
            replyCount = response.topic.posts;
            commentCountView.setText(TrackUtil.format(response.topic.posts));
            bindThreadInfo();
        }
        // Replies are requested even when the response carries no topic.
        presenter.loadReplies(tid, this, 3);
    }

    /**
     * The reply rows read the topic's author and its type and manager flags, for the manage action
     * and the author's label.
     */
    private void bindThreadInfo() {
        ClInfoTopicModel threadInfo = new ClInfoTopicModel();
        threadInfo.type = topic.type;
        threadInfo.is_manager = topic.is_manager;
        threadInfo.is_son_manager = topic.is_son_manager;
        adapter.getReplyProvider().setThreadInfo(threadInfo);
        adapter.getReplyProvider().setCurrentUid(topic.uid);
    }

    @Override
    public void onRetry() {

    }

    /**
     * The manage dialog shown last. handleUserMenu reads item values from it, so it must still be
     * the dialog the click came from.
     */
    private ListDialog dialog;

    private void showUserMenu(View view, ClInfoUserInfo user, ReplyToMeModel pData) {
        if (topic == null) {
            return;
        }
        // A topic manager or admin builds the menu with 0 as the third argument. Other users pass
        // topic.is_son_manager instead.
        if (topic.is_manager == 1 || AdminPermissionChecker.isAdmin(this)) {
            dialog = DialogHelper.createManageDialog(view.getContext(), user.is_ban, 0);
        } else {
            dialog = DialogHelper.createManageDialog(view.getContext(), user.is_ban, topic.is_son_manager);
        }

        dialog.setOnItemClickListener(position -> handleUserMenu(pData, user, position));
        dialog.show();
    }

    private void handleUserMenu(ReplyToMeModel pData, ClInfoUserInfo user, int position) {
        // 1: delete the reply, 2: ban (or unban) its author
        switch (dialog.getItemValue(position)) {
            case 1:
                // For the current user's own reply, a confirmation dialog deletes it without a
                // reason. For anyone else's reply, the text of the chosen report-menu item is sent
                // as the reason.
                if (pData.uid.equals(UserInfoPrefs.getUserId(this))) {
                    AlertDialogFactory.create(this)
                            .setTitle("确定删除吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", (dialogInterface, which) -> confirmDelete(pData, user, dialogInterface, which))
                            .show();
                } else {
                    final ListDialog reasonDialog = PostMenus.buildReportMenu(this);
                    reasonDialog.setOnItemClickListener(which -> deleteWithReason(reasonDialog, pData, user, which));
                    reasonDialog.setHeaderText("请选择删除的原因");
                    reasonDialog.show();
                }
                break;
            case 2:
                // For the user's own reply, the confirmation message depends on is_ban, and
                // confirmBan then unbans or deletes with type 1. For other users, a user who is
                // already banned is unbanned at once without a dialog, and anyone else is banned
                // with a chosen reason.
                if (pData.uid.equals(UserInfoPrefs.getUserId(this))) {
                    String message = (user.is_ban == 1 ? "取消关闭小黑屋" : "确定删除且关小黑屋？");
                    AlertDialogFactory.create(this)
                            .setMessage(message)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", (dialogInterface, which) -> confirmBan(user, pData, dialogInterface, which))
                            .show();
                } else {
                    if (user.is_ban == 1) {
                        unbanReplyUser(pData, user);
                    } else {
                        final ListDialog reasonDialog = PostMenus.buildReportMenu(this);
                        reasonDialog.setOnItemClickListener(which -> banWithReason(reasonDialog, pData, user, which));
                        reasonDialog.setHeaderText("请选择关小黑屋原因");
                        reasonDialog.show();
                    }
                }
                break;
        }
        // The manage dialog closes after either branch, and any follow-up dialog is a separate
        // one.
        dialog.dismiss();
    }

    private void confirmDelete(ReplyToMeModel pData, ClInfoUserInfo user, DialogInterface dialogInterface, int which) {
        // Type 0 deletes the reply only, with no reason.
        deleteReply(pData, 0, user, null);
    }

    private void deleteWithReason(ListDialog reasonDialog, ReplyToMeModel pData, ClInfoUserInfo user, int which) {
        deleteReply(pData, 0, user, reasonDialog.getItemText(which));
        reasonDialog.dismiss();
    }

    /**
     * The same dialog path unbans a banned user or deletes and bans with type 1, depending on
     * is_ban.
     */
    private void confirmBan(ClInfoUserInfo user, ReplyToMeModel pData, DialogInterface dialogInterface, int which) {
        if (user.is_ban == 1) {
            unbanReplyUser(pData, user);
        } else {
            deleteReply(pData, 1, user, null);
        }
    }

    private void banWithReason(ListDialog reasonDialog, ReplyToMeModel pData, ClInfoUserInfo user, int which) {
        deleteReply(pData, 1, user, reasonDialog.getItemText(which));
        reasonDialog.dismiss();
    }

    private void checkTopic(final String pid, final String floor, final int mode) {
        if (topic == null) {
            return;
        }
    }


    /**
     * The cancel chain runs through ensureLogin, then cancelAdmire, then doCancelAdmire, and the
     * API takes tid before pid.
     */
    private void confirmCancelAdmire(final String pid, final String tid) {
        LoginHelper.ensureLogin(this, () -> cancelAdmire(pid, tid));
    }

    private void cancelAdmire(String pid, String tid) {
        doCancelAdmire(pid, tid);
    }

    /**
     * Success, code 1, shows nothing. A null body shows the no-network tip and any other code
     * shows the server message. The count change already made by the animation is not reverted in
     * any case.
     */
    private void doCancelAdmire(String pid, String tid) {
        api.cancelPostAdmire(tid, pid).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response2) {
                BaseResponse body = response2.body();
                if (body == null) {
                    tipsHelper.showNoNet();
                } else if (body.code != 1) {
                    tipsHelper.showFail(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipsHelper.showNoNet();
            }
        });
    }

    private void confirmAdmire(final String pid, final String tid) {
        LoginHelper.ensureLogin(this, () -> admire(pid, tid));
    }

    private void admire(String pid, String tid) {
        doAdmire(pid, tid);
    }

    /**
     * Success is silent. Code 18 only refreshes the rows with no tip, a null body shows the
     * no-network tip, and any other code shows the server message.
     */
    private void doAdmire(String pid, String tid) {
        api.admirePost(tid, pid).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response2) {
                BaseResponse body = response2.body();
                if (body == null) {
                    tipsHelper.showNoNet();
                    return;
                }
                if (body.code != 1) {
                    if (body.code == 18) {
                        adapter.notifyDataSetChanged();
                    } else {
                        tipsHelper.showFail(body.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipsHelper.showNoNet();
            }
        });
    }

    /**
     * A null model is ignored. Type 0 deletes, type 1 comes from the ban paths, and reason may be
     * null when the user confirmed without picking one.
     */
    private void deleteReply(final ReplyToMeModel model, int type, final ClInfoUserInfo user, String reason) {
        if (model == null) {
            return;
        }
        LoginHelper.ensureLogin(this, () -> deleteReplyNow(model, type, user, reason));
    }

    private void deleteReplyNow(ReplyToMeModel model, int type, ClInfoUserInfo user, String reason) {
        doDeleteReply(model, type, user, reason);
    }

    /**
     * On code 1, type 1 keeps the row, replaces its content and marks the user banned, while type
     * 0 removes the row. Both then add the placeholder if the list is empty, decrement the count
     * and post the refresh event.
     */
    private void doDeleteReply(final ReplyToMeModel model, final int type, final ClInfoUserInfo user, String reason) {

        Call<BaseResponse> call = api.deleteManagedPost(model.tid, model.pid, type, reason);
        tipsHelper.showLoading("正在删除...");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response2) {
                BaseResponse body = response2.body();
                if (body == null) {
                    tipsHelper.showNoNet();
                    return;
                }
                if (body.code == 1) {
                    model.type = "1";
                    if (type == 1) {
                        model.content = "此用户被关小黑屋中";
                        user.is_ban = 1;
                    } else {
                        model.type = "1";
                        adapter.getItems().remove(model);
                        model.content = "此回复已被删除";
                    }
                    if (adapter.getItems().isEmpty()) {
                        adapter.getItems().add(placeholderReply);
                    }
                    adapter.notifyDataSetChanged();
                    tipsHelper.showSuccess("操作成功");
                    // The pre-decrement updates the field and the label together. For example,
                    // replyCount 12 becomes 11 and the label shows 11.
                    int commentCount = --replyCount;
                    commentCountView.setText(TrackUtil.format(commentCount));
                    // This runs after the label update because the event reads the label text.
                    postRefreshEvent();
                } else {
                    tipsHelper.showFail(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipsHelper.showNoNet();
            }
        });
    }

    public void unbanReplyUser(final ReplyToMeModel pData, final ClInfoUserInfo user) {
        // Without a user or a topic there is no user id or forum id to send, so only a tip is
        // shown.
        if (user == null || topic == null) {
            Tips.show(this, "无法操作");
            return;
        }
        doUnbanUser(user, pData);
    }

    private void doUnbanUser(final ClInfoUserInfo user, final ReplyToMeModel pData) {
        if (EmptyChecks.isNull(topic)) {
            Tips.show(this, "无法操作");
            return;
        }
        // The forum id comes from the topic, together with a fixed reason string.
        Call<BaseResponse> call = api.unbanUser(topic.fid, user.uid, "前台操作");
        tipsHelper.showLoading("正在提交...");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response2) {
                BaseResponse body = response2.body();
                // On success the row is marked type "1" and is_ban is cleared, so the next manage
                // menu offers to ban again.
                if (body.code == 1) {
                    if (pData != null) {
                        pData.type = "1";
                        adapter.notifyDataSetChanged();
                    }
                    user.is_ban = 0;
                    tipsHelper.showSuccess("操作成功");
                } else {
                    tipsHelper.showFail(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipsHelper.showNoNet();
            }
        });
    }

    /**
     * The animation starts, and the like or unlike request is chosen from model.admired at the
     * same time. The end callback flips the flag later, so the request direction matches the state
     * before the tap.
     */
    private void playAdmireAnimation(final View view, final ReplyToMeModel model) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.clinfo_forum_zan_scale_fade_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Counts change only if the view still holds an animation when it ends. An empty
                // count is treated as "0".
                if (view.getAnimation() != null) {
                    if (TextUtils.isEmpty(currentReply.admires)) {
                        currentReply.admires = "0";
                    }
                    // Unlike lowers the count but never below 0, so "5" becomes "4" and "0" stays
                    // "0". Like adds one, so "" becomes "1".
                    if (model.admired == 1) {
                        currentReply.admired = 0;
                        int count = Integer.parseInt(currentReply.admires);
                        if (count > 0) {
                            currentReply.admires = (String.valueOf(count - 1));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        currentReply.admired = 1;
                        int count = Integer.parseInt(currentReply.admires);
                        currentReply.admires = (String.valueOf(count + 1));
                        adapter.notifyDataSetChanged();
                    }

                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
        // Without a topic the animation and the local count change still happen, but no request is
        // sent.
        if (topic == null) {
            return;
        }
        if (model.admired == 1) {
            confirmCancelAdmire(model.pid, topic.tid);
        } else {
            confirmAdmire(model.pid, topic.tid);
        }
    }

    /**
     * 确认删除帖子
     */
    private void confirmDeletePost(ReplyToMeModel pData) {
        AlertDialogFactory.create(this)
                .setTitle("确定删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialogInterface, which) -> onConfirmDeletePost(pData, dialogInterface, which))
                .show();
    }

    /**
     * The confirmed delete goes through deletePost, which checks login again.
     */
    private void onConfirmDeletePost(ReplyToMeModel pData, DialogInterface dialogInterface, int which) {
        deletePost(pData);
    }


    /**
     * Type 3002 carries the topic id, the current label text and the admire flag as a string.
     * Without a topic nothing is posted.
     */
    private void postRefreshEvent() {
        if (EmptyChecks.isNull(topic)) {
            return;
        }
        EventBuilder event = new EventBuilder();
        event.setType(3002);
        Bundle extras = new Bundle();
        extras.putString("reply_news_list_item_topicid", topic.tid);
        extras.putString("reply_news_count", commentCountView.getText().toString());
        extras.putString("reply_album_zan", topic.is_admire + "");
        event.setExtras(extras);
        EventBus.getDefault().post(event);
    }

    /**
     * The delete waits until the user is logged in.
     */
    public void deletePost(final ReplyToMeModel model) {
        LoginHelper.ensureLogin(this,() -> deletePostNow(model));
    }

    private void deletePostNow(ReplyToMeModel model) {
        doDeletePost(model);
    }

    /**
     * Follows the same success path as doDeleteReply with type 0, but calls the deletePost
     * endpoint, which takes no type or reason.
     */
    private void doDeletePost(final ReplyToMeModel model) {
        Call<BaseResponse> call = api.deletePost(model.tid,  model.pid);
        tipsHelper.showLoading("正在提交...");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response2) {
                BaseResponse body = response2.body();
                if (body == null) {
                    tipsHelper.showNoNet();
                    return;
                }
                if (body.code == 1) {
                    model.type = "1";
                    model.content = "此回复已被删除";
                    // The content is changed before the row is removed, so the text change is not
                    // shown for this row.
                    adapter.getItems().remove(model);

                    if (adapter.getItems().isEmpty()) {
                        adapter.getItems().add(placeholderReply);
                    }
                    adapter.notifyDataSetChanged();
                    tipsHelper.showSuccess("操作成功");
                    // The count drops by one, for example 5 becomes 4, before the event reads the
                    // label.
                    int commentCount = --replyCount;
                    commentCountView.setText(TrackUtil.format(commentCount));
                    postRefreshEvent();
                } else {
                    tipsHelper.showFail(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipsHelper.showNoNet();
            }
        });
    }

}
