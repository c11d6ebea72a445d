/*
 * Shows every result of one search type for one keyword, loading them page by page. `init` reads
 * the keyword, type and title from the launching Intent and closes the screen if the keyword or
 * type is missing or blank. Otherwise it gets the ViewModel, builds the list, footer and toolbar,
 * and attaches five LiveData observers. First-page state drives the full-screen loading view,
 * while more-page state and the no-more flag drive the footer. First-page results replace the
 * adapter's items and later pages are appended. Static accessors give the anonymous listeners
 * access to the private fields and throw if a field is read before it is set.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.search.adapter.SearchMoreResultAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.search.viewModel.SearchMoreResultViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.utils.SearchAllDecoration;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;

/**
 * Shows the full result list of one search type for a keyword, with paging.
 */
public final class SearchMoreResultActivity extends BaseActivity {
    /**
     * Holder for the `start` helper that launches this screen with the extras `init` expects.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Set in `initViews`; every later read goes through a null check that throws an
     * uninitialized-property exception.
     */
    private RecyclerView recyclerView;
    /**
     * Footer paging control, created in `initViews` and shared by the list, the FootProvider and
     * the paging observers.
     */
    private LoadMoreView footView;
    private LoadingDataTipsView loadingView;
    private SearchMoreResultViewModel viewModel;
    /**
     * Non-blank keyword from the Intent, stored before any view or query needs it.
     */
    private String keyWord;
    /**
     * Non-blank search type from the Intent, sent with the keyword on every search and loadMore
     * call.
     */
    private String type;
    /**
     * Built on the first `getAdapter()` call. NONE mode uses no locking, so the first access must
     * happen on a single thread.
     */
    private final Lazy adapter;

    {
        // Lives in the instance initializer so the lazy holder exists before `init` runs, although
        // the adapter itself is only built on first use.
        adapter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {
           @Override
            public Object  invoke() {
                return createAdapter();
            }

            public final SearchMoreResultAdapter createAdapter() {
                // The activity itself is the adapter's Context, so the adapter lives only as long
                // as this screen.
                return new SearchMoreResultAdapter((Context) SearchMoreResultActivity.this);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_more_result;
    }

    /**
     * Order matters here. Keyword and type must be stored before `initViews`, which hands the
     * keyword to the adapter, and before `observeViewModel`, which starts the search. Any failed
     * check calls `finish` and builds nothing.
     */
    @Override
    protected void init() {
        String stringExtra = getIntent().getStringExtra("keyWord");
        if (stringExtra != null && !StringsKt.isBlank(stringExtra)) {
            // Stays null when the type extra is blank. For example, keyWord "abc" with type "  "
            // leaves it null and the screen finishes.
            String checkedType = null;
            if (stringExtra != null) {
                this.keyWord = stringExtra;
                String stringExtra2 = getIntent().getStringExtra("type");
                if (stringExtra2 != null) {
                    if (!StringsKt.isBlank(stringExtra2)) {
                        checkedType = stringExtra2;
                    }
                    if (checkedType != null) {
                        this.type = checkedType;
                        // The ViewModel is scoped to this activity, so it outlives configuration
                        // changes while the views are rebuilt.
                        ViewModel model = ViewModelProviders.of((FragmentActivity) this).get(SearchMoreResultViewModel.class);
                        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProviders.of(th…ultViewModel::class.java)");
                        this.viewModel = (SearchMoreResultViewModel) model;
                        initViews();
                        initToolbar();
                        observeViewModel();
                        return;
                    }
                }
                finish();
                return;
            }
        }
        finish();
    }

    /**
     * Connects the RecyclerView, decoration and lazily created adapter. It then builds the footer,
     * attaches it to the list and registers it as the renderer for FootItem entries. It must run
     * after `keyWord` is set, or the final lines throw.
     */
    private final void initViews() {
        View findViewById = findViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue((Object) findViewById, "findViewById(R.id.container)");
        this.recyclerView = (RecyclerView) findViewById;
        View findViewById2 = findViewById(R.id.loading);
        Intrinsics.checkNotNullExpressionValue((Object) findViewById2, "findViewById(R.id.loading)");
        this.loadingView = (LoadingDataTipsView) findViewById2;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        recyclerView2.addItemDecoration(new SearchAllDecoration());
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        recyclerView3.setAdapter(getAdapter());
        LoadMoreView loadMoreView = new LoadMoreView((Context) this, R.drawable.selector_list_item_white_gray);
        this.footView = loadMoreView;
        if (loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        RecyclerView recyclerView4 = this.recyclerView;
        if (recyclerView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        // The footer is given the list it belongs to before its listener is set.
        loadMoreView.setListView(recyclerView4);
        LoadMoreView loadMoreView2 = this.footView;
        if (loadMoreView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        // Paging trigger: when the footer asks for more, loadMore runs with the same keyword and
        // type as the first search.
        loadMoreView2.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            public final void getMore() {
                SearchMoreResultActivity.getViewModel(SearchMoreResultActivity.this).loadMore(SearchMoreResultActivity.getKeyWord(SearchMoreResultActivity.this), SearchMoreResultActivity.getType(SearchMoreResultActivity.this));
            }
        });
        FootProvider footProvider = new FootProvider();
        LoadMoreView loadMoreView3 = this.footView;
        if (loadMoreView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        footProvider.setFootView(loadMoreView3);
        // The FootProvider lets the footer be drawn as an ordinary FootItem row in the adapter.
        getAdapter().register(FootItem.class, (ItemProvider) footProvider);
        SearchMoreResultAdapter adapter2 = getAdapter();
        String keyword = this.keyWord;
        if (keyword == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keyWord");
        }
        adapter2.setKeyword(keyword);
    }

    /**
     * The first call creates the adapter; every later call returns the same instance.
     */
    private final SearchMoreResultAdapter getAdapter() {
        return (SearchMoreResultAdapter) this.adapter.getValue();
    }

    private final void initToolbar() {
        ClToolbar toolbar = getToolbar();
        String title = getIntent().getStringExtra("title");
        // Only a null title falls back to the fixed string; a blank title is shown as given.
        // `start` always passes a title, so the fallback applies only to other launches.
        toolbar.setTitle(title == null ? "更多结果" : title);
    }

    /**
     * Registers all observers with this activity as lifecycle owner, each wrapped in
     * OffNullObserver. The first search is sent only after all five observers are attached.
     */
    private final void observeViewModel() {
        SearchMoreResultViewModel searchMoreResultViewModel = this.viewModel;
        if (searchMoreResultViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        searchMoreResultViewModel.getFirstPageState().observe(this, new OffNullObserver<>(new Function1() {
            @Override
            public Object  invoke(Object obj) {
                handleState((LoadState) obj);
                return Unit.INSTANCE;
            }

            public final void handleState(LoadState loadState) {
                Intrinsics.checkParameterIsNotNull(loadState, "it");
                // Covers only the first page. LOADING shows the overlay, SUCCESS hides it, and
                // FAILED hides it, shows a no-network retry view and raises a toast.
                switch (loadState.status) {
                    case LOADING:
                        SearchMoreResultActivity.getLoadingView(SearchMoreResultActivity.this).showLoading();
                        return;
                    case SUCCESS:
                        SearchMoreResultActivity.getLoadingView(SearchMoreResultActivity.this).hideLoading();
                        return;
                    case FAILED:
                        SearchMoreResultActivity.getLoadingView(SearchMoreResultActivity.this).hideLoading();
                        SearchMoreResultActivity.getLoadingView(SearchMoreResultActivity.this).showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                            public final void onNoNetTouch() {
                                // Retry runs a fresh first-page `search`, not `loadMore`.
                                SearchMoreResultActivity.getViewModel(SearchMoreResultActivity.this).search(SearchMoreResultActivity.getKeyWord(SearchMoreResultActivity.this), SearchMoreResultActivity.getType(SearchMoreResultActivity.this));
                            }
                        });
                        Context context = (Context) SearchMoreResultActivity.this;
                        String message = loadState.message;
                        // Picks the toast text. A null or whitespace-only message, such as "  ",
                        // falls back to the network_error string, while "timeout" would be shown
                        // as is.
                        boolean blankMessage = false;
                        if (message == null || StringsKt.isBlank(message)) {
                            blankMessage = true;
                        }
                        Toast.makeText(context, !blankMessage ? loadState.message : SearchMoreResultActivity.this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        return;
                    default:
                        return;
                }
            }
        }));
        SearchMoreResultViewModel searchMoreResultViewModel2 = this.viewModel;
        if (searchMoreResultViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Covers only later pages. SUCCESS resets the footer to its idle "more" state, FAILED
        // shows a tappable reload message, and LOADING changes nothing here.
        searchMoreResultViewModel2.getMorePageState().observe(this, new OffNullObserver<>(new Function1() {
            public Object  invoke(Object obj) {
                handleErrorState((LoadState) obj);
                return Unit.INSTANCE;
            }

            public final void handleErrorState(LoadState loadState) {
                Intrinsics.checkParameterIsNotNull(loadState, "it");
                switch (loadState.status) {
                    case SUCCESS:
                        SearchMoreResultActivity.getFootView(SearchMoreResultActivity.this).showMore(false);
                        break;
                    case FAILED:
                        // Passing true with the message makes the footer act as a retry point. Its
                        // OnMoreListener then calls loadMore again.
                        SearchMoreResultActivity.getFootView(SearchMoreResultActivity.this).showMessage("点击重新加载", true);
                        break;
                    default:
                        break;
                }
            }
        }));
        SearchMoreResultViewModel searchMoreResultViewModel3 = this.viewModel;
        if (searchMoreResultViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // First-page results replace the whole list, so a retried first search does not duplicate
        // rows.
        searchMoreResultViewModel3.getFirstPageResults().observe(this, new OffNullObserver<>(new Function1() {
            public Object  invoke(Object obj) {
                addItems((MultiTypeList) obj);
                return Unit.INSTANCE;
            }

            public final void addItems(MultiTypeList multiTypeList) {
                Intrinsics.checkParameterIsNotNull(multiTypeList, "it");
                SearchMoreResultActivity.getAdapter(SearchMoreResultActivity.this).replaceItems(multiTypeList);
            }
        }));
        SearchMoreResultViewModel searchMoreResultViewModel4 = this.viewModel;
        if (searchMoreResultViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Each later page is appended after the items already shown.
        searchMoreResultViewModel4.getMoreResults().observe(this, new OffNullObserver<>(new Function1() {
            public Object  invoke(Object obj) {
                removeItems((MultiTypeList) obj);
                return Unit.INSTANCE;
            }

            public final void removeItems(MultiTypeList multiTypeList) {
                Intrinsics.checkParameterIsNotNull(multiTypeList, "it");
                SearchMoreResultActivity.getAdapter(SearchMoreResultActivity.this).appendItems(multiTypeList);
            }
        }));
        SearchMoreResultViewModel searchMoreResultViewModel5 = this.viewModel;
        if (searchMoreResultViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // A true no-more flag hides the footer so paging stops. A false flag puts it back in the
        // idle "more" state.
        searchMoreResultViewModel5.getNoMore().observe(this, new OffNullObserver<>(new Function1() {
            public Object  invoke(Object obj) {
                setLoadingVisible(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            }

            public final void setLoadingVisible(boolean visible) {
                if (visible) {
                    SearchMoreResultActivity.getFootView(SearchMoreResultActivity.this).hide();
                } else {
                    SearchMoreResultActivity.getFootView(SearchMoreResultActivity.this).showMore(false);
                }
            }
        }));
        SearchMoreResultViewModel searchMoreResultViewModel6 = this.viewModel;
        if (searchMoreResultViewModel6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Both fields were checked as non-blank in `init`, so the first search always sends real
        // values.
        String keyword = this.keyWord;
        if (keyword == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keyWord");
        }
        String searchType = this.type;
        if (searchType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("type");
        }
        // Starts the first-page query, which feeds the first-page state and results observers
        // above.
        searchMoreResultViewModel6.search(keyword, searchType);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Rejects null arguments, but blank keyWord or type values still pass. The launched screen
         * then finishes at once in `init`.
         */
        public final void start(Context context, String title, String keyWord, String type) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(keyWord, "keyWord");
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intent intent = new Intent(context, SearchMoreResultActivity.class);
            // These extra keys must match the ones read in `init` and `initToolbar`.
            intent.putExtra("keyWord", keyWord);
            intent.putExtra("type", type);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    /**
     * Static accessors let the anonymous observers and listeners reach private fields. Each throws
     * if its field is still null, for example if a callback fires before `init` has finished.
     */
    public static final LoadingDataTipsView getLoadingView(SearchMoreResultActivity searchMoreResultActivity) {
        LoadingDataTipsView loadingDataTipsView = searchMoreResultActivity.loadingView;
        if (loadingDataTipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
        }
        return loadingDataTipsView;
    }

    /**
     * Used by the paging and retry listeners to send loadMore or search.
     */
    public static final SearchMoreResultViewModel getViewModel(SearchMoreResultActivity searchMoreResultActivity) {
        SearchMoreResultViewModel searchMoreResultViewModel = searchMoreResultActivity.viewModel;
        if (searchMoreResultViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return searchMoreResultViewModel;
    }

    public static final String getType(SearchMoreResultActivity searchMoreResultActivity) {
        String type = searchMoreResultActivity.type;
        if (type == null) {
            Intrinsics.throwUninitializedPropertyAccessException("type");
        }
        return type;
    }

    public static final String getKeyWord(SearchMoreResultActivity searchMoreResultActivity) {
        String keyWord = searchMoreResultActivity.keyWord;
        if (keyWord == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keyWord");
        }
        return keyWord;
    }

    /**
     * Used by the more-page and no-more observers to change the footer.
     */
    public static final LoadMoreView getFootView(SearchMoreResultActivity searchMoreResultActivity) {
        LoadMoreView loadMoreView = searchMoreResultActivity.footView;
        if (loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        return loadMoreView;
    }

    /**
     * Goes through the private getter, so the first caller also triggers creation of the lazy
     * adapter.
     */
    public static final SearchMoreResultAdapter getAdapter(SearchMoreResultActivity searchMoreResultActivity) {
        return searchMoreResultActivity.getAdapter();
    }
}
