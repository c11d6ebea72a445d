/*
 * Shows a paged list of forum notifications fetched with getMyForumNotify, 20 per request, and
 * uses the server-returned cursor pos to ask for the next page. onCreateView inflates the layout
 * once, initViews wires the RecyclerView, adapter and load-more footer, and loadData sends the
 * first request. A successful response goes through handleResult, which formats times, replaces or
 * appends the adapter's items and stores the next cursor; a failed one shows an alert or a retry
 * footer. pos being null marks a first-page load, and onActivityResult resets it to reload from
 * the start.
 */
package cn.branonex.violationqueryverycool.ui.message.fragment;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dictionary.ForumMessage;
import cn.branonex.violationqueryverycool.model.dictionary.NotifyListResponse;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.message.adapter.ForumMsgAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.utils.AppStats;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;

import java.util.List;

/**
 * 社区消息
 */
public class FragmentForumMessage extends BaseFragment {


    public static Fragment newInstance() {
        return new FragmentForumMessage();
    }

    private View rootView;
    private ForumMsgAdapter adapter;

    private PageAlertView alertView;
    private View loadingView;

    /**
     * Paging cursor from the last handled response; null means the next request fetches the first
     * page, shows the loading view, and its items replace the list instead of being appended.
     */
    private String pos;
    private LoadMoreFooter loadMoreHelper;

    private DratetiaApi service;

    /**
     * At most one request is kept; loadData cancels the previous one before starting another, so a
     * load-more and a reload never run together.
     */
    private Call<NotifyListResponse> call;
    private SessionStore notifier;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses the existing list and does not
        // trigger another load.
        if (rootView == null) {
            notifier = new SessionStore(getContext());

            rootView = inflater.inflate(R.layout.fragment_forum_message, container, false);

            initViews();
            loadData();
        }
        return rootView;
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.forum_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        loadMoreHelper = new LoadMoreFooter(getContext(), R.drawable.selector_transparent_tran_gray);
        // The footer's more action calls loadData with the current pos, which fetches the page
        // after the last one handled.
        loadMoreHelper.setOnMoreListener(() -> loadData());
        loadMoreHelper.setListView(recyclerView);

        adapter = new ForumMsgAdapter(getActivity());
        adapter.addFooter(loadMoreHelper);
        recyclerView.setAdapter(adapter);

        alertView = (PageAlertView) rootView.findViewById(R.id.alert);
        loadingView = rootView.findViewById(R.id.dratetia_loading_view);
    }

    private void loadData() {
        if (service == null) {
            service = ApiClient.createService(DratetiaApi.class);
        }
        if (pos == null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (call != null) {
            call.cancel();
        }
        // The page size 20 must match the 20 used by onFailure and handleResult to decide whether
        // more pages may exist.
        call = service.getMyForumNotify(20, pos);

        call.enqueue(new Callback<NotifyListResponse>() {
            @Override
            public void onResponse(Call<NotifyListResponse> call, Response<NotifyListResponse> response) {
                if (isActivityDead()) {
                    return;
                }

                loadingView.setVisibility(View.GONE);

                NotifyListResponse bean = response.body();
                if (bean == null || bean.getCode() != 1) {
                    // Falls back to the network_error string when there is no body or the server
                    // message is empty.
                    String errMsg = bean == null || TextUtils.isEmpty(bean.getMsg()) ? getString(R.string.network_error) : bean.getMsg();
                    alertView.showAlert(errMsg, R.drawable.alert_message);
                } else {
                    if (bean.getData() != null && bean.getData().getNotifies() != null && bean.getData().getNotifies().size() > 0) {
                        // Takes the first entry of the page and cuts its content to 40 characters
                        // (a 55-character text keeps its first 40) before storing it through
                        // SessionStore and refreshing badges; this runs for load-more pages too.
                        ForumMessage last = bean.getData().getNotifies().get(0);
                        String ctx = last.getContent().length() > 40 ? last.getContent().substring(0, 40) : last.getContent();
                        notifier.resetSession("", ctx);
                        AppStats.INSTANCE.refreshBadges();
                    }
                    handleResult(bean);
                }
            }

            @Override
            public void onFailure(Call<NotifyListResponse> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // An empty list gets the full-page no-network alert; otherwise the footer offers a
                // retry only when the count is a multiple of 20 (for example 40 after two full
                // pages), so a short last page shows nothing extra.
                if (adapter.getDataCount() == 0) {
                    // OnFailure: the List is empty
                    alertView.showAlert("", R.drawable.clui_alert_no_net);
                } else if (adapter.getDataCount() % 20 == 0) {
                    loadMoreHelper.showMessage("", true);
                }
            }
        });
    }

    /**
     * A null data object is replaced by an empty one, so the list and cursor steps below need no
     * further null checks on it.
     */
    private void handleResult(NotifyListResponse bean) {
        if (bean.getCode() != 1) {
            return;
        }
        NotifyListResponse.Data data = bean.getData();
        if (data == null) {
            data = new NotifyListResponse.Data();
        }
        List<ForumMessage> list = data.getNotifies();
        // The empty-message alert is shown only for a first page; an empty later page keeps the
        // items already shown.
        if (pos == null && (list == null || list.size() == 0)) {
            alertView.showAlert("", R.drawable.alert_message);
        } else {
            alertView.hideAlert();
        }

        // A full page of 20 lets the footer offer more; a shorter page, such as 13 items, resets
        // the footer because the end is reached.
        if (list != null && list.size() >= 20) {
            loadMoreHelper.showMessage(false);
        } else {
            loadMoreHelper.resetLoadMore();
        }

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // ctime must arrive as a numeric epoch string; it is parsed and overwritten with
                // relative-time text before the items reach the adapter.
                list.get(i).setCtime(TimeUtils.formatRelativeTime(Long.valueOf(Long.parseLong(list.get(i).getCtime()))));
            }
            if (pos == null) {
                adapter.setItems(list);
            } else {
                adapter.appendItems(list);
            }
        }
        // The cursor is updated even when the list is null, so the next load-more uses whatever
        // pos the server returned.
        pos = data.getPos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request so its callback does not work on a view that is being torn
        // down.
        if (call != null) {
            call.cancel();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10000 and 10001 with RESULT_OK reset the cursor and reload the list from
        // its first page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000
                    || requestCode == 10001) {
                pos = null;
                loadData();
            }
        }
    }
}
