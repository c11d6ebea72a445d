/*
 * Shows a live feature page. It checks the "id" extra, logs an entry event, builds a RecyclerView
 * with a LiveFeatureHeader view on top and a LoadMoreView footer, and asks FeatureLiveViewModel to
 * load by that id. getListData sets the whole list and page state, getFeatureListData feeds footer
 * paging, and getFeatureData supplies a detail whose feature_id is kept for paging. Paging
 * therefore uses a different id from the first load and the retry, which both use the intent id.
 */
package com.dratetia.libraries.clcommunity.ui.feature;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.base.util.NullSafe;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.feature.FeatureDetail;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.FeatureLiveAdapter;
import com.dratetia.libraries.clcommunity.ui.feature.util.FeatureLiveDecoration;
import com.dratetia.libraries.clcommunity.ui.feature.util.LiveFeatureHeader;
import com.dratetia.libraries.clcommunity.ui.feature.vm.FeatureLiveViewModel;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;

import java.util.List;

/**
 * 车展直播页面
 */
public class FeatureLiveActivity extends BaseActivity {

    // 载入中
    private LoadingDataTipsView loadingTips;
    private RecyclerView recyclerView;

    // 列表控制器
    private LoadMoreView listController;
    private FeatureLiveAdapter adapter;

    // 头部视图
    private LiveFeatureHeader headerHelper;

    // 参数
    private String featureId = "";

    // 车展详情中的 feature_id，加载更多时使用
    private String resolvedFeatureId = "";

    // ViewModel
    private FeatureLiveViewModel viewModel;

    /**
     * Only the id travels, under the "id" key that initViews reads back.
     */
    public static void start(Context activity, String featureId) {
        Intent intent = new Intent(activity, FeatureLiveActivity.class);
        intent.putExtra("id", featureId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_live_feature_layout;
    }

    @Override
    protected void initViews() {
        featureId = getIntent().getStringExtra("id");
        // A missing or empty id finishes the activity before the event is logged and before
        // headerHelper is created.
        if (TextUtils.isEmpty(featureId)) {
            Tips.showToast(this, "非法参数");
            finish();
            return;
        }

        // The event label joins a fixed prefix with the raw id; for example, id 12 gives
        // "进入车展_12".
        EventLogger.logEvent(this, "cl_cz_join", "进入车展_" + featureId);

        ClToolbar toolbar = (ClToolbar) findViewById(R.id.navigationBar);

        loadingTips = findViewById(R.id.clcom_alertview);

        // 头部视图
        headerHelper = new LiveFeatureHeader(this, toolbar);

        // 列表视图
        recyclerView = findViewById(R.id.clcom_feature_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new FeatureLiveDecoration());
        recyclerView.setNestedScrollingEnabled(true);

        // 列表控制器
        listController = new LoadMoreView(this, R.drawable.clcom_selector_transparent_tran_gray);
        listController.setOnMoreListener(this::onLoadMore);
        listController.setListView(recyclerView);

        adapter = new FeatureLiveAdapter();
        adapter.addHeader(headerHelper.getHeaderView());
        adapter.addFooter(listController);
        recyclerView.setAdapter(adapter);

        observeViewModel();
    }

    private void onLoadMore() {
        // Pages by the feature_id taken from the detail, not the intent id. Until a detail with a
        // non-empty feature_id arrives, this passes the field's initial value.
        viewModel.setForumId(resolvedFeatureId);
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(FeatureLiveViewModel.class);
        viewModel.getFeatureData().observe(this, detail -> bindDetail(detail));
        viewModel.getListData().observe(this, resource -> dispatchState(resource));
        viewModel.getFeatureListData().observe(this, resource -> dispatchLoadMore(resource));
        // The detail, the list and the paging streams all start from this one call with the intent
        // id.
        viewModel.setFeatureId(featureId);
    }

    private void bindDetail(FeatureDetail detail) {
        // A null detail or an empty feature_id is ignored and the previous resolvedFeatureId is
        // kept, so a later partial detail cannot blank the paging id.
        if (detail == null || TextUtils.isEmpty(detail.feature_id)) {
            return;
        }
        resolvedFeatureId = detail.feature_id;
    }

    private void dispatchState(Resource resource) {
        NullSafe.ifNotNull(resource, resourceValue -> renderState(resourceValue));
    }

    private Void renderState(Resource resource) {
        switch (resource.getStatus()) {
            case LOADING:
                loadingTips.showLoading();
                recyclerView.setVisibility(View.GONE);
                break;

            case SUCCESS:
                loadingTips.hideLoading();
                recyclerView.setVisibility(View.VISIBLE);
                List data = (List) resource.getData();
                // An empty result hides the footer and keeps the existing rows.
                if (data == null || data.isEmpty()) {
                    listController.hide();
                    break;
                }

                // Example: a first load of 12 rows shows the more footer, while 9 rows hide it.
                if (data.size() < 10) {
                    listController.hide();
                } else {
                    listController.showMore(false);
                }
                adapter.setItems(data);
                break;

            case FAILED:
                loadingTips.showNoNetRetry(this::retryLoad);
                break;
        }
        return null;
    }

    private void retryLoad() {
        // Retry reloads with the intent id through the same call that started the page, not the
        // resolved feature_id used for paging.
        viewModel.setFeatureId(featureId);
    }

    private void dispatchLoadMore(Resource resource) {
        NullSafe.ifNotNull(resource, value -> renderLoadMore(value));
    }

    private Void renderLoadMore(Resource resource) {
        switch (resource.getStatus()) {
            case LOADING:
                listController.showLoading();
                break;

            case FAILED:
                listController.showMessage( "点击重新加载", true);
                break;

            case SUCCESS:
                List data = (List) resource.getData();
                // Only an empty page hides the footer and ends paging; any non-empty page is
                // appended and keeps the footer.
                if (data == null || data.isEmpty()) {
                    listController.hide();
                    break;
                }

                listController.showMore(false);
                adapter.appendItems(data);
                break;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // headerHelper is still null when initViews finished early on a bad id, so the check
        // avoids releasing a helper that was never built.
        if (headerHelper != null) {
            headerHelper.release();
        }
    }
}
