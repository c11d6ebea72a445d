/*
 * Exposes eight insurance operations to the UI, each as a request trigger paired with a result
 * stream. Each public request method checks its arguments, wraps them in a Pair or input object
 * and sets that on a MutableLiveData. In the constructor, Transformations.switchMap turns each new
 * trigger value into the LiveData returned by the matching InsuranceRepository call, and a getter
 * exposes the result as read-only LiveData. Because switchMap drops the previous source when a new
 * value arrives, only the latest request's result reaches observers. Results are produced only
 * while a result stream is observed. LiveData.setValue must run on the main thread, so the request
 * methods must be called there too.
 */
package cn.branonex.violationqueryverycool.viewModel.car_assistant;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.InsuranceConfigModel;
import cn.branonex.violationqueryverycool.model.InsuranceInfoModel;
import cn.branonex.violationqueryverycool.model.InsuranceRecordItemModel;
import cn.branonex.violationqueryverycool.model.InsuranceRecordDetail;
import cn.branonex.violationqueryverycool.viewmodel.car.InsuranceRepository;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.List;

public final class InsuranceViewModel extends ViewModel {

    public final LiveData<InsuranceInfoModel> getInsuranceInfo() {
        return this.insuranceInfo;
    }

    public final LiveData<Pair<Boolean, String>> getCheckResult() {
        return this.checkResult;
    }

    public final LiveData<Pair<Boolean, String>> getSendMsgResult() {
        return this.sendMsgResult;
    }

    public final LiveData<MultiTypeList> getItemList() {
        return this.itemList;
    }

    public final LiveData<InsuranceRecordDetail> getCarTypeInfo() {
        return this.carTypeInfo;
    }

    public final LiveData<InsuranceConfigModel> getInsuranceConfig() {
        return this.insuranceConfig;
    }

    public final LiveData<Pair<Boolean, String>> getSubmitResult() {
        return this.submitResult;
    }

    public final LiveData<Pair<Boolean, String>> getSubmitWithIdResult() {
        return this.submitWithIdResult;
    }

    public final LiveData<Pair<Boolean, String>> getUpdateResult() {
        return this.updateResult;
    }

    /**
     * One repository shared by every switchMap function built in the constructor.
     */
    private final InsuranceRepository insuranceRepository;

    /**
     * Trigger for getInsuranceIndex, holding (carNumber, carType); insuranceInfo is derived from
     * it.
     */
    private final MutableLiveData<Pair<String, String>> insuranceQuery;

    private final LiveData<InsuranceInfoModel> insuranceInfo;

    /**
     * Trigger whose value is passed to renewInsurance; checkResult is derived from it.
     */
    private final MutableLiveData<Pair<String, String>> checkQuery;

    private final LiveData<Pair<Boolean, String>> checkResult;

    private final MutableLiveData<InsuranceSettingInput> msgRequest;

    private final LiveData<Pair<Boolean, String>> sendMsgResult;

    /**
     * Trigger for listInsurances; the result goes through InsuranceRecordListMapper before
     * reaching itemList.
     */
    private final MutableLiveData<Pair<String, String>> itemsQuery;

    private final LiveData<MultiTypeList> itemList;

    private final MutableLiveData<RecordDetailInput> carTypeQuery;

    private final LiveData<InsuranceRecordDetail> carTypeInfo;

    /**
     * Carries only Unit, since getInsuranceConfig takes no arguments; the value serves only as a
     * signal to load again.
     */
    private final MutableLiveData<Unit> configRequest;

    private final LiveData<InsuranceConfigModel> insuranceConfig;

    private final MutableLiveData<AddRecordInput> insuranceSubmit;

    private final LiveData<Pair<Boolean, String>> submitResult;

    private final MutableLiveData<EditRecordInput> submitWithIdRequest;

    private final LiveData<Pair<Boolean, String>> submitWithIdResult;

    /**
     * Despite the field names, this trigger feeds deleteInsurance, and updateResult reports that
     * call's outcome.
     */
    private final MutableLiveData<DeleteRecordInput> updateRequest;

    private final LiveData<Pair<Boolean, String>> updateResult;

    /**
     * Each trigger field is assigned before it is passed to switchMap; handing switchMap an
     * unassigned, still-null field would fail when the chain is built.
     */
    public InsuranceViewModel() {
        super();
        this.insuranceRepository = new InsuranceRepository();
        this.insuranceQuery = new MutableLiveData();
        // The raw Function casts its Object input to Pair and hands it to loadInsuranceInfo. A
        // value of any other type set on the trigger would throw ClassCastException.
        LiveData infoLiveData = Transformations.switchMap((LiveData) this.insuranceQuery, (Function) new Function<Object, Object>() {
            @Override
            public Object apply(Object input) {
                return this.loadInsuranceInfo((Pair) input);
            }

            public final LiveData<InsuranceInfoModel> loadInsuranceInfo(Pair<String, String> it) {
                return insuranceRepository.getInsuranceIndex(it.getFirst(), it.getSecond());
            }
        });
        // Throws if switchMap returned null; the string is only the text of that exception.
        Intrinsics.checkExpressionValueIsNotNull(infoLiveData, "Transformations.switchMa\u2026rst, it.second)\n        }");
        this.insuranceInfo = infoLiveData;
        this.checkQuery = new MutableLiveData();
        // Same pattern as insuranceInfo, but the (carNumber, carType) pair is routed to
        // renewInsurance.
        LiveData checkLiveData = Transformations.switchMap((LiveData) this.checkQuery, (Function) new Function<Object, Object>() {
            @Override
            public Object apply(Object input) {
                return loadCheck((Pair) input);
            }

            public final LiveData<Pair<Boolean, String>> loadCheck(Pair<String, String> it) {
                return insuranceRepository.renewInsurance(it.getFirst(), it.getSecond());
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(checkLiveData, "Transformations.switchMa\u2026rst, it.second)\n        }");
        this.checkResult = checkLiveData;
        this.msgRequest = new MutableLiveData();
        // The four fields of InsuranceSettingInput are passed in order to setInsuranceRemind, with
        // isSendMsg as an int.
        LiveData sendMsgLiveData = Transformations.switchMap((LiveData) this.msgRequest, (Function) new Function<Object, Object>() {
            @Override
            public Object apply(Object input) {
                return loadSendMsg((InsuranceSettingInput) input);
            }

            public final LiveData<Pair<Boolean, String>> loadSendMsg(InsuranceSettingInput it) {
                return insuranceRepository
                        .setInsuranceRemind(it.getCarNumber(), it.getCarType(), it.getEffectiveDate(), it.getIsSendMsg());
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(sendMsgLiveData, "Transformations.switchMa\u2026, it.isSendMsg)\n        }");
        this.sendMsgResult = sendMsgLiveData;
        this.itemsQuery = new MutableLiveData();
        // A two-stage chain: switchMap fetches the raw list from the repository, then map passes
        // each list through InsuranceRecordListMapper. A null or empty list therefore arrives at
        // itemList as an empty MultiTypeList.
        LiveData itemListLiveData = Transformations.map((LiveData) Transformations.switchMap((LiveData) this.itemsQuery, (Function) new Function<Object, Object>() {
            @Override
            public Object apply(Object input) {
                return this.loadItems((Pair) input);
            }

            public final LiveData<List<InsuranceRecordItemModel>> loadItems(Pair<String, String> it) {
                return insuranceRepository.listInsurances(it.getFirst(), it.getSecond());
            }
        }), (Function) InsuranceRecordListMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(itemListLiveData, "Transformations.map(Tran\u2026eturn@map items\n        }");
        this.itemList = itemListLiveData;
        this.carTypeQuery = new MutableLiveData();
        // Loads one record by carNumber, carType and id through getInsuranceInfo; the result is
        // exposed as carTypeInfo.
        LiveData carTypeLiveData = Transformations.switchMap((LiveData) this.carTypeQuery, (Function) new Function<Object, Object>() {
                                                                 @Override
                                                                 public Object apply(Object input) {
                                                                     return this.loadRecordDetail((RecordDetailInput) input);
                                                                 }

                                                                 public final LiveData<InsuranceRecordDetail> loadRecordDetail(RecordDetailInput it) {
                                                                     return insuranceRepository.getInsuranceInfo(it.getCarNumber(), it.getCarType(), it.getId());
                                                                 }
                                                             }
        );
        Intrinsics.checkExpressionValueIsNotNull(carTypeLiveData, "Transformations.switchMa\u2026carType, it.id)\n        }");
        this.carTypeInfo = carTypeLiveData;
        this.configRequest = new MutableLiveData();
        // The Unit input is ignored; each new trigger value simply calls getInsuranceConfig again.
        LiveData configLiveData = Transformations.switchMap((LiveData) this.configRequest, (Function) new Function<Object, Object>() {
            @Override
            public Object apply(Object input) {
                return this.loadConfig((Unit) input);
            }

            public final LiveData<InsuranceConfigModel> loadConfig(Unit it) {
                return insuranceRepository.getInsuranceConfig();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(configLiveData, "Transformations.switchMa\u2026suranceConfig()\n        }");
        this.insuranceConfig = configLiveData;
        this.insuranceSubmit = new MutableLiveData();
        // All seven fields of AddRecordInput are passed positionally to addInsurance, so their
        // order must match the repository signature.
        LiveData submitLiveData = Transformations.switchMap((LiveData) this.insuranceSubmit, (Function) new Function<Object, Object>() {
            @Override
            public Object apply(Object input) {
                return loadSubmit((AddRecordInput) input);
            }

            public final LiveData<Pair<Boolean, String>> loadSubmit(AddRecordInput it) {
                return insuranceRepository
                        .addInsurance(it.getCarNumber(), it.getCarType(), it.getPrice(), it.getTime(), it.getCompany(), it.getName(), it.getRemark());
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(submitLiveData, "Transformations.switchMa\u2026ame, it.remark)\n        }");
        this.submitResult = submitLiveData;
        this.submitWithIdRequest = new MutableLiveData();
        // Like the add path, but the record id sits third in the argument list for editInsurance.
        LiveData submitWithIdLiveData = Transformations.switchMap((LiveData) this.submitWithIdRequest, (Function) new Function<Object, Object>() {
            @Override
            public Object apply(Object input) {
                return this.loadSubmitWithId((EditRecordInput) input);
            }

            public final LiveData<Pair<Boolean, String>> loadSubmitWithId(EditRecordInput it) {
                return insuranceRepository
                        .editInsurance(it.getCarNumber(), it.getCarType(), it.getId(), it.getPrice(), it.getTime(), it.getCompany(), it.getName(), it.getRemark());
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(submitWithIdLiveData, "Transformations.switchMa\u2026ame, it.remark)\n        }");
        this.submitWithIdResult = submitWithIdLiveData;
        this.updateRequest = new MutableLiveData();
        // Passes carNumber, carType and id to deleteInsurance.
        LiveData updateLiveData = Transformations.switchMap((LiveData) this.updateRequest, (Function) new Function<Object, Object>() {
            @Override
            public Object apply(Object input) {
                return this.loadUpdate((DeleteRecordInput) input);
            }

            public final LiveData<Pair<Boolean, String>> loadUpdate(DeleteRecordInput it) {
                return insuranceRepository
                        .deleteInsurance(it.getCarNumber(), it.getCarType(), it.getId());
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(updateLiveData, "Transformations.switchMa\u2026carType, it.id)\n        }");
        this.updateResult = updateLiveData;
    }

    /**
     * The Intrinsics checks throw on a null argument before the trigger is touched, so a bad call
     * does not start a load.
     */
    public final void requestInsuranceInfo(String carNumber, String carType) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(carType, "carType");
        this.insuranceQuery.setValue(new Pair(carNumber, carType));
    }

    /**
     * Uses the same (carNumber, carType) shape as requestInsuranceInfo, but feeds the
     * renewInsurance chain.
     */
    public final void requestCheck(String carNumber, String carType) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(carType, "carType");
        this.checkQuery.setValue(new Pair(carNumber, carType));
    }

    /**
     * effectiveDate is a long and isSendMsg an int; both are passed through to setInsuranceRemind
     * without any checking.
     */
    public final void requestSendMsg(String carNumber, String carType, long effectiveDate, int isSendMsg) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(carType, "carType");
        this.msgRequest.setValue(new InsuranceSettingInput(carNumber, carType, effectiveDate, isSendMsg));
    }

    /**
     * Only carNumber is checked, so a null carType is passed through to listInsurances.
     */
    public final void requestItems(String carNumber, String carType) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        this.itemsQuery.setValue(new Pair(carNumber, carType));
    }

    /**
     * carType is not checked here and may reach getInsuranceInfo as null, while carNumber and id
     * must be non-null.
     */
    public final void requestCarType(String carNumber, String carType, String id) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.carTypeQuery.setValue(new RecordDetailInput(carNumber, carType, id));
    }

    /**
     * setValue notifies even when the value equals the previous Unit, so each call runs the config
     * function again.
     */
    public final void requestConfig() {
        this.configRequest.setValue(Unit.INSTANCE);
    }

    /**
     * carType and time are not null-checked; price is passed as a String and time as a long,
     * without parsing or range checks.
     */
    public final void submitInsurance(String carNumber, String carType, String price, long time, String company, String name, String remark) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(price, "price");
        Intrinsics.checkParameterIsNotNull(company, "company");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(remark, "remark");
        this.insuranceSubmit.setValue(new AddRecordInput(carNumber, carType, price, time, company, name, remark));
    }

    /**
     * Same as submitInsurance, plus a required id that picks the record editInsurance changes.
     */
    public final void submitInsuranceWithId(String carNumber, String carType, String id, String price, long time, String company, String name, String remark) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(price, "price");
        Intrinsics.checkParameterIsNotNull(company, "company");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(remark, "remark");
        this.submitWithIdRequest.setValue(new EditRecordInput(carNumber, carType, id, price, time, company, name, remark));
    }

    /**
     * Despite its name, the request reaches deleteInsurance through updateRequest, and the outcome
     * appears on getUpdateResult.
     */
    public final void requestUpdate(String carNumber, String carType, String id) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.updateRequest.setValue(new DeleteRecordInput(carNumber, carType, id));
    }

}
