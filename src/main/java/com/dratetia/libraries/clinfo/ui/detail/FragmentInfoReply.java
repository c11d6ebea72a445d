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
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.util.UserInfoLoader;
import com.dratetia.support.cllistfragment.ListFragment2;
import com.dratetia.support.clutils.util.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FragmentInfoReply extends ListFragment2<InfoReplyAdapter> implements ContainerActivity.ToolbarHost {

    public static final Companion2 Companion = new Companion2(null);

    private ReplyListViewModel replyListViewModel;
    private CIBaseManagerViewModel managerViewModel;
    private InfoReplyAdapter adapter;

    @Override
    public ClToolbar getToolbar() {
        return ContainerActivity.ToolbarHost.ToolbarHelper.getToolbarOf(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        ContainerActivity.ToolbarHost.ToolbarHelper.setTitle(this, title);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // The adapter has to exist before getAdapter or onAddEvent run; both throw if this step
        // has not happened.
        adapter = new InfoReplyAdapter((Fragment) this);
    }

    @Override
    public InfoReplyAdapter getAdapter() {
        InfoReplyAdapter infoReplyAdapter = adapter;
        if (infoReplyAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return adapter;
    }

    /**
     * Both reload and reset require onViewReady to have created the view model first; otherwise
     * they throw.
     */
    @Override
    public void onReload() {
        ReplyListViewModel replyListViewModel = this.replyListViewModel;
        if (replyListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        replyListViewModel.reload();
    }

    @Override
    public void onReset() {
        ReplyListViewModel replyListViewModel = this.replyListViewModel;
        if (replyListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        replyListViewModel.reset();
    }

    @Override
    public void onViewReady(Bundle bundle) {
        // Registration happens here but unregistration happens in onDestroy, so AddReplyEvent can
        // still arrive after the view is gone but before the fragment is destroyed.
        EventBus.getDefault().register(this);
        setTitle("最新评论");
        // Keeps the last replies from being hidden behind the 50dp bottom bar added below; this
        // padding must match that bar's height.
        getMRecyclerView().setPadding(0, 0, 0, DensityUtils.dpToPx(50.0f));
        Context context = getMRecyclerView().getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "mRecyclerView.context");
        // The 6 is the Kotlin default-argument bitmask: bits 2 and 4 mean the attribute set and
        // style arguments fall back to their defaults, so the null and 0 passed here are
        // placeholders.
        ReplyBottomView replyBottomView = new ReplyBottomView(context, null, 0, 6, (DefaultConstructorMarker) null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DensityUtils.dpToPx(50.0f));
        // Rule 12 is ALIGN_PARENT_BOTTOM, pinning the reply bar to the bottom of the root layout,
        // which therefore has to be a RelativeLayout.
        layoutParams.addRule(12);
        getMRootView().addView((View) replyBottomView, (ViewGroup.LayoutParams) layoutParams);
        // Both view models must be assigned before any of the binding and observing below, because
        // each use throws an uninitialized-property error while the field is still null.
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
        // Binds paging state to this list, showing the given text when the list comes back empty;
        // 20 is the page size passed to the binder.
        pageObserverBinder.bindPage((PageViewModel) replyListViewModel, (ListFragment2) this, "暂无评论", 20);
        // Without arguments or a "keyTid" string, neither the view model nor the bottom bar gets a
        // tid, and loading proceeds without one.
        Bundle arguments = getArguments();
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
        // A null status is ignored. LOADING and SUCCESS show the message in the loading tips view,
        // while FAILED shows it as a toast instead.
        cIBaseManagerViewModel.getStatusLiveData().observe((LifecycleOwner) this, new Observer<LoadResult>() {
            @Override
            public void onChanged(LoadResult loadResult) {
                if (loadResult != null) {
                    switch (loadResult.getStatus()) {
                        case LOADING:
                            getLoadingView(FragmentInfoReply.this).showMessage(loadResult.getMessage());
                            break;
                        case FAILED:
                            ListFragment2.showToast(FragmentInfoReply.this, loadResult.getMessage(), false, 2, null);
                            break;
                        case SUCCESS:
                            getLoadingView(FragmentInfoReply.this).showMessage(loadResult.getMessage());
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
        cIBaseManagerViewModel2.getResultData().observe((LifecycleOwner) this, new Observer<TopicActionWrapper>() {
            @Override
            public void onChanged(TopicActionWrapper wrapper) {
                if (wrapper != null) {
                    // Only the status of the wrapped action's result drives the display; the
                    // wrapper's own message is what gets shown.
                    switch (wrapper.getAction().getResult().getStatus()) {
                        case LOADING:
                            getLoadingView(FragmentInfoReply.this).showMessage(wrapper.getMessage());
                            break;
                        case FAILED:
                            getLoadingView(FragmentInfoReply.this).showMessage(wrapper.getMessage());
                            break;
                        case SUCCESS:
                            // only this action type reports its result here
                            if ("1003".equals(wrapper.getType())) {
                                getLoadingView(FragmentInfoReply.this).showMessage(wrapper.getMessage());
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
        cIBaseManagerViewModel3.getInfoLiveData().observe((LifecycleOwner) this, new Observer<PostAction>() {
            @Override
            public void onChanged(PostAction postAction) {
                if (postAction != null) {
                    // Delete-reply flow: the local list changes only on SUCCESS, so a failed
                    // delete leaves the reply in place.
                    if (postAction.getResult().getStatus() == LoadResult.Status.LOADING) {
                        getLoadingView(FragmentInfoReply.this).showMessage("\u6b63\u5728\u5220\u9664\u56de\u590d");
                    } else if (postAction.getResult().getStatus() == LoadResult.Status.FAILED) {
                        ListFragment2.showToast(FragmentInfoReply.this, "\u5220\u9664\u56de\u590d\u5931\u8d25", false, 2, null);
                    } else if (postAction.getResult().getStatus() == LoadResult.Status.SUCCESS) {
                        getLoadingView(FragmentInfoReply.this).showMessage("\u5220\u9664\u6210\u529f");
                        // Removes the reply locally by reply id and topic id instead of reloading
                        // the page.
                        FragmentInfoReply.this.getAdapter().deleteReply(postAction.getReplyId(), postAction.getTopicId());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inserts a reply from an AddReplyEvent into this list together with the current user's info.
     * It throws if the fragment is no longer attached to a context, or if the adapter was never
     * created in onPreInit.
     */
    @Subscribe
    public final void onAddEvent(AddReplyEvent addReplyEvent) {
        Intrinsics.checkParameterIsNotNull(addReplyEvent, "event");
        InfoReplyAdapter infoReplyAdapter = this.adapter;
        if (infoReplyAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        ReplyToMeModel model = addReplyEvent.getModel();
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        infoReplyAdapter.addReply(model, UserInfoLoader.loadUserInfo(context));
    }

    /**
     * Static accessor so the anonymous observers can reach the loading tips view for a given
     * fragment.
     */
    public static final LoadingDataTipsView getLoadingView(FragmentInfoReply fragmentInfoReply) {
        return fragmentInfoReply.getLoading();
    }

    public static final class Companion2 {
        private Companion2() {
        }

        public Companion2(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
