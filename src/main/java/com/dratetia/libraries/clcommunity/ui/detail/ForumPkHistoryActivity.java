/*
 * Shows a paged list of past PK vote topics with pull-to-refresh and a load-more footer, driven by
 * a PkViewModel. initViews wires the views. The pull handler and the footer's more-listener call
 * the view model's refresh and loadNextPage. Two LiveData results then reach observers that either
 * replace or extend the adapter's rows and switch the tips view and footer state. A page with
 * fewer than 10 items is treated as the last one, and the first load starts at the end of
 * initViews with the tips view showing loading.
 */
package com.dratetia.libraries.clcommunity.ui.detail;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.ui.adapter.PkHistoryAdapter;
import com.dratetia.libraries.clcommunity.ui.detail.vm.PkViewModel;
import com.dratetia.libraries.clcommunity.ui.feature.util.LinearLayoutManagerAccurateOffset;
import com.dratetia.libraries.clcommunity.ui.main.util.PkHItemDecoration;
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public final class ForumPkHistoryActivity extends BaseActivity {

    /**
     * Created on the first getViewModel call through ViewModelProviders, so the model is scoped to
     * this activity and survives configuration changes.
     */
    private final Lazy viewModelHolder;

    private LoadingDataTipsView alertView;
    private DratetiaPtrRefresh ptrRefresh;
    private RecyclerView recyclerView;
    private PkHistoryAdapter adapter;
    private LoadMoreView footView;

    public ForumPkHistoryActivity() {
        viewModelHolder = LazyKt.lazy(new Function0<PkViewModel>() {
            @Override
            public PkViewModel invoke() {
                return ViewModelProviders.of(ForumPkHistoryActivity.this).get(PkViewModel.class);
            }
        });
    }

    /**
     * Every caller goes through the lazy holder, so the pull handler, footer listener and both
     * observers share one PkViewModel.
     */
    private PkViewModel getViewModel() {
        return (PkViewModel) this.viewModelHolder.getValue();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_pk_history_layout;
    }

    @Override
    protected void initViews() {
        ClToolbar toolbar = getToolbar();
        if (toolbar!=null){
            toolbar.setMiddleTitle("往期精彩话题PK");
        }
        alertView = findViewById(R.id.alertview);
        ptrRefresh = findViewById(R.id.clMulti_main_ptr_frame);
        recyclerView = findViewById(R.id.mutiRecyclerView);
        LinearLayoutManagerAccurateOffset layoutManager = new LinearLayoutManagerAccurateOffset(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PkHistoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new PkHItemDecoration());

        // A pull calls refresh, and only the refresh observer stops the spinner, by calling
        // refreshComplete on failure, on empty data and on data alike.
        ptrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().refresh();
            }
        });
        ptrRefresh.setPullToRefresh(true);

        // The footer is attached once, and the next-page observer then switches it between
        // loading, message, more and hidden.
        footView = new LoadMoreView(this, R.drawable.clcom_selector_list_item_white_gray, recyclerView);
        adapter.addFooter(footView);
        footView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                getViewModel().loadNextPage();
            }
        });

        // A null resource is ignored, and states other than FAILED and SUCCESS fall through with
        // no action, so LOADING changes nothing here.
        getViewModel().getRefreshResult().observe(this, new Observer<Resource<List<VoteTopicModel>>>() {
            @Override
            public void onChanged(Resource<List<VoteTopicModel>> res) {
                if (res==null){
                    return;
                }
                UiState.Status state = res.getStatus();
                switch (state){
                    case FAILED:
                        // The full-screen retry appears only while the adapter reports no items.
                        // Otherwise the existing rows stay and only the pull spinner stops.
                        // Tapping retry calls refresh again.
                        if (adapter.getItemCount()==0){
                            alertView.showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                                @Override
                                public final void onNoNetTouch() {
                                    getViewModel().refresh();
                                }
                            });
                        }
                        ptrRefresh.refreshComplete();
                        break;
                    case SUCCESS:
                        List<VoteTopicModel> items = res.getData();
                        // Null or empty data shows the empty tip only when the adapter has
                        // nothing, and any rows already shown are kept as they were.
                        if (items==null||items.isEmpty()){
                            ptrRefresh.refreshComplete();
                            if (adapter.getItemCount()==0){
                                alertView.showEmpty("没有历史pk");
                            }
                        } else {
                            ptrRefresh.refreshComplete();
                            alertView.hide();
                            // setItems replaces the whole list, unlike appendItems in the
                            // next-page observer, so a successful refresh restarts paging from the
                            // first page.
                            adapter.setItems(res.getData());
                            List<VoteTopicModel> currentItems = res.getData();
                            int currentItemCount = currentItems != null ? currentItems.size() : 0;
                            // fewer than 10 items means there is no further page
                            if (currentItemCount<10){
                                footView.hide();
                            } else {
                                footView.showMore(false);
                            }

                        }
                        break;
                }
            }
        });

        // This observer handles only the pages after the first. It drives the footer and appends
        // rows, and it never touches the tips view or the pull spinner.
        getViewModel().getNextPageResult().observe(this, new Observer<Resource<List<VoteTopicModel>>>() {
            @Override
            public void onChanged(Resource<List<VoteTopicModel>> res) {
                if (res==null){
                    return;
                }
                UiState.Status state = res.getStatus();
                switch (state){
                    case LOADING:
                        footView.showLoading();
                        break;
                    case FAILED:
                        // On failure the loaded rows are left untouched and the footer shows a
                        // reload message instead.
                        footView.showMessage("点击重新加载",true);
                        break;
                    case SUCCESS:
                        List<VoteTopicModel> items = res.getData();
                        // An empty or null page hides the footer, which ends paging until the next
                        // refresh.
                        if (items==null||items.isEmpty()){
                            footView.hide();
                        } else {
                            adapter.appendItems(items);
                            // This uses the same 10-item page threshold as the refresh observer,
                            // so a short page here also ends paging.
                            if (items.size()<10){
                                footView.hide();
                            } else {
                                footView.showMore(false);
                            }

                        }
                        break;
                }
            }
        });

        //初始化loading
        alertView.showLoading();
        //加载列表
        getViewModel().refresh();
    }
}
