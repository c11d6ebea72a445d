/*
 * Shows a vertical list of dealers loaded through AskFloorDialogViewModel, with an optional source
 * logo as the last row. onCreate sets the layout, gets the view model scoped to this activity,
 * builds the RecyclerView and adapter, and then subscribes to dealer data. That order matters: the
 * observer reaches the adapter through getAdapter, which throws while the adapter field is unset.
 * Every update rebuilds the whole row list. onStart sets the toolbar title and makes the
 * navigation icon act as back, and Companion.start opens the screen with no extras.
 */
package cn.branonex.baojia.ui.fragment.askprice.typedialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarPriceInquiryResponse;
import cn.branonex.baojia.model.YiCheDealerList;
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter;
import cn.branonex.baojia.ui.fragment.askprice.BottomLogoViewProvider;
import cn.branonex.baojia.ui.fragment.askprice.DealerViewProvider;
import cn.branonex.baojia.viewModel.AskFloorDialogViewModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Collection;
import java.util.List;

/**
 * 经销商列表
 */
public final class DealerListActivity extends BaseActionBarActivity {
    /**
     * Single instance through which callers reach start, which holds the launch logic.
     */
    public static final Companion Companion = new Companion(null);

    /** Companion.start for Kotlin callers (Kotlin reads Companion as the nested class). */
    public static void start(Context context) {
        // Delegates so Java callers can write DealerListActivity.start(context).
        Companion.start(context);
    }
    /**
     * These three fields are assigned in onCreate; the unset-property checks below throw if one is
     * read before then.
     */
    private RecyclerView listView;
    private SimpleMultiAdapter adapter;
    private AskFloorDialogViewModel askFloorViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_dealer_list);
        // The provider is scoped to this activity, so the same AskFloorDialogViewModel instance is
        // returned across configuration changes.
        ViewModel viewModel = ViewModelProviders.of((FragmentActivity) this).get(AskFloorDialogViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…logViewModel::class.java)");
        askFloorViewModel = (AskFloorDialogViewModel) viewModel;
        setupRecyclerView();
        observeDealers();
    }

    private final void observeDealers() {

        AskFloorDialogViewModel viewModel = askFloorViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("askFloorViewModel");
        }

        // The load is requested before the observer is attached; results arrive through the
        // LiveData from getDealerData.
        viewModel.requestDealerData();
        viewModel = askFloorViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("askFloorViewModel");
        }

        // Bound to this activity's lifecycle, so callbacks come only while it is at least started
        // and the observer is removed on destroy.
        viewModel.getDealerData().observe(this, new Observer() {
            public final void handleDealers(CarPriceInquiryResponse response) {
                // A fresh list per update: a null response, null data or null list gives no dealer
                // rows, and with no logo either the screen is cleared.
                MultiTypeList items = new MultiTypeList();
                CarPriceInquiryResponse.InquiryData data;
                if (response != null) {
                    data = response.data;
                    if (data != null) {
                        List list = data.list;
                        if (list != null) {
                            items.addAll((Collection) list);
                        }
                    }
                }

                if (response != null) {
                    data = response.data;
                    if (data != null) {
                        String fromLogo = data.from_logo;
                        if (fromLogo != null) {
                            // Added after the dealers so the logo is always the final row when
                            // from_logo is present.
                            items.add(new BottomLogoViewProvider.LogoItem(fromLogo));
                        }
                    }
                }

                // Replaces the adapter's contents with the rebuilt list rather than merging.
                DealerListActivity.getAdapter(DealerListActivity.this).replaceItems(items);
            }

            // Raw Observer entry point; the cast assumes the LiveData only carries
            // CarPriceInquiryResponse values.
            public void onChanged(Object value) {
                handleDealers((CarPriceInquiryResponse) value);
            }
        });
    }

    private final void setupRecyclerView() {
        View view = this.findViewById(R.id.mListView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.mListView)");
        listView = (RecyclerView) view;
        // Vertical and not reversed, so rows run top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = listView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListView");
        }

        recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        SimpleMultiAdapter multiAdapter = new SimpleMultiAdapter();
        adapter = multiAdapter;
        multiAdapter = adapter;
        if (multiAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // The two registrations cover the item classes this activity adds itself: dealer entries
        // and the trailing LogoItem.
        multiAdapter.register(YiCheDealerList.class, (ItemProvider) (new DealerViewProvider()));
        multiAdapter = adapter;
        if (multiAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        multiAdapter.register(BottomLogoViewProvider.LogoItem.class, (ItemProvider) (new BottomLogoViewProvider()));
        recyclerView = listView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListView");
        }

        multiAdapter = adapter;
        if (multiAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter((RecyclerView.Adapter) multiAdapter);
    }

    protected void onStart() {
        super.onStart();
        // The toolbar comes from BaseActionBarActivity and is set up again on every onStart.
        this.toolbar.setTitle("经销商选择");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DealerListActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Static accessor used by the anonymous observer; throws an unset-property exception if called
     * before setupRecyclerView has assigned the adapter.
     */
    public static final SimpleMultiAdapter getAdapter(DealerListActivity activity) {
        SimpleMultiAdapter multiAdapter = activity.adapter;
        if (multiAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return multiAdapter;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Marker constructor used to build the static Companion instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Starts the activity with a plain explicit intent and no extras or flags.
            context.startActivity(new Intent(context, DealerListActivity.class));
        }
    }
}
