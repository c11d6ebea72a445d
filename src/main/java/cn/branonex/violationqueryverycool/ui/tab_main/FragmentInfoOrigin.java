/*
 * Shows a paged list of items for one "report_position" value, backed by MainOriginViewModel.
 * newInstance stores the position in the arguments, and initData reads it back and gets the view
 * model. initData then observes three streams: the first list, further pages and a UI status.
 * After that it starts the first load. Refresh and load-more gestures forward the same position to
 * the view model. The adapter is built in onPreInit and the view model is set in initData; the
 * accessors below throw if either is used before it is assigned.
 */
package cn.branonex.violationqueryverycool.ui.tab_main;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.InfoOriginAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.vm.MainOriginViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.widget.MainDiscoverDecoration;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.cllistfragment.ListFragment;

import java.util.List;

public final class FragmentInfoOrigin extends ListFragment<InfoOriginAdapter> {

    public static final Companion Companion = new Companion(null);
    private MainOriginViewModel vm;
    private InfoOriginAdapter adapter;
    /**
     * Read once in initData and passed unchanged to every view-model call. It is null when there
     * are no arguments or the key is absent.
     */
    private String position;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // Must run before getAdapter; otherwise the null check there throws an
        // uninitialized-property exception.
        this.adapter = new InfoOriginAdapter(this);
    }

    @Override
    public InfoOriginAdapter getAdapter() {
        InfoOriginAdapter infoOriginAdapter = this.adapter;
        if (infoOriginAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return infoOriginAdapter;
    }

    @Override
    public void onLoadMore() {
        MainOriginViewModel mainOriginViewModel = this.vm;
        if (mainOriginViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        // A load-more gesture calls retryRefresh with the current position, not loadMore.
        mainOriginViewModel.retryRefresh(this.position);
    }

    @Override
    public void onRefresh() {
        MainOriginViewModel mainOriginViewModel = this.vm;
        if (mainOriginViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        mainOriginViewModel.refresh(this.position);
    }


    @Override
    public void initData(Bundle bundle) {
        this.recyclerView.addItemDecoration(new MainDiscoverDecoration());
        Bundle arguments = getArguments();
        // Uses the same key that Companion.newInstance writes, so a fragment built without
        // newInstance gets a null position.
        this.position = arguments != null ? arguments.getString("report_position") : null;
        // ViewModelProviders.of(this) scopes the model to this fragment, so a recreated fragment
        // with the same owner gets the same instance back.
        ViewModel viewModel = ViewModelProviders.of(this).get(MainOriginViewModel.class);
        Intrinsics.areEqual((Object) viewModel, "ViewModelProviders.of(th\u2026ginViewModel::class.java)");
        MainOriginViewModel mainOriginViewModel = (MainOriginViewModel) viewModel;
        this.vm = mainOriginViewModel;
        if (mainOriginViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        MediatorLiveData<List<Object>> items = mainOriginViewModel.getItems();
        // All three observers are bound to the fragment itself as lifecycle owner, so LiveData
        // drops them when the fragment is destroyed.
        LifecycleOwner viewLifecycleOwner = this;
        // Handles the first list. Items go to updateItems with true and 20, while an empty result
        // shows the empty state with blank text.
        final class OriginListObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                dispatchList((List) value);
                return Unit.INSTANCE;
            }

            public final void dispatchList(List<? extends Object> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                final class ListLoadedAction extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object value) {
                        showList((List) value);
                        return Unit.INSTANCE;
                    }

                    public final void showList(List<? extends Object> it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        MultiTypeList multiTypeList = new MultiTypeList();
                        multiTypeList.addAll(it);
                        // Copies the received list into a new MultiTypeList before handing it to
                        // the list fragment, so the view model's list object is not passed on.
                        FragmentInfoOrigin.this.updateItems(multiTypeList, true, 20);
                    }

                    ListLoadedAction() {
                        super(1);
                    }
                }
                final class EmptyAction extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        clearTip();
                        return Unit.INSTANCE;
                    }

                    public final void clearTip() {
                        // Passes an empty string, so this empty state carries no message. That
                        // differs from the text used for UiState.Empty below.
                        FragmentInfoOrigin.notifyEmptyTip(FragmentInfoOrigin.this, "");
                    }

                    EmptyAction() {
                        super(0);
                    }
                }
                // Picks ListLoadedAction to show the list or EmptyAction to clear the tip. Both
                // are Kotlin-style lambdas whose invoke returns Unit.INSTANCE.
                NullSafeKt.ifNotEmptyCollection(it, new ListLoadedAction(), new EmptyAction());
            }

            OriginListObserver() {
                super(1);
            }
        }
        // Each observer's invoke casts its value straight to the expected type, List here or
        // UiState for the status stream.
        items.observe(viewLifecycleOwner, new OffNullObserver<>(new OriginListObserver()));
        MainOriginViewModel mainOriginViewModel2 = this.vm;
        if (mainOriginViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        final class ListObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                showFreshList((List) value);
                return Unit.INSTANCE;
            }

            public final void showFreshList(List<? extends Object> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                MultiTypeList multiTypeList = new MultiTypeList();
                multiTypeList.addAll(it);
                // Further pages reuse the copying step but call updateItems with false and 1,
                // unlike the true and 20 used for the first list.
                FragmentInfoOrigin.this.updateItems(multiTypeList, false, 1);
            }

            ListObserver() {
                super(1);
            }
        }
        mainOriginViewModel2.getMoreItems().observe(viewLifecycleOwner, new OffNullObserver<>(new ListObserver()));
        MainOriginViewModel mainOriginViewModel3 = this.vm;
        if (mainOriginViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        final class StateObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                handleState((UiState) value);
                return Unit.INSTANCE;
            }

            public final void handleState(UiState it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Every status update first stops the refresh indicator, whatever state follows.
                FragmentInfoOrigin.this.stopRefresh();
                // Error shows its message through showLoadMoreError, Empty shows a fixed empty
                // text and Cancelled shows the load-more footer. Loading and any other state show
                // the loading tips.
                if (it instanceof UiState.Error) {
                    FragmentInfoOrigin.notifyMessage(FragmentInfoOrigin.this, ((UiState.Error) it).getMessage());
                } else if (it instanceof UiState.Loading) {
                    // Loading shows the loading tips, as the fallback branch does.
                    FragmentInfoOrigin.notifyLoading(FragmentInfoOrigin.this);
                } else if (it instanceof UiState.Empty) {
                    FragmentInfoOrigin.notifyEmptyTip(FragmentInfoOrigin.this, "暂无原创内容");
                } else if (it instanceof UiState.Cancelled) {
                    FragmentInfoOrigin.this.showLoadMore();
                } else {
                    FragmentInfoOrigin.notifyLoading(FragmentInfoOrigin.this);
                }
            }

            StateObserver() {
                super(1);
            }
        }
        mainOriginViewModel3.getStatus().observe(viewLifecycleOwner, new OffNullObserver<>(new StateObserver()));
        MainOriginViewModel mainOriginViewModel4 = this.vm;
        if (mainOriginViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        // Observers are registered first, then the first load is started for the stored position.
        // The result comes back through the items, moreItems and status streams above.
        mainOriginViewModel4.loadMore(this.position);
    }

    /**
     * Static forwarders take the fragment explicitly; the local observer classes call them with
     * FragmentInfoOrigin.this.
     */
    public static final void notifyLoading(FragmentInfoOrigin fragmentInfoOrigin) {
        fragmentInfoOrigin.showLoadingTips();
    }

    public static final void notifyEmptyTip(FragmentInfoOrigin fragmentInfoOrigin, String str) {
        fragmentInfoOrigin.showEmptyState(str);
    }

    public static final void notifyMessage(FragmentInfoOrigin fragmentInfoOrigin, String str) {
        fragmentInfoOrigin.showLoadMoreError(str);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; it only delegates to the private constructor for the
         * static Companion field.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Accepts a null position and stores it as is. initData then reads it back as null and
         * passes null to the view model.
         */
        public final FragmentInfoOrigin newInstance(String str) {
            Bundle bundle = new Bundle();
            FragmentInfoOrigin fragmentInfoOrigin = new FragmentInfoOrigin();
            bundle.putString("report_position", str);
            fragmentInfoOrigin.setArguments(bundle);
            return fragmentInfoOrigin;
        }
    }
}
