/*
 * Shows forum items in a two-column staggered grid backed by ForumCommonViewModel, with a matching
 * grid of skeleton placeholders. initData does all the wiring: it registers on EventBus, sets up
 * both grids, gets the view model, hands it to ListFragmentBinder for page data and states, starts
 * the first load, and observes the view model's state, video list and total count. Refresh and
 * load-more requests go straight to the view model. Total-count updates show a banner that a
 * lazily created Handler hides again. Tapping a video reports a stat event and opens
 * VideoListActivity with the view model's video topics.
 */
package com.dratetia.libraries.clcommunity.ui.feature;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.base.PageViewModel;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.model.TopicPage;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.ForumCommonAdapter;
import com.dratetia.libraries.clcommunity.ui.feature.vm.ForumCommonViewModel;
import com.dratetia.libraries.clcommunity.ui.information.adapter.TwoItemDecoration;
import com.dratetia.libraries.clcommunity.ui.information.adapter.TwoItemSkeletonDecoration;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libries.clvideolist.VideoListActivity;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.support.clchelunhelper.user.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collection;

public final class FragmentForumCommon extends SkeletonListFragment<ForumCommonAdapter> {

    /**
     * Holds the create() factory used to build new instances.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Assigned once in initData; every read checks for null and throws an uninitialized-property
     * exception, so nothing may touch it before initData runs.
     */
    private ForumCommonViewModel viewModel;

    /**
     * The Handler is built on the first getHandler call. NONE mode does no locking, so it must
     * only be reached from one thread; here that is the LiveData observer thread that calls
     * showUpdateTips.
     */
    private final Lazy handlerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE,
            HandlerFactory.INSTANCE);

    /**
     * Static accessor that lets the local Lambda classes read the private field with the same null
     * check; it throws if initData has not run.
     */
    public static final ForumCommonViewModel getViewModel(FragmentForumCommon fragmentForumCommon) {
        ForumCommonViewModel forumCommonViewModel = fragmentForumCommon.viewModel;
        if (forumCommonViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return forumCommonViewModel;
    }

    /**
     * Static bridge so OnTotalCount can reach the private showUpdateTips.
     */
    public static final void showTips(FragmentForumCommon fragmentForumCommon, int i) {
        fragmentForumCommon.showUpdateTips(i);
    }

    @Override
    public ForumCommonAdapter getAdapter() {
        // Click callback handed to ForumCommonAdapter, called with (position, VideoTopic). The
        // position argument is ignored; the launch index is found again from the view model's
        // list.
        final class OnVideoClick extends Lambda implements Function2 {
            @Override
            public Object invoke(Object o, Object o1) {
                onItemClick(((Number) o).intValue(), (VideoTopic) o1);
                return Unit.INSTANCE;
            }

            public final void onItemClick(int i, VideoTopic videoTopic) {
                Intrinsics.checkParameterIsNotNull(videoTopic, "model");
                // Nothing happens on a click until the topic page data has a value.
                TopicPage topicPage = (TopicPage) FragmentForumCommon.getViewModel(FragmentForumCommon.this).getTopicData().getValue();
                if (topicPage != null) {
                    FragmentForumCommon fragmentForumCommon = FragmentForumCommon.this;
                    String reportKey = videoTopic.getReportKey();
                    // A topic without a report key is reported with an empty key instead of null.
                    if (reportKey == null) {
                        reportKey = "";
                    }
                    CommunityExtKt.statEventFragment(fragmentForumCommon, "cl_homelist_shortvideo_click", reportKey);
                    VideoListActivity.Launcher launcher = VideoListActivity.launcher;
                    Context context = FragmentForumCommon.this.getMRootView().getContext();
                    Intrinsics.areEqual(context, "mRootView.context");
                    // Passes the tapped topic's index in getVideoTopics (-1 from indexOf if it is
                    // not there), a fresh ArrayList copy of that list, the view model's current
                    // position and the page's type and from.
                    VideoListActivity.Launcher.launchWithDefaults(launcher, context, null, videoTopic.tid, FragmentForumCommon.getViewModel(FragmentForumCommon.this).getVideoTopics().indexOf(videoTopic), new ArrayList((Collection) FragmentForumCommon.getViewModel(FragmentForumCommon.this).getVideoTopics()), FragmentForumCommon.getViewModel(FragmentForumCommon.this).getCurrentPos(), topicPage.getType(), topicPage.getFrom(), "", false, 512, null);
                }
            }

            OnVideoClick() {
                super(2);
            }
        }
        return new ForumCommonAdapter(new OnVideoClick());
    }

    @Override
    public void initData(Bundle bundle) {
        EventBus.getDefault().register((Object) this);
        // Two spans with orientation 1 (VERTICAL); gap strategy 0 (GAP_HANDLING_NONE) stops the
        // manager from shifting items to fill column gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        staggeredGridLayoutManager.setGapStrategy(0);
        getMRecyclerView().setLayoutManager(staggeredGridLayoutManager);
        getMRecyclerView().addItemDecoration(new TwoItemDecoration());
        // The skeleton list gets its own identical two-span layout so the placeholders line up
        // with the real grid.
        RecyclerView recyclerView = getSkeletonRecyclerView().getRecyclerView();
        StaggeredGridLayoutManager staggeredGridLayoutManager2 = new StaggeredGridLayoutManager(2, 1);
        staggeredGridLayoutManager2.setGapStrategy(0);
        recyclerView.setLayoutManager(staggeredGridLayoutManager2);
        recyclerView.addItemDecoration(new TwoItemSkeletonDecoration());
        // Runs after the skeleton list has its layout manager, then shows 10 placeholder cells.
        setupSkeleton();
        // Scoped to this fragment, so the same view model instance survives configuration changes.
        ViewModel viewModel2 = ViewModelProviders.of((Fragment) this).get(ForumCommonViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewModel2, "ViewModelProviders.of(th\u2026monViewModel::class.java]");
        viewModel = (ForumCommonViewModel) viewModel2;
        ListFragmentBinder listFragmentBinder = ListFragmentBinder.INSTANCE;
        ForumCommonViewModel forumCommonViewModel = viewModel;
        if (forumCommonViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // The binder observes the view model's data, next data, state and load-more state, with an
        // empty tips text and 1 passed as the page argument.
        listFragmentBinder.bind((PageViewModel) forumCommonViewModel, this, "", 1);
        ForumCommonViewModel forumCommonViewModel2 = viewModel;
        if (forumCommonViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Starts the first load; results come back through the observers registered by the binder
        // and below.
        forumCommonViewModel2.triggerRefresh();
        ForumCommonViewModel forumCommonViewModel3 = viewModel;
        if (forumCommonViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        LiveData<ViewState> stateData = forumCommonViewModel3.getStateData();
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this;
        // Observer for getStateData, separate from the state stream the binder watches. Any state
        // ends the pull-to-refresh indicator; Empty and Error also show a tip.
        final class OnState extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handleState((ViewState) o);
                return Unit.INSTANCE;
            }

            public final void handleState(ViewState viewState) {
                FragmentForumCommon.this.stopRefresh();
                if (Intrinsics.areEqual(viewState, ViewState.Empty.INSTANCE)) {
                    Tips.show(FragmentForumCommon.this.getContext(), "");
                } else if (viewState instanceof ViewState.Error) {
                    Tips.show(FragmentForumCommon.this.getContext(), "");
                }
            }

            OnState() {
                super(1);
            }
        }
        stateData.observe(lifecycleOwner, new OffNullObserver(new OnState()));
        ForumCommonViewModel forumCommonViewModel4 = viewModel;
        if (forumCommonViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Rebuilds the whole list from each emitted collection: wraps it in a new MultiTypeList
        // and passes it to setItems with 0.
        final class OnVideoList extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handleItems((Collection) o);
                return Unit.INSTANCE;
            }

            public final void handleItems(Collection<? extends Object> collection) {
                MultiTypeList multiTypeList = new MultiTypeList();
                multiTypeList.addAll(collection);
                FragmentForumCommon.this.setItems(multiTypeList, 0);
            }

            OnVideoList() {
                super(1);
            }
        }
        forumCommonViewModel4.getVideoList().observe(lifecycleOwner, new OffNullObserver<>(new OnVideoList()));
        ForumCommonViewModel forumCommonViewModel5 = viewModel;
        if (forumCommonViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Each total-count value shows the update banner with that count.
        final class OnTotalCount extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handleTipsCount((Integer) o);
                return Unit.INSTANCE;
            }

            public final void handleTipsCount(Integer num) {
                FragmentForumCommon fragmentForumCommon = FragmentForumCommon.this;
                Intrinsics.areEqual(num, "");
                FragmentForumCommon.showTips(fragmentForumCommon, num.intValue());
            }

            OnTotalCount() {
                super(1);
            }
        }
        forumCommonViewModel5.getTotalCount().observe(lifecycleOwner, new OffNullObserver<>(new OnTotalCount()));
        getMRootView().setBackgroundColor(Color.parseColor(""));
    }

    /**
     * Shows 10 placeholder cells, each built from cc_item_common_skeleton.
     */
    private final void setupSkeleton() {
        getSkeletonRecyclerView().setCount(10).showSkeletonResource(R.layout.cc_item_common_skeleton);
    }

    /**
     * Asks the view model for the next page; the result arrives through the binder's
     * NextPageObserver.
     */
    @Override
    public void onLoadMore() {
        ForumCommonViewModel forumCommonViewModel = viewModel;
        if (forumCommonViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        forumCommonViewModel.loadMore();
    }

    /**
     * Asks the view model to reload; the result arrives through the binder's FirstPageObserver and
     * through OnTotalCount.
     */
    @Override
    public void onRefresh() {
        ForumCommonViewModel forumCommonViewModel = viewModel;
        if (forumCommonViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        forumCommonViewModel.refresh();
    }

    /**
     * Any Constants event posted to the default EventBus scrolls the grid back to the top. No
     * thread mode is set, so it runs on the thread that posted the event.
     */
    @Subscribe
    public final void onEvent(Constants constants) {
        Intrinsics.checkParameterIsNotNull(constants, "event");
        getMRecyclerView().smoothScrollToPosition(0);
    }

    /**
     * Unregistering matches the register in initData; without it EventBus would keep a reference
     * to the destroyed fragment and keep delivering events to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister((Object) this);
    }

    // Shows the refresh result banner and hides it again after 1.5 s
    private final void showUpdateTips(int i) {
        final FragmentForumCommon fragmentForumCommon = FragmentForumCommon.this;
        // The banner is made visible first and then styled for the given count.
        fragmentForumCommon.getTipsView().setVisibility(View.VISIBLE);
        // Only a count of exactly 0 gives the "no updates" text in orange. Any other value,
        // including a negative one, gives the "updated a batch of content" text in blue.
        if (i == 0) {
            fragmentForumCommon.getTipsView().setText("暂无更新，休息一会儿吧");
            fragmentForumCommon.getTipsView().setBackgroundColor(CommunityExtKt.getFragmentColor(fragmentForumCommon, R.color.cl_light_orange));
            fragmentForumCommon.getTipsView().setTextColor(CommunityExtKt.getFragmentColor(fragmentForumCommon, R.color.cl_orange));
        } else {
            fragmentForumCommon.getTipsView().setText("为您更新了一组内容");
            fragmentForumCommon.getTipsView().setBackgroundColor(CommunityExtKt.getFragmentColor(fragmentForumCommon, R.color.cl_light_blue));
            fragmentForumCommon.getTipsView().setTextColor(CommunityExtKt.getFragmentColor(fragmentForumCommon, R.color.cl_blue));
        }
        // Each call posts its own hide after 1500 ms and none are removed. A banner shown shortly
        // after an earlier one can therefore be hidden by the earlier call's timer.
        fragmentForumCommon.getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                fragmentForumCommon.getTipsView().setVisibility(View.GONE);
            }
        }, 1500L);
    }

    /**
     * The first call creates the Handler, bound to the looper of the calling thread.
     */
    private final Handler getHandler() {
        return (Handler) this.handlerLazy.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The arguments bundle is always empty; nothing in this class reads it.
         */
        public final FragmentForumCommon create() {
            Bundle bundle = new Bundle();
            FragmentForumCommon fragmentForumCommon = new FragmentForumCommon();
            fragmentForumCommon.setArguments(bundle);
            return fragmentForumCommon;
        }
    }

    /**
     * Initializer for handlerLazy. Each invoke would build a new Handler, but Lazy calls it only
     * once.
     */
    static final class HandlerFactory extends Lambda implements Function0 {
        public static final HandlerFactory INSTANCE = new HandlerFactory();

        @Override
        public Object invoke() {
            return create();
        }

        public final Handler create() {
            return new Handler();
        }

        HandlerFactory() {
            super(0);
        }
    }
}
