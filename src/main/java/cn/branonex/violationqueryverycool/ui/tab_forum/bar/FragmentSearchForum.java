/*
 * Searches forums by keyword through a paged search request and shows the matches in a list, with
 * a header and a "load more" footer. A tapped forum triggers an action chosen by a handle type
 * passed in the arguments. newInstance stores the keyword, topic id and handle type, and onCreate
 * reads them back. onCreateView builds the view tree once and starts a search if a keyword was
 * given; onSubmit later resets paging and searches again. loadForums pages through results with
 * the nextPos cursor and hands display state to refreshViewState.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.bar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.SearchApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.ItemList;
import cn.branonex.violationqueryverycool.model.forum.bar.ForumBar;
import cn.branonex.violationqueryverycool.ui.tab_forum.bar.widget.LoadMoreView;
import cn.branonex.violationqueryverycool.ui.tab_forum.bar.adapter.BarListAdapter;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.SearchDialogNew;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;

import com.dratetia.libraries.clcommunity.event.AddForumEvent;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.branonex.libries.send.courier.SendManager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索论坛
 */
public class FragmentSearchForum extends Fragment implements SearchDialogNew.SearchSubmitListener {
    // views
    private View backgroundView;
    /**
     * Shows the no-network alert only when the device is offline and the list has no items.
     */
    private PageAlertView alertView;
    private View loadingView;

    private ScrollView scrollView;

    private LinearLayout searchContainer;

    private ListView listView;

    /**
     * List footer that calls loadMore when tapped; it is removed once no further page is expected
     * or a request fails.
     */
    private LoadMoreView loadMoreAdapter;
    private final int pageSize = 20;

    private BarListAdapter forumAdapter;

    private DratetiaApi forumApi;

    private View headView;

    private LayoutInflater inflater;

    /**
     * Selects the click action: 2 moves a topic, 3 sends the forum to topic posting, 4 posts an
     * add-forum event, and any other value opens the forum.
     */
    private int handleType;

    private View rootView;

    /**
     * Set true by every response and by every failure that was not cancelled; refreshViewState
     * only changes the views while it is true.
     */
    private boolean loaded;

    private boolean hasMore;

    /**
     * Paging cursor taken from the last successful response; null means the next response is a
     * first page and replaces the list.
     */
    private String nextPos;

    /**
     * Kept so resetSearch can cancel a search still in flight before a new one starts.
     */
    private Call<ApiResponse<ItemList<ForumBar>>> searchRequest;

    private TipDialog tipsView;

    /**
     * Topic to move when handleType is 2; if it is absent, moveTopic does nothing.
     */
    private String removeTopicId;

    private LocalBroadcastManager broadcastManager;
    private final int pageLimit = 20;

    private String keyword;

    private boolean isCategorySearch;

    /**
     * The bundle keys must match the ones onCreate reads. "isCategorySearch" is not set here, so
     * it reads as false unless something else supplies it.
     */
    public static FragmentSearchForum newInstance(String keyword, String removeTid, int handleTy) {
        FragmentSearchForum fragmentSearchForum = new FragmentSearchForum();
        Bundle bundle = new Bundle();
        bundle.putInt("tag_handle_type", handleTy);
        bundle.putString("keyword", keyword);
        bundle.putString("tag_remove_topic_id", removeTid);
        fragmentSearchForum.setArguments(bundle);
        return fragmentSearchForum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (null != arguments) {
            isCategorySearch = arguments.getBoolean("isCategorySearch");
            keyword = arguments.getString("keyword");
            removeTopicId = arguments.getString("tag_remove_topic_id");
            handleType = arguments.getInt("tag_handle_type");
        }
        // Used only by moveTopic; searches create their own SearchApi service in loadForums.
        forumApi = ApiClient.createService(DratetiaApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so a recreated view reuses the same tree and the initial search runs
        // only once per fragment instance.
        if (rootView == null) {
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_search_forum, null);
            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            initViews();
            setListeners();
            // Without a keyword nothing loads until onSubmit is called.
            if (!TextUtils.isEmpty(keyword)) {
                loadingView.setVisibility(View.VISIBLE);
                loadForums(keyword);
            }
        }
        return rootView;
    }

    private void setListeners() {
        // loadMore reuses the current keyword together with the stored nextPos, so it fetches the
        // following page.
        loadMoreAdapter.setOnMoreListener(() -> loadMore());
        listView.setOnItemClickListener((parent, view, position, id) -> onForumClick(parent, view, position, id));
    }

    private void loadMore() {
        loadForums(keyword);
    }

    private void onForumClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the single header added in initViews, and the footer too. For example,
        // with one header and five items, positions 1 to 5 map to items 0 to 4, while positions 0
        // and 6 return early.
        int headSize = listView.getHeaderViewsCount();
        if (position < headSize || position >= (headSize + forumAdapter.getCount())) {
            return;
        }
        final ForumBar forum = (ForumBar) forumAdapter.getItem(position - headSize);
        if (handleType == 3) {
            sendForumToTopic(forum.getFid(), forum.getName());
        } else if (handleType == 2) {
            // moveTopic runs either when checkLogin returns true or later from the listener's
            // success callback.
            if (LoginUtils.getInstance().checkLogin(getActivity(), new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    moveTopic(forum.getFid(), removeTopicId);
                }
            })) {
                moveTopic(forum.getFid(), removeTopicId);
            }
        } else if (handleType == 4) {
            // The event is posted before the host activity is finished.
            EventBus.getDefault().post(new AddForumEvent(forum.getFid(), forum.getName()));
            getActivity().finish();
        } else {
            ForumRouter.openMainArea(getActivity(), forum.getFid());
        }
    }

    /**
     * 发送到发帖
     *
     * @param fid 版块fid
     * @param name 板块名称
     */
    private void sendForumToTopic(String fid, String name) {
        // The forum id and name are nested in a bundle under "tag_bundle_forum" inside a local
        // broadcast; SendManager is also notified after the activity finishes.
        Intent intent = new Intent("action_forum_send_topic");
        Bundle args = new Bundle();
        args.putString("tag_forum_id", fid);
        args.putString("tag_topic_name", name);
        intent.putExtra("tag_bundle_forum", args);
        broadcastManager.sendBroadcast(intent);
        getActivity().finish();
        SendManager.postTopicEvent(fid, name);
    }

    private void moveTopic(final String forumId, final String topicId) {
        // Skips the request when either id is missing, for example when no topic id was passed in
        // the arguments.
        if (forumId == null || topicId == null) {
            return;
        }
        Call<BaseResponse> moveRequest = forumApi.moveTopic(forumId, topicId, null);
        tipsView.show("正在移动中..");
        moveRequest.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A body code of 1 means success; the moved topic id is broadcast locally so
                // receivers can react.
                if (response.body() != null && response.body().getCode() == 1) {
                    Intent intent = new Intent("action_topic_move");
                    intent.putExtra("action_topic_tid", topicId);
                    broadcastManager.sendBroadcast(intent);
                    tipsView.show("移动成功", true);
                } else {
                    tipsView.showFail("移动失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure only dismisses the progress dialog, with no failure message.
                tipsView.dismiss();
            }
        });
    }

    private void initViews() {
        backgroundView = rootView.findViewById(R.id.bg);
        tipsView = new TipDialog(getActivity());
        alertView = (PageAlertView) rootView.findViewById(R.id.alert);
        loadingView = rootView.findViewById(R.id.dratetia_loading_view);

        scrollView = (ScrollView) rootView.findViewById(R.id.search_scrollView);
        searchContainer = (LinearLayout) rootView.findViewById(R.id.chelunbar_search_container);

        listView = (ListView) rootView.findViewById(R.id.created_forum_listview);

        loadMoreAdapter = new LoadMoreView(getActivity(), R.drawable.selector_list_item_white_gray, "查看更多论坛");

        // The footer and header are both added before setAdapter. The header is added with
        // isSelectable false, so it cannot be clicked as an item.
        listView.addFooterView(loadMoreAdapter);
        loadMoreAdapter.setListView(listView);

        headView = inflater.inflate(R.layout.forum_chelunbar_querybar_list_headview, null);

        TextView descView = (TextView) headView.findViewById(R.id.desc);
        // Header wording follows handleType, matching the click actions in onForumClick.
        if (handleType == 3 || handleType == 4) {
            descView.setText("可选择的论坛");
        } else if (handleType == 2) {
            descView.setText("可移动的论坛");
        } else {
            descView.setText("可加入的论坛");
        }
        listView.addHeaderView(headView, null, false);

        forumAdapter = new BarListAdapter(getActivity());
        listView.setAdapter(forumAdapter);
    }


    /**
     * 加载、搜索论坛
     */
    private void loadForums(String key) {
        HashMap<String, String> params = new HashMap<>();
        // The parameters carry the keyword and the current nextPos; a null cursor requests the
        // first page.
        SearchApi.SEARCH_PARAMS.putKeyword(params, key, nextPos);
        SearchApi defaultApi = ApiClient.createService(SearchApi.class);
        searchRequest = defaultApi.forumSearch(params);
        searchRequest.enqueue(new Callback<ApiResponse<ItemList<ForumBar>>>() {
            @Override
            public void onResponse(Call<ApiResponse<ItemList<ForumBar>>> call, Response<ApiResponse<ItemList<ForumBar>>> response) {
                loaded = true;
                if (response.body() != null && response.body().getCode() == 1) {
                    List<ForumBar> items = response.body().getData().getList();
                    // For a first page, old results are cleared. An empty first page hides the
                    // list, drops the footer and finishes early.
                    if (nextPos == null) {
                        forumAdapter.clear();
                        if (items == null || items.size() == 0) {
                            listView.setVisibility(View.GONE);
                            loaded = true;
                            hasMore = false;
                            loadMoreAdapter.removeFooter();
                            refreshViewState();
                            return;
                        }
                    }
                    // hasMore is true for any non-empty page, so finding the end takes one more
                    // request; that empty page then removes the footer.
                    nextPos = response.body().getData().getPos();
                    hasMore = (items != null && !items.isEmpty());
                    if (items != null && items.size() > 0) {
                        forumAdapter.addItems(items);
                        listView.setVisibility(View.VISIBLE);
                        loaded = true;
                    } else {
                        // 移除“更多”按钮
                        loadMoreAdapter.removeFooter();
                        loaded = true;
                    }

                    if (!hasMore) {
                        // 移除“更多”按钮
                        loadMoreAdapter.removeFooter();
                    } else {
                        loadMoreAdapter.setHasMore(true);
                    }
                }
                // Also runs when the body is null or the code is not 1, so the loading view is
                // hidden even then.
                refreshViewState();
            }

            @Override
            public void onFailure(Call<ApiResponse<ItemList<ForumBar>>> call, Throwable t) {
                // Cancelled calls come from resetSearch, so returning here leaves the new search's
                // loading state untouched.
                if (call.isCanceled()) {
                    return;
                }
                loaded = true;
                loadMoreAdapter.removeFooter();
                refreshViewState();
            }
        });
    }

    private void refreshViewState() {
        if (loaded) {
            // The alert appears only when the device is offline and nothing is listed; otherwise
            // the scroll area is simply revealed.
            if (!NetworkUtils.isNetworkAvailable(getActivity()) && forumAdapter.getCount() == 0) {
                alertView.showAlert("网络异常", R.drawable.clui_alert_no_net);
                listView.setVisibility(View.GONE);
            }
            scrollView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSubmit(String key) {
        resetSearch();
        // The length check runs after resetSearch, so a rejected key still cancels any running
        // search and clears the cursor and flags.
        if (ValidateUtil.cLength(key) > 10) {
            Tips.showToast(getActivity(), "论坛名称不能超过10个字");
            return;
        }
        // Stored so later loadMore calls page through the same search.
        keyword = key;
        backgroundView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        alertView.hideAlert();
        scrollView.setVisibility(View.GONE);
        loadForums(key);
    }

    /**
     * 重置查询
     */
    private void resetSearch() {
        // A null cursor makes the next response count as a first page, which clears the adapter.
        nextPos = null;
        loaded = false;
        hasMore = false;
        if (searchRequest != null) {
            searchRequest.cancel();
        }
    }
    
    @Override
    public void onDestroyView() {
    	// Detaches the cached rootView from its old parent so the next onCreateView can return it
    	// again.
    	if (rootView != null) {
    		if (rootView.getParent() != null) {
    			((ViewGroup) rootView.getParent()).removeView(rootView);
    		}
    	}
    	// RESULT_OK is set on the host activity every time this view is destroyed, whatever action
    	// was taken.
    	getActivity().setResult(Activity.RESULT_OK);
		super.onDestroyView();
    }
}
