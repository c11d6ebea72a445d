/*
 * Holds state for an assistant list screen: a grouped item list plus three separate requests for a
 * robot profile, first-robot detail and a recommendation banner. Each request or refresh method
 * sets Unit on its own trigger, and a switchMap turns that into a fresh AssistantRepository call.
 * Loaded groups are written into one shared MultiTypeList, all folded, which is then republished
 * through items; updateAllFolded later scans that same list. count, selectedModel and allFolded
 * are exposed as mutable, so views may also write them directly.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.CityEntry.PicLink;
import cn.branonex.violationqueryverycool.model.assistant.AssistantExtraInfoModel;
import cn.branonex.violationqueryverycool.model.assistant.AssistantSingleInfo;
import cn.branonex.violationqueryverycool.model.assistant.AssistantTypeInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository.AssistantRepository;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.List;

public final class AssistantListViewModel extends ViewModel {
    private final LiveData<List<PicLink>> recommendBanner;
    private final MutableLiveData<Unit> bannerTrigger;
    private final MutableLiveData<Integer> count;
    private final LiveData<AssistantExtraInfoModel> firstRobotData;
    private final MutableLiveData<Unit> firstRobotTrigger;
    private final MediatorLiveData<MultiTypeList> items;
    /**
     * Lazily creates the single MultiTypeList that updateItems refills and updateAllFolded scans;
     * it exists from the first getItemsStore call for the rest of the view model's life.
     */
    private final Lazy itemsStore;
    private final LiveData<BaseResponse> robotInfo;
    private final MutableLiveData<Unit> robotTrigger;
    private final MutableLiveData<Unit> refreshTrigger = new MutableLiveData<>();
    private final MutableLiveData<AssistantSingleInfo> selectedModel = new MutableLiveData<>();
    private final MutableLiveData<Boolean> allFolded = new MutableLiveData<>();
    private final AssistantRepository listRepository = new AssistantRepository();

    public AssistantListViewModel() {
        this.items = new MediatorLiveData<>();
        this.robotTrigger = new MutableLiveData<>();
        this.firstRobotTrigger = new MutableLiveData<>();
        this.bannerTrigger = new MutableLiveData<>();
        this.count = new MutableLiveData<>();
        this.itemsStore = LazyKt.lazy(new Function0<MultiTypeList>() {
            @Override
            public final MultiTypeList invoke() {
                return new MultiTypeList();
            }
        });
        // The vehicle list loads only while items has an active observer, since mediator sources
        // are observed only then; each refreshItems call swaps in a new getVehicles call.
        this.items.addSource(Transformations.switchMap(this.refreshTrigger, new Function<Unit, LiveData<List<AssistantTypeInfo>>>() {
            @Override
            public final LiveData<List<AssistantTypeInfo>> apply(Unit unit) {
                return AssistantListViewModel.this.listRepository.getVehicles();
            }
        }), new Observer<List<? extends AssistantTypeInfo>>() {
            @Override
            public void onChanged(List<? extends AssistantTypeInfo> list) {
                onListLoaded((List<AssistantTypeInfo>) list);
            }

            public final void onListLoaded(List<AssistantTypeInfo> list) {
                AssistantListViewModel.this.updateItems(list);
            }
        });
        // Unlike items, these three switchMap results are exposed directly with no mediator, so
        // each repository call starts only when its trigger fires and the returned LiveData is
        // observed.
        LiveData<BaseResponse> switchMap = Transformations.switchMap(this.robotTrigger, new Function<Unit, LiveData<BaseResponse>>() {
            @Override
            public final LiveData<BaseResponse> apply(Unit unit) {
                AssistantRepository assistantRepository;
                assistantRepository = AssistantListViewModel.this.listRepository;
                return assistantRepository.getProfile();
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap, "Transformations.switchMa\u2026etDratetiaRobot()\n        }");
        this.robotInfo = switchMap;
        LiveData<AssistantExtraInfoModel> switchMap2 = Transformations.switchMap(this.firstRobotTrigger, new Function<Unit, LiveData<AssistantExtraInfoModel>>() {
            @Override
            public final LiveData<AssistantExtraInfoModel> apply(Unit unit) {
                AssistantRepository assistantRepository;
                assistantRepository = AssistantListViewModel.this.listRepository;
                return assistantRepository.getTipDetail();
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap2, "Transformations.switchMa\u2026irstRobotData()\n        }");
        this.firstRobotData = switchMap2;
        LiveData<List<PicLink>> switchMap3 = Transformations.switchMap(this.bannerTrigger, new Function<Unit, LiveData<List<PicLink>>>() {
            @Override
            public final LiveData<List<PicLink>> apply(Unit unit) {
                AssistantRepository assistantRepository;
                assistantRepository = AssistantListViewModel.this.listRepository;
                return assistantRepository.getAssistantItems();
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap3, "Transformations.switchMa\u2026commendBanner()\n        }");
        this.recommendBanner = switchMap3;
    }

    private final MultiTypeList getItemsStore() {
        return (MultiTypeList) this.itemsStore.getValue();
    }

    /**
     * Returned as MediatorLiveData, so callers can add sources or set a value as well as observe.
     */
    public final MediatorLiveData<MultiTypeList> getItems() {
        return this.items;
    }

    public final LiveData<BaseResponse> getRobotInfo() {
        return this.robotInfo;
    }

    public final LiveData<AssistantExtraInfoModel> getFirstRobotData() {
        return this.firstRobotData;
    }

    public final LiveData<List<PicLink>> getRecommendBanner() {
        return this.recommendBanner;
    }

    public final MutableLiveData<AssistantSingleInfo> getSelectedModel() {
        return this.selectedModel;
    }

    public final MutableLiveData<Integer> getCount() {
        return this.count;
    }

    public final MutableLiveData<Boolean> getAllFolded() {
        return this.allFolded;
    }

    private final void updateItems(List<AssistantTypeInfo> list) {
        // Clearing first stops groups from piling up across refreshes; a null list therefore
        // publishes an empty store.
        getItemsStore().clear();
        if (list != null) {
            for (AssistantTypeInfo assistantTypeInfo : list) {
                // Every group starts folded on each load, so updateAllFolded yields true right
                // after a refresh.
                assistantTypeInfo.setFold(true);
                getItemsStore().add(assistantTypeInfo);
            }
        }
        // The same MultiTypeList instance is published every time, so observers see an identical
        // reference across updates and must read its contents.
        this.items.setValue(getItemsStore());
    }

    public final void refreshItems() {
        this.refreshTrigger.setValue(Unit.INSTANCE);
    }

    public final void requestFirstRobot() {
        this.firstRobotTrigger.setValue(Unit.INSTANCE);
    }

    public final void requestRobot() {
        this.robotTrigger.setValue(Unit.INSTANCE);
    }

    public final void setMid(String mid) {
        Intrinsics.checkParameterIsNotNull(mid, "mid");
        // Only asks the repository to remove the vehicle; items is not reloaded here, so the list
        // reflects the removal only after refreshItems.
        this.listRepository.removeVehicle(mid);
    }

    public final void setSelectedModel(AssistantSingleInfo model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        this.selectedModel.setValue(model);
    }

    public final void requestBanner() {
        this.bannerTrigger.setValue(Unit.INSTANCE);
    }

    public final void updateAllFolded() {
        // true only while every type group in the list is folded
        boolean folded = true;
        // Items that are not AssistantTypeInfo are skipped, and an empty store leaves the result
        // true; with three groups where one is unfolded, the result is false.
        for (Object item : getItemsStore()) {
            if (item instanceof AssistantTypeInfo && !((AssistantTypeInfo) item).isFold()) {
                folded = false;
            }
        }
        this.allFolded.setValue(folded);
    }
}
