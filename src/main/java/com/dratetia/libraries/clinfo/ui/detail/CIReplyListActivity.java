/*
 * Shows the replies of one post as a paged list, using a post id and a second id taken from the
 * launching Intent. initViews builds the RecyclerView with a load-more footer, gets two
 * ViewModels, attaches an observer to each of their LiveData streams and only then sets the query
 * that starts loading. Each observer passes its value to an on...Changed handler, which updates
 * the list, the tips view or the toolbar, or closes the page. The footer's more callback and the
 * no-network retry both reload with the same two ids. Replies added elsewhere arrive over
 * EventBus, which is registered in initViews and unregistered in onDestroy.
 */
package com.dratetia.libraries.clinfo.ui.detail;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.base.ClInfoBaseActivity;
import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyHolder;
import com.dratetia.libraries.clinfo.ui.detail.adapter.CIReplyListAdapter;
import com.dratetia.libraries.clinfo.ui.detail.helper.PostAction;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIReplyListViewModel;
import com.dratetia.libraries.clinfo.ui.detail.widget.CIReplyListItemDecoration;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;
import com.dratetia.support.clchelunhelper.model.forum.TopicModel;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.clchelunhelper.util.UserInfoLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 评论列表页
 */
public final class CIReplyListActivity extends ClInfoBaseActivity {
    /**
     * Entry point for callers: Companion.startActivity builds the Intent that initViews reads.
     */
    public static final Companion Companion = new Companion(null);
    private LoadingDataTipsView loadingView;
    private LoadMoreView footView;
    private CIBaseManagerViewModel managerViewModel;
    private CIReplyListViewModel replyListViewModel;
    private RecyclerView recyclerView;
    private CIReplyListAdapter adapter;
    /**
     * Both ids come from the Intent; together they form the reply query and are compared against
     * the ids of finished post actions.
     */
    private String pid;
    private String tid;

    @Override
    protected int getLayoutId() {
        return R.layout.clinfo_reply_list_layout;
    }

    @Override
    protected void initViews() {

        // Registration happens before the id check, so an activity that finishes early stays
        // registered until onDestroy removes it.
        EventBus.getDefault().register(this);
        pid = getIntent().getStringExtra("pid");
        tid = getIntent().getStringExtra("");

        // Both ids are required; without them a tip is shown and the page closes before any view
        // or ViewModel is set up.
        if (pid.equals("") || tid.equals("")) {
            Tips.showTip(this, "");
            finish();
            return;
        }

        ClToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setMiddleTitle("");
        }

        recyclerView = findViewById(R.id.tieba_single_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadingView = findViewById(R.id.no_data_tip);
        // The footer requests the next page through loadReplies with the same pid and tid; the
        // ViewModel decides which page comes next.
        footView = new LoadMoreView(this, R.drawable.clui_selector_titlebar_item_bg);
        footView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void getMore() {
                replyListViewModel.loadReplies(pid, tid);
            }
        });

        footView.setListView(recyclerView);
        adapter = new CIReplyListAdapter(this);
        // The footer is attached before the adapter is set on the list, so it sits below the
        // replies from the first layout.
        adapter.addFooter(footView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CIReplyListItemDecoration());


        // ViewModelProviders.of(this) scopes both ViewModels to this activity, so they and their
        // loaded data survive configuration changes.
        replyListViewModel = ViewModelProviders.of(this).get(CIReplyListViewModel.class);
        managerViewModel = ViewModelProviders.of(this).get(CIBaseManagerViewModel.class);

        replyListViewModel.getReplies().observe(this, new Observer<List<ReplyHolder>>() {
            @Override
            public void onChanged(List<ReplyHolder> replyHolders) {
                onRepliesChanged(replyHolders);
            }
        });
        replyListViewModel.getActionStatus().observe(this, new Observer<LoadResult>() {
            @Override
            public void onChanged(LoadResult loadResult) {
                onLoadStateChanged(loadResult);
            }
        });
        replyListViewModel.getTopic().observe(this, new Observer<TopicModel>() {
            @Override
            public void onChanged(TopicModel postsModel) {
                onTopicChanged(postsModel);
            }
        });

        managerViewModel.getInfoLiveData().observe(this, new Observer<PostAction>() {
            @Override
            public void onChanged(PostAction postAction) {

                onActionChanged(postAction);
            }
        });


        // The query is set only after every observer is attached, so the first results and load
        // states reach the handlers.
        replyListViewModel.setQuery(new Pair<String, String>(pid, tid));
    }

    /**
     * A null list is ignored and an empty one only hides the footer. The first non-empty page
     * replaces the items while the adapter is empty; later pages are appended. A page of fewer
     * than 10 replies counts as the last one: 7 items hide the footer, while 10 keep the load-more
     * footer.
     */
    private void onRepliesChanged(List<ReplyHolder> list) {

        if (list != null) {
            if (list.isEmpty()) {
                footView.hide();
            } else {
                if (adapter.getDataCount() == 0) {
                    adapter.setItems(list);
                } else {
                    adapter.appendItems(list);
                }
                if (list.size() < 10) {
                    footView.hide();
                } else {
                    footView.showMore(false);
                }
            }
        }
    }

    /**
     * LOADING shows the full-page spinner and SUCCESS hides the tips view and reveals the list; a
     * null result changes nothing.
     */
    private void onLoadStateChanged(LoadResult loadResult) {
        if (loadResult == null) {
            return;
        }
        LoadResult.Status status = loadResult.getStatus();
        switch (status) {
            case SUCCESS:
                loadingView.hideContent();
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case FAILED:
                String message = loadResult.getMessage();
                // a failure without a message is treated as a network problem and offers a retry
                if (message.isEmpty()) {
                    loadingView.showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                        @Override
                        public void onNoNetTouch() {
                            replyListViewModel.loadReplies(pid, tid);
                        }
                    });
                } else {
                    // A failure that carries a message is reported in the footer, leaving the list
                    // and tips view as they are.
                    footView.showMessage("", true);
                }
                break;
            case LOADING:
                loadingView.showLoading();
                break;

        }
    }

    /**
     * The toolbar title is rebuilt from the topic's posts value whenever a topic arrives.
     */
    private void onTopicChanged(TopicModel topicModel) {

        if (topicModel != null) {
            ClToolbar toolbar = getToolbar();
            if (toolbar != null) {
                toolbar.setMiddleTitle("" + topicModel.posts + "");
            }

        }
    }

    /**
     * Follows the delete action published by managerViewModel and shows a loading, failure or
     * success tip for it. After a success the page closes only when the action's pid and tid both
     * equal this page's ids; actions for other posts only show the tip.
     */
    private void onActionChanged(PostAction postAction) {

        if (postAction != null) {
            if (postAction.getNetworkState().getStatus() == LoadResult.Status.LOADING) {
                tipsHelper.showLoading("正在删除回复");
            } else if (postAction.getNetworkState().getStatus() == LoadResult.Status.FAILED) {
                tipsHelper.showFail("");
            } else if (postAction.getNetworkState().getStatus() == LoadResult.Status.SUCCESS) {
                tipsHelper.showSuccess("");

                Object o = null;
                if (pid.equals(postAction.getPid())
                        && tid.equals(postAction.getTid())) {

                    if (postAction.getNetworkState().getStatus() == LoadResult.Status.SUCCESS) {
                        o = postAction;
                    }
                }

                if (o != null) {
                    finish();
                }
            }
        }
    }

    /**
     * Called by EventBus for each AddReplyEvent; the event's model is added as a quote reply
     * together with the current user's info.
     */
    @Subscribe
    public final void onAddEvent(AddReplyEvent event) {

        adapter.addQuoteReply(event.getModel(), UserInfoLoader.loadUserInfo(CIReplyListActivity.this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The isRegistered check makes unregistering safe even if initViews never reached
        // registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onClick(View view) {}

    public static final class Companion {

        public final void startActivity(Context with,
                                        String pid,
                                        String commentId) {

            // The three arguments go to StartReplyListAction through NullSafeKt.letAll; commentId
            // ends up as the tid that initViews reads.
            NullSafeKt.letAll(with, pid, commentId, StartReplyListAction.INSTANCE);
        }

        private Companion() {

        }

        /**
         * Delegates to the private constructor; the static Companion field is created through this
         * overload with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
