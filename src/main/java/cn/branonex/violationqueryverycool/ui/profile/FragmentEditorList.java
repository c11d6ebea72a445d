/*
 * Shows a paged list for one user and list type, fed by EditorListViewModel. Factory.newInstance
 * packs the uid, the list type and a pull-refresh flag into the arguments. initData reads them
 * back, installs the refresh gate and creates the view model. It then subscribes to the item,
 * display-item and view-state streams and starts the first load. Pull-to-refresh reloads with the
 * same uid and type, while load-more calls the view model's refresh. The vm field is set only in
 * initData, so refresh and load-more need initData to have run first.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.ui.profile.adapter.EditorListAdapter;
import cn.branonex.violationqueryverycool.ui.profile.vm.EditorListViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.widget.MainDiscoverDecoration;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.cllistfragment.ListFragment;

import java.util.List;

public final class FragmentEditorList extends ListFragment<EditorListAdapter> {

    /**
     * Single shared factory; callers build instances through it so the arguments are always filled
     * the same way.
     */
    public static final Factory FACTORY = new Factory();

    private EditorListAdapter editorAdapter;

    private String listType;
    private EditorListViewModel vm;
    private String uid;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // Built here rather than at the field, so getAdapter returns null until onPreInit has run.
        editorAdapter = new EditorListAdapter(this);
    }

    @Override
    public EditorListAdapter getAdapter() {
        return editorAdapter;
    }

    @Override
    public void onLoadMore() {
        // Load-more asks the view model's refresh(), while pull-to-refresh calls load with uid and
        // listType. Which page each one fetches is decided inside the view model.
        vm.refresh();
    }

    @Override
    public void onRefresh() {
        EditorListViewModel vm = this.vm;
        // Fails with a named uninitialized-property error when called before initData assigned vm.
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        vm.load(this.uid, this.listType);
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Refresh stays enabled both when there are no arguments and when the key is absent.
        boolean refreshEnabled = true;
        if (args != null) {
            refreshEnabled = args.getBoolean("editor_list_refresh", true);
        }
        ptrRefresh.setPtrHandler(new EditorRefreshHandler(refreshEnabled));
        Bundle args2 = getArguments();
        // uid and listType stay null without arguments and are passed to load as they are.
        uid = args2 != null ? args2.getString("extra_uid") : null;
        Bundle args3 = getArguments();
        listType = args3 != null ? args3.getString("editor_list_type") : null;
        recyclerView.addItemDecoration(new MainDiscoverDecoration());
        // The provider scopes the view model to this fragment, so repeated get calls on this owner
        // return the same instance.
        ViewModel viewModel = new ViewModelProvider(this).get(EditorListViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this)[\u2026istViewModel::class.java]");
        vm = (EditorListViewModel) viewModel;
        EditorListViewModel editorListViewModel = vm;
        if (editorListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        // First page: show the items, or an empty hint when nothing came back
        editorListViewModel.getItems().observe(this, new OffNullObserver<>((Function1<List<Object>, Unit>) items -> {
            NullSafeKt.ifNotEmptyCollection(items, loaded -> {
                MultiTypeList list = new MultiTypeList();
                list.addAll(loaded);
                updateItems(list, true, 20);
                return Unit.INSTANCE;
            }, () -> {
                showHint(this, "");
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }));
        EditorListViewModel editorListViewModel2 = vm;
        if (editorListViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        // Display items go through updateItems with false and 1, unlike the first page's true and
        // 20.
        editorListViewModel2.getDisplayItems().observe(this, new OffNullObserver<>((Function1<List<Object>, Unit>) items -> {
            MultiTypeList list = new MultiTypeList();
            list.addAll(items);
            updateItems(list, false, 1);
            return Unit.INSTANCE;
        }));
        EditorListViewModel editorListViewModel3 = vm;
        if (editorListViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        editorListViewModel3.getViewState().observe(this, new OffNullObserver<>(state -> {
            // The loading indicator is dismissed for every state before the branch picks what to
            // show.
            dismissLoading();
            if (state instanceof UiState.Error) {
                // An error's message goes to the load-more error footer, not to the empty state.
                loadEditorList(this, ((UiState.Error) state).getMessage());
            } else if (state instanceof UiState.Loading) {
                showHint(this, "");
            } else if (state instanceof UiState.Empty) {
                // Empty gets a visible message, while Loading gets an empty one.
                showHint(this, "暂无原创内容");
            } else if (state instanceof UiState.Cancelled) {
                // Cancelled (a later page came back without topics) sets the loading-tips footer before marking the end, so both take effect.
                showError(this);
                setHasLoadMore(false);
            } else {
                // Any state not matched above ends on the loading-tips footer.
                showError(this);
            }
            return Unit.INSTANCE;
        }));
        EditorListViewModel editorListViewModel4 = vm;
        if (editorListViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        // Starts the first fetch once all three observers are attached.
        editorListViewModel4.load(uid, listType);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * uid must be non-null, while listType may be null. For example, newInstance("42", null,
         * false) stores "42", a null type and refresh disabled.
         */
        public final FragmentEditorList newInstance(String uid, String listType, boolean ptrLoadingEnabled) {
            Intrinsics.checkNotNullParameter(uid, "uid");
            Bundle args = new Bundle();
            args.putString("extra_uid", uid);
            args.putString("editor_list_type", listType);
            args.putBoolean("editor_list_refresh", ptrLoadingEnabled);
            FragmentEditorList instance = new FragmentEditorList();
            instance.setArguments(args);
            return instance;
        }
    }

    /**
     * Shows the loading-tips footer; nothing else is changed.
     */
    public static final void showError(FragmentEditorList fragmentEditorList) {
        fragmentEditorList.showLoadingTips();
    }

    /**
     * Forwards msg to the empty state, so an empty string gives a blank hint.
     */
    public static final void showHint(FragmentEditorList fragmentEditorList, String msg) {
        fragmentEditorList.showEmptyState(msg);
    }

    /**
     * Shows msg in the load-more error footer.
     */
    public static final void loadEditorList(FragmentEditorList fragmentEditorList, String msg) {
        fragmentEditorList.showLoadMoreError(msg);
    }

}
