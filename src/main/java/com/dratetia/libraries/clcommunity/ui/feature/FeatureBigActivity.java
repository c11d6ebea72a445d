/*
 * Shows one feature as a list under a header card. It reads the feature id from the launch intent,
 * builds a RecyclerView whose adapter carries an inflated header and a LoadMoreView footer, and
 * asks FeatureViewModel to load that id. Three LiveData streams come back: results drives the
 * full-screen loading, failure and list-replacement state, output drives footer paging, and
 * getFeatureInfo fills the header texts, toolbar title and header image. The footer's more action
 * and the failure retry both call back into the view model, and each answer returns through the
 * same observers.
 */
package com.dratetia.libraries.clcommunity.ui.feature;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.base.util.NullSafe;
import com.dratetia.libraries.clcommunity.base.arch.NonNullObserver;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.feature.FeatureCard;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.FeatureBigAdapter;
import com.dratetia.libraries.clcommunity.ui.feature.util.FeatureDecoration;
import com.dratetia.libraries.clcommunity.ui.feature.util.LinearLayoutManagerAccurateOffset;
import com.dratetia.libraries.clcommunity.ui.feature.util.ToolbarScrollHelper;
import com.dratetia.libraries.clcommunity.ui.feature.vm.FeatureViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CountFormatter;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.StatusBarUtils;

import java.util.List;

/**
 * 车展专题页面
 */
public class FeatureBigActivity extends BaseActivity {

    // 头部视图
    private ImageView headerImage;
    private TextView topicsText;
    private TextView viewsText;
    private TextView nameText;
    private LoadingDataTipsView loadingTips;
    private ClToolbar toolbar;
    private RecyclerView recyclerView;

    // 列表控制器
    private LoadMoreView listController;
    private FeatureBigAdapter adapter;

    // 参数
    private String featureId = "";

    // ViewModel
    private FeatureViewModel viewModel;

    /**
     * The id travels under the "feature_id" key, which initViews reads back.
     */
    public static void start(Context activity, String featureId, String name) {
        Intent intent = new Intent(activity, FeatureBigActivity.class);
        intent.putExtra("feature_id", featureId);
        intent.putExtra("feature_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_big_feature_layout;
    }

    @Override
    protected void initViews() {
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike. Either case shows a toast and finishes before any view or the view model
        // is set up.
        featureId = getIntent().getStringExtra("feature_id");
        if (TextUtils.isEmpty(featureId)) {
            Tips.showToast(this, "非法参数");
            finish();
            return;
        }

        toolbar = (ClToolbar) findViewById(R.id.navigationBar);

        loadingTips = findViewById(R.id.clcom_alertview);
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setFullScreen(this, false);
        ClToolbar.fitStatusBar(this, toolbar);

        // 头部视图
        View headerView = LayoutInflater.from(this).inflate(R.layout.clcom_big_feature_head, null);
        headerImage = headerView.findViewById(R.id.clcom_feature_head_img);
        topicsText = headerView.findViewById(R.id.clcom_feature_head_topics);
        viewsText = headerView.findViewById(R.id.clcom_feature_head_view);
        nameText = headerView.findViewById(R.id.clcom_feature_head_name);

        // 列表视图
        recyclerView = findViewById(R.id.clcom_feature_list);
        recyclerView.setLayoutManager(new LinearLayoutManagerAccurateOffset(this));
        recyclerView.addItemDecoration(new FeatureDecoration());

        // 头图按屏幕宽度 16:9 计算高度
        float headImageHeight = DeviceInfo.getScreenWidth(this) / 16f * 9f;
        ToolbarScrollHelper.attachScrollListener(this, recyclerView, toolbar, headImageHeight);

        // 列表控制器
        listController = new LoadMoreView(this, R.drawable.clcom_selector_transparent_tran_gray);
        // Paging reuses setFeatureId with the same id: the view model moves on from the last
        // page's pos.
        listController.setOnMoreListener(this::onLoadMore);
        listController.setListView(recyclerView);

        // 列表适配器
        adapter = new FeatureBigAdapter();
        adapter.addHeader(headerView);
        adapter.addFooter(listController);
        recyclerView.setAdapter(adapter);

        // ViewModel
        observeViewModel();
    }

    private void onLoadMore() {
        viewModel.setFeatureId(featureId);
    }

    private void observeViewModel() {
        // ViewModelProviders scopes the view model to this activity, so the same instance survives
        // configuration changes. Because the observers use this activity as lifecycle owner, they
        // receive values only while it is started and are removed on destroy.
        viewModel = ViewModelProviders.of(this).get(FeatureViewModel.class);
        viewModel.results.observe(this, this::dispatchState);
        viewModel.output.observe(this, this::dispatchLoadMore);
        viewModel.getFeatureInfo().observe(this, new NonNullObserver<>(this::bindFeature));
        // Setting the id starts the load, and it runs only after all three observers are
        // registered.
        viewModel.setFeatureId(featureId);
    }

    private void dispatchState(Resource resource) {
        NullSafe.ifNotNull(resource, resourceValue -> renderState(resourceValue));
    }

    /**
     * Handles whole-page state: LOADING hides the list behind the loading tips, SUCCESS shows the
     * list and replaces its rows, and FAILED shows a no-network view whose retry calls retryLoad.
     * The Void return type, always null, lets it serve as the value of the lambda in
     * dispatchState.
     */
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
                // A null or empty result hides the footer and leaves the adapter untouched, so
                // rows already on screen stay in place.
                if (data == null || data.isEmpty()) {
                    listController.hide();
                    break;
                }

                // Fewer than 10 rows is taken as the whole list. For example, 7 rows hide the
                // footer, while 10 or more show the more footer so the user can page on.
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
        // A retry goes through setForumId, which always asks for the first page again.
        viewModel.setForumId(featureId);
    }

    private void dispatchLoadMore(Resource resource) {
        NullSafe.ifNotNull(resource, value -> renderLoadMore(value));
    }

    /**
     * Handles paging state in the footer only; the full-screen loading tips are not touched here.
     */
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
                // An empty page ends paging by hiding the footer.
                if (data == null || data.isEmpty()) {
                    listController.hide();
                    break;
                }

                // Unlike renderState there is no size check, so any non-empty page, even one of 3
                // rows, keeps the more footer. Paging stops only when a page comes back empty. New
                // rows are appended after those already shown.
                listController.showMore(false);
                adapter.appendItems(data);
                break;
        }
        return null;
    }

    /**
     * Fills the header from the feature card. Topic and view counts go through CountFormatter into
     * labelled strings, the name goes to both the header text and the toolbar title, and the
     * picture loads into the header image with the default avatar drawable as placeholder. The
     * Unit return type, always null, lets the method reference be passed to NonNullObserver.
     */
    private Unit bindFeature(FeatureCard feature) {
        topicsText.setText(String.format("话题量:%s", CountFormatter.formatCount(feature.topics)));
        viewsText.setText(String.format("浏览量:%s", CountFormatter.formatCount(feature.views)));
        nameText.setText(feature.name);

        NullSafe.ifNotNull(toolbar, toolbar -> updateToolbarTitle(feature, toolbar));
        ImageLoader.load(this, new ImageRequest.ImageRequestBuilder()
                .url(feature.pic)
                .into(headerImage)
                .placeholder(CommunityDefaults.defaultAvatarDrawable)
                .build()
        );
        return null;
    }

    /**
     * Static, so it works only on its arguments; bindFeature calls it through NullSafe with the
     * toolbar field.
     */
    private static Void updateToolbarTitle(FeatureCard feature, ClToolbar toolbar) {
        toolbar.setMiddleTitle(feature.name);
        return null;
    }
}
