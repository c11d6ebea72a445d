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

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.TopicListData;
import cn.branonex.violationqueryverycool.model.dictionary.ReplyMessage;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.message.adapter.AtMeAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.AppStats;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ParamMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The "@me" messages (notify/at_me), 20 a page on the pos cursor, in AtMeAdapter's rows.
 */
public class FragmentAtMe extends BaseFragment {
    private View rootView;
    private RecyclerView listView;
    private PageAlertView alertView;
    private View loadingView;
    private LoadMoreFooter loadMoreHelper;
    private AtMeAdapter adapter;
    private final List<ReplyMessage> messages = new ArrayList<>();
    // paging cursor; null means the first page
    private String pos;

    public static Fragment newInstance() {
        return new FragmentAtMe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_vote_me, container, false);
            listView = rootView.findViewById(R.id.recyclerView);
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            alertView = rootView.findViewById(R.id.alert);
            loadingView = rootView.findViewById(R.id.dratetia_loading_view);
            loadMoreHelper = new LoadMoreFooter(getContext(), R.drawable.selector_list_item_white_gray, listView);
            loadMoreHelper.setOnMoreListener(() -> loadData());
            adapter = new AtMeAdapter(messages, getContext());
            listView.setAdapter(adapter);
            adapter.enableFooter(loadMoreHelper);
            loadData();
        }
        return rootView;
    }

    private void loadData() {
        alertView.hideAlert();
        if (messages.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        ParamMap map = new ParamMap();
        if (!TextUtils.isEmpty(pos)) {
            map.put("pos", pos);
        }
        map.put("limit", String.valueOf(20));
        ApiClient.createService(DratetiaApi.class).getAtMeNotify(map).enqueue(new Callback<ApiResponse<TopicListData<ReplyMessage>>>() {
            @Override
            public void onResponse(Call<ApiResponse<TopicListData<ReplyMessage>>> call, Response<ApiResponse<TopicListData<ReplyMessage>>> response) {
                if (ActivityStateUtils.isDestroyed(FragmentAtMe.this)) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                ApiResponse<TopicListData<ReplyMessage>> body = response.body();
                if (!response.isSuccessful() || body == null) {
                    showLoadFailed();
                    return;
                }
                if (body.getCode() != 1) {
                    Tips.show(getContext(), body.getMsg());
                    return;
                }
                List<ReplyMessage> list = body.data != null ? body.data.list : null;
                if (TextUtils.isEmpty(pos)) {
                    messages.clear();
                }
                if (list != null) {
                    messages.addAll(list);
                }
                if (messages.isEmpty()) {
                    alertView.showAlert("", 3);
                }
                if (list != null && list.size() >= 20) {
                    loadMoreHelper.showMessage(false);
                } else {
                    loadMoreHelper.resetLoadMore();
                }
                adapter.notifyDataSetChanged();
                AppStats.INSTANCE.refreshBadges();
                if (body.data != null) {
                    pos = body.data.pos;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TopicListData<ReplyMessage>>> call, Throwable t) {
                if (ActivityStateUtils.isDestroyed(FragmentAtMe.this)) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                showLoadFailed();
            }
        });
    }

    private void showLoadFailed() {
        if (messages.isEmpty()) {
            alertView.showAlert("", 4);
        } else if (!loadMoreHelper.isFootDetached()) {
            loadMoreHelper.showMessage("", true);
        }
    }
}
