package cn.branonex.baojia.viewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.model.replace.ReplaceDetailModel;
import cn.branonex.baojia.model.replace.ReplaceTabIndexModel;
import cn.branonex.baojia.viewmodel.compare.CompareViewModel;

import java.util.Map;

/**
 * Holds one input LiveData per request kind, each switch-mapped to a repository call, so observers
 * of a result get only the data for the latest posted input.
 */
public final class ReplaceCarViewModel extends AndroidViewModel {
    // Reflection metadata for the lazily created repository property
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReplaceCarViewModel.class), "replaceReposity", "getReplaceReposity()Lcn/branonex/baojia/viewmodel/compare/CompareViewModel;"))};
    /**
     * The repository is built on the first access, not at construction, and the same instance is
     * reused for every later call.
     */
    private final Lazy replaceRepositoryLazy = LazyKt.lazy(ReplaceRepositoryProvider.instance);
    private final MutableLiveData<String> floatId = new MutableLiveData<>();
    private final LiveData<ReplaceTabIndexModel> floatResult;
    private final LiveData<Map<String, String>> firstCarMap;
    private final MutableLiveData<String> firstCarId = new MutableLiveData<>();
    private final MutableLiveData<ReplaceTabValue> tabValueInput = new MutableLiveData<>();
    private final LiveData<ReplaceTabIndexModel> replaceCarResult;
    private final MutableLiveData<ReplaceDetailValue> detailValueInput = new MutableLiveData<>();
    private final LiveData<ReplaceDetailModel> replaceDetailResult;

    /**
     * Every switchMap below stays idle until its result LiveData has an active observer and its
     * input has been set at least once, so building the model starts no loads.
     */
    public ReplaceCarViewModel(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        // A new tab value drops the LiveData from the previous compareModels call, so a late reply
        // for an older value never reaches observers.
        LiveData<ReplaceTabIndexModel> switchMap = Transformations.switchMap(tabValueInput, new Function<ReplaceTabValue, LiveData<ReplaceTabIndexModel>>() {
            @Override // androidx.arch.core.util.Function
            public final LiveData<ReplaceTabIndexModel> apply(ReplaceTabValue replaceTabValue) {
                return replaceTabValue(replaceTabValue);
            }

            public final MutableLiveData<ReplaceTabIndexModel> replaceTabValue(ReplaceTabValue replaceTabValue) {
                // carNo and type go to compareModels as they are, and only type is checked for
                // null when the value is posted.
                return ReplaceCarViewModel.repositoryOf(ReplaceCarViewModel.this).compareModels(replaceTabValue.getSerialId(), replaceTabValue.getNewSerilId(), replaceTabValue.getCarNo(), replaceTabValue.getType());
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap, "Transformations.switchMa\u2026carNo, it.type)\n        }");
        this.replaceCarResult = switchMap;
        // The detail value holds carNo, but only the two serial ids and the two car ids go to
        // loadCompareCars.
        LiveData<ReplaceDetailModel> switchMap2 = Transformations.switchMap(detailValueInput, new Function<ReplaceDetailValue, LiveData<ReplaceDetailModel>>() {
            @Override // androidx.arch.core.util.Function
            public final LiveData<ReplaceDetailModel> apply(ReplaceDetailValue replaceDetailValue) {
                return replaceDetailValue(replaceDetailValue);
            }

            public final MutableLiveData<ReplaceDetailModel> replaceDetailValue(ReplaceDetailValue replaceDetailValue) {
                return ReplaceCarViewModel.repositoryOf(ReplaceCarViewModel.this).loadCompareCars(replaceDetailValue.getOldSerialId(), replaceDetailValue.getNewSerialId(), replaceDetailValue.getOldCarId(), replaceDetailValue.getNewCarlId());
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap2, "Transformations.switchMa\u2026, it.newCarlId)\n        }");
        this.replaceDetailResult = switchMap2;
        // The posted id only acts as a trigger: each new value, even an equal one, makes a fresh
        // loadFirstCar call, and the id itself is never passed on.
        LiveData<Map<String, String>> switchMap3 = Transformations.switchMap(firstCarId, new Function<String, LiveData<Map<String, String>>>() {
            @Override // androidx.arch.core.util.Function
            public final LiveData<Map<String, String>> apply(String str) {
                return loadFirstCar(str);
            }

            public final MutableLiveData<Map<String, String>> loadFirstCar(String str) {
                return ReplaceCarViewModel.repositoryOf(ReplaceCarViewModel.this).loadPhotoMap();
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap3, "Transformations.switchMa\u2026.loadFirstCar()\n        }");
        this.firstCarMap = switchMap3;
        // Each posted float id starts a new changeFloat call with that id, and its result replaces
        // the one from the previous id.
        LiveData<ReplaceTabIndexModel> switchMap4 = Transformations.switchMap(floatId, new Function<String, LiveData<ReplaceTabIndexModel>>() {
            @Override // androidx.arch.core.util.Function
            public final LiveData<ReplaceTabIndexModel> apply(String str) {
                return changeFloat(str);
            }

            public final MutableLiveData<ReplaceTabIndexModel> changeFloat(String str) {
                return ReplaceCarViewModel.repositoryOf(ReplaceCarViewModel.this).loadSeriesDetail(str);
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap4, "Transformations.switchMa\u2026changeFloat(it)\n        }");
        this.floatResult = switchMap4;
    }

    public final LiveData<ReplaceTabIndexModel> getFloatResult() {
        return this.floatResult;
    }

    public final LiveData<ReplaceTabIndexModel> getReplaceCarResult() {
        return this.replaceCarResult;
    }

    public final LiveData<ReplaceDetailModel> getReplaceDetailResult() {
        return this.replaceDetailResult;
    }

    /**
     * setValue must be called on the main thread. Posting a value equal to the last one still
     * starts a new compareModels call, because switchMap does not compare inputs.
     */
    public final void postTabValue(String str, String str2, String str3, String str4) {
        // Fails at once when type is null, so a null never gets into the tab input.
        Intrinsics.checkNotNullParameter(str4, "type");
        this.tabValueInput.setValue(new ReplaceTabValue(str, str2, str3, str4));
    }

    /**
     * Argument order is old serial, new serial, old car, new car, car number. A swapped pair gives
     * a reversed comparison with no error.
     */
    public final void postDetailValue(String str, String str2, String str3, String str4, String str5) {
        this.detailValueInput.setValue(new ReplaceDetailValue(str, str2, str3, str4, str5));
    }

    /**
     * A null id is passed to changeFloat unchanged.
     */
    public final void postFloatId(String str) {
        this.floatId.setValue(str);
    }

    /**
     * The property metadata lookup has no effect on the value returned, and the lazy delegate
     * returns the same repository on every call.
     */
    private final CompareViewModel getReplaceReposity() {
        Lazy lazy = this.replaceRepositoryLazy;
        KProperty kProperty = $$delegatedProperties[0];
        return (CompareViewModel) lazy.getValue();
    }

    /**
     * An immutable key for one compareModels request. Only type is required to be non-null.
     */
    public static final class ReplaceTabValue {
        private final String carNo;
        private final String newSerilId;
        private final String serialId;
        private final String type;

        public ReplaceTabValue(String str, String str2, String str3, String str4) {
            Intrinsics.checkNotNullParameter(str4, "type");
            this.serialId = str;
            this.newSerilId = str2;
            this.carNo = str3;
            this.type = str4;
        }

        public final String getSerialId() {
            return this.serialId;
        }

        public final String getNewSerilId() {
            return this.newSerilId;
        }

        public final String getType() {
            return this.type;
        }

        public final String getCarNo() {
            return this.carNo;
        }

        /**
         * Equality by value over all four fields, with null fields equal to each other.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ReplaceTabValue)) {
                return false;
            }
            ReplaceTabValue replaceTabValue = (ReplaceTabValue) obj;
            return Intrinsics.areEqual(this.serialId, replaceTabValue.serialId) && Intrinsics.areEqual(this.newSerilId, replaceTabValue.newSerilId) && Intrinsics.areEqual(this.carNo, replaceTabValue.carNo) && Intrinsics.areEqual(this.type, replaceTabValue.type);
        }

        /**
         * Combines the fields as ((a*31 + b)*31 + c)*31 + d, with a null field counting as 0. For
         * example, all four null gives 0.
         */
        @Override
        public int hashCode() {
            String str = this.serialId;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.newSerilId;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            String str3 = this.carNo;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            String str4 = this.type;
            if (str4 != null) {
                i = str4.hashCode();
            }
            return hashCode3 + i;
        }

        @Override
        public String toString() {
            return "ReplaceTabValue(serialId=" + this.serialId + ", newSerilId=" + this.newSerilId + ", carNo=" + this.carNo + ", type=" + this.type + ")";
        }
    }

    /**
     * An immutable key for one loadCompareCars request. Any field may be null.
     */
    public static final class ReplaceDetailValue {
        private final String carNo;
        private final String newCarlId;
        private final String newSerialId;
        private final String oldCarId;
        private final String oldSerialId;

        public ReplaceDetailValue(String str, String str2, String str3, String str4, String str5) {
            this.oldSerialId = str;
            this.newSerialId = str2;
            this.oldCarId = str3;
            this.newCarlId = str4;
            this.carNo = str5;
        }

        public final String getOldSerialId() {
            return this.oldSerialId;
        }

        public final String getNewSerialId() {
            return this.newSerialId;
        }

        public final String getNewCarlId() {
            return this.newCarlId;
        }

        public final String getOldCarId() {
            return this.oldCarId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ReplaceDetailValue)) {
                return false;
            }
            ReplaceDetailValue replaceDetailValue = (ReplaceDetailValue) obj;
            // carNo takes part in equality even though it is never sent to the repository.
            return Intrinsics.areEqual(this.oldSerialId, replaceDetailValue.oldSerialId) && Intrinsics.areEqual(this.newSerialId, replaceDetailValue.newSerialId) && Intrinsics.areEqual(this.oldCarId, replaceDetailValue.oldCarId) && Intrinsics.areEqual(this.newCarlId, replaceDetailValue.newCarlId) && Intrinsics.areEqual(this.carNo, replaceDetailValue.carNo);
        }

        @Override
        public int hashCode() {
            String str = this.oldSerialId;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.newSerialId;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            String str3 = this.oldCarId;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            String str4 = this.newCarlId;
            int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
            String str5 = this.carNo;
            if (str5 != null) {
                i = str5.hashCode();
            }
            return hashCode4 + i;
        }

        @Override
        public String toString() {
            return "ReplaceDetailValue(oldSerialId=" + this.oldSerialId + ", newSerialId=" + this.newSerialId + ", oldCarId=" + this.oldCarId + ", newCarlId=" + this.newCarlId + ", carNo=" + this.carNo + ")";
        }
    }

    /**
     * A static accessor, so the anonymous Function classes above can reach the private lazy
     * repository.
     */
    public static final CompareViewModel repositoryOf(ReplaceCarViewModel replaceCarViewModel) {
        return replaceCarViewModel.getReplaceReposity();
    }
}
