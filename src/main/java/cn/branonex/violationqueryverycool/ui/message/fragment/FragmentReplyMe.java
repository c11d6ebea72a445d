/*
 * Shows a paged list of reply notifications loaded with DratetiaApi.getRemindNotify, 20 per page,
 * with pull-to-refresh and a load-more footer. The "type" argument is sent with every request and
 * decides which badge handling runs. The nextPos cursor ties the flow together: a refresh clears
 * it so the response replaces the list, while load-more keeps it so items are appended.
 * handleResponse then stores the server's pos as the next cursor. onActivityResult either shows a
 * sending dialog with a timeout or records a draft id that onDestroy deletes.
 */
package cn.branonex.violationqueryverycool.ui.message.fragment;

import retrofit2.Call;
import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.RemindResponse;
import cn.branonex.violationqueryverycool.model.dratetia.ReplyMeMsgModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.forum.ForumModel;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.message.adapter.ReplyMeAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.utils.AppStats;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.callback.ApiCallback;
import com.branonex.libries.send.courier.SendManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class FragmentReplyMe extends BaseFragment {

    /**
     * Same as newInstanceWithType("0").
     */
    public static Fragment newInstance() {
        return newInstanceWithType("0");
    }

    /**
     * A null or empty type falls back to "0", so the argument is always present.
     */
    public static Fragment newInstanceWithType(String type) {
        if (TextUtils.isEmpty(type)) type = "0";
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        Fragment fragment = new FragmentReplyMe();
        fragment.setArguments(bundle);
        return fragment;
    }

    private DratetiaPtrRefresh ptrRefresh;
    private RecyclerView recyclerView;
    private PageAlertView alertView;
    private View loadingView;

    private DratetiaApi service;
    private Call<RemindResponse> call;

    private ReplyMeAdapter adapter;
    private LoadMoreFooter loadMoreHelper;
    /**
     * Paging cursor: null means the next load is a first page or a refresh; otherwise it holds the
     * pos returned by the last successful response.
     */
    private String nextPos;

    private View rootView;
    private TipDialog loadingDialog;
    private SessionStore messageCache;

    // Message 1 signals that sending a reply timed out
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is posted 60 seconds after a send starts, so this fires only if it is not
            // removed first; it makes the dialog cancelable again and shows the failure.
            if (msg.what == 1) {
                loadingDialog.setCancelable(true);
                loadingDialog.showFail("网络超时");
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so initViews and loadData run only on the first
        // call and later calls return the same view with its data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_reply, container, false);
            messageCache =  new SessionStore(getContext());
            initViews();
            loadData();
        }
        return rootView;
    }


    /**
     * -1 means no draft was reported back, so onDestroy has nothing to delete.
     */
    private int draftId = -1;

    @Override
    public void onDestroy() {
        // Drops a pending timeout message so it cannot touch the dialog after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (-1 != draftId) {
            SendManager.getDraftStore(getContext()).deleteDraft(draftId);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels an in-flight request when the view is torn down.
        if (call != null) call.cancel();
        super.onDestroyView();
    }

    private void initViews() {
        loadingDialog = new TipDialog(getActivity());
        alertView = (PageAlertView) rootView.findViewById(R.id.alert);
        loadingView = rootView.findViewById(R.id.loading);

        ptrRefresh = (DratetiaPtrRefresh) rootView.findViewById(R.id.clMulti_ptr_frame);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.reply_me_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing the cursor makes handleResponse call setItems instead of appendItems.
                nextPos = null;
                loadData();
            }
        });

        loadMoreHelper = new LoadMoreFooter(getContext(), R.drawable.selector_list_item_white_gray);
        final FragmentReplyMe me = this;
        loadMoreHelper.setOnMoreListener(() -> me.loadData());
        loadMoreHelper.setListView(recyclerView);

        adapter = new ReplyMeAdapter(this);
        adapter.addFooter(loadMoreHelper);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // The full-page loading view shows only for a first-page load with an empty list; a
        // refresh of a filled list relies on the pull header instead.
        if (nextPos == null && adapter != null) {
            if (adapter.getDataCount() == 0) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        if (service == null) service = ApiClient.createService(DratetiaApi.class);
        // Cancels the previous request so at most one is in flight.
        if (call != null) call.cancel();
        Bundle arguments = getArguments();
        String type = "0";
        if (null != arguments) {
            type = getArguments().getString("type", "0");
        }
        final String requestType = type;

        // The page size of 20 must match the checks in onFailure and handleResponse.
        call = service.getRemindNotify(20, nextPos, type);
        call.enqueue(new ApiCallback<RemindResponse>() {
            @Override
            public void onResponse(Call<RemindResponse> call, Response<RemindResponse> response) {
                // Returns before touching any view when isActivityDead reports true.
                if (isActivityDead()) return;
                ptrRefresh.refreshComplete();
                loadingView.setVisibility(View.GONE);

                RemindResponse data = response.body();
                // Type "0" also resets badge "-2" in the session store to 0 before refreshing
                // badges; types "1" and "2" only refresh, and other types do neither.
                switch (requestType) {
                    case "0":
                        messageCache.updateBadge("-2", 0);
                        AppStats.INSTANCE.refreshBadges();
                        break;

                    case "1":
                        AppStats.INSTANCE.refreshBadges();
                        break;

                    case "2":
                        AppStats.INSTANCE.refreshBadges();
                        break;
                }

                // A null body leaves the list and cursor unchanged.
                if (data != null) {
                    handleResponse(data);
                }
            }

            @Override
            public void onFailure(Call<RemindResponse> call, Throwable t) {
                if (isActivityDead()) return;
                ptrRefresh.refreshComplete();
                loadingView.setVisibility(View.GONE);
                // With no items, a page alert is shown. If the count is a multiple of 20, the last
                // page was full and more may exist, so the footer offers a retry. For example, 40
                // items gets a retry, while 35 items leaves the footer as it is.
                if (adapter.getDataCount() == 0) {
                    alertView.showAlert("网络异常", 4);
                } else if (adapter.getDataCount()%20 == 0) {
                    loadMoreHelper.showMessage("点击重新加载", true);
                }
            }
        });
    }

    private void handleResponse(RemindResponse data) {
        // Only code 1 updates the list; any other code is ignored without a message.
        switch (data.getCode()) {
            case 1:
                RemindResponse.RemindData remind = data.getData();
                if (remind == null) {
                    // A missing data block becomes an empty RemindData, so the getters below still
                    // run.
                    remind = new RemindResponse.RemindData();
                }
                List<ReplyMeMsgModel> items = remind.getRemind();
                // Replace on the first page or a refresh; otherwise append the next page.
                if (nextPos == null) {
                    adapter.setItems(items);
                } else {
                    adapter.appendItems(items);
                }

                HashMap<String, UserInfo> users = remind.getUsers();
                if (null != users) {
                    adapter.addUserInfos(users);
                }

                HashMap<String, ForumModel> forums = remind.getForums();
                if (null != forums) {
                    adapter.addForums( forums);
                }

                // The empty alert is only for an empty first page; an empty later page just hides
                // the alert.
                if (nextPos == null && (items == null || items.size() == 0)) {
                    alertView.showAlert("还没有人回复你", 3);
                } else {
                    alertView.hideAlert();
                }
                // A full page means more may follow: 20 items gives hasMore true, while 12 items
                // or null gives false.
                setHasMore(!(items == null || items.size() < 20));
                // The cursor is updated last because the checks above depend on whether this was a
                // first page.
                nextPos = remind.getPos();
        }

    }

    private void setHasMore(boolean hasMore) {
        if (hasMore) {
            loadMoreHelper.showMessage(false);
        } else {
            loadMoreHelper.resetLoadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for request code 1000 that carry an intent are handled.
        if (resultCode != Activity.RESULT_OK || requestCode != 1000 || data == null) {
            return;
        }

        // When a send has started, a 60-second timeout is queued and a non-cancelable loading
        // dialog is shown. Otherwise the returned draft id, or -1 if absent, is kept for deletion
        // in onDestroy.
        if (data.getBooleanExtra("result_tag_car_card_reply_start", false)) {
            handler.sendEmptyMessageDelayed(1, 60 * 1000);
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading("发送中..");
        } else {
            draftId = data.getIntExtra("result_tag_car_card_draft_id", -1);
        }
    }
}
