/*
 * Exposes results from a MaintenanceViewModel instance, each driven by its own trigger
 * MutableLiveData. A public request method sets a trigger, and Transformations.switchMap then
 * swaps in the LiveData the repository returns for that value. Every new trigger value replaces
 * the previous source, so results from an earlier request stop reaching observers. Each output is
 * tied to exactly one trigger and one repository call, and the outputs share no other state.
 */
package cn.branonex.violationqueryverycool.viewModel.manual;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.model.car.MaintenanceModel;
import cn.branonex.violationqueryverycool.model.recall.DriveSummary;
import cn.branonex.violationqueryverycool.model.recall.MaintenanceSuggestInfo;
import cn.branonex.violationqueryverycool.state.maintenance.MaintenanceViewModel;

import java.util.List;

public final class ManualViewModel extends ViewModel {
    /**
     * One repository instance per ManualViewModel, and every switchMap below calls into it.
     */
    private final MaintenanceViewModel repository = new MaintenanceViewModel();
    /**
     * Each trigger field keeps the last request's arguments. A value set before its output is
     * observed is delivered once an observer attaches, and the repository call runs then.
     */
    private final MutableLiveData<Pair<String, String>> driveSummaryQuery = new MutableLiveData<>();
    private final MutableLiveData<String> carNumInput = new MutableLiveData<>();
    private final MutableLiveData<String> maintenanceItemId = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, MaintenanceModel.ListBean.SubDataBean>> itemSelection = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, MaintenanceModel.ListBean.SubDataBean>> styleSelection = new MutableLiveData<>();
    /**
     * Unit carries no data. Every requestMaintenanceItems call sets the same Unit.INSTANCE, yet
     * switchMap reacts to each set and calls loadProjects again.
     */
    private final MutableLiveData<Unit> maintenanceListRequest = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> carStyleQuery = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>();
    private final LiveData<CustomData<DriveSummary>> driveSummary;
    private final LiveData<CustomData<MaintenanceModel>> maintenanceList;
    private final LiveData<CustomData<String>> maintenanceItem;
    private final LiveData<CustomData<String>> itemDetail;
    private final LiveData<CustomData<String>> styleDetail;
    private final LiveData<ApiResponse<MaintenanceSuggestInfo>> carStyleInfo;
    private final LiveData<CustomData<List<String>>> maintenanceItemList;

    public ManualViewModel() {
        // The Pair is split into its two strings and passed to loadDriveSummary.
        LiveData driveSummary = Transformations.switchMap((LiveData) this.driveSummaryQuery, (Function) new Function() {
            @Override
            public Object apply(Object obj) {
                return apply((Pair<String, String>) ((Pair) obj));
            }

            // A result is produced only while driveSummary has an active observer; setting the
            // trigger with no observer starts no load.
            public final LiveData<CustomData<DriveSummary>> apply(Pair<String, String> it) {
                return ManualViewModel.this.repository.loadDriveSummary(it.getFirst(), it.getSecond());
            }
        });
        Intrinsics.checkNotNullExpressionValue(driveSummary, "Transformations.switchMa\u2026rst, it.second)\n        }");
        this.driveSummary = driveSummary;
        // Each carNum set through requestMaintenanceList leads to one loadMaintenance call, and
        // its LiveData becomes the source of maintenanceList.
        LiveData maintenanceList = Transformations.switchMap((LiveData) this.carNumInput, (Function) new Function() {
            @Override
            public Object apply(Object obj) {
                return apply((String) obj);
            }

            public final LiveData<CustomData<MaintenanceModel>> apply(String it) {
                MaintenanceViewModel maintenanceViewModel = ManualViewModel.this.repository;
                // requestMaintenanceList already rejects null, so this check is the second guard
                // before loadMaintenance.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return maintenanceViewModel.loadMaintenance(it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(maintenanceList, "Transformations.switchMa\u2026tenanceList(it)\n        }");
        this.maintenanceList = maintenanceList;
        LiveData maintenanceItem = Transformations.switchMap((LiveData) this.maintenanceItemId, (Function) new Function() {
            @Override
            public Object apply(Object obj) {
                return apply((String) obj);
            }

            // The id set through requestMaintenanceItem goes to repository.deleteRecord, and that
            // call's result is what maintenanceItem reports.
            public final MutableLiveData<CustomData<String>> apply(String it) {
                MaintenanceViewModel maintenanceViewModel = ManualViewModel.this.repository;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return maintenanceViewModel.deleteRecord(it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(maintenanceItem, "Transformations.switchMa\u2026tenanceItem(it)\n        }");
        this.maintenanceItem = maintenanceItem;
        LiveData itemDetail = Transformations.switchMap((LiveData) this.itemSelection, (Function) new Function() {
            @Override
            public Object apply(Object obj) {
                return apply((Pair<String, ? extends MaintenanceModel.ListBean.SubDataBean>) ((Pair) obj));
            }

            public final LiveData<CustomData<String>> apply(Pair<String, ? extends MaintenanceModel.ListBean.SubDataBean> it) {
                // The (id, bean) pair from requestItemDetail is passed to saveRecordById, and its
                // result becomes itemDetail.
                return ManualViewModel.this.repository.saveRecordById(it.getFirst(), it.getSecond());
            }
        });
        Intrinsics.checkNotNullExpressionValue(itemDetail, "Transformations.switchMa\u2026rst, it.second)\n        }");
        this.itemDetail = itemDetail;
        LiveData styleDetail = Transformations.switchMap((LiveData) this.styleSelection, (Function) new Function() {
            @Override
            public Object apply(Object obj) {
                return apply((Pair<String, ? extends MaintenanceModel.ListBean.SubDataBean>) ((Pair) obj));
            }

            public final LiveData<CustomData<String>> apply(Pair<String, ? extends MaintenanceModel.ListBean.SubDataBean> it) {
                // The (carStyleId, bean) pair from requestStyleDetail is passed to
                // saveRecordByCar, and its result becomes styleDetail.
                return ManualViewModel.this.repository.saveRecordByCar(it.getFirst(), it.getSecond());
            }
        });
        Intrinsics.checkNotNullExpressionValue(styleDetail, "Transformations.switchMa\u2026rst, it.second)\n        }");
        this.styleDetail = styleDetail;
        LiveData carStyleInfo = Transformations.switchMap((LiveData) this.carStyleQuery, (Function) new Function() {
            @Override
            public Object apply(Object obj) {
                return apply((Pair<String, String>) ((Pair) obj));
            }

            // This output is wrapped in ApiResponse rather than CustomData, unlike the other
            // outputs.
            public final LiveData<ApiResponse<MaintenanceSuggestInfo>> apply(Pair<String, String> it) {
                return ManualViewModel.this.repository.loadCarStyle(it.getFirst(), it.getSecond());
            }
        });
        Intrinsics.checkNotNullExpressionValue(carStyleInfo, "Transformations.switchMa\u2026irst,it.second)\n        }");
        this.carStyleInfo = carStyleInfo;
        LiveData maintenanceItemList = Transformations.switchMap((LiveData) this.maintenanceListRequest, (Function) new Function() {
            @Override
            public Object apply(Object obj) {
                return apply((Unit) obj);
            }

            // The Unit value is ignored, and loadProjects takes no arguments.
            public final LiveData<CustomData<List<String>>> apply(Unit it) {
                return ManualViewModel.this.repository.loadProjects();
            }
        });
        Intrinsics.checkNotNullExpressionValue(maintenanceItemList, "Transformations.switchMa\u2026intenanceItem()\n        }");
        this.maintenanceItemList = maintenanceItemList;
    }

    /**
     * The getters return the switchMap outputs themselves. A caller must observe one for its
     * repository call to run.
     */
    public final LiveData<CustomData<DriveSummary>> getDriveSummary() {
        return this.driveSummary;
    }

    public final LiveData<CustomData<MaintenanceModel>> getMaintenanceList() {
        return this.maintenanceList;
    }

    public final LiveData<CustomData<String>> getMaintenanceItem() {
        return this.maintenanceItem;
    }

    public final LiveData<CustomData<String>> getItemDetail() {
        return this.itemDetail;
    }

    public final LiveData<CustomData<String>> getStyleDetail() {
        return this.styleDetail;
    }

    public final LiveData<CustomData<List<String>>> getMaintenanceItemList() {
        return this.maintenanceItemList;
    }

    public final LiveData<ApiResponse<MaintenanceSuggestInfo>> getCarStyleInfo() {
        return this.carStyleInfo;
    }

    /**
     * setValue must be called on the main thread. Both strings are required, and they are sent
     * together as one Pair so they can never arrive out of step.
     */
    public final void queryDriveSummary(String funCarNum, String carStyleId) {
        Intrinsics.checkNotNullParameter(funCarNum, "funCarNum");
        Intrinsics.checkNotNullParameter(carStyleId, "carStyleId");
        this.driveSummaryQuery.setValue(new Pair<>(funCarNum, carStyleId));
    }

    public final void requestMaintenanceList(String carNum) {
        Intrinsics.checkNotNullParameter(carNum, "carNum");
        this.carNumInput.setValue(carNum);
    }

    public final void requestMaintenanceItem(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.maintenanceItemId.setValue(id);
    }

    /**
     * Here the first string is a car style id. requestItemDetail sends a record id instead, and
     * the two go to different repository save calls.
     */
    public final void requestStyleDetail(String carStyleId, MaintenanceModel.ListBean.SubDataBean bean) {
        Intrinsics.checkNotNullParameter(carStyleId, "carStyleId");
        Intrinsics.checkNotNullParameter(bean, "bean");
        this.styleSelection.setValue(new Pair<>(carStyleId, bean));
    }

    public final void requestItemDetail(String id, MaintenanceModel.ListBean.SubDataBean bean) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(bean, "bean");
        this.itemSelection.setValue(new Pair<>(id, bean));
    }

    public final void requestCarStyle(String funCarNum, String carStyleId) {
        Intrinsics.checkNotNullParameter(funCarNum, "funCarNum");
        Intrinsics.checkNotNullParameter(carStyleId, "carStyleId");
        this.carStyleQuery.setValue(new Pair<>(funCarNum, carStyleId));
    }

    /**
     * Each call triggers a fresh loadProjects even though the value never changes.
     */
    public final void requestMaintenanceItems() {
        this.maintenanceListRequest.setValue(Unit.INSTANCE);
    }
}
