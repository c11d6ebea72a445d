/*
 * Turns screen requests for a car replacement comparison into observable results. Each post method
 * wraps its arguments in an input LiveData, and a switchMap turns every new input into a
 * repository call whose returned LiveData becomes the matching result stream. All chains share one
 * CompareViewModel, built on first use and reached from the anonymous mapping functions through
 * repositoryOf. A chain only runs while its result LiveData has an active observer; inputs posted
 * before that are still picked up, but only the latest one.
 */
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

public final class ReplaceCarViewModel extends AndroidViewModel {
    // Reflection metadata for the lazily created repository property
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReplaceCarViewModel.class), "replaceReposity", "getReplaceReposity()Lcn/branonex/baojia/viewmodel/compare/CompareViewModel;"))};
    /**
     * Holds the repository until its first read. LazyKt.lazy defaults to synchronized mode, so
     * even concurrent first reads create a single CompareViewModel per instance of this class.
     */
    private final Lazy replaceRepositoryLazy = LazyKt.lazy(ReplaceRepositoryProvider.instance);
    /**
     * Series id input for the float chain; every postFloatId replaces it and triggers a
     * loadSeriesDetail call.
     */
    private final MutableLiveData<String> floatId = new MutableLiveData<>();
    /**
     * Emits whatever the LiveData from the latest loadSeriesDetail call emits.
     */
    private final LiveData<ReplaceTabIndexModel> floatResult;
    private final LiveData<Map<String, String>> firstCarMap;
    /**
     * Sole source of firstCarMap; each new value starts a loadPhotoMap call on the repository.
     */
    private final MutableLiveData<String> firstCarId = new MutableLiveData<>();
    /**
     * Latest tab request from postTabValue; it drives replaceCarResult.
     */
    private final MutableLiveData<ReplaceTabValue> tabValueInput = new MutableLiveData<>();
    private final LiveData<ReplaceTabIndexModel> replaceCarResult;
    /**
     * Latest detail request from postDetailValue; it drives replaceDetailResult.
     */
    private final MutableLiveData<ReplaceDetailValue> detailValueInput = new MutableLiveData<>();
    private final LiveData<ReplaceDetailModel> replaceDetailResult;

    /**
     * Builds the four switchMap chains once. The fields are final, so the chains stay fixed for
     * the life of the view model and only their inputs change.
     */
    public ReplaceCarViewModel(Application app) {
        super(app);
        // A null app makes Intrinsics throw before any chain is built.
        Intrinsics.checkNotNullParameter(app, "app");
        // On each new ReplaceTabValue, switchMap stops observing the previous compareModels
        // LiveData and observes the new one, so a late answer to an older request is not
        // forwarded.
        LiveData<ReplaceTabIndexModel> switchMap = Transformations.switchMap(tabValueInput, new Function<ReplaceTabValue, LiveData<ReplaceTabIndexModel>>() {
            @Override
            public final LiveData<ReplaceTabIndexModel> apply(ReplaceTabValue replaceTabValue) {
                return replaceTabValue(replaceTabValue);
            }

            public final MutableLiveData<ReplaceTabIndexModel> replaceTabValue(ReplaceTabValue replaceTabValue) {
                // Passes the arguments in the order serialId, newSerilId, carNo, type.
                return ReplaceCarViewModel.repositoryOf(ReplaceCarViewModel.this).compareModels(replaceTabValue.getSerialId(), replaceTabValue.getNewSerilId(), replaceTabValue.getCarNo(), replaceTabValue.getType());
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap, "Transformations.switchMa\u2026carNo, it.type)\n        }");
        this.replaceCarResult = switchMap;
        // Same replacement pattern for detail requests. Only a newer ReplaceDetailValue cancels
        // forwarding from the earlier loadCompareCars result.
        LiveData<ReplaceDetailModel> switchMap2 = Transformations.switchMap(detailValueInput, new Function<ReplaceDetailValue, LiveData<ReplaceDetailModel>>() {
            @Override
            public final LiveData<ReplaceDetailModel> apply(ReplaceDetailValue replaceDetailValue) {
                return replaceDetailValue(replaceDetailValue);
            }

            public final MutableLiveData<ReplaceDetailModel> replaceDetailValue(ReplaceDetailValue replaceDetailValue) {
                // loadCompareCars receives the old and new serial ids, then the old and new car
                // ids; carNo from the request is not passed.
                return ReplaceCarViewModel.repositoryOf(ReplaceCarViewModel.this).loadCompareCars(replaceDetailValue.getOldSerialId(), replaceDetailValue.getNewSerialId(), replaceDetailValue.getOldCarId(), replaceDetailValue.getNewCarlId());
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap2, "Transformations.switchMa\u2026, it.newCarlId)\n        }");
        this.replaceDetailResult = switchMap2;
        // Each new firstCarId value triggers one loadPhotoMap call, whose LiveData becomes the
        // source of firstCarMap.
        LiveData<Map<String, String>> switchMap3 = Transformations.switchMap(firstCarId, new Function<String, LiveData<Map<String, String>>>() {
            @Override
            public final LiveData<Map<String, String>> apply(String carId) {
                return loadFirstCar(carId);
            }

            public final MutableLiveData<Map<String, String>> loadFirstCar(String carId) {
                return ReplaceCarViewModel.repositoryOf(ReplaceCarViewModel.this).loadPhotoMap();
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap3, "Transformations.switchMa\u2026.loadFirstCar()\n        }");
        this.firstCarMap = switchMap3;
        // Each postFloatId makes this chain call loadSeriesDetail with that id.
        LiveData<ReplaceTabIndexModel> switchMap4 = Transformations.switchMap(floatId, new Function<String, LiveData<ReplaceTabIndexModel>>() {
            @Override
            public final LiveData<ReplaceTabIndexModel> apply(String seriesId) {
                return changeFloat(seriesId);
            }

            public final MutableLiveData<ReplaceTabIndexModel> changeFloat(String seriesId) {
                return ReplaceCarViewModel.repositoryOf(ReplaceCarViewModel.this).loadSeriesDetail(seriesId);
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap4, "Transformations.switchMa\u2026changeFloat(it)\n        }");
        this.floatResult = switchMap4;
    }

    /**
     * Nothing is loaded until this is observed, because the switchMap result only subscribes to
     * floatId while active.
     */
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
     * Like every LiveData setValue, this must run on the main thread. type must be non-null or the
     * check throws; the other three arguments may be null.
     */
    public final void postTabValue(String serialId, String newSerialId, String carNo, String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.tabValueInput.setValue(new ReplaceTabValue(serialId, newSerialId, carNo, type));
    }

    /**
     * No argument is checked, so any of the five may be null. Must be called on the main thread,
     * as setValue requires.
     */
    public final void postDetailValue(String oldSerialId, String newSerialId, String oldCarId, String newCarId, String carNo) {
        this.detailValueInput.setValue(new ReplaceDetailValue(oldSerialId, newSerialId, oldCarId, newCarId, carNo));
    }

    /**
     * Must run on the main thread; a null id is stored and passed to loadSeriesDetail as is.
     */
    public final void postFloatId(String id) {
        this.floatId.setValue(id);
    }

    /**
     * The first call runs ReplaceRepositoryProvider and caches its CompareViewModel; every later
     * call returns that same object.
     */
    private final CompareViewModel getReplaceReposity() {
        Lazy lazy = this.replaceRepositoryLazy;
        KProperty kProperty = delegatedProperties[0];
        return (CompareViewModel) lazy.getValue();
    }

    /**
     * Immutable bundle for one tab request. Only type is checked for non-null; the other three
     * fields may hold null.
     */
    public static final class ReplaceTabValue {
        private final String carNo;
        private final String newSerilId;
        private final String serialId;
        private final String type;

        public ReplaceTabValue(String serialId, String newSerialId, String carNo, String type) {
            Intrinsics.checkNotNullParameter(type, "type");
            this.serialId = serialId;
            this.newSerilId = newSerialId;
            this.carNo = carNo;
            this.type = type;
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
         * Compares all four fields with Intrinsics.areEqual, which counts two nulls as equal.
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
         * Folds the fields in declaration-of-equals order with a multiplier of 31, counting null
         * as 0. For example, with only type = "a" set and the other fields null, every step gives
         * 0 and the result is "a".hashCode(), which is 97.
         */
        @Override
        public int hashCode() {
            String serialId = this.serialId;
            int i = 0;
            int hashCode = (serialId != null ? serialId.hashCode() : 0) * 31;
            String newSerialId = this.newSerilId;
            int hashCode2 = (hashCode + (newSerialId != null ? newSerialId.hashCode() : 0)) * 31;
            String carNo = this.carNo;
            int hashCode3 = (hashCode2 + (carNo != null ? carNo.hashCode() : 0)) * 31;
            String type = this.type;
            if (type != null) {
                i = type.hashCode();
            }
            return hashCode3 + i;
        }

        @Override
        public String toString() {
            return "ReplaceTabValue(serialId=" + this.serialId + ", newSerilId=" + this.newSerilId + ", carNo=" + this.carNo + ", type=" + this.type + ")";
        }
    }

    /**
     * Immutable bundle for one detail request, with no null checks. carNo has no getter, but it
     * still counts in equals, hashCode and toString.
     */
    public static final class ReplaceDetailValue {
        private final String carNo;
        private final String newCarlId;
        private final String newSerialId;
        private final String oldCarId;
        private final String oldSerialId;

        public ReplaceDetailValue(String oldSerialId, String newSerialId, String oldCarId, String newCarId, String carNo) {
            this.oldSerialId = oldSerialId;
            this.newSerialId = newSerialId;
            this.oldCarId = oldCarId;
            this.newCarlId = newCarId;
            this.carNo = carNo;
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
            // Two instances are equal only if all five fields match, with null equal to null.
            return Intrinsics.areEqual(this.oldSerialId, replaceDetailValue.oldSerialId) && Intrinsics.areEqual(this.newSerialId, replaceDetailValue.newSerialId) && Intrinsics.areEqual(this.oldCarId, replaceDetailValue.oldCarId) && Intrinsics.areEqual(this.newCarlId, replaceDetailValue.newCarlId) && Intrinsics.areEqual(this.carNo, replaceDetailValue.carNo);
        }

        /**
         * Same 31-multiplier fold over the five fields, with null counted as 0; if all five fields
         * are null, each step stays 0 and the result is 0.
         */
        @Override
        public int hashCode() {
            String oldSerialId = this.oldSerialId;
            int i = 0;
            int hashCode = (oldSerialId != null ? oldSerialId.hashCode() : 0) * 31;
            String newSerialId = this.newSerialId;
            int hashCode2 = (hashCode + (newSerialId != null ? newSerialId.hashCode() : 0)) * 31;
            String oldCarId = this.oldCarId;
            int hashCode3 = (hashCode2 + (oldCarId != null ? oldCarId.hashCode() : 0)) * 31;
            String newCarId = this.newCarlId;
            int hashCode4 = (hashCode3 + (newCarId != null ? newCarId.hashCode() : 0)) * 31;
            String carNo = this.carNo;
            if (carNo != null) {
                i = carNo.hashCode();
            }
            return hashCode4 + i;
        }

        @Override
        public String toString() {
            return "ReplaceDetailValue(oldSerialId=" + this.oldSerialId + ", newSerialId=" + this.newSerialId + ", oldCarId=" + this.oldCarId + ", newCarlId=" + this.newCarlId + ", carNo=" + this.carNo + ")";
        }
    }

    /**
     * Static bridge that lets the anonymous mapping functions reach the private lazy getter. Each
     * call returns the same cached repository.
     */
    public static final CompareViewModel repositoryOf(ReplaceCarViewModel replaceCarViewModel) {
        return replaceCarViewModel.getReplaceReposity();
    }
}
