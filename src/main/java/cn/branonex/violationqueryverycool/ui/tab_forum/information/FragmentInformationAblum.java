/*
 * Shows the topics of one feature album as a list of three consecutive sections: a single empty
 * header model, then the banner, then the topics. A MultiTypeList field mirrors each section, so
 * each section's start index in the adapter is the sum of the sizes before it. This lets banner
 * and topic responses be inserted or replaced in place, in whatever order they arrive. setupData,
 * run from initData, creates the sections and fires the banner and first topic requests; onRefresh
 * and onLoadMore repeat them, with pos carrying the paging cursor and TAG marking a refresh. The
 * title and feature info from topic responses go to the host activity when it implements
 * FeatureCallback.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.dratetia.ForumPageModel;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.forum.EmptyForumModel;
import cn.branonex.violationqueryverycool.model.forum.FeatureAlbumInfo;
import cn.branonex.violationqueryverycool.model.activity.BannerData;
import cn.branonex.violationqueryverycool.ui.tab_forum.information.adapter2.InformationAblumAdapter;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.http.ApiClient;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class FragmentInformationAblum extends ListFragment<InformationAblumAdapter> {

    /**
     * Paging cursor: null before the first page, TAG during a refresh, and afterwards the last
     * non-null pos from the server.
     */
    private String pos;
    private String featureName;
    private String featureId;

    private FeatureCallback featureCallback;
    private DratetiaApi forumService;
    /**
     * Mirrors the adapter's sections in order. The banner starts at headerItems.size() and the
     * topics at headerItems.size() + bannerItems.size(); for example, 1 + 1 = 2 with one banner
     * row.
     */
    private MultiTypeList headerItems, bannerItems, topicItems;

    /**
     * Created in onPreInit, so getAdapter returns null until that has run.
     */
    private InformationAblumAdapter adapter3;


    @Override
    public InformationAblumAdapter getAdapter() {
        return adapter3;
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        adapter3 = new InformationAblumAdapter();
    }

    @Override
    public void initData(Bundle bundle) {
        setupData();
        // pull-to-refresh is disabled on this page
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
                return false;
            }
        });
    }

    private void setupData() {
        setHasLoadMore(true);
        headerItems = new MultiTypeList();
        bannerItems = new MultiTypeList();
        topicItems = new MultiTypeList();
        // featureCallback stays null when the host activity does not implement FeatureCallback,
        // and every callback below is then skipped.
        if (getActivity() instanceof FeatureCallback) {
            featureCallback = (FeatureCallback) getActivity();
        }
        forumService = ApiClient.createService(DratetiaApi.class);
        // The header is added first and synchronously, so the offsets used by the two asynchronous
        // loads start from a fixed header size.
        addHeaderItem();
        loadBanner();
        loadTopics();
    }

    private void addHeaderItem() {
        headerItems.add(new EmptyForumModel());
        setItems(headerItems);
    }

    /**
     * Read on each loadTopics and passed to the adapter as its keyword.
     */
    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    /**
     * Needs to be set before setupData runs, because loadBanner skips the request when it is empty
     * and loadTopics sends it with the first request.
     */
    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public void insertTopic(ForumTopicModel topic) {
        // A size above 1 means there is content beyond the header, so the new topic is placed
        // right after the header and banner rows. Otherwise it is simply appended.
        topicItems.add(0, topic);
        if (adapter3.getDataList().size() > 1) {
            // With one header row and one banner row, the topic goes to index 2, ahead of the
            // older topics.
            insertItem(topic, headerItems.size() + bannerItems.size());
        } else {
            MultiTypeList newItems = new MultiTypeList();
            newItems.add(topic);
            addItems(newItems);
        }

    }

    /**
     * Finds the first row whose tid equals the given topic's tid, copies admires and posts into
     * that row and replaces it in the adapter; with no match nothing changes.
     */
    public void updateTopic(ForumTopicModel topic) {
        for (Object object : adapter3.getDataList()) {
            if (!(object instanceof ForumTopicModel)) {
                continue;
            }

            ForumTopicModel item = (ForumTopicModel) object;
            if (TextUtils.equals(item.getTid(), topic.getTid())) {
                item.admires = topic.admires;
                item.posts = topic.getPosts();
                adapter3.replaceItem(item);
                break;
            }

        }
    }


    @Override
    public void onRefresh() {
        // Setting pos to TAG marks this load as a refresh, so its response replaces the topic
        // section instead of appending to it; TAG is also the cursor sent with the request.
        pos = TAG;
        loadBanner();
        loadTopics();
    }

    @Override
    public void onLoadMore() {
        loadTopics();
    }

    private void loadTopics() {
        adapter3.setKeyword(featureName);

        forumService.getFeatureTopicsByDay(featureId, pos, 20).enqueue(new Callback<ApiResponse<ForumPageModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ForumPageModel>> call, Response<ApiResponse<ForumPageModel>> response) {
                ApiResponse<ForumPageModel> body = response.body();
                // A body that is missing, has a code other than 1, or has no data stops the
                // refresh and load-more indicators and shows the failure tips.
                if (ActivityStateUtils.isDestroyed(FragmentInformationAblum.this)) {
                    return;
                } else if (body == null || body.getCode() != 1
                        || body.getData() == null) {
                    stopRefresh();
                    stopLoadMore();
                    // The first argument is true only during a refresh.
                    showStatusTips(TextUtils.equals(pos, TAG), null, null);
                    return;
                }
                stopRefresh();
                showLoadingTips();

                ForumPageModel data = body.getData();
                if (data.getTopic() != null) {
                    // On a refresh, the old topic rows are removed by count from the topic offset
                    // and the new page is inserted there. For example, with header 1, banner 1 and
                    // 20 old topics, 20 rows are removed from index 2.
                    if (TextUtils.equals(TAG, pos)) {
                        if (!topicItems.isEmpty()) {
                            removeRange(headerItems.size() + bannerItems.size(), topicItems.size());
                            topicItems.clear();
                        }
                        topicItems.addAll(data.getTopic());
                        insertItems(topicItems, headerItems.size() + bannerItems.size());
                    } else {
                        topicItems.addAll(data.getTopic());
                        MultiTypeList newItems = new MultiTypeList();
                        newItems.addAll(data.getTopic());
                        addItems(newItems);
                    }
                    // A page shorter than 20 calls showLoadMore; a full page of 20 stops and hides
                    // the load-more footer.
                    if (20 > data.getTopic().size()) {
                        showLoadMore();
                    } else {
                        stopLoadMore();
                        hideLoadMore();
                    }

                    // A null pos in the response keeps the previous cursor, so after a refresh pos
                    // can remain TAG.
                    if (body.getData().getPos() != null) {
                        pos = body.getData().getPos();
                    }
                }
                // The feature info is read from every successful response, including load-more
                // pages, so the host can be notified more than once.
                FeatureAlbumInfo featrue_info = data.getFeatrue_info();
                if (featrue_info != null) {
                    if (!TextUtils.isEmpty(featrue_info.getTitle())
                            && featureCallback != null && !TextUtils.isEmpty(featrue_info.getTitle())) {
                        featureCallback.onTitle(featrue_info.getTitle());
                    }
                    if (featrue_info.getIf_can_post() != null && featureCallback != null) {
                        featureCallback.onFeatureInfo(featrue_info);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ForumPageModel>> call, Throwable e) {
                // The cursor is kept, so the next load repeats the same request.
                showStatusTips(TextUtils.equals(pos, TAG), null, null);
            }
        });
    }

    private void loadBanner() {
        // Without a feature id, no banner is requested and the banner section stays empty.
        if (TextUtils.isEmpty(featureId)) {
            return;
        }
        forumService.getFeatureBanner(featureId).enqueue(new Callback<ApiResponse<BannerData>>() {
            @Override
            public void onResponse(Call<ApiResponse<BannerData>> call, Response<ApiResponse<BannerData>> response) {
                ApiResponse<BannerData> body = response.body();
                if (body != null && body.getCode() == 1
                        && body.getData() != null && body.getData().getBanner() != null) {
                    // Any earlier banner row is removed first, so a refresh replaces it rather
                    // than adding a second one.
                    if (!bannerItems.isEmpty()) {
                        removeRange(headerItems.size(), bannerItems.size());
                        bannerItems.clear();
                    }
                    bannerItems.add(body.getData().getBanner());
                    insertItems(bannerItems, headerItems.size());
                }
            }

            // A failed banner request leaves the current banner section as it is.
            @Override
            public void onFailure(Call<ApiResponse<BannerData>> call, Throwable e) {

            }
        });
    }

    /**
     * Implemented by the host activity to receive the album title and, when the info's if_can_post
     * value is non-null, the whole feature info.
     */
    public interface FeatureCallback {
        void onFeatureInfo(FeatureAlbumInfo featureInfo);

        void onTitle(String title);
    }
}
