/*
 * Shows a car's maintenance records as a list whose first entry uses a header provider and the
 * rest use item providers. The car number arrives as an intent extra from Companion.start and is
 * kept in carNo by loadData. It is reused for every list request, for the add screen opened from
 * the toolbar, and for refreshes. ManualViewModel carries two flows: getMaintenanceList feeds
 * handleMaintenance, which rebuilds the adapter or closes the screen, and getMaintenanceItem
 * reports the result of the request sent from the delete dialog.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.model.car.MaintenanceModel;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceHistoryHeadModel;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceHistoryHeadProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceHistoryItemModel;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceHistoryItemProvider;
import cn.branonex.violationqueryverycool.viewModel.manual.ManualViewModel;

import com.dratetia.libraries.clui.dialog.CommonDialogFragment;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.Tips;

import java.util.Collection;
import java.util.List;

/**
 * 保养记录
 */
public final class MaintenanceHistoryActivity extends BaseMaintenanceActivity {

    /**
     * Single shared Companion instance; its constructor is private, so start is reached only
     * through this field.
     */
    public static final Companion companion = new Companion();

    private ManualViewModel manualViewModel;

    /**
     * Records from the latest list response; null or empty makes handleMaintenance finish the
     * activity instead of building the list.
     */
    private List<MaintenanceModel.ListBean> items;

    /**
     * Read once from the intent in loadData; while it is null, no list request, refresh or add
     * launch happens.
     */
    private String carNo;

    /**
     * Maintenance names from the same response, passed unchanged to every head and item model
     * built in initListView.
     */
    private List<String> maintenanceItems;

    public static final class Companion {

        private Companion() {
        }

        /**
         * Stores carNo under the same extra key that loadData reads back, so the two keys must
         * stay in step.
         */
        public final void start(final Context context, final String carNo) {
            final Intent intent = new Intent(context, MaintenanceHistoryActivity.class);
            intent.putExtra("", carNo);
            context.startActivity(intent);
        }

    }

    @Override
    public void onToolbarMenuItemClick(final MenuItem menuItem) {
        // Any toolbar menu item opens the add screen for the current car; nothing happens until
        // loadData has set carNo.
        final String carConfigNo = this.carNo;
        if (carConfigNo != null) {
            AddOrEditMaintenanceActivity.Launcher.startAdd((Context) this, carConfigNo);
        }
    }

    @Override
    public void setupAdapter() {
        // Both providers get the same callback, so the header record and ordinary records share
        // one delete path; Unit.INSTANCE is returned because the callback is a Kotlin function
        // type.
        getMultiAdapter().register(MaintenanceHistoryHeadModel.class, new MaintenanceHistoryHeadProvider(id -> {
            doDelete(id);
            return Unit.INSTANCE;
        }));
        getMultiAdapter().register(MaintenanceHistoryItemModel.class, new MaintenanceHistoryItemProvider(id -> {
            doDelete(id);
            return Unit.INSTANCE;
        }));
    }

    private final void doDelete(final String id) {

        // The request is sent only from the positive button, and its result comes back through the
        // getMaintenanceItem observer registered in loadData.
        new CommonDialogFragment.Builder().setTitle("").setTitleEnabled(true)
                .setContent("确定要删除这条保养记录吗？")
                .setPositiveButton("", v -> manualViewModel.requestMaintenanceItem(id)).
                setNegativeButton("", null).show(getSupportFragmentManager());
    }

    @Override
    public void loadData() {
        ViewModel viewModel = ViewModelProviders.of(this).get(ManualViewModel.class);
        manualViewModel = (ManualViewModel) viewModel;

        // carNo is read before the observers are attached; a missing extra leaves it null and
        // skips the first request.
        carNo = getIntent().getStringExtra("");
        String carConfigNo = carNo;
        if (carConfigNo != null) {
            manualViewModel.requestMaintenanceList(carConfigNo);
        }

        manualViewModel.getMaintenanceList().observe(this, new Observer<CustomData<MaintenanceModel>>() {

            @Override
            public void onChanged(CustomData<MaintenanceModel> customData) {
                handleMaintenance(customData);
            }

            private void handleMaintenance(CustomData<MaintenanceModel> response) {
                if (response != null) {
                    MaintenanceModel maintenanceModel2 = response.getData();
                    // Both fields are taken from the response before the empty check, so a
                    // response without data also clears the previous maintenance names.
                    maintenanceItems = maintenanceModel2 != null ? maintenanceModel2.getMaintenance() : null;
                    MaintenanceModel maintenanceModel = response.getData();
                    items = maintenanceModel != null ? maintenanceModel.getList() : null;
                    Collection<MaintenanceModel.ListBean> collection = items;
                    boolean hasItems = true;
                    // A null list and an empty list are treated alike: a tip is shown and the
                    // screen closes, which also happens when a type 1 result re-requests a list
                    // that comes back empty.
                    if (collection == null || collection.isEmpty()) {
                        hasItems = false;
                    }
                    if (!hasItems) {
                        Tips.show(MaintenanceHistoryActivity.this, "");
                        finish();
                        return;
                    }
                    initListView();
                }
            }

        });

        manualViewModel.getMaintenanceItem().observe(this, new Observer<CustomData<String>>() {

            @Override
            public void onChanged(CustomData<String> customData) {
                handleStatus(customData);
            }

            private void handleStatus(CustomData<String> response) {
                if (response != null) {
                    // Type 0 shows the returned text, or an empty string when it is null; type 1
                    // shows a tip and re-requests the list so the adapter reflects the change;
                    // type 3 shows a tip; other types and null responses are ignored.
                    switch (response.getType()) {
                        case 0:
                            String message = response.getData();
                            Tips.show(MaintenanceHistoryActivity.this, message == null ? "" : message);
                            return;
                        case 1:
                            Tips.show(MaintenanceHistoryActivity.this, "");
                            String carConfigNo = carNo;
                            if (carConfigNo != null) {
                                manualViewModel.requestMaintenanceList(carConfigNo);
                                return;
                            }
                            return;
                        case 3:
                            Tips.show(MaintenanceHistoryActivity.this, "");
                            return;
                        default:
                            return;
                    }
                }
            }

        });
    }

    private void initListView() {

        MultiTypeList listItems = new MultiTypeList();
        Collection<MaintenanceModel.ListBean> beans = items;
        if (beans != null) {
            int index = 0;
            // For three records, index 0 becomes a MaintenanceHistoryHeadModel and indexes 1 and 2
            // become MaintenanceHistoryItemModel entries, in list order.
            for (Object item : beans) {
                int current = index;
                int next = index + 1;
                // current goes negative only if the counter wraps past Integer.MAX_VALUE, and then
                // throwIndexOverflow throws.
                if (current < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                MaintenanceModel.ListBean listBean = (MaintenanceModel.ListBean) item;
                // the first record is shown as the header
                if (current == 0) {
                    listItems.add(new MaintenanceHistoryHeadModel(listBean, maintenanceItems));
                } else {
                    listItems.add(new MaintenanceHistoryItemModel(listBean, maintenanceItems));
                }
                index = next;
            }
        }
        // The whole list is replaced on each response rather than updated in place.
        getMultiAdapter().setItems(listItems);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting again on every resume refreshes the list when the activity returns to the
        // front, for example after the add screen opened from the toolbar.
        String carConfigNo = carNo;
        if (carConfigNo != null) {
            manualViewModel.requestMaintenanceList(carConfigNo);
        }
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public String getMenuTitle() {
        return "";
    }
}
