/*
 * Shows a paged, pull-to-refresh list of like notifications on topics, fetched 20 at a time with a
 * server cursor. loadData sends the request, and its callback stops the refresh and the spinner
 * and refreshes app badges. It then passes the body to handleResult, which merges the page into
 * admireList, fills the adapter with the items and the user and topic lookup maps, and sets the
 * footer. The cursor field holds the paging state: null means the next load is a first page that
 * replaces the list, and any other value appends. Pull-down refresh resets it to null, while
 * load-more and the footer's more button reuse it.
 */
package cn.branonex.violationqueryverycool.ui.message.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.model.dictionary.AdmireDetailResponse;
import cn.branonex.violationqueryverycool.model.dictionary.AdmireTopicMessage;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.message.adapter.ForumAdmireAdapter;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.AppStats;
import cn.branonex.violationqueryverycool.widget.ListFooterView;
import cn.branonex.violationqueryverycool.widget.listview.pullrefresh.BasePullRefreshListView;
import cn.branonex.violationqueryverycool.widget.listview.PullRefreshListView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentAdmireMe extends BaseFragment {

    private View loadingView;
    private View rootView;
    private PageAlertView alertView;
    private PullRefreshListView listView;

    /**
     * Position returned by the last handled page. It is null before the first load and after a
     * pull-down refresh.
     */
    private String cursor;
    /**
     * Every item loaded across pages. The adapter is cleared and refilled from this list on each
     * handled response.
     */
    private List<AdmireTopicMessage> admireList = new ArrayList<>();
    private ListFooterView footerView;

    private ForumAdmireAdapter adapter;
    private SessionStore helper;

    public static Fragment newInstance() {
        return new FragmentAdmireMe();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created in onCreate rather than with the view, so it lives as long as the
        // cached rootView.
        adapter = new ForumAdmireAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the first request are set up only once. A later call returns the same root
        // with its loaded items.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_admire, container, false);
            helper = new SessionStore(getContext());
            initViews();
            loadData();

        }
        return rootView;
    }

    private void initViews() {
        alertView = rootView.findViewById(R.id.alert);
        loadingView = rootView.findViewById(R.id.loading);
        listView = rootView.findViewById(R.id.admire_me_list);
        listView.getListHeaderView().setVisibility(View.VISIBLE);
        listView.setOnUpdateTask(new BasePullRefreshListView.PullUpUpdateCallback() {
            @Override
            public void onRefresh() {
                cursor = null;
                loadData();
            }

            @Override
            public void onRefreshComplete() {

            }
        });
        footerView = new ListFooterView(getActivity());
        footerView.setBackGround(R.drawable.selector_list_item_white_gray);
        footerView.hide();
        footerView.getMoreView().setOnClickListener(this::onMoreClick);
        listView.setLoadingMoreListener(this::loadData);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    private void onMoreClick(View v) {
        loadData();
        // Load-more is switched off right after the request starts. updateFooter turns it back on
        // only when the response holds a full page.
        listView.setmEnableDownLoad(false);
    }

    private void loadData() {
        // The full-screen loading view appears only for a first page. Appended pages rely on the
        // footer instead.
        if (cursor == null)
            loadingView.setVisibility(View.VISIBLE);
        DratetiaApi service = ApiClient.createService(DratetiaApi.class);
        // Asks for 20 items after cursor. The same 20 is the full-page test in handleResult and
        // onFailure.
        service.getTopicAdmireNotify(20, cursor).enqueue(new Callback<AdmireDetailResponse>() {
            @Override
            public void onResponse(Call<AdmireDetailResponse> call, Response<AdmireDetailResponse> response) {
                // Drops the result if the host activity is already destroyed, so no views are
                // touched after that.
                if (ActivityStateUtils.isDestroyed(getActivity())) {
                    return;
                }

                finishLoading();

                AdmireDetailResponse admireResponse = response.body();
                // Badges are refreshed on every HTTP response, including one with no body.
                AppStats.INSTANCE.refreshBadges();
                if (null != admireResponse) {
                    handleResult(admireResponse);
                }
            }

            @Override
            public void onFailure(Call<AdmireDetailResponse> call, Throwable t) {

                if (ActivityStateUtils.isDestroyed(getActivity())) {
                    return;
                }

                finishLoading();
                // With nothing loaded, the page-wide alert shows. Otherwise a retry link appears
                // only when the list holds a whole number of pages. For example, 40 items offers a
                // retry, while 37 means the last page was short and nothing is shown.
                if (admireList == null || admireList.size() == 0) {
                    alertView.showAlert("网络异常", 4);
                } else if (admireList.size() % 20 == 0) {
                    footerView.showMore("点击重新加载");
                }
            }

            void finishLoading() {
                listView.stopUpdate();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void handleResult(AdmireDetailResponse result) {
        int code = result.getCode();
        // Only code 1 is handled. Any other code leaves the list, alert and footer as they were.
        switch (code) {
            case 1:
                AdmireDetailResponse.Data data = result.getData();
                if (data == null) {
                    // A missing data block is treated as an empty page, which on a first load
                    // leads to the empty alert below.
                    data = new AdmireDetailResponse.Data();
                }
                List<AdmireTopicMessage> msgList = data.getAdmire_list();
                if (cursor == null) {
                    admireList.clear();
                }
                // This check runs before cursor is overwritten, so it still tells whether the
                // response was for a first page.
                if (cursor == null && (msgList == null || msgList.size() == 0)) {
                    alertView.showAlert("还没有人赞你的话题", 3);
                } else {
                    alertView.hideAlert();
                }
                this.cursor = data.getPos();
                // A page of 20 or more may have more after it. For example, pages of 20 then 7
                // leave 27 items, with the footer hidden and load-more off.
                boolean hasMore = msgList != null && msgList.size() >= 20;
                updateFooter(hasMore);

                // The adapter is rebuilt from the whole accumulated list, not just appended with
                // the new page.
                adapter.clear();
                if (msgList != null) {
                    admireList.addAll(msgList);
                }
                HashMap<String, UserInfo> users = data.getUsers();
                if (users != null) {
                    adapter.addUsers(users);
                }
                HashMap<String, ForumTopicModel> topics = data.getTopics();
                if (topics != null) {
                    adapter.addTopics(topics);
                }
                adapter.addItems(admireList);
                adapter.notifyDataSetChanged();
                return;
        }

    }

    /**
     * Shows the footer's loading state and enables scroll-triggered loading only while more pages
     * may exist.
     */
    private void updateFooter(boolean hasMore) {
        if (hasMore) {
            footerView.showLoading();
        } else {
            footerView.hide();
        }
        listView.setmEnableDownLoad(hasMore);
    }

}
