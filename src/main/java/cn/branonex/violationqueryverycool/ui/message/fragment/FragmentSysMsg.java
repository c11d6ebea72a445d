/*
 * Shows a paged list of system notifications from getNotifyIndex, twenty per request. The
 * load-more footer and the pull-to-refresh handler both call loadData. The cursor pos decides
 * whether a page replaces the list or extends it, and null means start over. Each response resets
 * a badge in SessionStore and refreshes AppStats badges, and then handleResponse fills the adapter
 * and advances pos. loadData cancels the previous call first, so only the newest request delivers
 * results.
 */
package cn.branonex.violationqueryverycool.ui.message.fragment;

import retrofit2.Call;
import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dictionary.NotifyPageResponse;
import cn.branonex.violationqueryverycool.model.dictionary.RecommendMessage;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.message.adapter.SysMessageAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.utils.AppStats;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.callback.ApiCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class FragmentSysMsg extends BaseFragment {
    private PageAlertView alertView;
    private SysMessageAdapter adapter;
    private LoadMoreFooter loadMoreHelper;
    /**
     * The latest request, kept so that a newer load or onDestroyView can cancel it.
     */
    private Call<NotifyPageResponse> call;
    private DratetiaPtrRefresh ptrRefresh;
    // paging cursor; null means the first page
    private String pos;
    private DratetiaApi msgApi;
    private View loadingView;
    private View rootView;
    private SessionStore tracker;

    public static Fragment newInstance() {
        FragmentSysMsg sysMsg = new FragmentSysMsg();
        return sysMsg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is cached, so a recreated view reuses it, and neither initViews nor the
        // first loadData runs again; the rows already loaded stay.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_my_msg, container, false);
            tracker = new SessionStore(inflater.getContext());
            initViews();
            loadData();
        }
        return rootView;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        alertView = rootView.findViewById(R.id.alert);
        loadingView = rootView.findViewById(R.id.loading);
        ptrRefresh = rootView.findViewById(R.id.clMulti_ptr_frame);

        RecyclerView recyclerView = rootView.findViewById(R.id.my_msg_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        loadMoreHelper = new LoadMoreFooter(rootView.getContext(), R.drawable.selector_transparent_tran_gray);
        loadMoreHelper.setListView(recyclerView);
        // The footer fetches the next page with whatever cursor the last response left in pos.
        loadMoreHelper.setOnMoreListener(() -> loadData());

        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing the cursor makes handleResponse call setItems instead of appendItems,
                // so a pull replaces the list.
                pos = null;
                loadData();
            }
        });

        adapter = new SysMessageAdapter(this);
        adapter.addFooter(loadMoreHelper);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // The full-page spinner appears only for a first-page load into an empty list; refreshes
        // and paging keep the existing rows visible.
        if (pos == null && adapter != null && adapter.getDataCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (msgApi == null) {
            msgApi = ApiClient.createService(DratetiaApi.class);
        }
        // Cancelling stops a slow earlier page from arriving after a refresh and being appended
        // with an old cursor.
        if (call != null) {
            call.cancel();
        }
        call = msgApi.getNotifyIndex(
                20, pos);
        call.enqueue(new ApiCallback<NotifyPageResponse>() {
            @Override
            public void onResponse(Call<NotifyPageResponse> call, Response<NotifyPageResponse> response) {
                // The answer may arrive after the activity has gone, so it returns before touching
                // any view.
                if (isActivityDead()) {
                    return;
                }
                ptrRefresh.refreshComplete();
                loadingView.setVisibility(View.GONE);
                NotifyPageResponse nodifyResponse = response.body();

                // The badge is reset for any HTTP response, even one with a null body or a code
                // other than 1, because this runs before the null check.
                tracker.updateBadge("-1", 0);
                AppStats.INSTANCE.refreshBadges();

                if (nodifyResponse != null) {
                    handleResponse(nodifyResponse);
                }
            }

            @Override
            public void onFailure(Call<NotifyPageResponse> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                ptrRefresh.refreshComplete();
                loadingView.setVisibility(View.GONE);

                // No rows shows a full-page alert. More than one row shows a retryable footer
                // message. With exactly one row, only the spinners stop.
                if (adapter.getDataCount() == 0) {
                    alertView.showAlert("", 4);
                } else if (adapter.getDataCount() > 1) {
                    loadMoreHelper.showMessage("", true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 with RESULT_OK reloads from the first page.
        if (requestCode == 1000
                && resultCode == Activity.RESULT_OK) {
            pos = null;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the request is cancelled; rootView and the adapter's rows are kept for when the
        // view is recreated.
        if (call != null) {
            call.cancel();
        }
    }

    private void handleResponse(NotifyPageResponse response) {
        // Only code 1 is handled; any other code leaves the list, alert and cursor unchanged.
        switch (response.getCode()) {
            case 1:
                NotifyPageResponse.Data data = response.getData();
                if (data == null) {
                    data = new NotifyPageResponse.Data();
                }
                List<RecommendMessage> list = data.getNotifies();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // created must be a numeric timestamp string, and it is rewritten in place
                        // as relative text before the adapter sees it. A non-numeric value makes
                        // Long.parseLong throw NumberFormatException.
                        long pushTime = Long.parseLong(list.get(i).getCreated());
                        list.get(i).setCreated(TimeUtils.formatRelativeTime(Long.valueOf(pushTime)));
                    }

                    // pos still holds the cursor of the request just answered, so null here means
                    // this is the first page.
                    if (pos == null) {
                        adapter.setItems(list);
                    } else {
                        adapter.appendItems(list);
                    }
                }
                if (pos == null && (list == null || list.size() == 0)) {
                    alertView.showAlert("", 3);
                } else {
                    alertView.hideAlert();
                }
                // Paging stays enabled only when this page held more than one item.
                updateLoadMoreState(list != null && list.size() > 1);

                // The cursor is replaced last, after the first-page checks above have used the old
                // value.
                pos = data.getPos();
                break;
            default:
                break;
        }
    }

    private void updateLoadMoreState(boolean canLoadMore) {
        if (canLoadMore) {
            loadMoreHelper.showMessage(false);
        } else {
            loadMoreHelper.resetLoadMore();
        }
    }
}
