/*
 * Lists push messages fetched with getPushMessages, 20 per request, with pull-to-refresh and a
 * load-more footer. The view is inflated once; initViews connects the footer and the refresh
 * handler to loadData, which sends a request for the page after the cursor pos. Every response
 * that arrives while the activity and fragment manager are alive sets the no-login badge to 0 and
 * refreshes badges before the body is checked. handleResult formats times, replaces or appends
 * items and stores the next cursor, and hideLoading ends the refresh animation on success and
 * failure alike. onActivityResult and pull-to-refresh both clear pos to reload from the first
 * page.
 */
package cn.branonex.violationqueryverycool.ui.message.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dictionary.NotifyPageResponse;
import cn.branonex.violationqueryverycool.model.dictionary.RecommendMessage;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.message.adapter.SysMessageAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.AppStats;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.utils.prefs.BadgePref;
import cn.branonex.violationqueryverycool.widget.NotifyTips;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * Message list shown when the user is not logged in.
 */
public class FragmentNoLoginMsg extends BaseFragment {

    public static Fragment newInstance() {
        return new FragmentNoLoginMsg();
    }

    /**
     * With RESULT_OK, a result for this request code makes onActivityResult reload the list from
     * the first page.
     */
    private final static int REQUEST_CODE_MSG = 1000;


    private View rootView;
    private NotifyTips notifyTips;

    private PageAlertView alertView;
    private View loadingView;

    private DratetiaPtrRefresh refreshLayout;

    private LoadMoreFooter loadMoreHelper;

    private SysMessageAdapter adapter;

    /**
     * Server cursor for the next page; null means the next result replaces the adapter's items.
     */
    private String pos;

    private Call<NotifyPageResponse> call;

    private DratetiaApi service;

    /**
     * The service is created here, before onCreateView first calls loadData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ApiClient.createService(DratetiaApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so recreating the view keeps the list and skips a second
        // load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_my_msg, container, false);

            initViews();
            loadData();

        }
        return rootView;
    }

    private void initViews() {
        notifyTips = (NotifyTips) rootView.findViewById(R.id.notify_guide_tip);

        alertView = (PageAlertView) rootView.findViewById(R.id.alert);
        loadingView = rootView.findViewById(R.id.loading);

        refreshLayout = (DratetiaPtrRefresh) rootView.findViewById(R.id.clMulti_ptr_frame);

        RecyclerView msgList = (RecyclerView) rootView.findViewById(R.id.my_msg_list);

        msgList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        loadMoreHelper = new LoadMoreFooter(rootView.getContext(), R.drawable.selector_transparent_tran_gray);
        loadMoreHelper.setListView(msgList);
        loadMoreHelper.setOnMoreListener(() -> loadData());

        // Pulling down is allowed only when the default check finds the content can be pulled, and
        // starting a refresh clears pos so the first page replaces the list.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                pos = null;
                loadData();
            }

        });

        adapter = new SysMessageAdapter(this);
        adapter.addFooter(loadMoreHelper);
        msgList.setAdapter(adapter);
    }


    private void loadData() {
        // The full-page loading view appears only for a first page while the list is empty; a
        // pull-to-refresh over existing items relies on the refresh header instead.
        if (pos == null && (adapter != null && adapter.getDataCount() == 0)) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Cancels the previous request, so a refresh and a load-more never both deliver results.
        if (call != null) {
            call.cancel();
        }
        call = service.getPushMessages(20, pos);
        call.enqueue(new Callback<NotifyPageResponse>() {

            @Override
            public void onResponse(Call<NotifyPageResponse> call, Response<NotifyPageResponse> response) {
                // Two guards keep the callback from touching views after the activity or the
                // fragment manager is gone.
                if (ActivityStateUtils.isDestroyed(getActivity())) {
                    return;
                }
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager == null || fragmentManager.isDestroyed()) {
                    return;
                }
                // The badge reset runs for any delivered response, even one whose body is null.
                BadgePref.setNoLoginBadge(getActivity(), 0);
                AppStats.INSTANCE.refreshBadges();
                if (response.body() != null) {
                    handleResult(response.body());
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<NotifyPageResponse> call, Throwable t) {
                if (ActivityStateUtils.isDestroyed(getActivity())) {
                    return;
                }
                // An empty list gets the full-page no-network alert, and a list with more than one
                // item gets a retry footer; with exactly one item only the loading state is
                // cleared.
                if (adapter.getDataCount() == 0) {
                    // OnFailure: the List is empty
                    alertView.showAlert("", R.drawable.clui_alert_no_net);
                } else if (adapter.getDataCount() > 1) {
                    loadMoreHelper.showMessage("", true);
                }
                hideLoading();
            }

            // Ends the pull-to-refresh animation and hides the loading view; both callbacks call
            // it, so neither spinner stays visible after a request ends.
            private void hideLoading() {
                refreshLayout.refreshComplete();
                loadingView.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MSG && resultCode == Activity.RESULT_OK) {
            pos = null;
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // notifyTips is null until onCreateView has run, so a resume before that skips the
        // refresh.
        if (notifyTips != null) {
            notifyTips.refreshVisibility();
        }
    }

    @Override

    public void onDestroyView() {
        super.onDestroyView();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Items are placed before the alert and footer are updated, and the cursor is stored last, so
     * pos still tells whether this was a first page.
     */
    private void handleResult(NotifyPageResponse bean) {
        if (bean.getCode() != 1) {
            return;
        }
        NotifyPageResponse.Data data = bean.getData();
        if (data == null) {
            data = new NotifyPageResponse.Data();
        }
        List<RecommendMessage> list = data.getNotifies();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // created must be a numeric epoch string; it is replaced by relative-time text
                // before display.
                list.get(i).setCreated(TimeUtils.formatRelativeTime(Long.valueOf(Long.parseLong(list.get(i).getCreated()))));
            }

            if (pos == null) {
                adapter.setItems(list);
            } else {
                adapter.appendItems(list);
            }
        }


        // The empty-message alert appears only when a first page has no items; otherwise any alert
        // is hidden.
        if (pos == null && (list == null || list.size() == 0)) {
            alertView.showAlert("", R.drawable.clui_alert_no_message);
        } else {
            alertView.hideAlert();
        }
        // More than one item counts as more data: 2 items leave the footer offering more, and 1 or
        // 0 items reset it.
        updateLoadMore(list != null && list.size() > 1);

        pos = data.getPos();
    }

    private void updateLoadMore(boolean hasMoreData) {
        if (hasMoreData) {
            loadMoreHelper.showMessage(false);
        } else {
            loadMoreHelper.resetLoadMore();
        }
    }

}
