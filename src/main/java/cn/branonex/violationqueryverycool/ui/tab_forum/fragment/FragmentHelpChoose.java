/*
 * Shows a paged list of car vote topics with pull-to-refresh and a load-more footer. newInstance
 * stores an enter type and an optional car series id as arguments, and onCreate reads them back.
 * onCreateView inflates the layout once and runs initView, which wires the list, footer, refresh
 * frame and alert view and then starts the first load. Every load goes through loadData, and all
 * its requests report to the shared responseListener; the pos field carries the paging cursor
 * between them, with null meaning the first page. The host can call stopVideo and startVideo to
 * act on the video views of the rows currently on screen.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.forum.topic.ForumTopicUsers;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.ForumTopicAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ForumVideoView;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class FragmentHelpChoose extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key for the int enter type: 0 shows the post button, and 1 hides it together with
     * its margin view.
     */
    private static final String EXTRA_ENTER_TYPE = "extra_enter_type";
    public static final String EXTRA_STRING_SERIES_ID = "extra_string_series_id";

    private View mainView;

    private View mLoadingView;
    private PageAlertView mAlertView;
    private DratetiaPtrRefresh ptrFrame;
    private ListView mListView;
    private LoadMoreFooter footView;
    private ForumTopicAdapter adapter;
    /**
     * Paging cursor sent with each request. Null or empty asks for the first page and makes the
     * next response clear the adapter; otherwise it holds the pos returned by the last non-empty
     * page.
     */
    private String pos;

    private String carSeriesId;
    /**
     * Stays 0 when no arguments are set, which is the branch that shows the post button and allows
     * series-filtered loading.
     */
    private int enterType = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public static FragmentHelpChoose newInstance(int enterType) {
        FragmentHelpChoose topicFragment = new FragmentHelpChoose();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ENTER_TYPE, enterType);
        topicFragment.setArguments(bundle);
        return topicFragment;
    }

    /**
     * Always sets enter type 0, so a non-empty series id given here makes loadData filter by that
     * series.
     */
    public static FragmentHelpChoose newInstance(String carSeriesId) {
        FragmentHelpChoose topicFragment = new FragmentHelpChoose();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ENTER_TYPE, 0);
        bundle.putString(EXTRA_STRING_SERIES_ID, carSeriesId);
        topicFragment.setArguments(bundle);
        return topicFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            enterType = getArguments().getInt(EXTRA_ENTER_TYPE, 0);
            carSeriesId = getArguments().getString(EXTRA_STRING_SERIES_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mainView, so when the view is created again the same view
        // is returned. initView, with its initial load, therefore runs only once per fragment
        // instance.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_forum_helpchoose, null);
            initView(mainView);
        }
        return mainView;
    }

    @Override
    public void onResume() {
        // Completes the pull when the frame is not refreshing.
        // ptrFrame is set in initView, so this relies on onCreateView having run first.
        if (!ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
        super.onResume();
    }

    /**
     * 视频停止播放
     */
    public void stopVideo() {
        if (mListView == null) {
            return;
        }
        // Only the attached (visible) rows are stopped, not recycled ones.
        int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Object tag = mListView.getChildAt(i).getTag();
            if (tag != null && tag instanceof ForumTopicAdapter.ViewHolder) {
                ForumVideoView videoView = ((ForumTopicAdapter.ViewHolder) tag).videoView;
                if (videoView != null) {
                    videoView.stopPlayback();
                }
            }
        }
    }

    /**
     * 视频开始播放
     */
    public void startVideo() {
        if (mListView == null) {
            return;
        }
        // Like stopVideo, this counts only attached rows; it calls loadCover on each one whose tag
        // is a ForumTopicAdapter.ViewHolder with a video view.
        int first = mListView.getChildCount();
        for (int i = 0; i < first; i++) {
            Object tag = mListView.getChildAt(i).getTag();
            if (tag != null && tag instanceof ForumTopicAdapter.ViewHolder) {
                ForumVideoView videoView = ((ForumTopicAdapter.ViewHolder) tag).videoView;
                if (videoView != null) {
                    videoView.loadCover();
                }
            }
        }
    }



    private void initView(View view) {
        mListView = view.findViewById(R.id.m_ct_help_choose_list);
        mLoadingView = view.findViewById(R.id.dratetia_loading_view);
        mAlertView = view.findViewById(R.id.m_ct_alert);
        adapter = new ForumTopicAdapter(getActivity());
        footView = new LoadMoreFooter(getActivity(), R.drawable.selector_list_item_white_gray, mListView);
        // Load-more calls loadData with the current cursor, so it asks for the page after the last
        // one received.
        footView.setOnMoreListener(new LoadMoreFooter.OnMoreListener() {
            @Override
            public void getMore() {
                loadData();
            }
        });
        mListView.addFooterView(footView);
        mListView.setAdapter(adapter);

        ptrFrame = view.findViewById(R.id.store_house_ptr_frame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing the cursor makes loadData fetch the first page; the old rows stay on
                // screen until the response arrives and clears the adapter.
                pos = null;
                loadData();
                EventLogger.logEventWithKey(getActivity().getApplicationContext(), "571_dratetia_tab", "下拉刷新");
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);

        mAlertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the alert always restarts at the first page, and the loading view
                // stays shown until the response or failure hides it.
                pos = null;
                mLoadingView.setVisibility(View.VISIBLE);
                mAlertView.hideAlert();
                loadData();
            }
        });

        // An enterType other than 0 or 1 sets no listener and changes neither view.
        if (enterType == 0) {
            view.findViewById(R.id.btn_post_help_choose_car).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForumRouter.openSendNewCarQuestionTopic(getActivity(), null, null);
                    EventLogger.logEventWithKey(getContext(), "604_bangxuan", "发布钮按");
                }
            });
        } else if (enterType == 1) {
            view.findViewById(R.id.margin_view).setVisibility(View.GONE);
            view.findViewById(R.id.btn_post_help_choose_car).setVisibility(View.GONE);
        }
        // The first load starts as soon as the views are wired, with pos still null.
        mLoadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    @Override
    public void onClick(View v) {
    }

    private void loadData() {
        // With enterType 0 and a non-empty series id, the request passes type 0 with that id and
        // sets the adapter click action to 1; in every other case it passes type 1 with an empty
        // id. Both pass the current pos and 20.
        if (enterType == 0 && !TextUtils.isEmpty(carSeriesId)) {//车系屏
            adapter.setClickAction(1);
            ApiClient.createService(DratetiaApi.class).getCarVoteTopics(pos, 20, 0, carSeriesId).enqueue(responseListener);
        } else {
            ApiClient.createService(DratetiaApi.class).getCarVoteTopics(pos, 20, 1, "").enqueue(responseListener);
        }
    }

    private Callback<ApiResponse<ForumTopicUsers>> responseListener = new Callback<ApiResponse<ForumTopicUsers>>() {
        @Override
        public void onResponse(Call<ApiResponse<ForumTopicUsers>> call, Response<ApiResponse<ForumTopicUsers>> response) {
            // Returns before touching any view once the fragment is destroyed, because the call
            // can finish after the fragment is gone.
            if (ActivityStateUtils.isDestroyed(FragmentHelpChoose.this)) {
                return;
            }
            ApiResponse<ForumTopicUsers> body = response.body();
            ptrFrame.refreshComplete();
            mLoadingView.setVisibility(View.GONE);
            // An empty cursor marks a first-page load, so the old rows are dropped only here,
            // after the new page has arrived.
            if (TextUtils.isEmpty(pos)) {
                adapter.clear();
            }
            // A response with no body is handled like an empty result.
            ForumTopicUsers model = body != null ? body.getData() : null;
            if (model != null && model.getTopic() != null && model.getTopic().size() != 0) {
                adapter.addUserInfos(model.getUser());
                adapter.addItems(model.getTopic());
                // The cursor advances only on a non-empty page; an empty page leaves pos as it
                // was.
                pos = model.getPos();
                ptrFrame.setVisibility(View.VISIBLE);
                mAlertView.removeAllViews();
                // When more pages remain, the footer gets showMessage(false); on the last page it
                // is reset instead.
                if (model.hasMore()) {
                    footView.showMessage(false);
                } else {
                    footView.resetLoadMore();
                }
            } else {
                // An empty result on an empty list shows the no-record alert. On a list that
                // already has rows, it only resets the footer.
                if (adapter.isEmpty()) {
                    mAlertView.showAlert("暂无投票贴，快来做第一人吧", R.drawable.clui_alert_no_record);
                } else {
                    footView.resetLoadMore();
                }
            }
        }

        @Override
        public void onFailure(Call<ApiResponse<ForumTopicUsers>> call, Throwable e) {
            if (ActivityStateUtils.isDestroyed(FragmentHelpChoose.this)) {
                return;
            }
            ptrFrame.refreshComplete();
            mLoadingView.setVisibility(View.GONE);
            // A failure leaves pos unchanged. With no rows, the network alert appears and its
            // click restarts from the first page; otherwise the footer offers a reload of the same
            // page.
            if (adapter.isEmpty()) {
                mAlertView.showAlert("网络异常", R.drawable.clui_alert_no_net);
            } else {
                footView.showMessage("点击重新加载", true);
            }
        }
    };
}
