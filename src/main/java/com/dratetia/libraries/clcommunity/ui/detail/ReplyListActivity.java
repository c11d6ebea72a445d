/*
 * Shows the paged list of replies under one forum reply, identified by the pid and tid extras plus
 * a parcelled reply model. Callers open it through Launcher.start, which packs those three values
 * into the intent that initViews reads back. initViews sets up a RecyclerView with a load-more
 * footer, attaches observers to ReplyListViewModel (items, load state, topic) and ManagerViewModel
 * (delete state), and only then calls submitRequest to start loading. Both the footer's more
 * listener and the no-network retry call loadReply(pid, tid) to fetch the next page. EventBus is
 * registered in initViews and released in onDestroy; its events insert, mark deleted or rename
 * rows in the adapter.
 */
package com.dratetia.libraries.clcommunity.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.DelReplyEvent;
import com.dratetia.libraries.clcommunity.event.NickEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUserPair;
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.ui.adapter.ReplyListAdapter;
import com.dratetia.libraries.clcommunity.ui.detail.action.PostAction;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ReplyListViewModel;
import com.dratetia.libraries.clcommunity.utils.ReplyListItemDecoration;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;

import java.util.List;
import java.util.Objects;

import cn.branonex.common.account.user.AccountManager;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ReplyListActivity extends BaseActivity {
    private static final String PID = "pid";
    private static final String TID = "";
    private static final String MODEL = "model";

    /**
     * Shared launcher instance, so callers use ReplyListActivity.Companion.start(...) instead of
     * building the intent themselves.
     */
    public static final Launcher Companion = new Launcher();

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Writes pid, tid and model under the same keys that initViews reads, so the keys must
         * stay in step on both sides.
         */
        public final void start(Context context, String pid, String tid, ReplyForumModel model) {
            // Only launches when all arguments are present
            CommunityExtKt.whenAllNotNull4(context, pid, tid, model, (ctx, pidArg, tidArg, m) -> {
                Intent intent = new Intent(ctx, ReplyListActivity.class);
                intent.putExtra(PID, pidArg);
                intent.putExtra(TID, tidArg);
                intent.putExtra(MODEL, m);
                ctx.startActivity(intent);
                return Unit.INSTANCE;
            });
        }
    }

    private String pid;
    private String tid;
    private RecyclerView recyclerReply;
    private LoadingDataTipsView loadingView;
    private ReplyListAdapter adapter;
    private LoadMoreView footView;
    private ReplyListViewModel viewModel;
    private ReplyForumModel replyForumModel;
    private ManagerViewModel managerViewModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_reply_list_layout;
    }

    @Override
    protected void initViews() {
        // Registers before the early-exit check, so a screen that finishes at once is still
        // registered; the isRegistered guard in onDestroy covers both cases.
        EventBus.getDefault().register(this);
        String stringExtra = getIntent().getStringExtra(PID);
        pid = stringExtra;
        String stringExtra2 = getIntent().getStringExtra(TID);
        tid = stringExtra2;
        Parcelable parcelableExtra = getIntent().getParcelableExtra(MODEL);
        replyForumModel = (ReplyForumModel) parcelableExtra;
        // A pid or tid equal to the empty string closes the screen before any view or view model
        // is set up, so none of the later fields are assigned.
        if ("".equals(this.pid) || "".equals(tid)) {
            Tips.show(this, "");
            finish();
            return;
        }
        if (replyForumModel.isGoodAnswer()) {
            if (getToolbar() != null) {
                getToolbar().setMiddleTitle("");
            }
        } else {
            if (getToolbar() != null) {
                getToolbar().setMiddleTitle("");
            }
        }
        recyclerReply = (RecyclerView) findViewById(R.id.tieba_single_listview);
        recyclerReply.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadingView = (LoadingDataTipsView) findViewById(R.id.no_data_tip);
        footView = new LoadMoreView(this, R.drawable.clcom_selector_transparent_tran_gray);
        // The lambda reads the viewModel field when it runs, not now; that field is only assigned
        // further down, so the footer must not request more before initViews has finished.
        footView.setOnMoreListener(() -> viewModel.loadReply(pid, tid));
        footView.setListView(recyclerReply);
        adapter = new ReplyListAdapter(this);
        adapter.addFooter(footView);
        recyclerReply.setAdapter(adapter);
        recyclerReply.addItemDecoration(new ReplyListItemDecoration());
        ReplyListViewModel viewModel = ViewModelProviders.of(this).get(ReplyListViewModel.class);
        this.viewModel = viewModel;
        ManagerViewModel managerViewModel = ViewModelProviders.of(this).get(ManagerViewModel.class);
        this.managerViewModel = managerViewModel;
        // The first non-empty page replaces the adapter data and later pages are appended.
        // Example: a page of 10 shows "more" in the footer, while a following page of 7 is
        // appended and then hides the footer. An empty page only hides the footer.
        this.viewModel.getItems().observe(this, (Observer<List<ReplyUserPair>>) list -> {
            if (list != null) {
                if (list.isEmpty()) {
                    footView.hide();
                } else {
                    if (adapter.getDataCount() == 0) {
                        adapter.setItems(list);
                    } else {
                        adapter.appendItems(list);
                    }
                    // A page shorter than 10 items is the last one
                    if (list.size() < 10) {
                        footView.hide();
                    } else {
                        footView.showMore(false);
                    }
                }
            }
        });
        // Separates a full-screen failure from a paging failure: a non-empty message swaps in the
        // retry view, and an empty one leaves the list visible and puts a message in the footer.
        this.viewModel.getLoadState().observe(this, (Observer<UiState>) uiState -> {
            if (uiState != null) {
                switch (uiState.getStatus()) {
                    case LOADING:
                        loadingView.showLoading();
                        break;
                    case FAILED:
                        String message = uiState.getMessage();
                        if (message.length() != 0) {
                            loadingView.showNoNetRetry(() -> viewModel.loadReply(pid, tid));
                        } else {
                            footView.showMessage("", true);
                        }
                        break;
                    case SUCCESS:
                        // Success hides the tips view and reveals the list; nothing here hides the
                        // list again on a later load.
                        loadingView.hideContent();
                        recyclerReply.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Once the topic arrives, the toolbar title is rebuilt around its posts count, replacing
        // the title set from the model earlier.
        this.viewModel.getTopic().observe(this, (Observer<ForumTopicModel>) topic -> {
            if (topic != null) {
                if (getToolbar() != null) {
                    getToolbar().setMiddleTitle("" + topic.posts + "");
                }
            }
        });
        // Reports deletion progress through the tip dialog; the dialog is shown on LOADING and
        // replaced by the fail or success result.
        this.managerViewModel.getTopicState().observe(this, (Observer<PostAction>) state -> {
            if (state != null) {
                if (state.getNetworkState().getStatus() == UiState.Status.LOADING) {
                    getTipDialog().show("正在删除回复");
                } else if (state.getNetworkState().getStatus() == UiState.Status.FAILED) {
                    getTipDialog().showFail("");
                } else if (state.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                    getTipDialog().showSuccess("");
                    PostAction action = null;
                    // Closes the screen only when the deleted item is this screen's own reply,
                    // matched on both pid and tid; other successful deletions just show the
                    // success tip.
                    if (Objects.equals(this.pid, state.getPid()) && Objects.equals(tid, state.getTid()) && state.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                        action = state;
                    }
                    if (action != null) {
                        finish();
                    }
                }
            }
        });
        // Starts loading with the model from the intent, after every observer above is attached.
        this.viewModel.submitRequest(replyForumModel);
    }

    @Subscribe
    public final void onAddEvent(AddReplyEvent event) {
        // Adds a newly posted reply to the list, pairing it with the current user's stored profile
        // so the row can show its author without another request.
        adapter.insertReply(event.getModel(), UserInfoPrefs.loadUserInfo(this));
    }

    @Subscribe
    public final void onEvent(DelReplyEvent delSuccessEvent) {
        // Flags rows with the deleted pid instead of dropping them from the list.
        adapter.markDeletedByPid(delSuccessEvent.getPid());
    }

    @Subscribe
    public final void onNickChange(NickEvent nickEvent) {
        // Applies the new nick to rows whose uid matches the signed-in account.
        adapter.updateNickByUid(nickEvent.getNick(), AccountManager.getUserId(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only a registered subscriber, so this also holds if initViews never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
