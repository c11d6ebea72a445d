/*
 * Shows a paged list of vote notifications from getNotifyVotes, twenty per request. voteItems is
 * handed to VoteMeAdapter at construction and afterwards changed in place, followed by
 * notifyDataSetChanged. The cursor pos is sent only when non-empty and is replaced after each
 * successful response. The load-more footer calls loadData for the next page. A non-empty page
 * also stores the newest notification's text as the last message in SessionStore and refreshes
 * AppStats badges.
 */
package cn.branonex.violationqueryverycool.ui.message.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dictionary.NotifyVoteModel;
import cn.branonex.violationqueryverycool.model.dictionary.PushCampaign;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.message.adapter.VoteMeAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.AppStats;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ParamMap;
import cn.branonex.violationqueryverycool.api.DratetiaApi;

import java.util.ArrayList;
import java.util.List;

public class FragmentVoteMe extends BaseFragment {
    private RecyclerView listView;
    private VoteMeAdapter adapter;
    private PageAlertView alertView;
    // paging cursor; empty means the first page
    private String pos;
    private View loadingView;
    private LoadMoreFooter loadMoreHelper;
    private View rootView;
    /**
     * Cleared when a page arrives with an empty cursor and appended to on later pages.
     */
    private List<PushCampaign> voteItems = new ArrayList<>();
    private SessionStore tracker;

    public static Fragment newInstance() {
        return new FragmentVoteMe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the first request are created once per fragment instance; a recreated view
        // reuses rootView and its rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_vote_me, container, false);
            tracker = new SessionStore(getContext());
            initViews();
            loadData();
        }
        return rootView;
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.recyclerView);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        alertView = rootView.findViewById(R.id.alert);
        loadingView = rootView.findViewById(R.id.dratetia_loading_view);

        loadMoreHelper = new LoadMoreFooter(getContext(), R.drawable.selector_list_item_white_gray, listView);
        loadMoreHelper.setOnMoreListener(() -> loadData());

        adapter = new VoteMeAdapter(voteItems, getContext());
        listView.setAdapter(adapter);
        adapter.enableFooter(loadMoreHelper);
    }

    private void loadData() {
        // Hiding the previous error or empty alert keeps it from covering the list during a new
        // attempt.
        alertView.hideAlert();
        // The item count minus the footer row gives the number of data rows; the spinner shows
        // only when there are none.
        if (adapter == null || adapter.getItemCount() - (adapter.isFooterEnabled() ? 1 : 0) == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        ParamMap map = new ParamMap();
        // A null or empty cursor leaves the pos parameter out, so the first request carries no
        // cursor.
        if (!TextUtils.isEmpty(pos)) {
            map.put("pos", pos);
        }
        map.put("", String.valueOf(20));
        ApiClient.createService(DratetiaApi.class)
                .getNotifyVotes(map)
                .enqueue(new Callback<ApiResponse<NotifyVoteModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<NotifyVoteModel>> call, Response<ApiResponse<NotifyVoteModel>> response) {
                        // Results that arrive after the fragment is destroyed are dropped before
                        // any view is touched.
                        if (ActivityStateUtils.isDestroyed(FragmentVoteMe.this)) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // An HTTP error or an empty body is handled like a network failure. With
                        // no rows a full-page alert shows; otherwise a retryable footer message
                        // shows, unless the footer is detached.
                        if (!response.isSuccessful() || response.body() == null) {
                            if (adapter.getItemCount() - (adapter.isFooterEnabled() ? 1 : 0) == 0) {
                                alertView.showAlert("", 4);
                            } else {
                                if (!loadMoreHelper.isFootDetached()) {
                                    loadMoreHelper.showMessage("", true);
                                }
                            }
                            return;
                        }
                        ApiResponse<NotifyVoteModel> apiResponse = response.body();
                        // A code other than 1 only shows the response message through Tips; the
                        // list, footer and cursor stay unchanged.
                        if (apiResponse.getCode() != 1) {
                            Tips.show(getContext(), apiResponse.getMsg());
                        } else {
                            // The empty-state check tests pos == null, so it applies only before
                            // any cursor has been stored.
                            if (pos == null && (apiResponse.data == null
                                    || apiResponse.data.getNotifies() == null || apiResponse.data.getNotifies().size() == 0)) {
                                alertView.showAlert("", 3);
                            } else {
                                alertView.hideAlert();
                            }
                            // A page as large as the requested size means more may follow: twenty
                            // items keeps paging on, nineteen resets the footer.
                            if (apiResponse.data != null
                                    && apiResponse.data.getNotifies() != null && apiResponse.data.getNotifies().size() >= 20) {
                                loadMoreHelper.showMessage(false);
                            } else {
                                loadMoreHelper.resetLoadMore();
                            }
                            if (apiResponse.data != null) {
                                if (apiResponse.data.getNotifies() != null
                                        && !apiResponse.data.getNotifies().isEmpty()) {
                                    // The clear keys on isEmpty, so a null cursor and an empty
                                    // cursor both make this page replace the existing rows.
                                    if (TextUtils.isEmpty(pos)) {
                                        voteItems.clear();
                                    }
                                    try {
                                        // A 55-character content is stored as its first 40
                                        // characters. Any throwable here, such as one from null
                                        // content, falls back to resetting the badge, and the
                                        // items are still added below.
                                        String content = apiResponse.data.getNotifies().get(0).content;
                                        if (content.length() > 40) {
                                            content = content.substring(0, 40);
                                        }
                                        tracker.updateLastMessage("", content);
                                    } catch (Throwable e) {
                                        tracker.updateBadge("", 0);
                                    }
                                    voteItems.addAll(apiResponse.data.getNotifies());
                                    adapter.addUserInfos(apiResponse.data.getUsers());
                                    // Rows may be cleared and appended in one pass, so the whole
                                    // list is redrawn.
                                    adapter.notifyDataSetChanged();
                                    AppStats.INSTANCE.refreshBadges();
                                }
                                // The cursor advances whenever data is present, even when the page
                                // holds no notifications.
                                pos = apiResponse.data.getPos();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<NotifyVoteModel>> call, Throwable t) {
                        if (ActivityStateUtils.isDestroyed(FragmentVoteMe.this)) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // Same rule as the error branch above: full-page alert with no rows,
                        // otherwise a footer message unless the footer is detached.
                        if (adapter.getItemCount() - (adapter.isFooterEnabled() ? 1 : 0) == 0) {
                            alertView.showAlert("", 4);
                        } else {
                            if (!loadMoreHelper.isFootDetached()) {
                                loadMoreHelper.showMessage("", true);
                            }
                        }
                    }
                });
    }

}
