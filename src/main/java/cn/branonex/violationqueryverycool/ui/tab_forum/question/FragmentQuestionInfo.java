/*
 * Shows the topics of one feature, whose id comes from the arguments, fetched 20 at a time through
 * getAskFeature with a pos cursor. onPreInit reads the id, takes the activity as TitleListener and
 * builds the adapter; initData creates the service and loads the first page. Each successful
 * response may put the feature info at the head of the list, gives user and reply data to the
 * adapter, updates the list and reports the feature title. onRefresh clears pos to start over, and
 * onLoadMore continues from the stored pos.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionInfoAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.SearchResponse;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.http.ApiClient;

public class FragmentQuestionInfo extends ListFragment<QuestionInfoAdapter> {

    /**
     * Built in onPreInit; getAdapter returns null before that runs.
     */
    private QuestionInfoAdapter adapter;
    private String featureId;
    private TitleListener titleListener;
    private DratetiaApi apiService;
    /**
     * Cursor from the last successful page; null means the next response is a first page.
     */
    private String pos;
    /**
     * Null, so TextUtils.equals(pos, emptyTag) tests for a first page.
     */
    private static final String emptyTag = null;

    public static FragmentQuestionInfo createWithFeatureId(String featureId) {
        Bundle bundle = new Bundle();
        bundle.putString("feature_id", featureId);
        FragmentQuestionInfo fragment = new FragmentQuestionInfo();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public QuestionInfoAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initService();
        loadInfo();
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        if (getArguments() != null)
            featureId = getArguments().getString("feature_id");
        // The cast has no type check, so the hosting activity must implement TitleListener or a
        // ClassCastException is thrown.
        titleListener = (TitleListener) getActivity();
        adapter = new QuestionInfoAdapter(getActivity());
    }

    private void initService() {
        setHasLoadMore(true);
        apiService = ApiClient.createService(DratetiaApi.class);
    }

    private void loadInfo() {
        // With a null or empty id no request is sent.
        if (TextUtils.isEmpty(featureId))
            return;
        // The request size of 20 matches the page size passed to updateItems.
        apiService.getAskFeature(featureId, 20, pos).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // The refresh indicator stops before the body or attachment is checked.
                FragmentQuestionInfo.this.stopRefresh();
                SearchResponse search = response.body();
                if (FragmentQuestionInfo.this.getActivity() != null && search != null && search.getCode() == 1 &&
                        search.getData() != null && search.getData().getInfo() != null && search.getData().getTopic() != null &&
                        !search.getData().getTopic().isEmpty()) {
                    SearchResponse.SearchData data = search.getData();
                    MultiTypeList list = new MultiTypeList();
                    // The feature info becomes the first item whenever its pic is non-empty.
                    if (!TextUtils.isEmpty(data.getInfo().getPic()))
                        list.add(data.getInfo());
                    list.addAll(data.getTopic());
                    if (data.getUser() != null)
                        adapter.setUserInfo(data.getUser());
                    if (data.getPost() != null)
                        adapter.setReplyInfo(search.getData().getPost());
                    // The first-page flag is read from pos before the line below replaces it.
                    updateItems(list, TextUtils.equals(pos, emptyTag), 20);
                    pos = data.getPos();
                    if (titleListener != null)
                        titleListener.setQuestionTitle(data.getInfo().getTitle());
                    // Runs only after a successful page.
                    FragmentQuestionInfo.this.showLoadingTips();
                } else {
                    if (search != null)
                        FragmentQuestionInfo.this.showStatusTips(TextUtils.equals(pos, emptyTag), search.getMsg(), "暂无专辑数据");
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // Failure status is flagged as first page only while pos is null.
                FragmentQuestionInfo.this.showStatusTips(TextUtils.equals(pos, emptyTag), null, null);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing pos makes the next response replace the list as a first page.
        pos = null;
        loadInfo();
    }

    @Override
    public void onLoadMore() {
        loadInfo();
    }

    /**
     * Lets the hosting activity show the feature's title once a page has loaded.
     */
    public interface TitleListener {
        void setQuestionTitle(String title);
    }
}
