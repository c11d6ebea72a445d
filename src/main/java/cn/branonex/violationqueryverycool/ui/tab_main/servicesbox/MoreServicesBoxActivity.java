/*
 * Shows the services box as a five-column grid and lets the user change which custom services it
 * holds and in what order. `init()` builds the RecyclerView, adapter and drag helper, then the
 * toolbar, then subscribes to the view model's LiveData streams and asks for the first load. The
 * observers drive the adapter: they show load state, swap item lists, switch edit mode on and off,
 * add or remove custom entries, and react to saving. The back callback, the toolbar's finish item
 * and `saveRequested` together decide whether a save refreshes the list or closes the screen.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.event.NoOpEvent;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.viewModel.main.MoreServicesBoxViewModel;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.architecture.livedata.NonNullObserver;
import com.dratetia.architecture.state.Result;
import com.dratetia.architecture.state.Result.Error;
import com.dratetia.architecture.state.Result.Loading;
import com.dratetia.libraries.clui.dialog.CommonDialogFragment;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

public final class MoreServicesBoxActivity extends BaseActivity {

    /**
     * Toolbar action that saves the current arrangement. It is created hidden and is visible only
     * while edit mode is on.
     */
    private MenuItem completeMenuItem;

    private RecyclerView container;

    /**
     * Drag helper that is attached to `container` only in edit mode and detached with null
     * otherwise, so reordering works only while editing.
     */
    private ItemTouchHelper itemTouchHelper;

    private LoadingDataTipsView loadingView;

    /**
     * Scratch list, created on first use, that holds the custom-entry items matched during one
     * remove pass. It is cleared at the start of each pass, so nothing carries over between
     * passes.
     */
    private final Lazy items = LazyKt.lazy(
            LazyThreadSafetyMode.NONE,
            ItemsFactory.INSTANCE);

    private MoreServicesAdapter adapter;

    /**
     * Set only by the unsaved-changes dialog's save button. When the save result arrives, true
     * closes the activity and false refreshes the list instead.
     */
    private boolean saveRequested;

    /**
     * Second scratch list, filled in the same passes as `items`, with the grid service items whose
     * ids match the removed service. Each of them is later marked unselected.
     */
    private final Lazy selectedServices = LazyKt.lazy(
            LazyThreadSafetyMode.NONE,
            SelectedServicesFactory.INSTANCE);

    private MoreServicesBoxViewModel viewModel;

    /**
     * Starts disabled, so back behaves normally. The edit-mode observer enables it only while
     * editing, and then back opens a save-or-discard dialog instead of leaving.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(false) {

        @Override
        public void handleOnBackPressed() {
            (new CommonDialogFragment.Builder(cn.branonex.violationqueryverycool.R.style.custom_dialog_style))
                    .setTitle("尚未保存")
                    .setContent("是否保存已编辑的内容")
                    .setNegativeButton("放弃", new View.OnClickListener() {

                        // Discard closes the activity at once, and the pending edits are not sent
                        // to the view model.
                        @Override
                        public final void onClick(View it) {
                            finish();
                        }
                    })
                    .setPositiveButton("保存", new View.OnClickListener() {

                        // The flag has to be set before `save` is called, so that the save-result
                        // observer closes the screen rather than refreshing it.
                        @Override
                        public final void onClick(View it) {
                            MoreServicesBoxActivity.this.saveRequested = true;
                            MoreServicesBoxActivity.getViewModel(MoreServicesBoxActivity.this).save(MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems());
                            Analytics.onEvent(MoreServicesBoxActivity.this, "832_icon", "保存");
                        }
                    })
                    .show(MoreServicesBoxActivity.this.getSupportFragmentManager());

            // Logged every time the dialog is opened, whatever the user then picks.
            Analytics.onEvent((Context) MoreServicesBoxActivity.this, "832_icon", "尚未保存弹窗");
        }
    };

    /**
     * These static accessors are how the anonymous listener, observer and callback classes below
     * reach the activity's private fields and lazy lists.
     */
    public static final LoadingDataTipsView getLoadingView(MoreServicesBoxActivity activity) {
        return activity.loadingView;
    }

    public static final void setSaveRequested(MoreServicesBoxActivity activity, boolean saveRequested) {
        activity.saveRequested = saveRequested;
    }

    public static final MoreServicesBoxViewModel getViewModel(MoreServicesBoxActivity activity) {
        return activity.viewModel;
    }

    public static final OnBackPressedCallback getOnBackPressedCallback(MoreServicesBoxActivity activity) {
        return activity.onBackPressedCallback;
    }

    public static final MoreServicesAdapter getAdapter(MoreServicesBoxActivity activity) {
        return activity.adapter;
    }

    public static final MenuItem getCompleteMenuItem(MoreServicesBoxActivity activity) {
        return activity.completeMenuItem;
    }

    public static final ItemTouchHelper getItemTouchHelper(MoreServicesBoxActivity activity) {
        return activity.itemTouchHelper;
    }

    public static final RecyclerView getContainer(MoreServicesBoxActivity activity) {
        return activity.container;
    }

    public static final boolean isSaveRequested(MoreServicesBoxActivity activity) {
        return activity.saveRequested;
    }

    public static final List getSelectedServices(MoreServicesBoxActivity activity) {
        return activity.getSelectedServices();
    }

    public static final List getItems(MoreServicesBoxActivity activity) {
        return activity.getItems();
    }

    /**
     * Gets the view model from this activity's `ViewModelStore`, so it survives configuration
     * changes. It then registers one observer per stream with this activity as lifecycle owner.
     * Every observer dereferences `adapter`, `loadingView`, `completeMenuItem`, `itemTouchHelper`
     * or `container`, so `initViews` and `initToolbar` must run before this method.
     */
    private final void observeViewModel() {
        ViewModel viewModel = (new ViewModelProvider((ViewModelStoreOwner) this)).get(MoreServicesBoxViewModel.class);
        this.viewModel = (MoreServicesBoxViewModel) viewModel;
        MoreServicesBoxViewModel listState = this.viewModel;
        LifecycleOwner owner = (LifecycleOwner) this;
        listState.getLoadState().observe(owner, (Observer) (new Observer() {

            public void onChanged(Object o) {
                this.handleResult((Result) o);
            }

            // Any result other than `Loading` or `Error` hides the tips view. In the error case, a
            // tap on the retry view calls `refresh()` again.
            public final void handleResult(Result it) {
                if (it instanceof Loading) {
                    MoreServicesBoxActivity.getLoadingView(MoreServicesBoxActivity.this).showLoading();
                } else if (it instanceof Error) {
                    MoreServicesBoxActivity.getLoadingView(MoreServicesBoxActivity.this).showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {

                        public final void onNoNetTouch() {
                            MoreServicesBoxActivity.getViewModel(MoreServicesBoxActivity.this).refresh();
                        }
                    });
                } else {
                    MoreServicesBoxActivity.getLoadingView(MoreServicesBoxActivity.this).hide();
                }
            }
        }));
        listState = this.viewModel;

        // A full item list from the view model replaces the adapter contents. This is the path for
        // normal (non-edit) data after `refresh()`.
        listState.getItems().observe(owner, (Observer) (new NonNullObserver(new Function1() {

            @Override
            public Object invoke(Object value) {
                this.onItemsChanged((MultiTypeList) value);
                return Unit.INSTANCE;
            }

            public final void onItemsChanged(MultiTypeList it) {
                MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).setItems((List<Object>) it);
            }
        })));
        listState = this.viewModel;

        // Runs on every change of the edit flag, in both directions.
        listState.getEditMode().observe(owner, (Observer) (new NonNullObserver(new Function1() {

            @Override
            public Object invoke(Object value) {
                this.onEditModeChanged((Boolean) value);
                return Unit.INSTANCE;
            }

            public final void onEditModeChanged(boolean it) {
                MoreServicesBoxActivity.getOnBackPressedCallback(MoreServicesBoxActivity.this).setEnabled(it);
                MoreServicesBoxActivity.getCompleteMenuItem(MoreServicesBoxActivity.this).setVisible(it);
                // Attaching the helper is what turns on long-press dragging. Attaching null
                // removes it, so the grid cannot be reordered outside edit mode.
                if (it) {
                    MoreServicesBoxActivity.getItemTouchHelper(MoreServicesBoxActivity.this).attachToRecyclerView(MoreServicesBoxActivity.getContainer(MoreServicesBoxActivity.this));
                } else {
                    MoreServicesBoxActivity.getItemTouchHelper(MoreServicesBoxActivity.this).attachToRecyclerView((RecyclerView) null);
                }

                // Sends the adapter's current items to the view model on entering and on leaving
                // edit mode. The view model then answers through `getEditItems()`, whose observer
                // swaps the adapter contents.
                MoreServicesBoxViewModel model = MoreServicesBoxActivity.getViewModel(MoreServicesBoxActivity.this);
                model.edit(MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems());
            }
        })));
        listState = this.viewModel;

        listState.getEditItems().observe(owner, (Observer) (new NonNullObserver(new Function1() {

            @Override
            public Object invoke(Object value) {
                this.onVisibleItemsChanged((List) value);
                return Unit.INSTANCE;
            }

            public final void onVisibleItemsChanged(List it) {
                MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).setItems(it);
            }
        })));
        listState = this.viewModel;

        // Fires after a save completes, from either the dialog or the toolbar finish item.
        listState.getSaveResult().observe(owner, (Observer) (new NonNullObserver(new Function1() {

            @Override
            public Object invoke(Object value) {
                this.onRefreshResult((Unit) value);
                return Unit.INSTANCE;
            }

            public final void onRefreshResult(Unit it) {
                // Example: a toolbar save leaves `saveRequested` false, so the list reloads and
                // the screen stays open. A dialog save set it true, so the activity finishes.
                if (MoreServicesBoxActivity.isSaveRequested(MoreServicesBoxActivity.this)) {
                    finish();
                } else {
                    MoreServicesBoxViewModel model = MoreServicesBoxActivity.getViewModel(MoreServicesBoxActivity.this);
                    model.refresh();
                }

                // An event is posted on the default `EventBus` after every completed save,
                // whichever branch ran.
                EventBus.getDefault().post(new NoOpEvent());
            }
        })));
        listState = this.viewModel;

        // Only errors are handled here. Loading and success states are ignored, because success is
        // handled by the save-result stream.
        listState.getSaveState().observe(owner, (Observer) (new NonNullObserver(new Function1() {

            @Override
            public Object invoke(Object value) {
                this.onResult((Result) value);
                return Unit.INSTANCE;
            }

            public final void onResult(Result it) {
                if (it instanceof Error) {
                    MoreServicesBoxActivity.getLoadingView(MoreServicesBoxActivity.this).hide();
                    CharSequence msg = ((Error) it).getMessage();
                    // Uses the server message when it is not blank, and otherwise falls back to a
                    // fixed network-error text.
                    String message = StringsKt.isBlank(msg) ^ true ? (String) msg : "网络异常, 请稍后重试";
                    Tips.show((Context) MoreServicesBoxActivity.this, message);
                }
            }
        })));
        listState = this.viewModel;

        // Receives a custom entry from the view model's custom-entry stream and removes that
        // service from the box: first the custom copies, then the selected state on matching grid
        // items.
        listState.getMyServiceEdit().observe(owner, (Observer) (new NonNullObserver(new Function1() {

            @Override
            public Object invoke(Object value) {
                this.onSelectionChanged((ServicesBoxEditServiceModel) value);
                return Unit.INSTANCE;
            }

            public final void onSelectionChanged(ServicesBoxEditServiceModel it) {
                // Both scratch lists are cleared first, so leftovers from an earlier pass are
                // never removed or deselected again.
                MoreServicesBoxActivity.getItems(MoreServicesBoxActivity.this).clear();
                MoreServicesBoxActivity.getSelectedServices(MoreServicesBoxActivity.this).clear();
                Iterator iterator = MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems().iterator();

                while (true) {
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (item instanceof ServicesBoxEditServiceModel) {
                            if (Intrinsics.areEqual(((ServicesBoxEditServiceModel) item).getModel().getId(), it.getModel().getId())) {
                                MoreServicesBoxActivity.getItems(MoreServicesBoxActivity.this).add(item);
                            }
                        } else if (item instanceof ServicesBoxServiceModel) {
                            if (Intrinsics.areEqual(((ServicesBoxServiceModel) item).getModel().getId(), it.getModel().getId())) {
                                MoreServicesBoxActivity.getSelectedServices(MoreServicesBoxActivity.this).add(item);
                            }
                        }
                    }

                    // Matches are gathered in a full scan first and acted on only after it ends,
                    // so removals never overlap with iterating `getAllItems()`.
                    iterator = MoreServicesBoxActivity.getItems(MoreServicesBoxActivity.this).iterator();

                    Object o;
                    while (iterator.hasNext()) {
                        o = iterator.next();
                        MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).removeItem(o);
                    }

                    // A service can appear under more than one category. Every grid copy with the
                    // same id is unmarked and rebound, not just the first one.
                    iterator = ((List) MoreServicesBoxActivity.getSelectedServices(MoreServicesBoxActivity.this)).iterator();

                    while (iterator.hasNext()) {
                        o = iterator.next();
                        ServicesBoxServiceModel service = (ServicesBoxServiceModel) o;
                        service.setSelected(false);
                        MoreServicesAdapter.updateItemWithDefaults(MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this), service, (Object) null, 2, (Object) null);
                    }

                    return;
                }
            }
        })));
        listState = this.viewModel;

        // Receives a grid service to add as a custom entry. The view model's fixed-service count
        // is checked before anything is inserted.
        listState.getGroupServiceEdit().observe(owner, (Observer) (new NonNullObserver(new Function1() {

            @Override
            public Object invoke(Object value) {
                this.onAddService((ServicesBoxServiceModel) value);
                return Unit.INSTANCE;
            }

            public final void onAddService(ServicesBoxServiceModel it) {
                Iterable allItems = (Iterable) MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems();
                int editCount;
                // Counts the `ServicesBoxEditServiceModel` items, skipping the scan when the list
                // is empty. A wrap past `Integer.MAX_VALUE` throws through `throwCountOverflow`.
                if (allItems instanceof Collection && ((Collection) allItems).isEmpty()) {
                    editCount = 0;
                } else {
                    int count = 0;
                    Iterator countIterator = allItems.iterator();
                    while (countIterator.hasNext()) {
                        Object element = countIterator.next();
                        if (element instanceof ServicesBoxEditServiceModel && ++count < 0) {
                            CollectionsKt.throwCountOverflow();
                        }
                    }
                    editCount = count;
                }

                // Example: 6 custom entries plus a fixed count of 3 gives 9, so the add is refused
                // with a tip. With 5 plus 3 the total is 8, and the insert goes ahead.
                int serviceCount = editCount;
                // the box holds at most 9 custom services
                if (serviceCount + MoreServicesBoxActivity.getViewModel(MoreServicesBoxActivity.this).getFixedServiceCount() >= 9) {
                    Tips.show((Context) MoreServicesBoxActivity.this, "最多可添加9个定制服务");
                } else {
                    List itemList = MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems();
                    // Walks backwards from the end to find the last custom entry. After
                    // `previous()`, `nextIndex()` is that element's own index.
                    ListIterator backIterator = itemList.listIterator(itemList.size());

                    boolean found;
                    while (true) {
                        if (backIterator.hasPrevious()) {
                            Object previous = backIterator.previous();
                            if (!(previous instanceof ServicesBoxEditServiceModel)) {
                                continue;
                            }

                            found = true;
                        } else {
                            found = false;
                        }

                        // Example: for [title, A, B, category, …] the last custom entry B is at
                        // index 2, so the insert position becomes 3, directly after B.
                        int lastEditIndex = found ? backIterator.nextIndex() : -1;
                        int insertPosition = lastEditIndex;
                        // with no custom service yet, insert right after the title row
                        if (insertPosition == -1) {
                            // If there is no title row either, `titleIndex` stays -1 and the new
                            // entry goes to position 0.
                            int titleIndex = -1;
                            int index = 0;
                            Iterator titleIterator = MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems().iterator();

                            while (titleIterator.hasNext()) {
                                Object item = titleIterator.next();
                                if (item instanceof ServicesBoxTitleModel) {
                                    titleIndex = index;
                                    break;
                                }

                                index++;
                            }

                            insertPosition = titleIndex + 1;
                        } else {
                            insertPosition += 1;
                        }

                        // The new custom entry wraps the same model object as the tapped grid
                        // service.
                        MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).insertItem(new ServicesBoxEditServiceModel(it.getModel()), insertPosition);
                        // Rebinds every row after the inserted one with a "move" payload. Example:
                        // 10 items with insert position 3 gives start 4 and count 10-3-1=6, which
                        // is rows 4 to 9.
                        MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).notifyItemRangeChanged(insertPosition + 1, MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getItemCount() - insertPosition - 1, "move");
                        // The list is scanned again for grid services with the same id, because
                        // one service can appear in several categories. Each match is marked
                        // selected and rebound with the "serviceAdded" payload.
                        Iterable currentItems = (Iterable) MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems();
                        Collection matched = (Collection) (new ArrayList());
                        Iterator matchIterator = currentItems.iterator();

                        while (true) {
                            while (true) {
                                Object item;
                                ServicesBoxServiceModel matchedService;
                                do {
                                    if (!matchIterator.hasNext()) {
                                        Iterator selectIterator = ((List) matched).iterator();

                                        while (selectIterator.hasNext()) {
                                            Object o = selectIterator.next();
                                            ServicesBoxServiceModel service = (ServicesBoxServiceModel) o;
                                            service.setSelected(true);
                                            MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).updateItem(service, "serviceAdded");
                                        }

                                        return;
                                    }

                                    item = matchIterator.next();

                                    if (item instanceof ServicesBoxServiceModel) {
                                        ServicesBoxServiceModel candidate = (ServicesBoxServiceModel) item;
                                        if (Intrinsics.areEqual(candidate.getModel().getId(), it.getModel().getId())) {
                                            matchedService = candidate;
                                        } else {
                                            matchedService = null;
                                        }
                                    } else {
                                        matchedService = null;
                                    }
                                } while (matchedService == null);

                                matched.add(matchedService);
                            }
                        }
                    }
                }
            }
        })));
        listState = this.viewModel;

        // Handles the other remove path, from the group-service click stream. It runs the same
        // two-phase collect-then-act pass as the custom-entry stream above.
        listState.getGroupServiceClick().observe(owner, (Observer) (new NonNullObserver(new Function1() {

            @Override
            public Object invoke(Object value) {
                this.onRemoveService((ServicesBoxServiceModel) value);
                return Unit.INSTANCE;
            }

            // Clears both scratch lists, collects matching custom entries and grid services by id,
            // then removes the former from the adapter and unmarks the latter.
            public final void onRemoveService(ServicesBoxServiceModel it) {
                MoreServicesBoxActivity.getSelectedServices(MoreServicesBoxActivity.this).clear();
                MoreServicesBoxActivity.getItems(MoreServicesBoxActivity.this).clear();
                Iterator iterator = MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems().iterator();

                while (true) {
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (item instanceof ServicesBoxEditServiceModel) {
                            if (Intrinsics.areEqual(((ServicesBoxEditServiceModel) item).getModel().getId(), it.getModel().getId())) {
                                MoreServicesBoxActivity.getItems(MoreServicesBoxActivity.this).add(item);
                            }
                        } else if (item instanceof ServicesBoxServiceModel) {
                            if (Intrinsics.areEqual(((ServicesBoxServiceModel) item).getModel().getId(), it.getModel().getId())) {
                                MoreServicesBoxActivity.getSelectedServices(MoreServicesBoxActivity.this).add(item);
                            }
                        }
                    }

                    iterator = MoreServicesBoxActivity.getItems(MoreServicesBoxActivity.this).iterator();

                    Object o;
                    while (iterator.hasNext()) {
                        o = iterator.next();
                        MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).removeItem(o);
                    }

                    iterator = ((List) MoreServicesBoxActivity.getSelectedServices(MoreServicesBoxActivity.this)).iterator();

                    while (iterator.hasNext()) {
                        o = iterator.next();
                        ServicesBoxServiceModel service = (ServicesBoxServiceModel) o;
                        service.setSelected(false);
                        MoreServicesAdapter.updateItemWithDefaults(MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this), service, (Object) null, 2, (Object) null);
                    }

                    return;
                }
            }
        })));
        listState = this.viewModel;

        // Triggers the first load. The observers are already in place, so the load state and item
        // list reach the views.
        listState.refresh();
    }

    /**
     * First access runs `ItemsFactory`, and every later call returns that same list.
     */
    private final List<Object> getItems() {
        return (List) this.items.getValue();
    }

    /**
     * Uses `LazyThreadSafetyMode.NONE`, which is sufficient because these lists are only touched
     * from LiveData observers on the main thread.
     */
    private final List<ServicesBoxServiceModel> getSelectedServices() {
        return (List) this.selectedServices.getValue();
    }

    /**
     * Builds the grid, the adapter and the drag helper. The span lookup and the drag callbacks
     * read `adapter` when they run, so they can be set up before it is assigned.
     */
    private final void initViews() {
        View view = this.findViewById(cn.branonex.violationqueryverycool.R.id.more_services_box_container);
        this.container = (RecyclerView) view;
        view = this.findViewById(cn.branonex.violationqueryverycool.R.id.loading_view);
        this.loadingView = (LoadingDataTipsView) view;
        // Title rows take the full span count (5) and each service cell takes 1 column. So five
        // services fill a row, and each title starts a row of its own.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            public int getSpanSize(int position) {
                Object it = MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getItem(position);
                return it instanceof ServicesBoxTitleModel ? layoutManager.getSpanCount() : (it instanceof CategoryTitleModel ? layoutManager.getSpanCount() : 1);
            }
        });

        RecyclerView recyclerView = this.container;

        recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        recyclerView = this.container;

        recyclerView.addItemDecoration((RecyclerView.ItemDecoration) (new MoreServicesBoxDecoration()));
        this.adapter = new MoreServicesAdapter((FragmentActivity) this);
        recyclerView = this.container;

        MoreServicesAdapter servicesAdapter = this.adapter;

        recyclerView.setAdapter((RecyclerView.Adapter) servicesAdapter);
        // only unlocked custom services (lock state other than 1) can be dragged
        this.itemTouchHelper = new ItemTouchHelper((ItemTouchHelper.Callback) (new ItemTouchHelper.Callback() {

            // A long press starts a drag, but only while the helper is attached, which happens in
            // edit mode.
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            // Example of the flags: `makeFlag(2, 51)` means the drag action state with 51 =
            // 1+2+16+32, which is up, down, left and right. Locked entries, grid services and
            // title rows get no movement at all.
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Object item = MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getItem(viewHolder.getAdapterPosition());
                if (item instanceof ServicesBoxEditServiceModel) {
                    Integer it = ((ServicesBoxEditServiceModel) item).getModel().getSortState();
                    if (it == null || it != 1) {
                        return ItemTouchHelper.Callback.makeFlag(2, 51);
                    }
                }

                return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
            }

            // Accepts a move only when both the source and the target are custom entries and
            // neither has sort state 1. Any other target, such as a title or a grid service, stops
            // the drag there.
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                Object fromServiceModel = MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getItem(fromPosition);
                Object toServiceModel = MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getItem(toPosition);
                if (fromServiceModel instanceof ServicesBoxEditServiceModel) {
                    Integer it = ((ServicesBoxEditServiceModel) fromServiceModel).getModel().getSortState();
                    if (it != null && it == 1) {
                        return false;
                    }

                    if (!(toServiceModel instanceof ServicesBoxEditServiceModel)) {
                        return false;
                    }

                    it = ((ServicesBoxEditServiceModel) toServiceModel).getModel().getSortState();
                    if (it != null && it == 1) {
                        return false;
                    }

                    // Reorders the element inside the list that `getAllItems()` returns, then
                    // reports the move, so the adapter animates a single swap rather than
                    // reloading.
                    Object tmp = MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems().remove(fromPosition);
                    MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems().add(toPosition, tmp);
                    MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).notifyItemMoved(fromPosition, toPosition);
                    return true;
                }

                return false;
            }

            // Swiping is never enabled in the movement flags, so this callback has nothing to do.
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }));
    }

    /**
     * Wires the navigation icon to `onBackPressed()`, so it goes through the same dispatcher and
     * unsaved-changes callback as the system back button.
     */
    private final void initToolbar() {
        this.getToolbar().setTitle("更多服务");
        this.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                MoreServicesBoxActivity.this.onBackPressed();
            }
        });
        SpannableString menuTitle = new SpannableString("完成");
        // Colors both characters of the two-character title (range 0 to 2) with the main color.
        // The flag 17 is `SPAN_INCLUSIVE_EXCLUSIVE`.
        menuTitle.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(this.getResources(), cn.branonex.violationqueryverycool.R.color.cl_main_color, (Resources.Theme) null)), 0, 2, 17);
        ClToolbar toolbar = this.getToolbar();
        // Tapping this item saves without setting `saveRequested`, so after the save completes the
        // list reloads and the screen stays open.
        MenuItem item = toolbar.getMenu().add(menuTitle).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public final boolean onMenuItemClick(MenuItem it) {
                MoreServicesBoxViewModel model = MoreServicesBoxActivity.getViewModel(MoreServicesBoxActivity.this);
                model.save(MoreServicesBoxActivity.getAdapter(MoreServicesBoxActivity.this).getAllItems());
                Analytics.onEvent((Context) MoreServicesBoxActivity.this, "832_icon", "完成");
                return true;
            }
        }).setVisible(false);
        this.completeMenuItem = item;

        // The item sits on the toolbar and not in overflow.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    protected int getLayoutId() {
        return cn.branonex.violationqueryverycool.R.layout.activity_more_services_box;
    }

    /**
     * The order matters: views and the adapter first, the toolbar menu item second, and the
     * observers that use both last.
     */
    @Override
    protected void init() {
        this.initViews();
        this.initToolbar();
        this.observeViewModel();
        // Registering with this activity as lifecycle owner removes the callback when the activity
        // is destroyed. The callback stays disabled until edit mode turns it on.
        this.getOnBackPressedDispatcher().addCallback((LifecycleOwner) this, (OnBackPressedCallback) this.onBackPressedCallback);
    }
}
