/*
 * Abstract base for the new-car question lists, built on a multi-type RecyclerView inside a
 * refresh frame, with a loading view. The root view is inflated once and kept, so initViews runs a
 * single time. It calls getParams, then registerTypes, then loadMore, so subclass state exists
 * before types are registered. setupView runs once from onViewCreated. Subclasses fetch the data
 * and push it in through the item setters. The footer provider and loading view show load state.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.QuestionPtrHeaderView;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.NoticeItem;

import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.widget.ObservableRecyclerView;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.item.HeadItem;
import com.dratetia.libraries.clui.multitype.list.provider.HeadProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.EmptyChecks;

/**
 * 新车问答
 */
public abstract class FragmentNewCar extends QuestionBaseFragment {

    /**
     * Always placed at position 0 by addItemsWithHeader and rendered by headProvider with
     * headerView.
     */
    protected HeadItem headerItem;

    /**
     * Inserted just below the header, at position 1.
     */
    protected NoticeItem extraItem;

    protected QuestionPtrHeaderView headerView;
    protected LoadingDataTipsView loadingView;
    protected DratetiaPtrRefresh refreshLayout;
    protected ListAdapter adapter;
    private HeadProvider headProvider;
    private FootLoadMoreProvider stateHelper;
    private View rootView;
    private ObservableRecyclerView recyclerView;
    /**
     * Taken from the "pos" argument and passed to the recycler view's setPosition.
     */
    private int position2;
    /**
     * Keeps setupView to a single call even if the view is created again.
     */
    private boolean viewSetUp;

    protected void getParams() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept root view is returned as is, so views, adapter and providers are built only once
        // per fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_car, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        // Runs before registerTypes so subclasses can prepare the providers they register.
        getParams();
        if (getArguments() != null) {
            position2 = getArguments().getInt("pos");
        }
        headerItem = new HeadItem();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        loadingView = rootView.findViewById(R.id.loading_view);
        refreshLayout = rootView.findViewById(R.id.refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ListAdapter();
        registerTypes(adapter);

        // Tapping the footer to retry goes through onReload to the subclass's refresh.
        stateHelper = new FootLoadMoreProvider(getActivity(), recyclerView, () -> onReload());
        headProvider = new HeadProvider();

        headerView = new QuestionPtrHeaderView(getContext());
        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        headProvider.setHeadView(headerView);
        adapter.register(FootItem.class, stateHelper);
        adapter.register(HeadItem.class, headProvider);
        // The hosting activity must implement ScrollController, or this cast throws.
        parallaxHeader = (ScrollController) getActivity();
        recyclerView.setAdapter(adapter);
        recyclerView.setPosition(position2);
        recyclerView.setScrollController(parallaxHeader);
        loadingView.showLoading();
        // Runs before setupView, which is only called later from onViewCreated.
        loadMore();
    }

    private void onReload() {
        refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewSetUp) {
            viewSetUp = true;
            setupView(savedInstanceState);
        }
    }

    public void checkParallaxHeader() {
        if (parallaxHeader == null) {
            return;
        }
    }

    /**
     * A null or empty list leaves the adapter's current items untouched.
     */
    public void setItems(MultiTypeList items) {
        if (EmptyChecks.isNotNull(items) && !items.isEmpty())
            adapter.replaceItems(items);
    }

    public abstract void setupView(Bundle savedInstanceState);

    public abstract void registerTypes(ListAdapter adapter);

    /**
     * The header goes first and the notice second. For example, [a, b] becomes [head, a, b], then
     * [head, notice, a, b]. A null notice leaves [head, a, b].
     */
    public void addItemsWithHeader(MultiTypeList items, NoticeItem item) {
        if (EmptyChecks.isNotNull(items) && !items.isEmpty()) {
            items.add(0, headerItem);
            if (item != null)
                if (items.size() >= 2) {
                    items.add(1, item);
                } else {
                    items.add(item);
                }
            adapter.replaceItems(items);
        }
    }

    public void insertItem(Object item, int position) {
        // Only applies when the adapter holds more than 2 items; otherwise the item is dropped.
        if (adapter != null && adapter.getItemCount() > 2) {
            adapter.insertItem(item, position);
        }
    }

    /**
     * Appends to the adapter, then stops the footer loading state.
     */
    public void appendItems(MultiTypeList items) {
        // A null list adds nothing, but the footer's loading state is still stopped.
        if (EmptyChecks.isNotNull(items)) {
            adapter.addItems(items);
        }
        stateHelper.stopLoadMore();
    }

    public void addItem(Object item) {
        if (EmptyChecks.isNotNull(item)) {
            MultiTypeList temp = new MultiTypeList();
            temp.add(item);
            adapter.addItems(temp);
        }
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        // Skipped while the adapter is still null, before initViews.
        if (adapter != null)
            adapter.setHasMore(hasLoadMore);
    }

    public abstract void loadMore();

    protected void setLoading(boolean loading) {
        if (loading)
            loadingView.showLoading();
        else
            loadingView.hideContent();
    }

    protected void showEmptyMessage(String emptyMessage) {
        // Empty or null text shows the no-network state instead of an empty notice.
        if (TextUtils.isEmpty(emptyMessage)) {
            loadingView.showNoNet();
        } else {
            showEmptyWithIcon(R.drawable.clui_alert_no_record, emptyMessage);
        }
    }

    protected void showEmptyWithIcon(int icon, String message) {
        // Zero or a negative icon id shows nothing.
        if (icon > 0) {
            loadingView.showAlert(message, icon);
        }
    }

    protected void showResult(boolean empty, String errMsg, String emptyMessage) {
        // When true, the footer is hidden and the empty notice fills the loading view; otherwise
        // only the footer text changes.
        if (empty) {
            showNoMore();
            showEmptyMessage(emptyMessage);
        } else {
            showErrorMessage(errMsg);
        }
    }

    protected void showRetryTip() {
        showErrorMessage("点击重新加载");
    }

    protected void showErrorMessage(String retryMessage) {
        // An empty message falls back to the retry text, which is not empty, so the recursion ends
        // after one step.
        if (TextUtils.isEmpty(retryMessage)) {
            showRetryTip();
        } else {
            stateHelper.setFootText(retryMessage);
        }
    }

    public abstract void refresh();


    /**
     * The notice is kept for addItemsWithHeader and is also inserted at once below the header if
     * the list already has more than 2 items.
     */
    public void setExtraItem(NoticeItem item) {
        extraItem = item;
        insertItem(extraItem, 1);
    }

    public void onLoadComplete() {
        stateHelper.stopLoadMore();
    }

    public void showNoMore() {
        stateHelper.hideFoot();
    }

    public void showLoadError() {
        stateHelper.hideMoreFoot();
    }
}
