/*
 * Shows one category's feed as a pull-to-refresh list with an inline video player. The list has a
 * banner at the top, then a row of sub-categories, then pages of topics with ad slots placed among
 * them. The view is inflated and wired up once and kept for later view rebuilds. The first load
 * runs when the fragment is first visible, and a delayed RefreshRunnable forces a full reload when
 * the category's data is over an hour old or the loader has no position. headerItems and
 * categoryItems keep the banner and category row, so each first-page refresh can rebuild the whole
 * list with them at the top. EventBus events and a reply broadcast update the post count of the
 * last topic the user acted on.
 */
package com.dratetia.libraries.clinfo.ui.info;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.base.ResultCallback;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.ClInfoTopicModel;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.SecondCategoryData;
import com.dratetia.libraries.clinfo.model.info.SecondCategoryModel;
import com.dratetia.libraries.clinfo.model.info.InfoBannerResponse;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.infodetail.AdSlot;
import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.ui.info.adapter.InfoAdapter;
import com.dratetia.libraries.clinfo.ui.info.data.InfoPageLoader;
import com.dratetia.libraries.clinfo.utils.prefs.ForumOperationPrefs;
import com.dratetia.libraries.clinfo.utils.prefs.MainPrefs;
import com.dratetia.libraries.clinfo.utils.ptr.PullOffsetHandler;
import com.dratetia.libraries.clinfo.widget.DividerMainDecoration;
import com.dratetia.libraries.clinfo.widget.ad.AdConfig;
import com.dratetia.libraries.clinfo.widget.ptr.ClInfoPtrRefresh;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;
import com.dratetia.support.clmedia.video.player.PlayerHelper;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentInformation extends Fragment {

    /**
     * Static, so every instance shares it; it is looked up from CourierManager once, when the
     * class is initialized.
     */
    public static AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    /**
     * 分类id
     */
    private String cateId;
    /**
     * Read from the arguments in initViews. It keys the stored banner and banner time, labels the
     * refresh analytics event and is passed to the adapter.
     */
    protected String cateName;
    /**
     * Read from the arguments and passed to InfoPageLoader together with "from".
     */
    private String reportPosition;

    protected ClInfoPtrRefresh ptrRefresh;

    private LoadingDataTipsView tipsView;

    private LoadMoreView loadMoreHelper;

    /**
     * One-shot flag set by RefreshRunnable. The refresh handlers read it and reset it to false, so
     * the next user pull takes the normal path again.
     */
    private boolean forceRefresh;

    protected RecyclerView recyclerView;

    private InfoApi api;

    /**
     * Parses the reply topic JSON carried by the intent. When its tid matches currentTopic, it
     * adds one to that item's post count and redraws its row.
     */
    private final BroadcastReceiver replyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "action_send_reply_end")) {
                // currentTopic is set only by onEvent(InfoItem); until then there is no row to
                // update.
                if (currentTopic == null) {
                    return;
                }
                Gson gson = new Gson();
                ClInfoTopicModel replyTopic = gson.fromJson(
                        intent.getStringExtra("reply_topic_model_str"),
                        ClInfoTopicModel.class);
                if (TextUtils.equals(replyTopic.tid, currentTopic.getTid())) {
                    currentTopic.setPosts(currentTopic.getPosts() + 1);
                    adapter.replaceItem(currentTopic);
                }
            }
        }
    };

    protected InfoAdapter adapter;

    /**
     * Each of these lists is cleared before every add, so each holds at most one entry: the
     * banner, or the SecondCategoryData row.
     */
    private MultiTypeList headerItems;
    private MultiTypeList categoryItems;

    /**
     * The same object is kept for the fragment's life and only its inner list is refilled, so the
     * adapter can keep finding it with contains and replaceItem.
     */
    private SecondCategoryData categoryList;

    protected ClVideoPlayerView videoPlayer;
    /**
     * Used only by offsetVideoTop to shift the player while the list is pulled down.
     */
    private WeakReference<ClVideoPlayerView> videoPlayerRef;

    /**
     * True while a first-page request is in flight. onResume and RefreshRunnable check it to
     * decide whether to end a refresh animation. loadMore does not set it.
     */
    protected boolean loading;
    /**
     * Mirrors setUserVisibleHint. onCreateView reads it to load at once when the fragment became
     * visible before its view existed.
     */
    protected boolean userVisible;

    private int pos;

    protected LocalBroadcastManager localBroadcastManager;

    /**
     * Banner last saved in ForumOperationPrefs for this cateName. It is shown right away and
     * replaced by the server's banner once loadInfo succeeds.
     */
    private InfoBannerResponse cachedInfo;
    private com.dratetia.libraries.clinfo.api.PromotionApi infoApi;
    protected InfoPageLoader dataLoader;

    /**
     * Last InfoItem received over EventBus; its post count is what the reply events update.
     */
    private InfoItem currentTopic;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    private final Handler handler = new Handler();
    final RefreshRunnable refreshTask = new RefreshRunnable();
    private RecyclerView.OnScrollListener scrollListener;
    private View rootView;
    /**
     * Makes sure the first visible load runs once, whether onCreateView or setUserVisibleHint gets
     * there first.
     */
    private boolean dataRequested;

    /**
     * Without "from" and "report_position" those arguments are absent, so getParams passes null
     * for both to InfoPageLoader.
     */
    public static FragmentInformation newInstance(String cateId, String cateName,int pos,float height) {
        FragmentInformation fragment = new FragmentInformation();
        Bundle args = new Bundle();
        args.putString("cate_id", cateId);
        args.putString("cate_name", cateName);
        args.putInt("pos",pos);
        args.putFloat("top_height",height);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the shorter factory, plus the source tag and report position that the loader
     * receives.
     */
    public static FragmentInformation newInstance(String cateId, String cateName , int pos,float height,String from,String position) {
        FragmentInformation fragment = new FragmentInformation();
        Bundle args = new Bundle();
        args.putString("cate_id", cateId);
        args.putString("from",from);
        args.putString("cate_name", cateName);
        args.putInt("pos",pos);
        args.putFloat("top_height",height);
        args.putString("report_position",position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saves cateId and cateName so onCreate can restore cateId when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("cate_id", cateId);
        outState.putString("cate_name", cateName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView outlives the view: onDestroyView only detaches it from its parent. A later
        // onCreateView returns the same hierarchy without setting it up or loading again.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.clinfo_fragment_info_layout, null);
            initViews();
            // setupRecyclerView must run after initViews, because it needs recyclerView,
            // videoPlayer and cateName, all of which initViews sets.
            getParams();
            setupRecyclerView();

            // If the fragment is not visible yet, loadOnceVisible does this load when
            // setUserVisibleHint(true) arrives.
            if(userVisible){
                dataRequested = true;
                loadLocalData();
            }
        }

        return rootView;
    }

    /**
     * The cateId field takes the argument only when it is non-empty, so a value restored in
     * onCreate survives. The loader, however, is built with the argument value itself.
     */
    private void getParams() {
        if (getArguments() != null) {
            String cateId = getArguments().getString("cate_id");
            if (!TextUtils.isEmpty(cateId)) {
                this.cateId = cateId;
            }
            pos = getArguments().getInt("pos");
            String from = getArguments().getString("from");
            reportPosition = getArguments().getString("report_position");

            dataLoader = new InfoPageLoader(cateId, from,reportPosition);
        }
    }

    /**
     * The load-more footer calls loadMore when it asks for the next page; binding it to the
     * adapter places it after the feed items.
     */
    private void setupRecyclerView() {

        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerMainDecoration(getActivity(), R.drawable.clinfo_bg_line, 0, 0, 0, 0));

        loadMoreHelper = new LoadMoreView(getActivity(), R.drawable.clinfo_selector_list_item_white_gray,recyclerView);
        loadMoreHelper.setOnMoreListener(()-> loadMore());
        adapter.bindFootView(loadMoreHelper);
    }

    /**
     * Protected so a subclass can return a different InfoAdapter. It is called after initViews, so
     * videoPlayer and cateName are already set.
     */
    protected InfoAdapter getAdapter() {
        return new InfoAdapter(this, getActivity(),videoPlayer,cateName);
    }

    /**
     * Here the post count arrives as a string. If it cannot be parsed, the count and the row stay
     * as they were.
     */
    @Subscribe
    public void onEvent(ClInfoTopicModel topic) {
        if (topic != null && currentTopic!=null && TextUtils.equals(topic.tid, currentTopic.getTid())) {
            try {
                currentTopic.setPosts(Integer.parseInt(topic.posts));
                adapter.replaceItem(currentTopic);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Remembers the item as the target for later reply-count updates; null events are ignored.
     */
    @Subscribe
    public void onEvent(InfoItem topic) {
        if (topic != null) {
            currentTopic = topic;
        }
    }



    /**
     * Restores cateId before super.onCreate; getParams later keeps it unless the arguments hold a
     * non-empty id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String cateId = savedInstanceState.getString("cate_id");
            if (!TextUtils.isEmpty(cateId)) {
                this.cateId = cateId;
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once per rootView, so the EventBus registration here happens once and is matched by the
     * unregister in onDestroy. The stored banner is read before any load, so loadLocalData can
     * show it right away.
     */
    private void initViews() {
        headerItems = new MultiTypeList();
        categoryItems = new MultiTypeList();
        categoryList = new SecondCategoryData(new ArrayList<>());
        EventBus.getDefault().register(this);
        api = ApiClient.createService(InfoApi.class);
        infoApi = ApiClient.createService(com.dratetia.libraries.clinfo.api.PromotionApi.class);
        cateName = getArguments().getString("cate_name");
        cachedInfo = ForumOperationPrefs.getBanner(getActivity(), cateName);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.info_listView);

        tipsView = (LoadingDataTipsView) rootView.findViewById(R.id.alertview);
        tipsView.hideContent();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //下拉刷新
        ptrRefresh = (ClInfoPtrRefresh) rootView.findViewById(R.id.main_ptr_frame);
        videoPlayer = (ClVideoPlayerView) rootView.findViewById(R.id.main_video_player);
        videoPlayer.setVisibility(View.GONE);
        // Pulling is allowed only when the content is scrolled to the top. The refresh branches
        // match onPullRefresh, which does the same work when called from code.
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                videoPlayer.exitFullScreen();
                videoPlayer.stop();
                videoPlayer.setVisibility(View.GONE);
                // The forced path reloads only the topics. The normal path also logs the analytics
                // event and reloads the banner and categories before the topics.
                if (forceRefresh) {
                    forceRefresh = false;
                    loadTopics();
                } else {
                    EventTracker.trackEvent(getActivity(),"101_cln_refresh",cateName);
                    loadLocalData();
                    refreshTopics();
                }
            }
        });

        videoPlayerRef = new WeakReference<ClVideoPlayerView>(videoPlayer);

        // The pull header reports its offset, which is added to the video player's top margin so
        // the player moves with the pull.
        PullOffsetHandler offsetHandler = new PullOffsetHandler(getActivity(),s->{
            offsetVideoTop(s);
        });
        ptrRefresh.setHeaderView(offsetHandler);
        ptrRefresh.addPtrUIHandler(offsetHandler);
        ptrRefresh.disableWhenHorizontalMove(true);

        // Lets the player react as the list scrolls; onDestroy removes it.
        scrollListener = new ClVideoPlayerView.VideoScrollListener(videoPlayer, null);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * The offset is added to the current top margin, so calls add up: a margin of 0 followed by
     * offsets of 10 and then 5 leaves 15. The cast needs the player's parent to give it
     * FrameLayout params.
     */
    private void offsetVideoTop(int top){

        if (videoPlayerRef!= null && videoPlayerRef.get() != null ){
            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) videoPlayerRef.get().getLayoutParams();
            linearParams.setMargins(
                    linearParams.leftMargin,
                    linearParams.topMargin + top,
                    linearParams.rightMargin,
                    linearParams.bottomMargin);
            videoPlayerRef.get().setLayoutParams(linearParams);
        }
    }

    /**
     * Same steps as the pull handler's onRefreshBegin. RefreshRunnable calls it to start a refresh
     * without a gesture.
     */
    protected void onPullRefresh() {
        videoPlayer.exitFullScreen();
        videoPlayer.stop();
        videoPlayer.setVisibility(View.GONE);
        if (forceRefresh) {
            forceRefresh = false;
            loadTopics();
        } else {
            EventTracker.trackEvent(getActivity(),"101_cln_refresh",cateName);
            loadLocalData();
            refreshTopics();
        }
    }


    /**
     * Shows the stored banner unless it has expired, then asks the server for a fresh banner and
     * the categories. A banner counts as expired when the end_time of its first entry is below
     * DateUtils.getCurrentTime(); it is then removed from headerItems and from the adapter.
     */
    private void loadLocalData(){

        if (cachedInfo != null &&  cachedInfo.list != null && !cachedInfo.list.isEmpty()) {

            if ( cachedInfo.list.get(0).end_time < DateUtils.getCurrentTime()){
                headerItems.remove(cachedInfo);
                adapter.removeItem(cachedInfo);
            } else {
                // The contains check keeps repeated pulls from inserting the banner a second time.
                if (!adapter.getDataList().contains(cachedInfo)) {
                    headerItems.clear();
                    headerItems.add(cachedInfo);
                    adapter.insertItems(headerItems, 0);
                }
            }
        }

        loadInfo();
        loadCategories();
    }

    /**
     * Only a non-empty list with code 1 is applied. The row is then replaced in place, or inserted
     * at index 1 after the banner, or at index 0 when no banner is shown. A failed request leaves
     * the list as it was.
     */
    private void loadCategories() {
        if (api != null) {
            api.getInfoCategory(cateId).enqueue(new Callback<ApiResponse<List<SecondCategoryModel>>>() {
                @Override
                public void onResponse(Call<ApiResponse<List<SecondCategoryModel>>> call, Response<ApiResponse<List<SecondCategoryModel>>> response) {
                    ApiResponse<List<SecondCategoryModel>> body = response.body();
                    // The fragment may have been detached while the request was in flight, so the
                    // UI is left alone.
                    if (getActivity() == null) {
                        return;
                    }
                    if (body != null && body.code == 1 && body.getData() != null && !body.getData().isEmpty()) {
                        categoryList.getCategories().clear();
                        categoryList.getCategories().addAll(body.getData());
                        categoryItems.clear();
                        categoryItems.add(categoryList);
                        if (adapter.getDataList().contains(categoryList)) {
                            adapter.replaceItem(categoryList);
                        } else if(adapter.getDataList().contains(cachedInfo)){
                            adapter.insertItem(categoryList, 1);
                        }else {
                            adapter.insertItem(categoryList, 0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<List<SecondCategoryModel>>> call, Throwable throwable) {

                }
            });
        }
    }


    /**
     * Sends the stored banner time with the request. Only code 0 with a non-empty list is applied;
     * note that categories succeed on code 1.
     */
    private void loadInfo() {
        if (infoApi != null ) {
            infoApi.getSettings("YY_CODE_3",ForumOperationPrefs.getBannerTime(getActivity(), cateName),cateName)
                    .enqueue(new Callback<ApiResponse<InfoBannerResponse>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<InfoBannerResponse>> call, Response<ApiResponse<InfoBannerResponse>> response) {
                            ApiResponse<InfoBannerResponse> body = response.body();
                            if (getActivity() == null) {
                                return;
                            }
                            if (body != null && body.getData() != null && body.code == 0 && body.getData().list != null && !body.getData().list.isEmpty()) {
                                // The new time and banner are stored before the UI changes, so the
                                // next launch starts from the fresh banner.
                                ForumOperationPrefs.saveBannerTime(getActivity(), body.getData().updated_at,cateName);
                                ForumOperationPrefs.saveBanner(InfoManager.context, body.getData(),cateName);
                                headerItems.clear();
                                headerItems.add(body.getData());
                                // The old banner is swapped in place when it is shown, otherwise
                                // the new one is put at the top. cachedInfo is then pointed at the
                                // new object so later contains checks find it.
                                if (adapter.getDataList().contains(cachedInfo)) {
                                    adapter.replaceItemWith(cachedInfo, body.getData());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.insertItems(headerItems, 0);
                                }
                                cachedInfo = body.data;
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<InfoBannerResponse>> call, Throwable throwable) {

                        }
                    });
        }
    }

    /**
     * Becoming visible posts refreshTask 400 ms later; becoming hidden cancels it. If this runs
     * before the view exists, the services and cachedInfo are still null, so loadLocalData does
     * nothing, and onCreateView repeats the load because userVisible is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            loadOnceVisible();
            handler.postDelayed(refreshTask,400);
        } else {
            userVisible = false;
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Called on every show, but dataRequested limits the load to once.
     */
    private void loadOnceVisible(){
        if(!dataRequested){
            dataRequested = true;
            loadLocalData();
        }
    }

    /**
     * Restarts paging at the first page and replaces the whole list with banner, category row and
     * topics. An ad goes right after the third topic when there are at least three and AdConfig
     * has one. For example, a banner, a category row and five topics put the ad at index 1 + 1 + 3
     * = 5.
     */
    private void loadTopics() {
        loading = true;
        dataLoader.refresh(new ResultCallback<ApiResponse<TopicPage<InfoItem>>>() {
            @Override
            public void onSuccess(ApiResponse<TopicPage<InfoItem>> topicPageApiResponse) {
                if (getActivity() == null) {
                    return;
                }

                MainPrefs.setCategoryLastMTime(getActivity(),cateId);
                loading = false;
                ptrRefresh.refreshComplete();
                tipsView.hideContent();
                // The empty-state alert appears only when the adapter holds nothing and the
                // response has no data object.
                if (adapter.getDataList().isEmpty() & topicPageApiResponse.getData() == null) {
                    tipsView.showAlert("暂无数据", R.drawable.clui_ic_no_data);
                }
                // A page without topics leaves the current list in place; only the spinner and
                // tips change.
                if (topicPageApiResponse.getData() != null && topicPageApiResponse.getData().getTopic() != null && !topicPageApiResponse.getData().getTopic().isEmpty()) {
                    List<InfoItem> topics = topicPageApiResponse.getData().getTopic();
                    MultiTypeList items = new MultiTypeList();
                    items.addAll(headerItems);
                    items.addAll(categoryItems);
                    items.addAll(topics);
                    if (topics.size() >= 3) {
                        if(AdConfig.nextInfoFlowAd() != null) {
                            items.add(headerItems.size() + categoryItems.size() + 3, new AdSlot(AdConfig.nextInfoFlowAd()));
                        }
                    }
                    adapter.replaceItems(items);
                    loadMoreHelper.showMore(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                loading = false;
                ptrRefresh.refreshComplete();
                // A NullPointerException just clears the tips view; any other error shows the
                // no-network view.
                if (throwable instanceof NullPointerException) {
                    tipsView.hideContent();
                } else {
                    tipsView.showNoNet();
                }
            }
        });
    }

    /**
     * Works like loadTopics, on the normal pull path after the banner and categories were
     * requested.
     */
    private void refreshTopics() {
        loading = true;
        dataLoader.refresh(new ResultCallback<ApiResponse<TopicPage<InfoItem>>>() {
            @Override
            public void onSuccess(ApiResponse<TopicPage<InfoItem>> topicPageApiResponse) {
                if (getActivity() == null) {
                    return;
                }

                MainPrefs.setCategoryLastMTime(getActivity(),cateId);
                loading = false;
                ptrRefresh.refreshComplete();
                tipsView.hideContent();
                if (adapter.getDataList().isEmpty() & topicPageApiResponse.getData() == null) {
                    tipsView.showAlert("暂无数据", R.drawable.clui_ic_no_data);
                }
                if (topicPageApiResponse.getData() != null && topicPageApiResponse.getData().getTopic() != null && !topicPageApiResponse.getData().getTopic().isEmpty()) {
                    List<InfoItem> topics = topicPageApiResponse.getData().getTopic();
                    MultiTypeList items = new MultiTypeList();
                    items.addAll(headerItems);
                    items.addAll(categoryItems);
                    items.addAll(topics);
                    if (topics.size() >= 3) {
                        if(AdConfig.nextInfoFlowAd() != null) {
                            items.add(headerItems.size() + categoryItems.size() + 3, new AdSlot(AdConfig.nextInfoFlowAd()));
                        }
                    }
                    adapter.replaceItems(items);
                    loadMoreHelper.showMore(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                loading = false;
                ptrRefresh.refreshComplete();
                if (throwable instanceof NullPointerException) {
                    tipsView.hideContent();
                } else {
                    tipsView.showNoNet();
                }
            }
        });
    }

    /**
     * Appends the next page. A response that is missing or has a code other than 1 is ignored.
     * Code 1 with no data returns and leaves the footer as it was, while an empty topic list hides
     * the footer. With more than three topics the ad goes at index 3; with exactly three it is
     * appended at the end; two or fewer get no ad.
     */
    private void loadMore() {
        dataLoader.loadMore(new ResultCallback<ApiResponse<TopicPage<InfoItem>>>() {
            @Override
            public void onSuccess(ApiResponse<TopicPage<InfoItem>> topicPageApiResponse) {
                if (topicPageApiResponse == null || topicPageApiResponse.code != 1) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                if (topicPageApiResponse.getData() == null && topicPageApiResponse.code == 1) {
                    return;
                }

                if (topicPageApiResponse.getData() == null || topicPageApiResponse.getData().getTopic() == null
                        || topicPageApiResponse.getData().getTopic().isEmpty()) {
                    loadMoreHelper.hide();
                    return;
                }

                List<InfoItem> topics = topicPageApiResponse.getData().getTopic();
                if (topics != null && !topics.isEmpty()) {
                    MultiTypeList items = new MultiTypeList();
                    items.addAll(topics);
                    if (AdConfig.nextInfoFlowAd() != null){
                        if(topics.size() > 3){
                            items.add(3,new AdSlot(AdConfig.nextInfoFlowAd()));
                        }else if(topics.size() == 3){
                            items.add(new AdSlot(AdConfig.nextInfoFlowAd()));
                        }
                    }
                    adapter.addItems(items);
                }
                loadMoreHelper.showMore(false);
            }

            @Override
            public void onError(Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                // Shows a tap-to-retry message, unless the adapter's item count is exactly one or
                // the footer has been detached.
                if (adapter.getItemCount() - 1 != 0 && !loadMoreHelper.isDetached()) {
                    loadMoreHelper.showMessage("点击重新加载", true);
                }
            }
        });
    }


    /**
     * Detaching the kept rootView from its old parent lets onCreateView hand the same view back
     * later.
     */
    @Override
    public void onDestroyView() {
        if(rootView != null && rootView.getParent() != null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    /**
     * Rewinds the player to its start time, leaves full screen, stops and hides it, so nothing
     * plays while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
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
        // Passes the new orientation to the player so it can lay itself out again.
        videoPlayer.applyOrientation(newConfig);
    }

    /**
     * Releases what initViews set up: the player, the scroll listener and the EventBus
     * registration. The reply receiver is unregistered only when localBroadcastManager is set.
     */
    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(replyReceiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Ends the refresh animation except while a refresh is showing and a first-page request is
     * still loading.
     */
    @Override
    public void onResume() {
        if (!ptrRefresh.isRefreshing()) {
            ptrRefresh.refreshComplete();
        } else {
            if (!loading) {
                ptrRefresh.refreshComplete();
            }
        }
        super.onResume();
    }

    /**
     * Runs 400 ms after the fragment becomes visible. It forces a full reload with the loading
     * tips when the last successful refresh was over 1 * 60 * 60 * 1000 = 3,600,000 ms ago, or
     * when the loader has no pos. For example, a refresh two hours ago triggers it, while one ten
     * minutes ago does not unless pos is empty.
     */
    private class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            // The fragment may have been hidden during the 400 ms delay.
            if(!getUserVisibleHint()){
                return;
            }
            if (!ptrRefresh.isRefreshing()) {
                ptrRefresh.refreshComplete();
                if ((System.currentTimeMillis() - MainPrefs.getCategoryLastMTime(getActivity(), cateId)) > 1 * 60 * 60 * 1000) {
                    forceRefresh = true;
                    onPullRefresh();
                    tipsView.showLoading();
                } else {
                    if (TextUtils.isEmpty(dataLoader.pos)) {
                        forceRefresh = true;
                        onPullRefresh();
                        tipsView.showLoading();
                    }
                }
            } else {
                // A refresh animation with no request in flight is ended, so it does not keep
                // spinning.
                if (!loading) {
                    ptrRefresh.refreshComplete();
                }
            }
        }
    }
}
