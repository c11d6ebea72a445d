/*
 * Shows a user ranking of one type, fetched in one getAskRank request, with load-more turned off.
 * onPreInit reads the type and takes the activity as UserListener when it implements it; initData
 * creates the service and loads. A successful response replaces the list and passes the response's
 * user to the listener; otherwise a status message is shown.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.UserRankResponse;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionRankAdapter;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.http.ApiClient;

public class FragmentQuestionRank extends ListFragment {
    private int type;
    private DratetiaApi apiService;
    /**
     * The largest int, passed to updateItems where paged lists pass their page size.
     */
    private int offset = Integer.MAX_VALUE;
    /**
     * Rebuilt on each successful response.
     */
    private MultiTypeList list;
    /**
     * Null when the activity does not implement UserListener; it is then skipped.
     */
    private UserListener userListener;

    public static FragmentQuestionRank createWithType(int type) {
        Bundle bundle = new Bundle();
        // Stored under "mType", the key onPreInit reads.
        bundle.putInt("mType", type);
        FragmentQuestionRank fragment = new FragmentQuestionRank();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // Without arguments, type stays 0.
        if (getArguments() != null)
            this.type = getArguments().getInt("mType");
        if (getActivity() instanceof UserListener)
            userListener = (UserListener) getActivity();
    }

    @Override
    public ListAdapter getAdapter() {
        // Builds a new adapter on every call.
        return new QuestionRankAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initService();
        loadRank();
    }

    private void initService() {
        // The whole ranking comes in one response, so load-more is off.
        setHasLoadMore(false);
        apiService = ApiClient.createService(DratetiaApi.class);
    }

    private void loadRank() {
        apiService.getAskRank(type).enqueue(new Callback<UserRankResponse>() {
            @Override
            public void onResponse(Call<UserRankResponse> call, Response<UserRankResponse> response) {
                // The refresh indicator stops before the body is checked.
                FragmentQuestionRank.this.stopRefresh();
                UserRankResponse userRankResponse = response.body();
                if (getActivity() != null && userRankResponse != null && userRankResponse.getCode() == 1 &&
                        userRankResponse.getData() != null && userRankResponse.getData().getList() != null &&
                        !userRankResponse.getData().getList().isEmpty()) {
                    list = new MultiTypeList();
                    list.addAll(userRankResponse.getData().getList());
                    // Passes whatever user the response holds, including null.
                    if (userListener != null)
                        userListener.setUser(userRankResponse.getData().getUser());
                    // Flagged as a first page, so each load replaces the whole list.
                    updateItems(list, true, offset);
                    FragmentQuestionRank.this.showLoadingTips();
                } else {
                    // A null body shows the same status as a failed call.
                    if (userRankResponse != null)
                        showStatusTips(true, userRankResponse.getMsg(), "暂无数据");
                    else
                        showStatusTips(true, null, null);
                }
            }

            @Override
            public void onFailure(Call<UserRankResponse> call, Throwable t) {
                // A failed call shows the default status.
                showStatusTips(true, null, null);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Sends the same request again.
        loadRank();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Lets the hosting activity receive the user object returned with the ranking.
     */
    public interface UserListener {
        void setUser(UserInfo user);
    }
}
