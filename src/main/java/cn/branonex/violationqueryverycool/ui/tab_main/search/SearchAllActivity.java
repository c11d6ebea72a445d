/*
 * Runs a global search screen with a text box, a results list that has a load-more footer, and a
 * full-page loading and error view, all driven by a SearchAllViewModel built from an optional
 * search-type string in the launching intent. The search icon, the keyboard search key, the action
 * button and the reload view all lead into performSearch, which hands the typed keyword to the
 * view model. The view model's live data then fills the list: standby sections of recent and hot
 * keywords when idle, a page of results after a search, and pages appended by load-more. The
 * Launcher object opens the screen with or without a search-type extra.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchFooter;
import cn.branonex.violationqueryverycool.ui.tab_main.search.adapter.SearchAllAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.search.viewModel.SearchAllViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.search.viewModel.SearchAllViewModelFactory;
import cn.branonex.violationqueryverycool.ui.tab_main.utils.SearchAllDecoration;
import cn.branonex.violationqueryverycool.widget.dratetia.ReloadPageAlertView;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.Tips;

/**
 * 搜索首页
 */
public final class SearchAllActivity extends BaseActivity {

    private ImageView searchIconView;
    private EditText searchInputView;
    private ImageView searchClearView;
    private TextView searchActionView;

    private static final int ACTION_CANCEL = 1;
    private static final int ACTION_SEARCH = 2;
    /**
     * Starts at 0, which matches neither constant, so the first showCancelAction or
     * showSearchAction call always applies its text and listener.
     */
    private int actionMode;

    /**
     * With LazyThreadSafetyMode.NONE the adapter is created without locking on the first
     * getAdapter call, so it must only be reached from one thread, the UI thread here.
     */
    private final Lazy adapterLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> new SearchAllAdapter(this));
    private RecyclerView recyclerView;
    private LoadMoreView footView;
    private ReloadPageAlertView loadingView;

    private SearchAllViewModel viewModel;

    /**
     * May be null when the screen was opened through start rather than startWithTypes; it is
     * passed as-is to the view model factory.
     */
    private String searchTypes;

    /**
     * The order matters: the factory in initViews needs searchTypes, and the observers use the
     * adapter, footer and loading view that initViews sets up.
     */
    @Override
    protected void init() {
        readIntentExtras();
        initViews();
        observeViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_all;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        searchTypes = intent.getStringExtra("searchTypes");
    }

    private void initViews() {
        searchIconView = findViewById(R.id.search_icon);
        searchInputView = findViewById(R.id.search_input);
        searchClearView = findViewById(R.id.search_clear);
        searchActionView = findViewById(R.id.action);
        loadingView = findViewById(R.id.loading);
        recyclerView = findViewById(R.id.container);
        // The factory carries searchTypes into the view model, so readIntentExtras must run before
        // this line.
        viewModel = ViewModelProviders.of(this, new SearchAllViewModelFactory(getApplication(),searchTypes)).get(SearchAllViewModel.class);

        recyclerView.addItemDecoration(new SearchAllDecoration());
        recyclerView.setAdapter(getAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer is not a list row by itself; it is shown through the FootProvider registered
        // below for FootItem entries, and tapping it asks the view model for the next page.
        footView = new LoadMoreView(this, R.drawable.selector_list_item_white_gray);
        footView.setListView(recyclerView);
        footView.setOnMoreListener(() -> {
            viewModel.loadMore();
        });
        FootProvider footProvider = new FootProvider();
        footProvider.setFootView(footView);
        getAdapter().register(FootItem.class, footProvider);

        searchInputView.requestFocus();
        searchInputView.setFocusable(true);
        searchInputView.setFocusableInTouchMode(true);

        searchIconView.setOnClickListener(v -> {
            Editable text = searchInputView.getText();
            if (!StringsKt.isBlank(text)) {
                performSearch();
            }
        });

        // Returns true for every editor action, so the keyboard's default handling never runs, but
        // only the search action with non-blank text starts a search.
        searchInputView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Editable text = searchInputView.getText();
                if (!StringsKt.isBlank(text)) {
                    performSearch();
                }
            }
            return true;
        });


        // Keeps the action button and the clear icon in step with the text. Non-blank text shows
        // the search action and the clear icon. Blank or whitespace-only text shows cancel and
        // hides the icon, and that also happens when the code itself calls setText.
        searchInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringsKt.isBlank(s)) {
                    showSearchAction();
                    if (searchClearView.getVisibility() == View.GONE) {
                        searchClearView.setVisibility(View.VISIBLE);
                    }
                } else {
                    showCancelAction();
                    if (searchClearView.getVisibility() == View.VISIBLE) {
                        searchClearView.setVisibility(View.GONE);
                    }
                }
            }
        });

        searchClearView.setOnClickListener(v -> {
            // Setting empty text fires afterTextChanged, which switches the button back to cancel
            // and hides this icon before the view model is reset.
            searchInputView.setText("");

            viewModel.clearSearch();
        });

        // This listener is replaced when showCancelAction runs at the end of initViews, because
        // actionMode is still 0 there.
        searchActionView.setOnClickListener(v -> finish());

        // Lets the network-error page rerun the last search, using whatever text is still in the
        // box.
        loadingView.setReloadListener(() -> {
            Editable text = searchInputView.getText();

            if (!StringsKt.isBlank(text)) {
                performSearch();
            }
        });

        loadingView.hide();
        // 显示取消
        showCancelAction();

    }

    private void observeViewModel() {
        // Rebuilds the idle list from scratch. With three recent keywords and no hot ones, only
        // the history section is added. If both are empty, the cleared adapter is refreshed so the
        // list shows as empty.
        viewModel.getStandby().observe(this, new OffNullObserver<>(it -> {
            getAdapter().clearItems();

            MultiTypeList list = new MultiTypeList();
            if (!it.getHistories().getKeyWords().isEmpty()) {
                // 显示最近搜索
                list.add(it.getHistories());
            }
            if (!it.getHots().getKeyWords().isEmpty()) {
                // 热门搜索
                list.add(it.getHots());
            }

            getAdapter().setHasMore(false);
            if (!list.isEmpty()) {
                getAdapter().replaceItems(list);
            } else {
                getAdapter().notifyDataSetChanged();
            }
            return Unit.INSTANCE;
        }));

        // Setting the text fires afterTextChanged, so a non-blank keyword also shows the search
        // action and the clear icon. The cursor is then placed after the last character.
        viewModel.getPendingKeyWord().observe(this, new OffNullObserver<>(keyword -> {
            searchInputView.setText(keyword);
            searchInputView.setSelection(keyword.length());

            hideKeyBoard();

            getAdapter().setKeyword(keyword);
            return Unit.INSTANCE;
        }));

        // On failure, a message from the view model is shown as a tip over the hidden loading
        // page. With no message, the network-error page is shown and its reload listener can
        // retry. Statuses not listed here are ignored.
        viewModel.getSearchState().observe(this, new OffNullObserver<>(it -> {
            switch (it.status) {
                case LOADING:
                    loadingView.showLoading();
                    getAdapter().clearItems();
                    getAdapter().notifyDataSetChanged();
                    break;
                case FAILED:
                    String message = it.message;
                    if (message != null) {
                        loadingView.hide();
                        Tips.showMessage(this, message);
                    } else {
                        loadingView.showNetError();
                    }
                    break;
                case SUCCESS:
                    loadingView.hide();
                    break;
            }
            return Unit.INSTANCE;
        }));

        // The footer offers more only when the page is not just a lone SearchFooter and its last
        // item is a MainTopicModel. So [SearchFooter] hides it, [..., MainTopicModel] shows it,
        // and [..., SearchFooter] hides it.
        viewModel.getSearchResults().observe(this, new OffNullObserver<>(it -> {
            getAdapter().setHasMore(true);
            getAdapter().replaceItems(it);

            // 有更多
            if ((it.size() != 1 || !(it.get(0) instanceof SearchFooter)) && CollectionsKt.last(it) instanceof MainTopicModel) {
                footView.showMore(false);
            } else {
                footView.hide();
            }

            recyclerView.scrollToPosition(0);
            return Unit.INSTANCE;
        }));

        // Only the footer changes here. A failed page shows a clickable retry message, and success
        // puts it back in the load-more state.
        viewModel.getMoreState().observe(this, new OffNullObserver<>(it -> {
            switch (it.status) {
                case FAILED:
                    footView.showMessage("点击重新加载", true);
                    break;
                case SUCCESS:
                    footView.showMore(false);
                    break;
            }
            return Unit.INSTANCE;
        }));

        // An empty page means no more results, so the footer is hidden and the list is left as it
        // is.
        viewModel.getMoreResults().observe(this, new OffNullObserver<>(items -> {
            if (items.isEmpty()) {
                footView.hide();
            } else {
                getAdapter().appendItems(items);
            }
            return Unit.INSTANCE;
        }));

        // Runs after all observers are attached, putting the view model in the same state as the
        // clear icon does.
        viewModel.clearSearch();
    }

    private SearchAllAdapter getAdapter() {
        return (SearchAllAdapter) adapterLazy.getValue();
    }

    /**
     * The guard on actionMode stops the text and listener from being reset on every keystroke. The
     * cancel listener logs the tap, then closes the screen.
     */
    private void showCancelAction() {
        if (actionMode != ACTION_CANCEL) {
            actionMode = ACTION_CANCEL;
            searchActionView.setText("取消");
            searchActionView.setOnClickListener(v -> {
                // 直接点击返回
                EventLogger.logEventWithKey(this, "global_search", "搜索条上的返回点击");
                finish();
            });
        }
    }

    /**
     * Only reached from afterTextChanged with non-blank text, so this listener searches with
     * non-empty input, the same as the other callers' blank checks.
     */
    private void showSearchAction() {
        if (actionMode != ACTION_SEARCH) {
            actionMode = ACTION_SEARCH;
            searchActionView.setText("搜索");
            searchActionView.setOnClickListener(v -> performSearch());
        }
    }

    /**
     * The text is not checked for blank here, so callers must check it first. The keyword is given
     * to the adapter and paging is turned off before the view model starts the request.
     */
    private void performSearch() {
        String keyWord = searchInputView.getText().toString();

        getAdapter().setKeyword(keyWord);
        getAdapter().setHasMore(false);

        // second argument is left to its default value
        SearchAllViewModel.searchWithDefaults(viewModel, keyWord, false, 2, null);

        hideKeyBoard();

        EventLogger.logEventWithKey(this, "global_search", "搜索页搜索button点击");
    }

    public static void launch(Context context) {
        launcher.start(context);
    }

    /**
     * Each of these static getters returns a field of the given activity and throws
     * UninitializedPropertyAccessException when that field is still null, for example before
     * initViews has run.
     */
    public final static SearchAllViewModel getViewModel(SearchAllActivity activity) {
        SearchAllViewModel searchAllViewModel = activity.viewModel;
        if (searchAllViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return searchAllViewModel;
    }

    public final static EditText getSearchInputView(SearchAllActivity activity) {
        EditText editText = activity.searchInputView;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchInputView");
        }
        return editText;
    }

    /**
     * These static helpers let code outside the class call the private methods of a given
     * activity.
     */
    public final static void invokeShowSearchAction(SearchAllActivity activity) {
        activity.showSearchAction();
    }

    public final static void invokePerformSearch(SearchAllActivity activity) {
        activity.performSearch();
    }

    public final static ImageView getSearchClearView(SearchAllActivity activity) {
        ImageView imageView = activity.searchClearView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchClearView");
        }
        return imageView;
    }

    public final static void invokeShowCancelAction(SearchAllActivity activity) {
        activity.showCancelAction();
    }

    public final static SearchAllAdapter getSearchAdapter(SearchAllActivity activity) {
        return activity.getAdapter();
    }

    public final static void invokeHideKeyBoard(SearchAllActivity activity) {
        activity.hideKeyBoard();
    }

    public final static LoadMoreView getFootView(SearchAllActivity activity) {
        LoadMoreView loadMoreView = activity.footView;
        if (loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        return loadMoreView;
    }

    public final static ReloadPageAlertView getLoadingView(SearchAllActivity activity) {
        ReloadPageAlertView reloadPageAlertView = activity.loadingView;
        if (reloadPageAlertView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
        }
        return reloadPageAlertView;
    }

    public final static RecyclerView getRecyclerView(SearchAllActivity activity) {
        RecyclerView recyclerView = activity.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        return recyclerView;
    }

    /**
     * Single shared entry point used by launch; its constructor ignores the marker argument.
     */
    public static final Launcher launcher = new Launcher(null);

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws if context is null and starts the screen with no searchTypes extra, so
         * readIntentExtras stores null.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, SearchAllActivity.class));
        }

        /**
         * Both arguments must be non-null. The extra is stored under the same key that
         * readIntentExtras reads.
         */
        public final void startWithTypes(Context context, String searchTypes) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(searchTypes, "searchTypes");
            Intent intent = new Intent(context, SearchAllActivity.class);
            intent.putExtra("searchTypes", searchTypes);
            context.startActivity(intent);
        }

    }

}
