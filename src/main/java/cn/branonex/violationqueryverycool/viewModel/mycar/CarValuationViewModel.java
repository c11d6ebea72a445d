/*
 * Drives a car valuation screen through three independent chains, each a switchMap from a trigger
 * LiveData to a CarValuationRepository call: requestTip feeds params into queryAssessConfig for
 * tipLiveData, submitInput wraps five fields into a ValuationInput for queryValuation, and
 * requestCarType fires loadMainData for carTypeLiveData. submitParams skips LiveData and calls
 * submitQuery directly. One repository instance serves every chain. The triggers use setValue, so
 * callers must be on the main thread.
 */
package cn.branonex.violationqueryverycool.viewModel.mycar;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.main.CarCategoryResponse;
import cn.branonex.violationqueryverycool.model.violation.ViolationBannerInfo;
import cn.branonex.violationqueryverycool.module.mycar.model.ValuationData;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.repository.CarValuationRepository;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description 爱车管理架构内评估模块
 */
public final class CarValuationViewModel extends ViewModel {

  private final LiveData<ViolationBannerInfo> tipLiveData;
  /**
   * Created in the constructor before the switchMap functions are built; those functions read it
   * only when a trigger fires.
   */
  private final CarValuationRepository                  valuationRepository;
  private final LiveData<CarCategoryResponse> carTypeLiveData;
  private final MutableLiveData<Unit>                         typeTrigger;
  private final MutableLiveData<HashMap<String, String>>      paramsLiveData;
  private final MutableLiveData<ValuationInput>               inputLiveData;
  private final LiveData<Pair<LoadState, ValuationData>> valuationLiveData;

  @NotNull
  public final LiveData<ViolationBannerInfo> getTipLiveData() {
    return this.tipLiveData;
  }

  @NotNull
  public final LiveData<Pair<LoadState, ValuationData>> getValuationLiveData() {
    return this.valuationLiveData;
  }

  @NotNull
  public final LiveData<CarCategoryResponse> getCarTypeLiveData() {
    return this.carTypeLiveData;
  }

  public final void requestTip(@NotNull HashMap<String, String> params) {
    Intrinsics.checkParameterIsNotNull(params, "params");
    // Setting a map, even an equal one, emits again and starts a fresh queryAssessConfig call;
    // switchMap drops the earlier result LiveData.
    this.paramsLiveData.setValue(params);
  }

  public final void submitParams(@NotNull HashMap<String, String> params) {
    Intrinsics.checkParameterIsNotNull(params, "params");
    // Nothing returned by submitQuery is kept or exposed by this view model.
    this.valuationRepository.submitQuery(params);
  }

  public final void submitInput(@Nullable String modelId, @Nullable String registerTime, @Nullable String mile, @Nullable String cityCode, @Nullable String carNumber) {
    MutableLiveData input = this.inputLiveData;
    // A new ValuationInput is emitted on every call; its equals plays no part here, since LiveData
    // dispatches each setValue.
    input.setValue(new ValuationInput(modelId, registerTime, mile, cityCode, carNumber));
  }

  public final void requestCarType() {
    // Unit carries no data; each call only makes switchMap request loadMainData again.
    this.typeTrigger.setValue(Unit.INSTANCE);
  }
  public CarValuationViewModel() {
    this.valuationRepository = new CarValuationRepository();
    this.paramsLiveData = new MutableLiveData();
    this.inputLiveData = new MutableLiveData();
    this.typeTrigger = new MutableLiveData();
    // The chain stays idle until paramsLiveData gets its first value and tipLiveData has an active
    // observer.
    LiveData zustandLiveData = Transformations.switchMap((LiveData)this.paramsLiveData, (Function)(new Function() {
      public Object apply(Object input) {
        return this.loadTip((HashMap)input);
      }

      @NotNull
      public final LiveData<ViolationBannerInfo> loadTip(HashMap it) {
        CarValuationRepository repository = valuationRepository;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return repository.queryAssessConfig(it);
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(zustandLiveData, "Transformations.switchMa\u2026tory.getTip(it)\n        }");
    this.tipLiveData = zustandLiveData;
    LiveData valuationLiveData = Transformations.switchMap((LiveData)this.inputLiveData, (Function)(new Function() {
      public Object apply(Object input) {
        return this.loadValuation((CarValuationViewModel.ValuationInput)input);
      }

      @NotNull
      public final LiveData<Pair<LoadState, ValuationData>> loadValuation(ValuationInput it) {
        // Arguments follow the constructor order rather than the field declaration order, and any
        // null field is passed through as is.
        return valuationRepository.queryValuation(it.getModelId(), it.getRegisterTime(), it.getMile(), it.getCityCode(), it.getCarNumber());
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(valuationLiveData, "Transformations.switchMa\u2026, it.carNumber)\n        }");
    this.valuationLiveData = valuationLiveData;
    LiveData carTypeLiveData = Transformations.switchMap((LiveData)this.typeTrigger, (Function)(new Function() {
      public Object apply(Object input) {
        return this.loadCarType((Unit)input);
      }

      @NotNull
      public final LiveData<CarCategoryResponse> loadCarType(Unit it) {
        return valuationRepository.loadMainData();
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(carTypeLiveData, "Transformations.switchMa\u2026ry.getCarType()\n        }");
    this.carTypeLiveData = carTypeLiveData;
  }

  /**
   * Holds one valuation request; its fields are assigned only in the constructor, which takes mile
   * before cityCode although the fields are declared the other way round.
   */
  public static final class ValuationInput {
    @Nullable
    private String modelId;
    @Nullable private String registerTime;
    @Nullable private String cityCode;
    @Nullable private String mile;
    @Nullable private String carNumber;

    @Nullable
    public final String getModelId() {
      return this.modelId;
    }

    @Nullable
    public final String getRegisterTime() {
      return this.registerTime;
    }

    @Nullable
    public final String getCityCode() {
      return this.cityCode;
    }

    @Nullable
    public final String getMile() {
      return this.mile;
    }

    @Nullable
    public final String getCarNumber() {
      return this.carNumber;
    }

    public ValuationInput(@Nullable String modelId, @Nullable String registerTime, @Nullable String mile, @Nullable String cityCode, @Nullable String carNumber) {
      this.modelId = modelId;
      this.registerTime = registerTime;
      this.mile = mile;
      this.cityCode = cityCode;
      this.carNumber = carNumber;
    }

    /**
     * Value equality over all five fields with null-aware comparison; the same instance
     * short-circuits to true. Example: two inputs differing only in mile are unequal.
     */
    public boolean equals(@Nullable Object other) {
      if (this != other) {

        if (other instanceof CarValuationViewModel.ValuationInput) {
          CarValuationViewModel.ValuationInput input = (CarValuationViewModel.ValuationInput)other;
          if (Intrinsics.areEqual(this.modelId, input.modelId) && Intrinsics.areEqual(this.registerTime, input.registerTime) && Intrinsics.areEqual(this.mile, input.mile) && Intrinsics.areEqual(this.cityCode, input.cityCode) && Intrinsics.areEqual(this.carNumber, input.carNumber)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    public int hashCode() {
      String value = this.modelId;
      // Folds the fields in constructor order with multiplier 31, a null counting as 0; with every
      // field null the result is 0.
      int result = (value != null ? value.hashCode() : 0) * 31;
      value = this.registerTime;
      result = (result + (value != null ? value.hashCode() : 0)) * 31;
      value = this.mile;
      result = (result + (value != null ? value.hashCode() : 0)) * 31;
      value = this.cityCode;
      result = (result + (value != null ? value.hashCode() : 0)) * 31;
      value = this.carNumber;
      return result + (value != null ? value.hashCode() : 0);
    }

    @NotNull
    public String toString() {
      // Renders every field, nulls as the text null, for example ValuationInput(modelId=m1,
      // registerTime=null, mile=null, cityCode=null, carNumber=null).
      StringBuilder builder = new StringBuilder();
      builder.append("ValuationInput(modelId=");
      builder.append(this.modelId);
      builder.append(", registerTime=");
      builder.append(this.registerTime);
      builder.append(", mile=");
      builder.append(this.mile);
      builder.append(", cityCode=");
      builder.append(this.cityCode);
      builder.append(", carNumber=");
      builder.append(this.carNumber);
      builder.append(")");
      return builder.toString();
    }
  }

}
