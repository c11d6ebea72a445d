/*
 * Loads every category tag in a single getCategoryTags request and shows them through
 * QuestionLabelAdapter. There is no paging: each load passes the first-page flag, and onLoadMore
 * does nothing. onRefresh sends the same request again.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionLabelAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.LabelResponse;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.http.ApiClient;

public class FragmentQuestionLabel extends ListFragment<QuestionLabelAdapter> {
    private DratetiaApi apiService;
    /**
     * The largest int, passed as updateItems' third argument where FragmentQuestionInfo passes its
     * page size of 20, so no real list size reaches it.
     */
    private static int defaultOffset = Integer.MAX_VALUE;

    @Override
    public void initData(Bundle savedInstanceState) {
        loadLabels();
    }

    @Override
    public QuestionLabelAdapter getAdapter() {
        // Builds a new adapter on every call.
        return new QuestionLabelAdapter();
    }

    private void loadLabels() {
        // A new service is created on each load.
        this.apiService = ApiClient.createService(DratetiaApi.class);
        this.apiService.getCategoryTags().enqueue(new Callback<LabelResponse>() {
            @Override
            public void onResponse(Call<LabelResponse> call, Response<LabelResponse> response) {
            // These two calls run on every response, before the body is checked.
            FragmentQuestionLabel.this.stopRefresh();
            FragmentQuestionLabel.this.showLoadingTips();
            LabelResponse labelResponse = response.body();
            if (getActivity() != null && labelResponse != null && labelResponse.getCode() == 1 && labelResponse.getData() != null &&
                    labelResponse.getData().getList() != null && !labelResponse.getData().getList().isEmpty()) {
                MultiTypeList list = new MultiTypeList();
                list.addAll(labelResponse.getData().getList());
                // Always flagged as a first page, since the full list arrives in one response.
                updateItems(list, true, defaultOffset);
            } else {
                // Null, error or empty bodies show the status with the server message when there
                // is one.
                showStatusTips(true, labelResponse != null ? labelResponse.getMsg() : null, "暂没有标签数据");
            }
            }

            @Override
            public void onFailure(Call<LabelResponse> call, Throwable t){
                // A failed call shows the default status.
                showStatusTips(true, null, null);
            }
            });
    }

    @Override
    public void onRefresh() {
        loadLabels();
    }

    /**
     * The whole list loads at once, so there is nothing to page.
     */
    @Override
    public void onLoadMore() {

    }
}
