/*
 * Shows a paged list of replies for one topic, with a reply bar pinned under the list, and keeps
 * that list in step with reply actions. initData registers the fragment on the default EventBus,
 * gets two fragment-scoped view models and binds the reply-list model to the list. It then
 * observes three LiveData streams of the manager model and reports their progress through one
 * lazily created TipDialog or a toast. Replies posted as AddReplyEvent are inserted into the
 * adapter, and a successful delete removes its reply. initView must run before getAdapter or
 * onAddEvent, and initData before loadMore or refreshData, or their field checks throw.
 */
package com.dratetia.libraries.clinfo.ui.detail;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clinfo.extra.PageObserverBinder;
import com.dratetia.libraries.clinfo.extra.PageViewModel;
import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.ui.ContainerActivity;
import com.dratetia.libraries.clinfo.ui.detail.adapter.InfoReplyAdapter;
import com.dratetia.libraries.clinfo.ui.detail.helper.PostAction;
import com.dratetia.libraries.clinfo.ui.detail.helper.TopicActionWrapper;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel;
import com.dratetia.libraries.clinfo.ui.detail.vm.ReplyListViewModel;
import com.dratetia.libraries.clinfo.ui.detail.widget.ReplyBottomView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.util.UserInfoLoader;
import com.dratetia.support.cllistfragment.DataListFragment;
import com.dratetia.support.clutils.util.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Toolbar access comes from ContainerActivity.ToolbarHost; the two overrides below only forward to
 * that interface's default implementation helpers.
 */
public final class FragmentInfoReply extends DataListFragment<InfoReplyAdapter> implements ContainerActivity.ToolbarHost {

    /**
     * Holds no members besides its constructors.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Assigned in initData; loadMore, refreshData and initData itself throw if it is still null.
     */
    private ReplyListViewModel replyListViewModel;
    /**
     * Assigned in initData and observed there through three LiveData streams.
     */
    private CIBaseManagerViewModel managerViewModel;
    /**
     * Created in initView; getAdapter and onAddEvent throw while it is null.
     */
    private InfoReplyAdapter adapter;
    /**
     * Stays null until getLoadingView first needs it, then one dialog is shared by every observer.
     */
    private TipDialog tipDialog;

    @Override
    public ClToolbar getToolbar() {
        return ContainerActivity.ToolbarHost.DefaultImpls.getToolbar(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Rejects a null title with an exception before forwarding.
        Intrinsics.checkParameterIsNotNull(title, "title");
        ContainerActivity.ToolbarHost.DefaultImpls.setTitle(this, title);
    }

    @Override
    protected void initView() {
        // Must run before getAdapter or onAddEvent, which both read this field.
        adapter = new InfoReplyAdapter((Fragment) this);
    }

    @Override
    public InfoReplyAdapter getAdapter() {
        InfoReplyAdapter infoReplyAdapter = adapter;
        if (infoReplyAdapter == null) {
            // Throws if initView has not built the adapter yet.
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return adapter;
    }

    @Override
    public void loadMore() {
        ReplyListViewModel replyListViewModel = this.replyListViewModel;
        if (replyListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        // Paging is handled by the view model: loading more calls reload on the reply model.
        replyListViewModel.reload();
    }

    @Override
    public void refreshData() {
        ReplyListViewModel replyListViewModel = this.replyListViewModel;
        if (replyListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        // A refresh calls reset on the reply model rather than reload.
        replyListViewModel.reset();
    }

    @Override
    public void initData(Bundle bundle) {
        // Paired with the unregister call in onDestroy, so onAddEvent receives events only in
        // between.
        EventBus.getDefault().register(this);
        setTitle("最新评论");
        // The 50dp bottom padding equals the 50dp height given to the reply bar below, so the last
        // item can scroll clear of the bar.
        getMRecyclerView().setPadding(0, 0, 0, DensityUtils.dpToPx(50.0f));
        Context context = getMRecyclerView().getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "mRecyclerView.context");
        ReplyBottomView replyBottomView = new ReplyBottomView(context, null, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50.0f));
        // Pins the reply bar to the bottom of the root layout,
        // which therefore has to be a RelativeLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMRootView().addView((View) replyBottomView, (ViewGroup.LayoutParams) layoutParams);
        // ViewModelProviders.of(this) scopes both models to this fragment, so the same instances
        // come back while the fragment's ViewModelStore lives.
        ViewModel viewModel = ViewModelProviders.of((Fragment) this).get(ReplyListViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026istViewModel::class.java]");
        this.replyListViewModel = (ReplyListViewModel) viewModel;
        ViewModel viewModel2 = ViewModelProviders.of((Fragment) this).get(CIBaseManagerViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel2, "ViewModelProviders.of(th\u2026gerViewModel::class.java]");
        this.managerViewModel = (CIBaseManagerViewModel) viewModel2;
        PageObserverBinder pageObserverBinder = PageObserverBinder.INSTANCE;
        ReplyListViewModel replyListViewModel = this.replyListViewModel;
        if (replyListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        // Binds the reply model's page state to this list fragment, with a fixed empty-list text
        // and the value 20.
        pageObserverBinder.bindPage((PageViewModel) replyListViewModel, (DataListFragment) this, "暂无评论", 20);
        Bundle arguments = getArguments();
        // The topic id is set only when the arguments exist and hold a non-null "keyTid";
        // otherwise neither the model nor the reply bar gets one.
        if (arguments != null) {
            String string = arguments.getString("keyTid");
            if (string != null) {
                ReplyListViewModel replyListViewModel2 = this.replyListViewModel;
                if (replyListViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                }
                replyListViewModel2.setTid(string);
                replyBottomView.setTid(string);
            }
        }
        CIBaseManagerViewModel cIBaseManagerViewModel = this.managerViewModel;
        if (cIBaseManagerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("managerViewModel");
        }
        // A null status is ignored. LOADING and SUCCESS show the message in the tips dialog,
        // while FAILED shows it as a toast instead.
        cIBaseManagerViewModel.getStatusLiveData().observe((LifecycleOwner) this, new Observer<LoadResult>() {
            @Override
            public void onChanged(LoadResult loadResult) {
                if (loadResult != null) {
                    switch (loadResult.getStatus()) {
                        case LOADING:
                            getLoadingView(FragmentInfoReply.this).showLoading(loadResult.getMessage());
                            break;
                        case FAILED:
                            Tips.showTip(getContext(), loadResult.getMessage());
                            break;
                        case SUCCESS:
                            getLoadingView(FragmentInfoReply.this).showSuccess(loadResult.getMessage());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        CIBaseManagerViewModel cIBaseManagerViewModel2 = this.managerViewModel;
        if (cIBaseManagerViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("managerViewModel");
        }
        // Unlike the status stream, a FAILED action is shown in the tips dialog rather than as a
        // toast, and SUCCESS is reported only for one type value.
        cIBaseManagerViewModel2.getResultData().observe((LifecycleOwner) this, new Observer<TopicActionWrapper>() {
            @Override
            public void onChanged(TopicActionWrapper wrapper) {
                if (wrapper != null) {
                    switch (wrapper.getAction().getNetworkState().getStatus()) {
                        case LOADING:
                            getLoadingView(FragmentInfoReply.this).showLoading(wrapper.getMsg());
                            break;
                        case FAILED:
                            getLoadingView(FragmentInfoReply.this).showFail(wrapper.getMsg());
                            break;
                        case SUCCESS:
                            // only this action type reports its result here
                            if ("1003".equals(wrapper.getType())) {
                                getLoadingView(FragmentInfoReply.this).showSuccess(wrapper.getMsg());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        CIBaseManagerViewModel cIBaseManagerViewModel3 = this.managerViewModel;
        if (cIBaseManagerViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("managerViewModel");
        }
        // Tracks a delete: LOADING, FAILED and SUCCESS each show a fixed message, and any other
        // status is ignored.
        cIBaseManagerViewModel3.getInfoLiveData().observe((LifecycleOwner) this, new Observer<PostAction>() {
            @Override
            public void onChanged(PostAction postAction) {
                if (postAction != null) {
                    if (postAction.getNetworkState().getStatus() == LoadResult.Status.LOADING) {
                        getLoadingView(FragmentInfoReply.this).showLoading("\u6b63\u5728\u5220\u9664\u56de\u590d");
                    } else if (postAction.getNetworkState().getStatus() == LoadResult.Status.FAILED) {
                        Tips.showTip(getContext(), "\u5220\u9664\u56de\u590d\u5931\u8d25");
                    } else if (postAction.getNetworkState().getStatus() == LoadResult.Status.SUCCESS) {
                        getLoadingView(FragmentInfoReply.this).showSuccess("\u5220\u9664\u6210\u529f");
                        // The reply is dropped from the adapter by its pid and tid only after the
                        // success message is shown.
                        FragmentInfoReply.this.getAdapter().removeReply(postAction.getPid(), postAction.getTid());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering AddReplyEvent to this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public final void onAddEvent(AddReplyEvent addReplyEvent) {
        Intrinsics.checkParameterIsNotNull(addReplyEvent, "event");
        InfoReplyAdapter infoReplyAdapter = this.adapter;
        if (infoReplyAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        ReplyToMeModel model = addReplyEvent.getModel();
        // getContext is null when the fragment is detached, and then this throws a
        // NullPointerException instead of adding the reply.
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        // The new reply is added with the event's model and the user info loaded from the context.
        infoReplyAdapter.addReply(model, UserInfoLoader.loadUserInfo(context));
    }

    /**
     * Static accessor so the anonymous observers can reach the tips dialog of a given fragment.
     */
    public static final TipDialog getLoadingView(FragmentInfoReply fragmentInfoReply) {
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // dialog is first needed.
        if (fragmentInfoReply.tipDialog == null) {
            fragmentInfoReply.tipDialog = new TipDialog(fragmentInfoReply.requireContext());
        }
        return fragmentInfoReply.tipDialog;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only chains to the private constructor; the marker argument is not used.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
