/*
 * Lists a car's past violations 50 at a time, with pull-to-refresh and a load-more footer. The car
 * id arrives as a string extra. init looks the car up in the database and finishes the activity if
 * the lookup fails. Three hundred milliseconds after setup an automatic pull-to-refresh calls
 * loadPage(1). loadPage(1) restarts from offset 0 and replaces the list, while the footer's
 * loadPage(2) appends the next page. The page field records how many pages have been loaded, and
 * the query is released in onDestroy.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.model.main.QueryResult;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.ViolationNewAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.ViolationQuery;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class PastViolationActivity extends BaseActivity {

    private DratetiaPtrRefresh ptrRefresh;
    private RecyclerView recyclerView;
    private View emptyView;
    private ViolationNewAdapter adapter;
    private LoadMoreFooter loadMoreController;
    private ViolationQuery query;

    private BisCarInfo carInfo;
    private ArrayList<BisViolation> violations = new ArrayList<>();
    private int page;

    /**
     * The id is sent as text and parsed back with Long.parseLong in init.
     */
    public static void launch(Context context, String carId) {
        Intent intent = new Intent(context, PastViolationActivity.class);
        intent.putExtra("carId", carId);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        titleBar.setTitle(R.string.past_violation);

        ptrRefresh = (DratetiaPtrRefresh) findViewById(R.id.past_ptr_refresh);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPage(1);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.listview_past_violation);
        emptyView = findViewById(R.id.empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadMoreController = new LoadMoreFooter(this, R.drawable.selector_list_item_white_gray, recyclerView);
        loadMoreController.setOnMoreListener(this::loadMore);

        // A missing extra or a non-numeric id throws here and is swallowed, leaving carInfo null.
        try {
            String carIdStr = getIntent().getStringExtra("carId");
            carInfo = DBAccessor.getInstance().getCarById(Long.parseLong(carIdStr));
        } catch (Exception ignored) {
        }
        if (carInfo == null) {
            finish();
            return;
        }
        query = new ViolationQuery(this, carInfo);

        adapter = new ViolationNewAdapter(this, true, carInfo.getId());
        adapter.setCarNumber(carInfo.getFullCarNum());
        recyclerView.setAdapter(adapter);
        adapter.addFooter(loadMoreController);

        // Triggers the first load by starting the pull-to-refresh, which reaches onRefreshBegin
        // and then loadPage(1).
        mHandler.postDelayed(this::finishRefresh, 300);
    }

    private void loadMore() {
        loadPage(2);
    }

    private void finishRefresh() {
        ptrRefresh.autoRefresh();
    }

    /**
     * The argument is a mode, not a page number: 1 reloads from the start and 2 appends after the
     * pages already loaded.
     */
    private void loadPage(int page) {
        if (carInfo == null) {
            return;
        }
        int pageIndex = this.page;
        if (page == 1) {
            // A refresh starts at offset 0; e.g. after two loaded pages, page is 2 and
            // the next load-more asks from offset 100.
            pageIndex = 0;
        }
        // The start offset is pageIndex times the page size of 50.
        int start = pageIndex * 50;
        query.queryHistory(start, 50, new ViolationQuery.Callback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onSuccess(QueryResult result) {
                ptrRefresh.refreshComplete();
                // With a non-zero code the spinner stops but the list, page and footer stay as
                // they were.
                if (result.getCode() == 0) {
                    // Only load-more keeps the existing items; a refresh discards them before
                    // adding the new page.
                    if (page != 2) {
                        violations.clear();
                    }
                    List<BisViolation> list = result.getData().getList();
                    if (list == null || list.size() == 0) {
                        loadMoreController.resetLoadMore();
                    } else {
                        // A full page of 50 means more may follow, so the footer stays ready. A
                        // shorter or empty page resets it.
                        if (list.size() >= 50) {
                            loadMoreController.showMessage(false);
                        } else {
                            loadMoreController.resetLoadMore();
                        }
                        violations.addAll(list);
                    }
                    adapter.replaceItems(violations);
                    if (adapter.getDataCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Stores pages loaded so far. For example, a refresh with start 0 gives page
                    // 1. The next load-more starts at 50 and sets page to 2.
                    PastViolationActivity.this.page = start / 50 + 1;
                }
            }

            @Override
            public void onError(String message, int code) {
                ptrRefresh.refreshComplete();
                // Failures only stop the spinner and put a tap-to-reload message on the footer;
                // loaded items are kept.
                loadMoreController.showMessage("点击重新加载", true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // query is null when init finished early because no car was found.
        if (query != null) {
            query.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_past_violation;
    }
}
