/*
 * A fragment showing a pull-to-refresh list with a banner item at the top and an inline video
 * player over the list. Data comes from MediaPlatformViewModel through two LiveData streams:
 * banner info goes to renderData, which keeps it at index 0, and list pages go to handleState,
 * which replaces or appends items and drives the footer and tips views. A refresh starts either
 * from a user pull or from AutoRefreshTask, which runs 400 ms after the fragment becomes visible.
 * The root view is inflated once and reused across view recreation, and event-bus events update
 * the reply count of the last opened item.
 */
package com.dratetia.libraries.clinfo.ui.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.model.base.ClInfoTopicModel;
import com.dratetia.libraries.clinfo.model.info.BannerJsonModel;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.adapter.InfoAdapter;
import com.dratetia.libraries.clinfo.utils.prefs.MainPrefs;
import com.dratetia.libraries.clinfo.utils.ptr.PullOffsetHandler;
import com.dratetia.libraries.clinfo.viewmodel.MediaPlatformViewModel;
import com.dratetia.libraries.clinfo.widget.DividerMainDecoration;
import com.dratetia.libraries.clinfo.widget.ptr.ClInfoPtrRefresh;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;
import com.dratetia.support.clmedia.video.player.PlayerHelper;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentMediaPlatformList extends Fragment {

    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000), compared in AutoRefreshTask against
     * the time of the last first-page load.
     */
    private static final long ONE_HOUR = 1000 * 60 * 60;
    protected RecyclerView recyclerView;
    protected InfoAdapter adapter;
    protected ClVideoPlayerView videoPlayer;
    protected ClInfoPtrRefresh ptrRefresh;
    /**
     * Set in setUserVisibleHint; onCreateView requests banner data on first inflation only when
     * this is already true.
     */
    protected boolean userVisible;
    protected String cateName;
    /**
     * 是否自动下拉刷新
     */
    private boolean forceRefresh;
    /**
     * Read by offsetVideoTop, which returns early if the reference is empty.
     */
    private WeakReference<ClVideoPlayerView> videoPlayerRef;
    /**
     * Banner model currently in the adapter: renderData swaps it in place, and handleState
     * re-inserts it at index 0 when a first page replaces the list.
     */
    private BannerJsonModel lastData;
    private String cateFrom;
    private RecyclerView.OnScrollListener scrollListener;
    private View rootView;
    private LoadingDataTipsView tipsView;
    private String cateId;
    private LoadMoreView moreLoader;
    /**
     * True from requestLatest/requestFresh until handleState runs; onResume and AutoRefreshTask
     * close an open refresh header only when this is false.
     */
    private boolean loading;

    private MediaPlatformViewModel viewModel;

    private int bannerPos;
    private String reportPosition;

    /**
     * Last InfoItem posted on the event bus; reply-count updates apply only when their tid matches
     * this item.
     */
    private InfoItem topic;
    private final AutoRefreshTask autoRefreshTask = new AutoRefreshTask();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * AutoRefreshTask is posted to it.
     */
    private final Handler handler = new Handler();

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys are read back in onCreate.
        outState.putString("cate_id", cateId);
        outState.putString("cate_from", cateFrom);
        outState.putInt("banner_pos", bannerPos);
        outState.putString("report_position", reportPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Restored before super.onCreate; an empty saved cate_id keeps the current value.
        if (savedInstanceState != null) {
            String cId = savedInstanceState.getString("cate_id");
            if (!TextUtils.isEmpty(cId)) {
                this.cateId = cId;
            }
            this.cateFrom = savedInstanceState.getString("cate_from");
            this.bannerPos = savedInstanceState.getInt("banner_pos");
            this.reportPosition = savedInstanceState.getString("report_position");
        }

        super.onCreate(savedInstanceState);

        // The ViewModel is scoped to this fragment, so its LiveData survives configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(MediaPlatformViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens once per fragment instance; later calls return the cached view, which
        // onDestroyView detached from its old parent. The order matters: initViews finds
        // recyclerView and videoPlayer, which getAdapter and initList need, and getParams sets
        // bannerPos and reportPosition before requestData uses them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clinfo_fragment_info_layout, null);
            initViews();
            getParams();
            initList();
            onAdapterReady(adapter);
            observeData();
            if (userVisible) {
                requestData();
            }
        }

        return rootView;
    }

    /**
     * Runs after onCreate, so non-empty arguments override saved-state values; an empty cate_id is
     * ignored.
     */
    private void getParams() {
        if (getArguments() != null) {
            String cId = getArguments().getString("cate_id");
            if (!TextUtils.isEmpty(cId)) {
                this.cateId = cId;
            }
            this.cateFrom = getArguments().getString("cate_from");
            this.bannerPos = getArguments().getInt("banner_pos");
            this.reportPosition = getArguments().getString("report_position");
        }
    }

    private void initList() {
        adapter = getAdapter();

        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerMainDecoration(getActivity(),
                R.drawable.clinfo_bg_line, 0, 0, 0, 0));
        // Footer view whose "more" callback requests the next page through loadMore.
        moreLoader = new LoadMoreView(getActivity(), R.drawable.clinfo_selector_list_item_white_gray, recyclerView);
        moreLoader.setOnMoreListener(this::loadMore);
        adapter.bindFootView(moreLoader);
    }

    /**
     * Overridable hook; it runs after initViews, so the videoPlayer passed in is already found.
     */
    protected InfoAdapter getAdapter() {
        return new InfoAdapter(this, getActivity(), videoPlayer, cateName);
    }

    /**
     * 回复帖子返回的参数
     */
    @Subscribe
    public void onEvent(ClInfoTopicModel data) {
        // Only the remembered topic is updated. A non-numeric posts string is caught and logged,
        // leaving the item unchanged.
        if (data != null && topic != null) {
            if (TextUtils.equals(data.tid, topic.getTid())) {
                try {
                    topic.setPosts(Integer.parseInt(data.posts));
                    adapter.replaceItem(topic);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(InfoItem info) {
        if (info != null) {
            topic = info;
        }
    }

    private void initViews() {
        // Registered once because inflation happens once; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        recyclerView = rootView.findViewById(R.id.info_listView);
        tipsView = rootView.findViewById(R.id.alertview);
        tipsView.hideContent();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ptrRefresh = rootView.findViewById(R.id.main_ptr_frame);

        videoPlayer = rootView.findViewById(R.id.main_video_player);
        videoPlayer.setVisibility(View.GONE);
        // A pull stops and hides the video first. Because doRefresh clears forceRefresh itself,
        // the forced branch here runs only if the flag is still set when a pull begins. A manual
        // pull logs an event with a fixed label and requests both banner and list.
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                videoPlayer.exitFullScreen();
                videoPlayer.stop();
                videoPlayer.setVisibility(View.GONE);
                if (forceRefresh) {
                    forceRefresh = false;
                    requestLatest();
                } else {
                    EventTracker.trackEvent(getActivity(), "101_cln_refresh", "媒体号");
                    requestData();
                    requestFresh();
                }
            }
        });
        videoPlayerRef = new WeakReference<ClVideoPlayerView>(videoPlayer);
        // The header reports pull-offset deltas to offsetVideoTop, so the player moves with the
        // content.
        PullOffsetHandler header = new PullOffsetHandler(getActivity(), this::offsetVideoTop);
        ptrRefresh.setHeaderView(header);
        ptrRefresh.addPtrUIHandler(header);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        // Removed again in onDestroy.
        scrollListener = new ClVideoPlayerView.VideoScrollListener(videoPlayer, null);
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Shifts only the top margin by the delta, e.g. topMargin 100 with deltaPos -20 gives 80; the
     * cast needs FrameLayout params.
     */
    private void offsetVideoTop(int deltaPos) {
        if (videoPlayerRef == null || videoPlayerRef.get() == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayerRef.get().getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin + deltaPos, params.rightMargin, params.bottomMargin);
        videoPlayerRef.get().setLayoutParams(params);
    }

    private void observeData() {
        viewModel.getInfoLiveData().observe(this, this::renderData);
        viewModel.getItemsLiveData().observe(this, this::handleState);
    }

    /**
     * Null or empty banner data is ignored. If the previous banner is still in the adapter it is
     * replaced at its position; otherwise the new one is inserted at index 0.
     */
    private void renderData(BannerJsonModel data) {
        if (data == null) return;
        if (data.getData() == null || data.getData().isEmpty()) return;
        if (lastData != null && adapter.getDataList().contains(lastData)) {
            adapter.replaceItemWith(lastData, data);
        } else {
            adapter.insertItem(data, 0);
        }
        lastData = data;
    }

    /**
     * Loading, the tips view and the refresh header are reset before branching, whatever the
     * result type.
     */
    private void handleState(MediaPlatformViewModel.ItemsModel model) {
        loading = false;
        tipsView.hideContent();
        ptrRefresh.refreshComplete();

        MultiTypeList list = model.getItems();
        switch (model.getType()) {
            case 1:
                // On a first page, the load time is stored for AutoRefreshTask's one-hour check,
                // and the banner is put back at index 0 because replaceItems swaps out the whole
                // list.
                if (!model.getLoadMore()) {
                    MainPrefs.setCategoryLastMTime(getActivity(), cateId);
                    if (lastData != null) {
                        list.add(0, lastData);
                    }
                    adapter.replaceItems(list);
                } else {
                    adapter.addItems(list);
                }

                if (model.getHasMore()) {
                    moreLoader.showMore(false);
                } else {
                    moreLoader.hide();
                }

                break;

            case 3:
                // The empty alert shows only if the adapter holds nothing, so an earlier list
                // stays visible.
                if (!model.getLoadMore()) {
                    if (adapter.getDataList().isEmpty()) {
                        tipsView.showAlert("暂无数据", R.drawable.clui_ic_no_data);
                    }
                } else {
                    moreLoader.hide();

                }

                break;

            case 2:
                if (!model.getLoadMore()) {
                    if (adapter.getDataList().isEmpty()) {
                        tipsView.showNoNet();
                    }
                } else {
                    // When the adapter reports exactly one item, no retry message is shown.
                    if (adapter.getItemCount() - 1 == 0) {
                        break;
                    }
                    // The retry text is set only while the footer is attached.
                    if (!moreLoader.isDetached()) {
                        moreLoader.showMessage("点击重新加载", true);
                    }
                }

                break;

            default:
                break;

        }
    }

    private void requestData() {
        viewModel.requestInfo(bannerPos, reportPosition);
    }

    /**
     * Called by AutoRefreshTask. The forced path requests the banner only if none has been shown
     * yet, then the first page. The non-forced path logs the refresh with cateName as its label.
     */
    protected void doRefresh() {
        videoPlayer.exitFullScreen();
        videoPlayer.stop();
        videoPlayer.setVisibility(View.GONE);
        if (forceRefresh) {
            forceRefresh = false;
            if (lastData == null) {
                requestData();
            }
            requestLatest();
        } else {
            EventTracker.trackEvent(getActivity(), "101_cln_refresh", cateName);
            requestData();
            requestFresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding cancels a pending auto-refresh; showing posts it 400 ms later, so quickly passing
        // through a page cancels it before it runs.
        if (!isVisibleToUser) {
            userVisible = false;
            handler.removeCallbacks(autoRefreshTask);
        } else {
            userVisible = true;
            handler.postDelayed(autoRefreshTask, 400);
        }
    }

    /**
     * Same request as requestFresh; both mark loading so an open header stays until handleState.
     */
    private void requestLatest() {
        loading = true;
        viewModel.startListRequest(10, cateFrom, reportPosition);
    }

    /**
     * Does not set loading; the footer reflects the result through handleState.
     */
    private void loadMore() {
        viewModel.requestNextPage(10, cateFrom, reportPosition);
    }

    private void requestFresh() {
        loading = true;
        viewModel.startListRequest(10, cateFrom, reportPosition);
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached root so the next onCreateView can attach it to a new container.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets playback to the start time and hides the player whenever the fragment pauses.
        if (videoPlayer != null) {
            PlayerHelper.seekToStartTime(videoPlayer);
            videoPlayer.exitFullScreen();
            videoPlayer.stop();
            videoPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoPlayer.applyOrientation(newConfig);
    }

    @Override
    public void onDestroy() {
        // Null checks cover a fragment destroyed before its view was created.
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Parses the reply model from the JSON extra and increases the remembered topic's post count
     * by one when the tids match.
     */
    private final BroadcastReceiver replyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "action_send_reply_end")) {
                if (topic == null) {
                    return;
                }
                ClInfoTopicModel model = new Gson().fromJson(intent.getStringExtra("reply_topic_model_str"), ClInfoTopicModel.class);
                if (!TextUtils.equals(model.tid, topic.getTid())) {
                    return;
                }
                topic.setPosts(topic.getPosts() + 1);
                adapter.replaceItem(topic);
            }
        }
    };

    @Override
    public void onResume() {
        // The header is closed unless a refresh is showing with a list request still in flight.
        if (!ptrRefresh.isRefreshing()) {
            ptrRefresh.refreshComplete();
        } else {
            boolean isLoading = loading;
            if (!isLoading) {
                ptrRefresh.refreshComplete();
            }
        }
        super.onResume();
    }

    /**
     * Empty hook, called once after the adapter is bound and before LiveData is observed.
     */
    public void onAdapterReady(InfoAdapter adapter) {

    }

    /**
     * Forces a refresh and shows loading tips if the last first page is older than an hour (e.g.
     * stored two hours ago gives 7,200,000 > 3,600,000), or otherwise if viewModel.hasPos() is
     * false. If a refresh is showing with no request loading, it only closes the header.
     */
    private class AutoRefreshTask implements Runnable {

        @Override
        public void run() {
            // Skips the run if the hint changed to hidden after the task was posted.
            if (!getUserVisibleHint()) {
                return;
            }
            if (!ptrRefresh.isRefreshing()) {
                ptrRefresh.refreshComplete();
                if (System.currentTimeMillis() - MainPrefs
                        .getCategoryLastMTime(getActivity(), cateId) > ONE_HOUR) {
                    forceRefresh = true;
                    doRefresh();
                    tipsView.showLoading();
                } else if (!viewModel.hasPos()) {
                    forceRefresh = true;
                    doRefresh();
                    tipsView.showLoading();
                }
            } else {
                if (!loading) {
                    ptrRefresh.refreshComplete();
                }
            }
        }
    }

}
