/*
 * Shows a two-column staggered grid of video topics for one feature id, with pull-to-refresh, a
 * load-more footer, and opening VideoListActivity when a topic is tapped. Arguments written by
 * Companion.newInstance are read once, when the root view is first built; only if the feature id
 * is non-empty does setup go on to create the view model, observe its result, refresh and info
 * streams, and start the first load. Page results fill or extend the adapter, refreshes replace
 * its items, and EventBus events update admire and follow state or scroll back to the top. Image
 * animations in visible items run only while the list is idle.
 */
package com.dratetia.libries.clvideolist;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent;
import com.dratetia.libraries.clcommunity.event.FollowEvent;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libries.clvideolist.adapter.StaggeredVideoAdapter;
import com.dratetia.libries.clvideolist.adapter.StaggeredVideoProvider;
import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.helper.VideoModelFactory;
import com.dratetia.libries.clvideolist.model.FeatureInfo;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.libries.clvideolist.vm.source.StaggeredListViewModel;
import com.dratetia.libries.clvideolist.widget.DratetiaPtrRefresh;
import com.dratetia.libries.clvideolist.widget.StaggeredVideoItemDecoration;
import com.dratetia.support.clchelunhelper.user.Constants;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class StaggerVideoListFragment extends Fragment {


    /**
     * Static entry point that holds the newInstance factory.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Stays null when the feature id is empty; onCreateView checks it to decide whether to observe
     * the view model and register with EventBus.
     */
    private StaggeredVideoAdapter adapter;

    /**
     * Assigned in observeViewModel and read later by the refresh handler, the topic click and
     * loadNextPage.
     */
    private StaggeredListViewModel viewModel;
    private DratetiaPtrRefresh refreshLayout;
    private RecyclerView recyclerView;
    private LoadMoreView mFootView;
    private LoadingDataTipsView loadingView;
    /**
     * Cached across view recreation, so inflation, setup and the initial load happen only on the
     * first onCreateView of this fragment instance.
     */
    private View rootView;
    /**
     * A missing feature_id argument is stored as the empty string, which leads to the empty state
     * in initViews.
     */
    private String featureId;
    private String videoType;
    private String fromSource;
    private String reportKey;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the same view without rebuilding it, so the view model is created and
        // load() is issued once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cl_video_staggered_video, container, false);
            initViews();
            if (adapter != null) {
                observeViewModel();
            }
        }

        // This is checked on every call because onCreateView can run again for the retained root
        // view, and EventBus rejects registering the same subscriber twice.
        if (adapter != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String value = arguments.getString("feature_id");
            this.featureId = value == null ? "" : value;
            this.fromSource = arguments.getString("from");
            this.videoType = arguments.getString("type");
            this.reportKey = arguments.getString("reportKey");
        }

        recyclerView = rootView.findViewById(R.id.recyclerContent);
        loadingView = rootView.findViewById(R.id.loading);
        // With an empty feature id the refresh handler, adapter and footer are never set up, so
        // observeViewModel and the EventBus registration are skipped on this path.
        if (featureId.isEmpty()) {
            Tips.showToast(getActivity(),"暂无小视频列表");
            loadingView.showEmpty("参数错误");
            return;
        }

        refreshLayout = rootView.findViewById(R.id.video_list_frame);
        // A pull starts only when the content cannot scroll further up; the refresh result comes
        // back through the getRefresh observer, which closes the header.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(@NotNull PtrFrameLayout frame, @NotNull View content, @NotNull View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(@NotNull PtrFrameLayout frame) {
                viewModel.refresh(videoType, fromSource);
            }
        });

        // The adapter calls this two-argument function on a tap, and it forwards to openTopic.
        Function2<Integer, VideoTopic, Unit> topicClick = new OnTopicClick();

        adapter = new StaggeredVideoAdapter(topicClick);

        // Two vertical spans; GAP_HANDLING_NONE keeps the manager from moving items between
        // columns to close gaps.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredVideoItemDecoration());

        mFootView = new LoadMoreView(getActivity(), R.drawable.clui_selector_titlebar_item_bg, recyclerView);
        mFootView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                loadNextPage();
            }
        });
        // The footer is attached once and stays hidden until a successful page brings data.
        adapter.addFooter(mFootView);
        mFootView.hide();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling settles, each attached child whose holder is a
                // StaggeredVideoProvider.Holder has its image animation started, if it has a
                // controller and an animatable.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int count = recyclerView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = recyclerView.getChildAt(i);
                        RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childAt);
                        if (childViewHolder instanceof StaggeredVideoProvider.Holder) {
                            StaggeredVideoProvider.Holder holderRef = (StaggeredVideoProvider.Holder) childViewHolder;
                            if (holderRef != null) {
                                SimpleDraweeView contentImage = holderRef.getContentImage();
                                if (contentImage != null) {
                                    DraweeController controller = contentImage.getController();
                                    if (controller != null) {
                                        Animatable animatable = controller.getAnimatable();
                                        if (animatable != null) {
                                            animatable.start();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll step, so animations in attached items stop while the
                // list moves and start again at the next idle state.
                final int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childAt = recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childAt);
                    if (childViewHolder instanceof StaggeredVideoProvider.Holder) {
                        StaggeredVideoProvider.Holder holderRef = (StaggeredVideoProvider.Holder) childViewHolder;
                        if (holderRef != null) {
                            SimpleDraweeView contentImage = holderRef.getContentImage();
                            if (contentImage != null) {
                                DraweeController controller = contentImage.getController();
                                if (controller != null) {
                                    Animatable animatable = controller.getAnimatable();
                                    if (animatable != null) {
                                        animatable.stop();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Adapter click callback that turns a tap on a topic into a VideoListActivity launch.
     */
    private class OnTopicClick extends Lambda<Unit> implements Function2<Integer, VideoTopic, Unit> {

        OnTopicClick() {
            // Arity 2 matches the two parameters of invoke.
            super(2);
        }

        public Unit invoke(Integer pos, VideoTopic model){
            openTopic(pos, model);
            return Unit.INSTANCE;
        }

        final void openTopic(final int pos, @NonNull final VideoTopic model) {
            // temp stays null when the adapter has no video list; otherwise the launched screen
            // gets a copy of the list as it is at tap time.
            ArrayList temp = null;

            List videos = adapter.getVideos();
            if (videos != null) {
                temp = new ArrayList(videos);
            }
            // The tapped topic's own report key is used here, not the fragment's reportKey
            // argument, and a null key becomes the empty string.
            String reportKey = model.getReportKey();
            if (reportKey == null) {
                reportKey = "";
            }

            // viewModel.getPos() is passed on as the pos string alongside the tapped position.
            openVideoList(StaggerVideoListFragment.this.featureId, model.tid, pos, temp, viewModel.getPos(), videoType, fromSource, reportKey);
        }

    }


    public  void openVideoList(String featureId, String tid, int position, ArrayList<VideoTopic> touidsList, String pos, String videoType, String fromSource, String reportKey) {
        VideoListActivity.Launcher launcher = VideoListActivity.launcher;
        FragmentActivity activity = this.getActivity();
        // A fragment with no activity cannot launch, so the call fails with NullPointerException
        // instead of going on.
        if (activity == null) {
            throw new NullPointerException();
        }

        // mask 512: the boolean argument takes its default value
        VideoListActivity.Launcher.launchWithDefaults(launcher, (Context) activity, featureId, tid, position, touidsList, pos, videoType, fromSource, reportKey, false, 512, null);
    }

    private void observeViewModel() {
        // mask 2: the second constructor argument takes its default value
        final StaggeredListViewModel staggeredListViewModel = new ViewModelProvider(getViewModelStore(),
                new VideoModelFactory(this.featureId, null, getArguments() != null ? getArguments().getString("feature_type") : null, 2, null))
                .get(StaggeredListViewModel.class);
        viewModel = staggeredListViewModel;

        // The fragment itself is the lifecycle owner, so updates keep arriving until the fragment
        // is destroyed, across view recreation.
        viewModel.getResult().observe(this, new Observer<Resource<List<VideoTopic>>>() {
            @Override
            public void onChanged(Resource<List<VideoTopic>> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.getStatus()) {
                    // With an empty adapter the data becomes the first page, otherwise it is
                    // appended; for example, a first page of 10 items sets 10 and shows the
                    // footer, and a later empty page hides the footer because nothing more is
                    // expected.
                    case SUCCESS:
                        loadingView.setVisibility(View.GONE);
                        if (adapter.getDataCount() == 0) {
                            if (resource.getData() == null || resource.getData().isEmpty()) {
                                mFootView.hide();
                            } else {
                                adapter.setItems(resource.getData());
                                mFootView.showMore(false);
                            }
                        } else {
                            if (resource.getData() == null || resource.getData().isEmpty()) {
                                mFootView.hide();
                            } else {
                                adapter.appendItems(resource.getData());
                                mFootView.showMore(false);
                            }
                        }
                        break;
                    // A failure before any items are shown gives an error toast; a later failure
                    // leaves the items in place and shows a message in the footer.
                    case FAILED:
                        loadingView.setVisibility(View.GONE);
                        if (adapter.getItemCount() == 0) {
                            Tips.showErrorToast(StaggerVideoListFragment.this.getActivity(), resource.getMessage());
                        } else {
                            mFootView.showMessage("点击重新加载", true);
                        }
                        break;
                }
            }
        });
        viewModel.getRefresh().observe(this, new Observer<Resource<List<VideoTopic>>>() {
            @Override
            public void onChanged(Resource<List<VideoTopic>> resource) {
                // The pull header closes before any status check, so it also closes for null or
                // failed results.
                refreshLayout.refreshComplete();
                if (resource == null) {
                    return;
                }
                switch (resource.getStatus()) {
                    case SUCCESS:
                        // A successful refresh with data replaces the list; an empty or failed
                        // refresh keeps the current items.
                        if (resource.getData() != null && !resource.getData().isEmpty()) {
                            mFootView.showMore(false);
                            adapter.setItems(resource.getData());
                        }
                        break;
                }
            }
        });
        // Feature info is not shown here; the shared observer reposts it on EventBus inside a
        // FeatureInfoHolder.
        viewModel.getInfo().observe(this, FeatureInfoObserver.instance);

        // Requests the first page with the type and source arguments; the response arrives through
        // the result observer above.
        viewModel.load(videoType, fromSource);
    }

    /**
     * Event payload that FeatureInfoObserver posts on the default EventBus, carrying one
     * FeatureInfo.
     */
    public final static class FeatureInfoHolder {
        private FeatureInfo info;

        public final FeatureInfo getInfo() {
            return info;
        }

        public final void setInfo(FeatureInfo info) {
            this.info = info;
        }
    }

    @Subscribe
    public final void onEvent(AdmireTopicEvent event) {
        adapter.updateAdmire(event.getTid(), event.getAdmires(), event.getIsAdmire());
    }

    @Subscribe
    public final void onEvent(FollowEvent event) {
        adapter.updateFollowing(event.getUid(), event.getIsFollow());
    }

    @Subscribe
    public final void onEvent(Constants event) {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here instead of in onDestroyView matches the retained root view, whose
        // registration lasts for the whole fragment lifetime.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the footer's more callback; the next page arrives through the result observer and
     * is appended, since the adapter then already has data.
     */
    private void loadNextPage() {
        viewModel.next();
    }


    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the values under the keys that initViews and observeViewModel read; a null or
         * empty featureId ends in the empty state with no loading.
         */
        public final Fragment newInstance(String featureId, String featureType, String videoType, String fromSource, String reportKey) {
            StaggerVideoListFragment fragment = new StaggerVideoListFragment();
            Bundle args = new Bundle();
            args.putString("feature_id", featureId);
            args.putString("feature_type", featureType);
            args.putString("type", videoType);
            args.putString("from", fromSource);
            args.putString("reportKey", reportKey);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
