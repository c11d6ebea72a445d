/*
 * Base fragment for one list screen: it inflates the layout once, builds a vertical RecyclerView
 * with a shared multi-type adapter, and asks subclasses to register item types and then fetch
 * data. Subclasses deliver results through setItem, which hides the loading view and either fills
 * the adapter or falls back to showEmptyTips. The view tree, adapter and tip view are created
 * together in initViews and reused for the fragment's lifetime, so every accessor below throws
 * UninitializedPropertyAccessException if called before the first onCreateView.
 */
package cn.branonex.baojia.ui.fragment;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.ClBaseFragment;
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter;
import cn.branonex.baojia.utils.SearchCarTypeAllDecoration;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;

public abstract class BjBaseSimpleFragment extends ClBaseFragment {
    private RecyclerView listView;
    private LoadingDataTipsView tipView;
    private SimpleMultiAdapter simpleAdapter;
    private View loadingView;
    /**
     * Called once from initViews, before the adapter is attached to the list, so item types
     * registered here exist before the RecyclerView first binds.
     */
    public abstract void onAdapterReady(SimpleMultiAdapter adapter);

    /**
     * Invoked once per inflation from initViews, after the adapter is attached but before the tip
     * view is hidden.
     */
    public abstract void loadData();

    private ViewGroup contentView;
    private View mainView;

    public boolean getRefresh() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The inflated view is cached, so later calls (e.g. after the view is recreated) return
        // the same tree and do not rerun initViews or loadData; a first call with a null container
        // leaves mainView unset and throws below.
        if (this.mainView == null && container != null) {
            View inflated = inflater.inflate(R.layout.bj_fragment_simple_list_new, null);
            Intrinsics.checkExpressionValueIsNotNull(inflated, "inflater.inflate(R.layou…nt_simple_list_new, null)");
            this.mainView = inflated;
            initViews();
        }
        View view = this.mainView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }
        return view;
    }


    private final void initViews() {
        View content = this.mainView.findViewById(R.id.rl_content);
        Intrinsics.checkExpressionValueIsNotNull(content, "mainView.findViewById(R.id.rl_content)");
        this.contentView = (ViewGroup) content;
        View loading = this.mainView.findViewById(R.id.bj_loading_view);
        Intrinsics.checkExpressionValueIsNotNull(loading, "mainView.findViewById(R.id.bj_loading_view)");
        this.loadingView = loading;

        // The loading view stays visible until setItem or showEmptyTips hides it.
        loadingView.setVisibility(View.VISIBLE);
        View list = this.mainView.findViewById(R.id.rec_simple);
        Intrinsics.checkExpressionValueIsNotNull(list, "mainView.findViewById(R.id.rec_simple)");
        this.listView = (RecyclerView) list;
        // Orientation 1 is LinearLayoutManager.VERTICAL; false means items are not laid out in
        // reverse.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
        RecyclerView recyclerView = this.listView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listView");
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        this.simpleAdapter = new SimpleMultiAdapter();
        SimpleMultiAdapter simpleMultiAdapter = this.simpleAdapter;
        if (simpleMultiAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("simpleAdapter");
        }
        onAdapterReady(simpleMultiAdapter);
        RecyclerView recyclerView2 = this.listView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listView");
        }
        SimpleMultiAdapter simpleMultiAdapter2 = this.simpleAdapter;
        if (simpleMultiAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("simpleAdapter");
        }
        recyclerView2.setAdapter(simpleMultiAdapter2);
        RecyclerView recyclerView3 = this.listView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listView");
        }
        recyclerView3.addItemDecoration(new SearchCarTypeAllDecoration());
        // tipView is looked up only after onAdapterReady, so code in that callback that reaches
        // the tip view would throw.
        View alert = this.mainView.findViewById(R.id.alertview);
        Intrinsics.checkExpressionValueIsNotNull(alert, "mainView.findViewById(R.id.alertview)");
        this.tipView = (LoadingDataTipsView) alert;
        // loadData runs before hideTips, so any tip it shows synchronously is followed by a
        // hideContent call on the same view.
        loadData();
        hideTips();
    }

    public final void setItem(MultiTypeList items) {
        Intrinsics.checkNotNullParameter(items, "items");
        View view = this.loadingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
        }
        // The loading view is hidden for both empty and non-empty results.
        view.setVisibility(View.GONE);
        // An empty list does not clear the adapter: if it still holds, say, 3 old items,
        // showEmptyTips returns early and those 3 stay on screen.
        if (items.size() != 0) {
            SimpleMultiAdapter simpleMultiAdapter = this.simpleAdapter;
            if (simpleMultiAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("simpleAdapter");
            }
            simpleMultiAdapter.replaceItems(items);
            return;
        }
        showEmptyTips("网络异常，请稍后再试");
    }


    /**
     * Lets subclasses reach the adapter outside onAdapterReady; valid only after onCreateView has
     * run initViews.
     */
    public final SimpleMultiAdapter getAdapter() {
        SimpleMultiAdapter simpleMultiAdapter = this.simpleAdapter;
        if (simpleMultiAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("simpleAdapter");
        }
        return simpleMultiAdapter;
    }


    private final void hideTips() {
        LoadingDataTipsView loadingDataTipsView = this.tipView;
        if (loadingDataTipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipView");
        }
        loadingDataTipsView.hideContent();
    }

    private final void showTipWithIcon(int iconRes, String tips) {
        // A tip is shown only for a positive resource id; with 0 nothing happens and any current
        // tip state is left as is.
        if (iconRes > 0) {
            LoadingDataTipsView loadingDataTipsView = this.tipView;
            if (loadingDataTipsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tipView");
            }
            loadingDataTipsView.showAlert(tips, iconRes);
        }
    }

    /**
     * Hides the loading view, then shows a tip only if the adapter's list is null or empty.
     */
    protected final void showEmptyTips(String tips) {
        Intrinsics.checkNotNullParameter(tips, "tips");
        View view = this.loadingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
        }
        view.setVisibility(View.GONE);
        SimpleMultiAdapter simpleMultiAdapter = this.simpleAdapter;
        if (simpleMultiAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("simpleAdapter");
        }
        // Only show a tip when the list has nothing to display
        if (simpleMultiAdapter.getItems() != null) {
            SimpleMultiAdapter simpleMultiAdapter2 = this.simpleAdapter;
            if (simpleMultiAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("simpleAdapter");
            }
            // A non-empty adapter returns here, leaving its items visible and no tip shown.
            if (simpleMultiAdapter2.getItems().size() != 0) {
                return;
            }
        }
        // checkNotNullParameter already threw on null, so only an empty string reaches this branch
        // and gets the no-network view instead of the text alert.
        if (TextUtils.isEmpty(tips)) {
            LoadingDataTipsView loadingDataTipsView = this.tipView;
            if (loadingDataTipsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tipView");
            }
            loadingDataTipsView.showNoNet();
            return;
        }
        showTipWithIcon(R.drawable.bj_alert_no_content, tips);
    }

    /**
     * Returns the tip view (alertview), not the loading view hidden by setItem; it throws until
     * initViews has run.
     */
    public final LoadingDataTipsView getLoadingView() {
        LoadingDataTipsView loadingDataTipsView = this.tipView;
        if (loadingDataTipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipView");
        }
        return loadingDataTipsView;
    }
}
