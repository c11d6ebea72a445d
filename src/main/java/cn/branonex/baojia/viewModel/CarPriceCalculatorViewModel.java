/*
 * Backs a car price calculator with three independent request channels: car detail by car id, loan
 * detail by car, serial, down payment and year, and a price inquiry submission by mobile, car and
 * city. Each load or submit method wraps its arguments and sets them on a MutableLiveData.
 * Transformations.switchMap turns every new value into a call on one shared BaojiaDetailViewModel,
 * and the matching getter exposes the returned LiveData. The channels share no state beyond that
 * helper, so they can be triggered in any order. Each result stream follows only the request for
 * the latest value on its source.
 */
package cn.branonex.baojia.viewModel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarDetailResponse;
import cn.branonex.baojia.model.CarLoanDetailModel;
import cn.branonex.baojia.result.viewmodel.BaojiaDetailViewModel;

/**
 * Package cn.branonex.baojia.viewModel
 */
public final class CarPriceCalculatorViewModel extends AndroidViewModel {
    /**
     * All three switchMap functions send their requests through this one instance.
     */
    private final BaojiaDetailViewModel baojiaDetailViewModel = new BaojiaDetailViewModel();

    /**
     * These three sources hold the last request. An observer that attaches later still triggers it
     * when the derived LiveData becomes active.
     */
    private final MutableLiveData<String> carIdLiveData = new MutableLiveData<>();
    private final MutableLiveData<LoanDetailParams> loanDetailParamsLiveData = new MutableLiveData<>();
    private final MutableLiveData<SubmitData> submitDataLiveData = new MutableLiveData<>();

    private final LiveData<CarDetailResponse> carDetailLiveData;
    private final LiveData<ApiResult<CarLoanDetailModel>> loanDetailLiveData;
    private final LiveData<BaseResponse> submitResultLiveData;

    public CarPriceCalculatorViewModel(@NonNull Application application) {
        super(application);

        LiveData<CarDetailResponse> carDetailWithIdLiveData = Transformations.switchMap(carIdLiveData, new Function<String, LiveData<CarDetailResponse>>() {
            @Override
            public LiveData<CarDetailResponse> apply(String input) {
                return fetchCarDetail(input);
            }

            // The second argument is always null here, so the car id is the only thing that varies
            // between detail requests.
            private LiveData<CarDetailResponse> fetchCarDetail(String carId) {
                return baojiaDetailViewModel.fetchDetail(carId, null);
            }
        });
        Intrinsics.checkNotNullExpressionValue(carDetailWithIdLiveData, "Transformations.switchMa\u2026arInfo(it,null)\n        }");
        carDetailLiveData = carDetailWithIdLiveData;

        LiveData<ApiResult<CarLoanDetailModel>> loanDetailWithParamsLiveData = Transformations.switchMap(loanDetailParamsLiveData, new Function<LoanDetailParams, LiveData<ApiResult<CarLoanDetailModel>>>() {
            @Override
            public LiveData<ApiResult<CarLoanDetailModel>> apply(LoanDetailParams input) {
                return fetchLoanDetail(input);
            }

            private LiveData<ApiResult<CarLoanDetailModel>> fetchLoanDetail(LoanDetailParams params) {
                // The arguments go in the same order as the LoanDetailParams constructor: car id,
                // serial id, down payment, year. All four are Strings, so reordering either side
                // would silently swap values without a compile error.
                return baojiaDetailViewModel.fetchList(params.getCarId(), params.getSerialId(), params.getDownPayment(), params.getYear());
            }
        });
        Intrinsics.checkNotNullExpressionValue(loanDetailWithParamsLiveData, "Transformations.switchMa\u2026yment, it.year)\n        }");
        loanDetailLiveData = loanDetailWithParamsLiveData;

        LiveData<BaseResponse> submitLiveData = Transformations.switchMap(submitDataLiveData, new Function<SubmitData, LiveData<BaseResponse>>() {
            @Override
            public LiveData<BaseResponse> apply(SubmitData input) {
                return fetchSubmit(input);
            }

            private LiveData<BaseResponse> fetchSubmit(SubmitData submitData) {
                // All three values are Strings, so the order mobile, car id, city id must match
                // fetchPrice's parameters or values get swapped unnoticed.
                return baojiaDetailViewModel.fetchPrice(submitData.getMobile(), submitData.getCarId(), submitData.getCityId());
            }
        });
        Intrinsics.checkNotNullExpressionValue(submitLiveData, "Transformations.switchMa\u2026rid, it.cityid)\n        }");
        submitResultLiveData = submitLiveData;
    }

    public final LiveData<CarDetailResponse> getCarDetail() {
        return carDetailLiveData;
    }

    public final LiveData<ApiResult<CarLoanDetailModel>> getLoanDetail() {
        return loanDetailLiveData;
    }

    public final LiveData<BaseResponse> getSubmitResult() {
        return submitResultLiveData;
    }

    public final void loadCarDetail(String carId) {
        // A null car id throws here, before anything is emitted.
        Intrinsics.checkNotNullParameter(carId, "carId");
        carIdLiveData.setValue(carId);
    }

    public final void loadLoanDetail(String carId, String serialId, String downPayment, String year) {
        // No null checks: null members are carried into fetchList. Every call emits, even with
        // arguments equal to the last ones, so the loan detail is fetched again.
        loanDetailParamsLiveData.setValue(new LoanDetailParams(carId, serialId, downPayment, year));
    }

    public final void submit(String mobile, String carId, String cityId) {
        // Each call emits a new SubmitData and runs fetchPrice again, even when the data equals
        // the previous submission.
        submitDataLiveData.setValue(new SubmitData(mobile, carId, cityId));
    }

    /**
     * Immutable value holding one loan query. Equality and hash cover all four fields, and null
     * fields are allowed.
     */
    public static final class LoanDetailParams {
        private final String carId;
        private final String serialId;
        private final String downPayment;
        private final String year;

        public LoanDetailParams(String carId, String serialId, String downPayment, String year) {
            this.carId = carId;
            this.serialId = serialId;
            this.downPayment = downPayment;
            this.year = year;
        }

        public final String getCarId() {
            return carId;
        }

        public final String getSerialId() {
            return serialId;
        }

        public final String getYear() {
            return year;
        }

        public final String getDownPayment() {
            return downPayment;
        }

        @Override
        public boolean equals(Object o) {
            // Identity gives true at once. Any object that is not a LoanDetailParams gives false.
            // Otherwise the fields are compared with null-safe equality, so two null fields count
            // as equal.
            if (this != o) {
                if (o instanceof LoanDetailParams) {
                    LoanDetailParams other = (LoanDetailParams) o;
                    if (Intrinsics.areEqual(carId, other.carId) && Intrinsics.areEqual(serialId, other.serialId) && Intrinsics.areEqual(downPayment, other.downPayment) && Intrinsics.areEqual(year, other.year)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Combines the field hashes as ((carId*31 + serialId)*31 + downPayment)*31 + year, with 0
         * for a null field. For example, if every field is null except year "a", the hash is 97.
         * Equal objects always hash alike because equals compares the same four fields.
         */
        public int hashCode() {
            String carIdValue = carId;
            int hash = (carIdValue != null ? carIdValue.hashCode() : 0) * 31;
            String serialIdValue = serialId;
            int hash1 = (hash + (serialIdValue != null ? serialIdValue.hashCode() : 0)) * 31;
            String downPaymentValue = downPayment;
            int hash2 = (hash1 + (downPaymentValue != null ? downPaymentValue.hashCode() : 0)) * 31;
            String yearValue = year;
            return hash2 + (yearValue != null ? yearValue.hashCode() : 0);
        }

        public String toString() {
            return "ParamsLoanDetail(carid=" + carId + ", serialID=" + serialId + ", downpayment=" + downPayment + ", year=" + year + ")";
        }
    }

    /**
     * Immutable value for one price inquiry. It uses the same equality scheme as LoanDetailParams
     * over its three fields.
     */
    public static final class SubmitData {
        private final String mobile;
        private final String carId;
        private final String cityId;

        public SubmitData(String mobile, String carId, String cityId) {
            this.mobile = mobile;
            this.carId = carId;
            this.cityId = cityId;
        }

        public final String getMobile() {
            return mobile;
        }

        public final String getCarId() {
            return carId;
        }

        public final String getCityId() {
            return cityId;
        }

        @Override
        public boolean equals(Object o) {
            // Identity gives true. Any other type gives false. Otherwise the three fields are
            // compared null-safely.
            if (this != o) {
                if (o instanceof SubmitData) {
                    SubmitData other = (SubmitData) o;
                    if (Intrinsics.areEqual(mobile, other.mobile) && Intrinsics.areEqual(carId, other.carId) && Intrinsics.areEqual(cityId, other.cityId)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Computes (mobile*31 + carId)*31 + cityId, counting a null field as 0. For example, with
         * mobile and carId null and cityId "1", the hash is 49.
         */
        public int hashCode() {
            String mobileValue = mobile;
            int hash = (mobileValue != null ? mobileValue.hashCode() : 0) * 31;
            String carIdValue = carId;
            int hash1 = (hash + (carIdValue != null ? carIdValue.hashCode() : 0)) * 31;
            String cityIdValue = cityId;
            return hash1 + (cityIdValue != null ? cityIdValue.hashCode() : 0);
        }

        public String toString() {
            return "SummitData(mobile=" + mobile + ", carid=" + carId + ", cityid=" + cityId + ")";
        }
    }
}
