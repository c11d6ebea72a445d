/*
 * Shows the forum tab's followed-content list in a pull-to-refresh RecyclerView with a load-more
 * footer, driven by a ContentViewModel. initViews sets up the view tree, adapter, observers and
 * EventBus registration once per fragment instance. The view model's four LiveData streams then
 * replace, append or clear rows and switch the loading tips and footer state. A pull or a
 * ForumRefreshEvent leads to clearKeyword, login events and the retry button lead to clearRefresh,
 * and the footer leads to loadMore. Other events patch single rows in place instead of reloading
 * the list.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.Resource;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.ui.ContainerHolderActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.ForumAttentionAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.tab_forum.vm.ContentViewModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.MainRecommendDecoration;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent;
import com.dratetia.libraries.clcommunity.event.DelReplyEvent;
import com.dratetia.libraries.clcommunity.event.NickEvent;
import com.dratetia.libraries.clcommunity.event.ForumRefreshEvent;
import com.dratetia.libraries.clcommunity.ui.feature.util.LinearLayoutManagerAccurateOffset;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;
import com.dratetia.support.cltrack.TrackAPI;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class FragmentForumAttention extends Fragment implements ContainerHolderActivity.ToolbarProvider {
    private View mRootView;
    private RecyclerView mRecyclerView;

    private ForumAttentionAdapter mAdapter;
    private DratetiaPtrRefresh mPtrRefresh;
    /**
     * Only assigned in observeViewModel, at the end of initViews; until then it is null, which
     * refreshData guards against.
     */
    private ContentViewModel viewModel;
    private LoadingDataTipsView alertView;
    private LoadMoreView mYFootView;

    private void triggerRefresh() {
        refreshData();
    }

    /**
     * Both toolbar members forward to the interface's generated default implementations, passing
     * this fragment as the receiver.
     */
    @Override
    public ClToolbar getToolbar() {
        return ContainerHolderActivity.ToolbarProvider.DefaultImpls.getToolbar(this);
    }

    public void setTitle(CharSequence title) {
        ContainerHolderActivity.ToolbarProvider.DefaultImpls.setTitle(this, title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view re-creation, so a returning fragment reuses the
        // same views, and initViews, with its observers and EventBus registration, runs once per
        // instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_attention_list, container, false);
            initViews();
        }
        return mRootView;
    }

    private void initViews() {
        setTitle("关注");
        alertView = mRootView.findViewById(R.id.alertview);
        mPtrRefresh = mRootView.findViewById(R.id.clMulti_main_ptr_frame);
        mRecyclerView = mRootView.findViewById(R.id.mutiRecyclerView);
        FragmentActivity activity = getActivity();
        LinearLayoutManagerAccurateOffset layoutManager = new LinearLayoutManagerAccurateOffset(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ForumAttentionAdapter(this, null, 2, null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new MainRecommendDecoration());
        // Each duration is zeroed separately because getItemAnimator may return null; with no
        // animation, list replacements and in-place row updates from events appear immediately.
        if (mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setAddDuration(0);
        }
        if (mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        if (mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setMoveDuration(0);
        }
        if (mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setRemoveDuration(0);
        }
        // Turning off change animations stops notifyItemChanged calls from cross-fading the old
        // and new row.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator ? mRecyclerView.getItemAnimator() : null);
        if (simpleItemAnimator != null) {
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        // A pull gesture ends in refreshData, which asks the view model to clear the keyword; the
        // pull indicator is only stopped by refreshComplete in the keyword-result observer.
        mPtrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                triggerRefresh();
            }
        });
        mPtrRefresh.disableWhenHorizontalMove(true);
        //底部加载更多
        mYFootView = new LoadMoreView(getActivity(), R.drawable.selector_list_item_white_gray, mRecyclerView);
        mAdapter.addFooter(mYFootView);
        mYFootView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                FragmentForumAttention.this.viewModel.loadMore();
            }
        });
        TrackAPI.getInstance().trackView(this, mRootView, "810_content_page", "首页关注页");
        observeViewModel();
    }

    private void observeViewModel() {
        // Registered here and unregistered in onDestroy rather than in the view callbacks, which
        // matches the cached root view whose views the handlers touch for the whole instance.
        EventBus.getDefault().register(this);
        viewModel = ViewModelProviders.of(this).get(ContentViewModel.class);
        // Result of a pull refresh: every status stops the pull indicator; a non-empty success
        // replaces all rows, while an empty success only hides the footer and keeps the old rows.
        viewModel.getKeywordResult().observe(this, new OffNullObserver<Resource<List<Object>>>(it -> {
            mPtrRefresh.refreshComplete();
            if (it.getStatus() == LoadState.Status.SUCCESS) {
                List<Object> data = it.getData();
                if (data != null && !data.isEmpty()) {
                    mAdapter.setItems(data);
                } else {
                    mYFootView.hide();
                }
            }
            return Unit.INSTANCE;
        }));
        // The initial or retried load drives the full-screen tips view; on FAILED the retry button
        // calls clearRefresh again, and an empty success hides the loading tips but leaves the
        // adapter unchanged.
        viewModel.getRefreshResult().observe(this, new OffNullObserver<Resource<List<Object>>>(it -> {
            if (it.getStatus() == LoadState.Status.SUCCESS) {
                alertView.hideLoading();
                List<Object> data = it.getData();
                if (data != null && !data.isEmpty()) {
                    mAdapter.setItems(data);
                }
            } else if (it.getStatus() == LoadState.Status.FAILED) {
                alertView.showNoNetRetry(() -> {
                    viewModel.clearRefresh();
                });
            } else if (it.getStatus() == LoadState.Status.LOADING) {
                alertView.showLoading();
            }
            return Unit.INSTANCE;
        }));
        // Paging result from the footer: a non-empty page is appended and the footer returns to
        // its idle state, an empty page hides the footer, and a failure shows a tap-to-reload
        // message.
        viewModel.getMoreResult().observe(this, new OffNullObserver<Resource<List<Object>>>(it -> {
            switch (it.getStatus()) {
                case SUCCESS:
                    List<Object> data = it.getData();
                    if (data != null && !data.isEmpty()) {
                        mAdapter.appendItems(data);
                        mYFootView.showMore(false);
                    } else {
                        mYFootView.hide();
                    }
                    break;
                case LOADING:
                    mYFootView.showLoading();
                    break;
                case FAILED:
                    mYFootView.showMessage("点击重新加载", true);
                    break;
            }
            return Unit.INSTANCE;
        }));
        // This flag shows or hides the footer independently of the page results, so whichever of
        // it and getMoreResult fires last decides the footer's state.
        viewModel.getHasMore().observe(this, new OffNullObserver<Boolean>(it -> {
            if (it) {
                mYFootView.showMore(false);
            } else {
                mYFootView.hide();
            }
            return Unit.INSTANCE;
        }));
        // The footer starts hidden and only appears once a result or hasMore shows it;
        // clearRefresh is called last, after every observer is attached.
        mYFootView.hide();
        viewModel.clearRefresh();
    }

    private void refreshData() {
        // Null until observeViewModel has run, and the pull handler is installed before that
        // point.
        if (viewModel != null)
            viewModel.clearKeyword();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(com.dratetia.libraries.login.event.LoginEvent event) {
        // Only login event types 1 and 3 reload the list; any other type is ignored.
        if (event.type == 3
                || event.type == 1) {
            viewModel.clearRefresh();
        }
    }


    @org.greenrobot.eventbus.Subscribe
    public void onEvent(ForumRefreshEvent event) {
        // Ignored unless the fragment is flagged as visible to the user, so a hidden tab does not
        // refresh. Scrolling to the top first lets autoRefresh show the pull header, which then
        // runs the same handler as a manual pull.
        if (getUserVisibleHint()) {
            //触发刷新机制
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            mPtrRefresh.autoRefresh();
        }
    }

    //修改昵称
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(NickEvent event) {
        // The adapter gets the new nickname together with the current account's user id from
        // AccountManager.
        mAdapter.updateNick(event.getNick(), AccountManager.getUserId(getActivity()));
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(AdmireTopicEvent event) {
        // Row updates keyed by topic id patch the adapter in place rather than reloading; the
        // reply handlers below do the same for reply counts.
        mAdapter.updateAdmire(event.getTid(), event.getIsAdmire(), event.getAdmires());
    }

    //评论
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(AddReplyEvent event) {
        mAdapter.increaseReplyCount(event.getModel().tid);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(DelReplyEvent event) {
        mAdapter.decreaseReplyCount(event.getTid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row so the item layouts are redrawn after the configuration change.
        mAdapter.notifyDataSetChanged();
    }
}
