/*
 * Shows a dictionary title and its topic list for the id passed in the launching intent, with
 * pull-to-refresh, a load-more footer and an alert view for failed or empty results. init stops
 * the activity when the id is absent; otherwise initViews binds the views and listeners, then
 * observeViewModel subscribes to six LiveData streams and starts the first load. Pull-to-refresh,
 * the alert's reload and the first load all call loadDictionary with the same id. The footer calls
 * requestPage, whose pages and status come back through getPagedTopics and getRepositoryState. The
 * static getters let the local observer classes and anonymous listeners read the private fields.
 */
package cn.branonex.violationqueryverycool.ui.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryTitleData;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryTitleModel;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerItemModel;
import cn.branonex.violationqueryverycool.model.dictionary.MessageConstants;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.message.adapter.CarOwnerDictionaryAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.viewModel.message.CarOwnerDictionaryViewModel;
import cn.branonex.violationqueryverycool.widget.dratetia.ReloadPageAlertView;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.clui.multitype.list.LoadMoreView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public final class CarOwnerDictionaryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ReloadPageAlertView alertView;
    /**
     * Created with the activity and reused across reloads: setTitle and updateItems replace
     * content, while appendItems adds pages after it.
     */
    private final CarOwnerDictionaryAdapter adapter = new CarOwnerDictionaryAdapter();
    private DratetiaPtrRefresh ptrRefresh;
    private LoadMoreView footer;
    /**
     * Shared launcher; callers use companion.start(context, id) instead of building the intent
     * themselves.
     */
    public static final CarOwnerDictionaryActivity.CarOwnerDictionaryLauncher companion = new CarOwnerDictionaryActivity.CarOwnerDictionaryLauncher((DefaultConstructorMarker) null);
    private CarOwnerDictionaryViewModel viewModel;
    /**
     * Non-null once init passes its check, and every load call reads it.
     */
    private String dictionaryId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_owner_dictionary;
    }

    /**
     * These getters return the fields as they are, so the views and viewModel are null until
     * initViews and observeViewModel have run.
     */
    public static final RecyclerView getRecyclerView(CarOwnerDictionaryActivity activity) {
        return activity.recyclerView;
    }

    public static final ReloadPageAlertView getAlertView(CarOwnerDictionaryActivity activity) {
        return activity.alertView;
    }

    public static final CarOwnerDictionaryAdapter getAdapter(CarOwnerDictionaryActivity activity) {
        return activity.adapter;
    }

    public static final DratetiaPtrRefresh getPtrRefresh(CarOwnerDictionaryActivity activity) {
        return activity.ptrRefresh;
    }

    public static final LoadMoreView getFooter(CarOwnerDictionaryActivity activity) {
        return activity.footer;
    }

    public static final CarOwnerDictionaryViewModel getViewModel(CarOwnerDictionaryActivity activity) {
        return activity.viewModel;
    }

    public static final String getDictionaryId(CarOwnerDictionaryActivity activity) {
        return activity.dictionaryId;
    }

    private final void observeViewModel() {
        // ViewModelProviders returns the same ViewModel instance for this activity across
        // configuration changes, so a recreated activity sees the existing data.
        ViewModel viewModel = ViewModelProviders.of((FragmentActivity) this).get(CarOwnerDictionaryViewModel.class);
        this.viewModel = (CarOwnerDictionaryViewModel) viewModel;
        CarOwnerDictionaryViewModel model = this.viewModel;

        LiveData<LoadState> stateData = model.getState();
        LifecycleOwner owner = (LifecycleOwner) this;
        // Each local class implements Function1 with arity 1; invoke casts its argument, runs the
        // handler and returns Unit, and OffNullObserver wraps it as the LiveData observer.
        final class StateObserver extends Lambda implements Function1 {
            StateObserver() {
                super(1);
            }

            public final void onStateChanged(LoadState it) {
                // Only SUCCESS and FAILED are handled; any other status leaves the page as it is.
                switch (it.status) {
                    case SUCCESS:
                        // SUCCESS only hides the alert and ends the pull-to-refresh; showing the
                        // list is left to the topic-list observer.
                        CarOwnerDictionaryActivity.getAlertView(CarOwnerDictionaryActivity.this).hide();
                        CarOwnerDictionaryActivity.getPtrRefresh(CarOwnerDictionaryActivity.this).refreshComplete();
                        break;
                    case FAILED:
                        // The list is hidden while the alert view reports the failure.
                        CarOwnerDictionaryActivity.getRecyclerView(CarOwnerDictionaryActivity.this).setVisibility(View.GONE);
                        CarOwnerDictionaryActivity.getPtrRefresh(CarOwnerDictionaryActivity.this).refreshComplete();
                        CharSequence message = it.message;
                        boolean empty;
                        // A null or zero-length message counts as empty and leads to the
                        // network-error view; any other message is shown with the no-record image.
                        if (message != null && message.length() != 0) {
                            empty = false;
                        } else {
                            empty = true;
                        }

                        if (empty) {
                            CarOwnerDictionaryActivity.getAlertView(CarOwnerDictionaryActivity.this).showNetError();
                        } else {
                            CarOwnerDictionaryActivity.getAlertView(CarOwnerDictionaryActivity.this).showAlert(it.message, R.drawable.clui_alert_no_record);
                        }
                        break;
                }

            }

            @Override
            public Object invoke(Object value) {
                this.onStateChanged((LoadState) value);
                return Unit.INSTANCE;
            }
        }

        stateData.observe(owner, new OffNullObserver(new StateObserver()));
        model = this.viewModel;

        final class InfoObserver extends Lambda implements Function1 {
            InfoObserver() {
                super(1);
            }

            public final void onInfoChanged(CarOwnerDictionaryTitleData data) {
                CarOwnerDictionaryTitleModel info = data.getInfo();
                // A null info changes nothing; otherwise the title is set and the list scrolls to
                // position 0 so the new title is in view.
                if (info != null) {
                    CarOwnerDictionaryActivity.getAdapter(CarOwnerDictionaryActivity.this).setTitle(info);
                    CarOwnerDictionaryActivity.getRecyclerView(CarOwnerDictionaryActivity.this).scrollToPosition(0);
                }

            }

            @Override
            public Object invoke(Object value) {
                this.onInfoChanged((CarOwnerDictionaryTitleData) value);
                return Unit.INSTANCE;
            }
        }

        model.getDictionaryTitle().observe(owner, new OffNullObserver(new InfoObserver()));
        model = this.viewModel;

        final class ListObserver extends Lambda implements Function1 {
            ListObserver() {
                super(1);
            }

            public final void onListChanged(List<CarOwnerItemModel> it) {
                // An empty list hides the list and shows the empty state; otherwise updateItems
                // replaces everything. For three topics, the adapter gets four items with the
                // header at index 0.
                if (it.isEmpty()) {
                    CarOwnerDictionaryActivity.getRecyclerView(CarOwnerDictionaryActivity.this).setVisibility(View.GONE);
                    CarOwnerDictionaryActivity.getAlertView(CarOwnerDictionaryActivity.this).showEmpty();
                } else {
                    // This undoes a GONE left by an earlier failure or empty result.
                    CarOwnerDictionaryActivity.getRecyclerView(CarOwnerDictionaryActivity.this).setVisibility(View.VISIBLE);
                    // header item first, then the topics
                    List list = kotlin.collections.CollectionsKt.mutableListOf(new Object[]{new MessageConstants()});
                    list.addAll(it);
                    CarOwnerDictionaryActivity.getAdapter(CarOwnerDictionaryActivity.this).updateItems(list);
                }

            }

            @Override
            public Object invoke(Object value) {
                this.onListChanged((List) value);
                return Unit.INSTANCE;
            }
        }

        model.getTopicList().observe(owner, new OffNullObserver(new ListObserver()));
        model = this.viewModel;

        final class LoadStateObserver extends Lambda implements Function1 {
            LoadStateObserver() {
                super(1);
            }

            public final void onLoadStateChanged(LoadState it) {
                // Tracks paging, not the whole page: SUCCESS returns the footer to its load-more
                // state, and FAILED shows the message or a "load failed, tap to retry" fallback.
                switch (it.status) {
                    case SUCCESS:
                        CarOwnerDictionaryActivity.getFooter(CarOwnerDictionaryActivity.this).showMore();
                        break;
                    case FAILED:
                        LoadMoreView loadMore = CarOwnerDictionaryActivity.getFooter(CarOwnerDictionaryActivity.this);
                        CharSequence message = it.message;
                        boolean empty;
                        if (message != null && message.length() != 0) {
                            empty = false;
                        } else {
                            empty = true;
                        }

                        loadMore.showMessage(empty ? "加载失败，点击重试" : it.message, true);
                }

            }

            @Override
            public Object invoke(Object value) {
                this.onLoadStateChanged((LoadState) value);
                return Unit.INSTANCE;
            }
        }

        model.getRepositoryState().observe(owner, new OffNullObserver(new LoadStateObserver()));
        model = this.viewModel;

        final class ItemsObserver extends Lambda implements Function1 {
            ItemsObserver() {
                super(1);
            }

            public final void onItemsChanged(List<CarOwnerItemModel> it) {
                // Each page is appended after the current items; the cast through raw List only
                // changes the element type for appendItems.
                CarOwnerDictionaryActivity.getAdapter(CarOwnerDictionaryActivity.this).appendItems((List<Object>) (List) it);
            }

            @Override
            public Object invoke(Object value) {
                this.onItemsChanged((List) value);
                return Unit.INSTANCE;
            }
        }

        model.getPagedTopics().observe(owner, new OffNullObserver(new ItemsObserver()));
        model = this.viewModel;

        final class RefreshObserver extends Lambda implements Function1 {
            RefreshObserver() {
                super(1);
            }

            /**
             * The boolean is not read; any value from getEmpty hides the footer.
             */
            public final void onRefreshChanged(boolean it) {
                CarOwnerDictionaryActivity.getFooter(CarOwnerDictionaryActivity.this).hide();
            }

            @Override
            public Object invoke(Object value) {
                this.onRefreshChanged(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            }
        }

        model.getEmpty().observe(owner, new OffNullObserver(new RefreshObserver()));
        model = this.viewModel;

        String id = this.dictionaryId;

        // The first load starts only after all observers are registered, so its results reach
        // them.
        model.loadDictionary(id);
    }

    private final void initViews() {
        // The casts assume these layout ids refer to a RecyclerView, a ReloadPageAlertView and a
        // DratetiaPtrRefresh.
        View view = this.findViewById(R.id.car_owner_dictionary_container);
        this.recyclerView = (RecyclerView) view;
        view = this.findViewById(R.id.alert);
        this.alertView = (ReloadPageAlertView) view;
        view = this.findViewById(R.id.car_owner_ptr);
        this.ptrRefresh = (DratetiaPtrRefresh) view;
        DratetiaPtrRefresh refresh = this.ptrRefresh;

        refresh.setPtrHandler((PtrHandler) (new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the whole dictionary; viewModel is set by the time a user can
                // pull, because init runs observeViewModel right after initViews.
                CarOwnerDictionaryActivity.getViewModel(CarOwnerDictionaryActivity.this).loadDictionary(CarOwnerDictionaryActivity.getDictionaryId(CarOwnerDictionaryActivity.this));
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        }));
        Context context = (Context) this;
        RecyclerView list = this.recyclerView;

        // The footer is built around the RecyclerView, added to the adapter as its footer, and its
        // load-more callback requests the next page.
        this.footer = new LoadMoreView(context, R.drawable.selector_list_item_white_gray, list);
        LoadMoreView loadMore = this.footer;

        loadMore.setOnMoreListener((LoadMoreView.OnMoreListener) (new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                CarOwnerDictionaryViewModel model = CarOwnerDictionaryActivity.getViewModel(CarOwnerDictionaryActivity.this);
                model.requestPage();
            }
        }));
        CarOwnerDictionaryAdapter dictionaryAdapter = this.adapter;
        loadMore = this.footer;

        // The footer is attached to the adapter before the adapter is set on the RecyclerView.
        dictionaryAdapter.addFooter((View) loadMore);
        list = this.recyclerView;

        list.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(context)));
        list = this.recyclerView;

        list.setAdapter((RecyclerView.Adapter) this.adapter);
        ReloadPageAlertView alert = this.alertView;

        // The alert's reload button repeats the full load for the same id, the same as
        // pull-to-refresh.
        alert.setReloadListener((ReloadPageAlertView.OnReloadListener) (new ReloadPageAlertView.OnReloadListener() {
            @Override
            public final void onLoad() {
                CarOwnerDictionaryViewModel model = CarOwnerDictionaryActivity.getViewModel(CarOwnerDictionaryActivity.this);
                String id = CarOwnerDictionaryActivity.getDictionaryId(CarOwnerDictionaryActivity.this);
                model.loadDictionary(id);
            }
        }));
        // titleBar comes from BaseActivity and may be null; the title is set only when it exists.
        ClToolbar titleBar = this.titleBar;
        if (titleBar != null) {
            titleBar.setTitle("车主宝典");
        }

    }

    @Override
    protected void init() {
        // Without an "id" extra, the activity finishes before any view or observer is set up.
        String id = this.getIntent().getStringExtra("id");
        if (id != null) {
            this.dictionaryId = id;
            // initViews must come first: the observers read the view fields, and observeViewModel
            // starts a load whose results need those views.
            this.initViews();
            this.observeViewModel();
        } else {
            this.finish();
        }

    }

    public static final class CarOwnerDictionaryLauncher {
        /**
         * Puts the id under "id", the same key init reads back.
         */
        public final void start(Context context, String id) {
            Intent intent = new Intent(context, CarOwnerDictionaryActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }

        private CarOwnerDictionaryLauncher() {
        }

        /**
         * The marker argument is ignored; this only calls the private constructor.
         */
        public CarOwnerDictionaryLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
