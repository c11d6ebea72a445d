/*
 * Backs the "mine" page, which has several independent sections. Most sections have their own
 * trigger LiveData, and a switchMap maps each trigger to a MineRepository call whose LiveData
 * result is exposed through a getter. Public load methods only set a trigger; the repository call
 * is made when the trigger changes while its result is being observed. The car-records feed
 * follows the location LiveData instead of a trigger. The forum and VIP feeds unwrap RepoResult to
 * null on failure, and vehicle info goes through a mediator so refreshVehicle can publish null
 * directly.
 */
package cn.branonex.violationqueryverycool.viewModel.mine;

import kotlin.Pair;
import kotlin.Unit;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.WelfareModels.MineVipModel;
import cn.branonex.violationqueryverycool.model.WelfareModels.WelfareAndOrder;
import cn.branonex.violationqueryverycool.model.OilPromotion;
import cn.branonex.violationqueryverycool.model.UserWelfareModel;
import cn.branonex.violationqueryverycool.model.WashCarModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoResponse;
import cn.branonex.violationqueryverycool.model.forum.ForumHomeHeadModel;
import cn.branonex.violationqueryverycool.model.main.ServiceGroup;
import cn.branonex.violationqueryverycool.viewmodel.MineRepository;
import cn.branonex.violationqueryverycool.utils.prefs.GuidePref;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.support.location.CarGuardianCarInfo;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.List;

public final class MineViewModel extends AndroidViewModel {

    /**
     * Values of these Unit triggers are only change signals: loaders set either Unit.INSTANCE or
     * null, and the switchMap functions ignore their argument. setValue(null) still notifies, so
     * both values work.
     */
    private final MutableLiveData<Unit> loginTrigger;
    private final MutableLiveData<Unit> walletTrigger;
    /**
     * Holds a (welfareId, orderId) pair, passed in that order to getWelfareOrder.
     */
    private final MutableLiveData<Pair<String, String>> welfareTrigger;
    private final LiveData<CarGuardianCarInfo> locationInfo;
    private final MutableLiveData<Unit> vehicleTrigger;
    private final MutableLiveData<Unit> gasTrigger;
    private final MutableLiveData<Unit> forumTrigger;
    private final MutableLiveData<Unit> washCarTrigger;
    private final MutableLiveData<Unit> insuranceTrigger;
    private final MineRepository repository;

    public MineViewModel(final Application application) {
        super(application);
        this.repository = new MineRepository(application);

        this.loginTrigger = new MutableLiveData<>();
        this.walletTrigger = new MutableLiveData<>();
        this.welfareTrigger = new MutableLiveData<>();

        // Location LiveData from LocalCityHelper. carRecords switches to a new city query each
        // time this emits.
        LiveData<CarGuardianCarInfo> locationInfo = LocalCityHelper.getLocationLive(application);
        this.locationInfo = locationInfo;

        this.vehicleTrigger = new MutableLiveData<>();

        this.gasTrigger = new MutableLiveData<>();
        this.forumTrigger = new MutableLiveData<>();
        this.washCarTrigger = new MutableLiveData<>();
        this.insuranceTrigger = new MutableLiveData<>();

        // Each trigger re-requests user info. switchMap drops the prior request's LiveData, so
        // only the newest result is delivered.
        LiveData<UserInfoResponse> userInfo = Transformations.switchMap(loginTrigger, new Function<Unit, LiveData<UserInfoResponse>>() {
            @Override
            public LiveData<UserInfoResponse> apply(Unit it) {
                return MineViewModel.this.repository.getDratetiaInfo();
            }
        });
        this.userInfo = userInfo;

        LiveData<String> walletBalance = Transformations.switchMap(walletTrigger, new Function<Unit, LiveData<String>>() {
            @Override
            public LiveData<String> apply(Unit it) {
                return MineViewModel.this.repository.getMoney();
            }
        });
        this.walletBalance = walletBalance;

        LiveData<WelfareAndOrder> welfareResult = Transformations.switchMap(welfareTrigger, new Function<Pair<String, String>, LiveData<WelfareAndOrder>>() {
            @Override
            public LiveData<WelfareAndOrder> apply(Pair<String, String> it) {
                return MineViewModel.this.repository.getWelfareOrder(it.getFirst(), it.getSecond());
            }
        });
        this.welfareResult = welfareResult;

        LiveData<List<ServiceGroup>> carRecords = Transformations.switchMap(locationInfo, new Function<CarGuardianCarInfo, LiveData<List<ServiceGroup>>>() {
            @Override
            public LiveData<List<ServiceGroup>> apply(CarGuardianCarInfo it) {
                // A null location or a null city code becomes an empty string. For example, if no
                // location is known, loadCityInfos("") is called rather than passing null.
                String cityCode = it != null ? it.getCityCode() : null;
                return MineViewModel.this.repository.loadCityInfos(cityCode == null ? "" : cityCode);
            }
        });
        this.carRecords = carRecords;

        // A mediator rather than a plain switchMap result, so that refreshVehicle can set null on
        // it directly. The repository results are also forwarded here.
        this.vehicleInfo = new MediatorLiveData<>();
        this.vehicleInfo.addSource(Transformations.switchMap(vehicleTrigger, new Function<Unit, LiveData<UserWelfareModel>>() {
            @Override
            public LiveData<UserWelfareModel> apply(Unit it) {
                return MineViewModel.this.repository.getUserWelfare();
            }
        }), new Observer<UserWelfareModel>() {
            @Override
            public void onChanged(UserWelfareModel it) {
                MineViewModel.this.vehicleInfo.setValue(it);
            }
        });

        LiveData<OilPromotion> gasInfo = Transformations.switchMap(gasTrigger, new Function<Unit, LiveData<OilPromotion>>() {
            @Override
            public LiveData<OilPromotion> apply(Unit it) {
                return MineViewModel.this.repository.getGasEntrance();
            }
        });
        this.gasInfo = gasInfo;

        // map unwraps the RepoResult: a failure becomes null and a success becomes its value, so
        // observers see null on failure with no error detail.
        LiveData<ForumHomeHeadModel> forumInfo = Transformations.map(Transformations.switchMap(forumTrigger, new Function<Unit, LiveData<RepoResult<ForumHomeHeadModel>>>() {
            @Override
            public LiveData<RepoResult<ForumHomeHeadModel>> apply(Unit it) {
                return MineViewModel.this.repository.getUserForums();
            }
        }), new Function<RepoResult<ForumHomeHeadModel>, ForumHomeHeadModel>() {
            @Override
            public ForumHomeHeadModel apply(RepoResult<ForumHomeHeadModel> it) {
                return it.isFailure() ? null : (ForumHomeHeadModel) it.getValue();
            }
        });
        this.forumInfo = forumInfo;

        LiveData<WashCarModel> washCarInfo = Transformations.switchMap(washCarTrigger, new Function<Unit, LiveData<WashCarModel>>() {
            @Override
            public LiveData<WashCarModel> apply(Unit it) {
                return MineViewModel.this.repository.getMineRights();
            }
        });
        this.washCarInfo = washCarInfo;

        // Same unwrapping as the forum feed: a failed VIP lookup is published as null.
        LiveData<MineVipModel> insuranceInfo = Transformations.map(Transformations.switchMap(insuranceTrigger, new Function<Unit, LiveData<RepoResult<MineVipModel>>>() {
            @Override
            public LiveData<RepoResult<MineVipModel>> apply(Unit it) {
                return MineViewModel.this.repository.getMineVip();
            }
        }), new Function<RepoResult<MineVipModel>, MineVipModel>() {
            @Override
            public MineVipModel apply(RepoResult<MineVipModel> it) {
                return it.isFailure() ? null : (MineVipModel) it.getValue();
            }
        });
        this.insuranceInfo = insuranceInfo;
    }

    /**
     * These finals are declared after the constructor but assigned inside it. Java allows this
     * because declaration order does not limit assignment of final fields in a constructor.
     */
    private final LiveData<UserInfoResponse> userInfo;

    public final LiveData<UserInfoResponse> getUserInfo() {
        return userInfo;
    }

    private final LiveData<String> walletBalance;

    public final LiveData<String> getWalletBalance() {
        return walletBalance;
    }

    private final LiveData<WelfareAndOrder> welfareResult;

    public final LiveData<WelfareAndOrder> getWelfareResult() {
        return welfareResult;
    }

    private final LiveData<List<ServiceGroup>> carRecords;

    public final LiveData<List<ServiceGroup>> getCarRecords() {
        return carRecords;
    }

    private final MediatorLiveData<UserWelfareModel> vehicleInfo;

    /**
     * Exposed as read-only LiveData, so callers cannot set values on the mediator themselves.
     */
    public final LiveData<UserWelfareModel> getVehicleInfo() {
        return vehicleInfo;
    }

    private final LiveData<OilPromotion> gasInfo;

    public final LiveData<OilPromotion> getGasInfo() {
        return gasInfo;
    }

    private final LiveData<ForumHomeHeadModel> forumInfo;

    public final LiveData<ForumHomeHeadModel> getForumInfo() {
        return forumInfo;
    }

    private final LiveData<WashCarModel> washCarInfo;

    public final LiveData<WashCarModel> getWashCarInfo() {
        return washCarInfo;
    }

    private final LiveData<MineVipModel> insuranceInfo;

    public final LiveData<MineVipModel> getInsuranceInfo() {
        return insuranceInfo;
    }

    /**
     * Reloads only the forum and insurance sections. Wallet, user info, welfare, gas, wash-car and
     * vehicle each need their own loader call.
     */
    public final void refreshAll() {
        loadForum();
        loadInsurance();
    }

    public final void loadInsurance() {
        insuranceTrigger.setValue(Unit.INSTANCE);
    }

    public final void loadForum() {
        forumTrigger.setValue(null);
    }

    public final void loadWalletBalance() {
        this.walletTrigger.setValue(null);
    }

    public final void loadUserInfo() {
        this.loginTrigger.setValue(null);
    }

    /**
     * Each call re-runs the welfare request, even with the same ids, because setValue always
     * notifies.
     */
    public final void requestWelfare(String welfareId, String orderId) {
        this.welfareTrigger.setValue(new Pair<>(welfareId, orderId));
    }

    /** Keeps a tool the user picked on the mine page among the saved tools (as the sell-car page does). */
    public final void clickOperate(ToolsBoxModel model) {
        ToolsBoxManager.companion.save(getApplication(), model);
    }

    /**
     * When the new-user guide is active, this triggers a user-welfare fetch through the mediator.
     * Otherwise it publishes null without calling the repository.
     */
    public final void refreshVehicle() {
        if (GuidePref.INSTANCE.isNewUserGuideActive()) {
            vehicleTrigger.setValue(Unit.INSTANCE);
        } else {
            vehicleInfo.setValue(null);
        }
    }

    public final void loadGas() {
        gasTrigger.setValue(null);
    }

    public final void bindToolsBox(ToolsBoxModel model) {
        // Calls the repository directly, with no LiveData result exposed for this action.
        this.repository.openToolsBoxModel(model);
    }

    public final void loadWashCar() {
        washCarTrigger.setValue(null);
    }

    @Override
    protected void onCleared() {

    }
}
