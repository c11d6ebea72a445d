/*
 * Backs a screen for selling a car: it asks a repository for car info, a page config, a tools list
 * and a badge count, submits seller details, and tracks the city name. Each request is started by
 * setting a trigger or request LiveData, which a switchMap turns into a fresh repository call. The
 * config result is then mapped into the banner, button text, privacy, platform, channel list and
 * the two type-specific views. During a full reload, three repository load states are combined
 * into one screen state. A local broadcast receiver keeps the city name current; it is registered
 * in the constructor and removed in onCleared.
 */
package cn.branonex.violationqueryverycool.viewModel.sellCar;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.viewmodel3.SellCarRepository;
import cn.branonex.violationqueryverycool.model.SellBanner;
import cn.branonex.violationqueryverycool.model.SellConfig;
import cn.branonex.violationqueryverycool.model.SellCooperation;
import cn.branonex.violationqueryverycool.model.SellIntention;
import cn.branonex.violationqueryverycool.model.SellChannel;
import cn.branonex.violationqueryverycool.model.SellPrivacy;
import cn.branonex.violationqueryverycool.model.SellSafeChannel;
import cn.branonex.violationqueryverycool.model.SubmitResult;

import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.ArrayList;
import java.util.List;

public final class SellCarViewModel extends AndroidViewModel {
    private final SellCarRepository repository;
    /**
     * Combined load state of the car, detail and tools requests, set only by the observer built in
     * the constructor and only while refreshing is true.
     */
    private final MediatorLiveData<LoadState> mergedState = new MediatorLiveData<>();
    /**
     * Set from a "city_selected" local broadcast carrying a "city_name" extra, or by loadCityName;
     * whichever runs last wins.
     */
    private final MutableLiveData<String> cityName = new MutableLiveData<>();
    private final LiveData<SellIntention> intentionData;
    private final LiveData<SellConfig> sellConfig;
    private final LiveData<List<ToolsBoxModel>> operateList;
    private final LiveData<Integer> badgeCount;
    private final LiveData<SubmitResult> submitResult;
    private final LiveData<SubmitResult> cityResult;
    private final LiveData<SubmitResult> sidSubmitResult;
    private final LiveData<SellBanner> banner;
    private final LiveData<String> buttonText;
    private final LiveData<SellPrivacy> privacy;
    private final LiveData<SellCooperation> platform;
    private final LiveData<List<SellSafeChannel>> channelList;
    private final LiveData<SellConfig> typeOneData;
    private final LiveData<SellConfig> typeTwoData;
    /**
     * The four Unit triggers carry no data; each setValue(null) makes the matching switchMap call
     * the repository again while its result is observed.
     */
    private final MutableLiveData<Unit> intentionTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> sellConfigTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> operateTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> badgeTrigger = new MutableLiveData<>();
    /**
     * Requests from submitSell, which always carry an empty sid because of the mask passed there.
     */
    private final MutableLiveData<SubmitData> submitRequest = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> cityRequest = new MutableLiveData<>();
    private final MutableLiveData<SubmitData> sidSubmitRequest = new MutableLiveData<>();
    /**
     * Pulsed true then false by pulseReload; it holds false between pulses.
     */
    private final MutableLiveData<Boolean> reloadFlag = new MutableLiveData<>();
    private final IntentFilter cityFilter = new IntentFilter("city_selected");
    private final BroadcastReceiver cityReceiver;
    /**
     * Number of SUCCESS emissions needed to end a refresh; they may come from any of the three
     * merged sources, so one source succeeding twice also counts twice.
     */
    private int maxSuccessCount = 3;
    /**
     * Reset to zero on any FAILED state and again once it reaches maxSuccessCount.
     */
    private int successCount;
    /**
     * Set by reloadAll and cleared only when enough successes arrive; a failure leaves it true, so
     * later successes in the same refresh still count.
     */
    private boolean refreshing;
    /**
     * -1 until a type 1 or type 2 config passes through typeOneData or typeTwoData while observed;
     * it then keeps the last matching type.
     */
    private int selectedType = -1;

    /**
     * Value holder for one submission; equals and hashCode compare every field, so two requests
     * with the same fields are equal.
     */
    private static final class SubmitData {
        private final String phone;
        private final String city;
        private final String brand;
        private final String model;
        private final long miles;
        private final String intention;
        private final String carNumber;
        private final String sid;

        public SubmitData(String phone, String city, String brand, String model, long miles, String intention, String carNumber, String sid) {
            this.phone = phone;
            this.city = city;
            this.brand = brand;
            this.model = model;
            this.miles = miles;
            this.intention = intention;
            this.carNumber = carNumber;
            this.sid = sid;
        }

        // Bit 0x80 of the mask means sid was not given and defaults to an empty string
        public SubmitData(String phone, String city, String brand, String model, long miles, String intention, String carNumber, String sid, int mask, DefaultConstructorMarker marker) {
            this(phone, city, brand, model, miles, intention, carNumber, (mask & 128) != 0 ? "" : sid);
        }

        public final String getSid() {
            return this.sid;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Strings are compared with null-safe equality, so two null phones match; miles is
            // compared as a primitive.
            if (other instanceof SubmitData && Intrinsics.areEqual((Object) this.phone, (Object) ((SubmitData) other).phone) && Intrinsics.areEqual((Object) this.city, (Object) ((SubmitData) other).city) && Intrinsics.areEqual((Object) this.brand, (Object) ((SubmitData) other).brand) && Intrinsics.areEqual((Object) this.model, (Object) ((SubmitData) other).model) && this.miles == ((SubmitData) other).miles && Intrinsics.areEqual((Object) this.intention, (Object) ((SubmitData) other).intention) && Intrinsics.areEqual((Object) this.carNumber, (Object) ((SubmitData) other).carNumber) && Intrinsics.areEqual((Object) this.sid, (Object) ((SubmitData) other).sid)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Folds the fields in declaration order with multiplier 31; a null field adds 0, so a
            // phone of null and a phone whose hash is 0 hash alike.
            String phone = this.phone;
            int i = 0;
            int hashCode = (phone != null ? phone.hashCode() : 0) * 31;
            String city = this.city;
            int hashCode2 = (hashCode + (city != null ? city.hashCode() : 0)) * 31;
            String brand = this.brand;
            int hashCode3 = (hashCode2 + (brand != null ? brand.hashCode() : 0)) * 31;
            String model = this.model;
            int hashCode4 = (((hashCode3 + (model != null ? model.hashCode() : 0)) * 31) + Long.hashCode(this.miles)) * 31;
            String intention = this.intention;
            int hashCode5 = (hashCode4 + (intention != null ? intention.hashCode() : 0)) * 31;
            String carNumber = this.carNumber;
            int hashCode6 = (hashCode5 + (carNumber != null ? carNumber.hashCode() : 0)) * 31;
            String sid = this.sid;
            if (sid != null) {
                i = sid.hashCode();
            }
            return hashCode6 + i;
        }

        @Override
        public String toString() {
            return "SubmitData(phone=" + this.phone + ", city=" + this.city + ", brand=" + this.brand + ", model=" + this.model + ", miles=" + this.miles + ", intention=" + this.intention + ", carNumber=" + this.carNumber + ", sid=" + this.sid + ")";
        }

        public final String getPhone() {
            return this.phone;
        }

        public final String getCity() {
            return this.city;
        }

        public final String getBrand() {
            return this.brand;
        }

        public final String getModel() {
            return this.model;
        }

        public final long getMiles() {
            return this.miles;
        }

        public final String getIntention() {
            return this.intention;
        }

        public final String getCarNumber() {
            return this.carNumber;
        }
    }

    public SellCarViewModel(Application application) {
        super(application);
        this.repository = new SellCarRepository(application);
        this.cityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String cityName;
                // A null intent or a missing "city_name" extra is ignored and the current city
                // stays.
                if (intent != null && (cityName = intent.getStringExtra("city_name")) != null) {
                    SellCarViewModel.this.cityName.setValue(cityName);
                }
            }
        };
        // Stays registered for the whole life of the ViewModel; onCleared is the only place it is
        // removed.
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(this.cityReceiver, this.cityFilter);
        // Merges the load states of the refresh requests into one state while a refresh runs
        final Observer<LoadState> observer = new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState state) {
                // Outside a reload every state is ignored, so a single requestSellConfig call
                // never changes mergedState.
                if (refreshing) {
                    // The first LOADING of a refresh is published as received; further LOADING
                    // states do not re-emit while the merged state is already loading.
                    if ((state != null ? state.status : null) == LoadState.Status.LOADING) {
                        LoadState value = mergedState.getValue();
                        if ((value != null ? value.status : null) != LoadState.Status.LOADING) {
                            mergedState.setValue(state);
                        }
                    }
                    LoadState.Status status = state != null ? state.status : null;
                    // A null state or a state without a status is dropped before the switch.
                    if (status == null) {
                        return;
                    }
                    switch (status) {
                        case LOADING:
                            LoadState current = mergedState.getValue();
                            if ((current != null ? current.status : null) != LoadState.Status.LOADING) {
                                mergedState.setValue(LoadState.loading());
                                return;
                            }
                            return;
                        case SUCCESS:
                            // Example: reloadAll, then car, detail and tools each report SUCCESS;
                            // the count goes 1, 2, 3, and at 3 the merged state becomes success,
                            // refreshing ends and the count resets.
                            successCount = successCount + 1;
                            if (successCount >= maxSuccessCount) {
                                mergedState.setValue(LoadState.success());
                                refreshing = false;
                                successCount = 0;
                                return;
                            }
                            return;
                        case FAILED:
                            // Example: SUCCESS, FAILED, SUCCESS, SUCCESS gives counts 1, 0, 1, 2,
                            // so the merged state stays failed and the refresh is still open after
                            // all four.
                            successCount = 0;
                            mergedState.setValue(state);
                            return;
                        default:
                            return;
                    }
                }
            }
        };
        // One observer serves all three sources; MediatorLiveData only listens to them while it
        // has an active observer itself.
        this.mergedState.addSource(this.repository.getCarState(), observer);
        this.mergedState.addSource(this.repository.getDetailState(), observer);
        this.mergedState.addSource(this.repository.getToolsState(), observer);
        // Each intentionTrigger change drops the previous repository LiveData and follows the one
        // returned by fetchCarInfo.
        LiveData intentionData = Transformations.switchMap(this.intentionTrigger, new Function<Unit, LiveData<SellIntention>>() {
            @Override
            public final LiveData<SellIntention> apply(Unit unit) {
                return repository.fetchCarInfo();
            }
        });
        this.intentionData = intentionData;
        LiveData sellConfig = Transformations.switchMap(this.sellConfigTrigger, new Function<Unit, LiveData<SellConfig>>() {
            @Override
            public final LiveData<SellConfig> apply(Unit unit) {
                return repository.fetchDetail();
            }
        });
        this.sellConfig = sellConfig;
        LiveData operateList = Transformations.switchMap(this.operateTrigger, new Function<Unit, LiveData<List<ToolsBoxModel>>>() {
            @Override
            public final LiveData<List<ToolsBoxModel>> apply(Unit unit) {
                return repository.fetchToolsList();
            }
        });
        this.operateList = operateList;
        LiveData badgeCount = Transformations.switchMap(this.badgeTrigger, new Function<Unit, LiveData<Integer>>() {
            @Override
            public final LiveData<Integer> apply(Unit unit) {
                return repository.fetchToolsCount();
            }
        });
        this.badgeCount = badgeCount;
        LiveData submitResult = Transformations.switchMap(this.submitRequest, new Function<SubmitData, LiveData<SubmitResult>>() {
            @Override
            public final LiveData<SubmitResult> apply(SubmitData it) {
                // SubmitData holds city before brand, but submitSellerInfo takes brand, model,
                // then city, so the getters are passed in that order.
                return repository.submitSellerInfo(it.getPhone(), it.getBrand(), it.getModel(), it.getCity(), it.getMiles(), it.getIntention(), it.getCarNumber());
            }
        });
        this.submitResult = submitResult;
        LiveData cityResult = Transformations.switchMap(this.cityRequest, new Function<Pair<String, String>, LiveData<SubmitResult>>() {
            @Override
            public final LiveData<SubmitResult> apply(Pair<String, String> it) {
                // The pair is phone first, then city, as built in requestCity.
                return repository.submitUsedCarByPhone(it.getFirst(), it.getSecond());
            }
        });
        this.cityResult = cityResult;
        LiveData sidSubmitResult = Transformations.switchMap(this.sidSubmitRequest, new Function<SubmitData, LiveData<SubmitResult>>() {
            @Override
            public final LiveData<SubmitResult> apply(SubmitData it) {
                // miles is boxed to Long for this call; sid is passed as given, and it may be
                // null.
                return repository.submitUsedCarDetailed(it.getPhone(), it.getCity(), it.getBrand(), it.getModel(), Long.valueOf(it.getMiles()), it.getIntention(), it.getCarNumber(), it.getSid());
            }
        });
        this.sidSubmitResult = sidSubmitResult;
        LiveData map = Transformations.map(this.sellConfig, new Function<SellConfig, SellBanner>() {
            @Override
            public final SellBanner apply(SellConfig it) {
                // Gives the first banner, or null when the list is missing or empty.
                List<SellBanner> banner = it.getBanner();
                if (banner != null) {
                    return CollectionsKt.getOrNull(banner, 0);
                }
                return null;
            }
        });
        this.banner = map;
        LiveData buttonText = Transformations.map(this.sellConfig, new Function<SellConfig, String>() {
            @Override
            public final String apply(SellConfig it) {
                return it.getButtonText();
            }
        });
        this.buttonText = buttonText;
        LiveData privacy = Transformations.map(this.sellConfig, new Function<SellConfig, SellPrivacy>() {
            @Override
            public final SellPrivacy apply(SellConfig it) {
                return it.getPrivacy();
            }
        });
        this.privacy = privacy;
        LiveData map4 = Transformations.map(this.sellConfig, new Function<SellConfig, SellCooperation>() {
            @Override
            public final SellCooperation apply(SellConfig it) {
                List<SellCooperation> platform = it.getPlatform();
                // Gives the first platform entry, or null when the list is missing or empty.
                if (platform != null && !platform.isEmpty()) {
                    return platform.get(0);
                }
                return null;
            }
        });
        this.platform = map4;
        LiveData channelList = Transformations.map(this.sellConfig, new Function<SellConfig, List<? extends SellSafeChannel>>() {
            @Override
            public final List<SellSafeChannel> apply(SellConfig it) {
                List<SellChannel> channel = it.getChannel();
                // A missing channel list maps to null, not to an empty list.
                if (channel != null) {
                    // Keeps only complete channels whose status is 1
                    List<SellSafeChannel> list = new ArrayList<>();
                    for (SellChannel item : channel) {
                        // component1 to component4 yield name, code, value and status. Example:
                        // ("a", null, "b", 1) becomes SellSafeChannel("a", -1, "b"), while a
                        // status of 0 or a null name drops the entry.
                        String name = item.component1();
                        Integer code = item.component2();
                        String value = item.component3();
                        int status = item.component4();
                        if (name != null && value != null && status == 1) {
                            list.add(new SellSafeChannel(name, code != null ? code.intValue() : -1, value));
                        }
                    }
                    return list;
                }
                return null;
            }
        });
        this.channelList = channelList;
        LiveData typeOneData = Transformations.map(this.sellConfig, new Function<SellConfig, SellConfig>() {
            @Override
            public final SellConfig apply(SellConfig it) {
                // Every config reaches both type mappings, so when both are observed one emits the
                // config and the other null; a config of any other type makes both emit null.
                if (it.getType() == 1) {
                    selectedType = it.getType();
                    return it;
                }
                return null;
            }
        });
        this.typeOneData = typeOneData;
        LiveData typeTwoData = Transformations.map(this.sellConfig, new Function<SellConfig, SellConfig>() {
            @Override
            public final SellConfig apply(SellConfig it) {
                if (it.getType() == 2) {
                    selectedType = it.getType();
                    return it;
                }
                return null;
            }
        });
        this.typeTwoData = typeTwoData;
    }

    /**
     * Exposes only the merged refresh state; the repository's query state is exposed separately by
     * getRepositoryState.
     */
    public final LiveData<LoadState> getState() {
        return this.mergedState;
    }

    public final LiveData<String> getCityName() {
        return this.cityName;
    }

    public final LiveData<SellIntention> getIntention() {
        return this.intentionData;
    }

    public final LiveData<SellBanner> getBanner() {
        return this.banner;
    }

    public final LiveData<String> getButtonText() {
        return this.buttonText;
    }

    public final LiveData<SellPrivacy> getPrivacy() {
        return this.privacy;
    }

    public final LiveData<SellCooperation> getPlatform() {
        return this.platform;
    }

    public final LiveData<List<SellSafeChannel>> getChannelList() {
        return this.channelList;
    }

    public final LiveData<SellConfig> getTypeOneData() {
        return this.typeOneData;
    }

    public final LiveData<SellConfig> getTypeTwoData() {
        return this.typeTwoData;
    }

    public final LiveData<List<ToolsBoxModel>> getOperateList() {
        return this.operateList;
    }

    public final LiveData<Integer> getBadgeCount() {
        return this.badgeCount;
    }

    public final LiveData<SubmitResult> getSubmitResult() {
        return this.submitResult;
    }

    public final LiveData<SubmitResult> getCityResult() {
        return this.cityResult;
    }

    public final LiveData<SubmitResult> getSidSubmitResult() {
        return this.sidSubmitResult;
    }

    /**
     * Not part of the merge, so its changes never touch getState.
     */
    public final LiveData<LoadState> getRepositoryState() {
        return this.repository.getQueryState();
    }

    public final LiveData<Boolean> getReloadFlag() {
        return this.reloadFlag;
    }

    public final void loadCityName() {
        // Reads the stored city at call time and overwrites any value that came from a broadcast.
        this.cityName.setValue(LocalCityHelper.getCity(getApplication()));
    }

    public final void reloadAll() {
        // Set before the requests fire so the LOADING states they produce are already counted by
        // the merge observer.
        this.refreshing = true;
        // Starts the config, car info and tools requests but not the badge count, so three
        // successes are awaited.
        requestSellConfig();
        requestIntention();
        requestOperate();
        // Runs right after the requests; it only pulses when a config from an earlier load is
        // already held.
        pulseReload();
    }

    public final void requestSellConfig() {
        // setValue must be called on the main thread, and this holds for every trigger and request
        // method below.
        this.sellConfigTrigger.setValue(null);
    }

    public final void requestIntention() {
        this.intentionTrigger.setValue(null);
    }

    public final void requestOperate() {
        this.operateTrigger.setValue(null);
    }

    public final void requestBadge() {
        this.badgeTrigger.setValue(null);
    }

    public final void submitSell(String phone, String brand, String model, String city, long miles, String intention, String carNumber) {
        // The mask 128 makes sid an empty string; the parameters are reordered into SubmitData's
        // order of phone, city, brand, model.
        this.submitRequest.setValue(new SubmitData(phone, city, brand, model, miles, intention, carNumber, null, 128, null));
    }

    public final void requestCity(String phone, String city) {
        this.cityRequest.setValue(new Pair<>(phone, city));
    }

    public final void submitSellWithSid(String phone, String city, String brand, String model, long miles, String intention, String carNumber, String sid) {
        // Uses the plain constructor, so the given sid, even a null one, reaches
        // submitUsedCarDetailed.
        this.sidSubmitRequest.setValue(new SubmitData(phone, city, brand, model, miles, intention, carNumber, sid));
    }

    // Emits true followed by false so observers get a one-shot reload signal
    public final void pulseReload() {
        // Skipped while no config has been loaded; an observer that subscribes after a pulse only
        // sees false.
        if (this.sellConfig.getValue() != null) {
            this.reloadFlag.setValue(true);
            this.reloadFlag.setValue(false);
        }
    }

    public final void clickOperate(ToolsBoxModel model) {
        // Only hands the tool to the repository; no trigger is set here, so the lists refresh only
        // on a later request.
        this.repository.addTool(model);
    }

    @Override
    protected void onCleared() {
        // Pairs with the registration in the constructor, so no broadcast reaches the receiver
        // after the ViewModel is cleared.
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this.cityReceiver);
    }
}
