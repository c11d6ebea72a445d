/*
 * Backs a used-car detail screen by turning request calls into repository loads and exposing the
 * results as LiveData. Each public request method writes its arguments into a private
 * MutableLiveData trigger. A switchMap on that trigger then asks the repository for a fresh
 * LiveData, so only the latest request's result reaches observers. The detail result is flattened
 * into a MultiTypeList of display items, and that step also records the car's city id and the
 * count of leading items, which later calls read. Follow and unfollow results merge into one
 * boolean stream, with progress and errors reported through a shared view-state LiveData.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.repository.OnResultListener;
import com.dratetia.module.usedcartrader.repository.UsedCarRepository;
import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.state.UiState;
import com.dratetia.module.usedcartrader.adpter.CarBasicInfoMessage;
import com.dratetia.module.usedcartrader.adpter.CarReport;
import com.dratetia.module.usedcartrader.model.ActionResponse;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.BasicInfo;
import com.dratetia.module.usedcartrader.model.ButtonTip;
import com.dratetia.module.usedcartrader.model.ImageCode;
import com.dratetia.module.usedcartrader.model.ItemGroup;
import com.dratetia.module.usedcartrader.model.ItemSection;
import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.model.MoreBean;
import com.dratetia.module.usedcartrader.model.NeedSmsCaptcha;
import com.dratetia.module.usedcartrader.model.PartnerOffer;
import com.dratetia.module.usedcartrader.model.QuestionGroup;
import com.dratetia.module.usedcartrader.model.ReportCarEntranceModel;
import com.dratetia.module.usedcartrader.model.ReportImagesBean;
import com.dratetia.module.usedcartrader.model.ReportMoreImageModel;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.model.SameBrandUsedCarSource;
import com.dratetia.module.usedcartrader.model.SamePriceUsedCarSource;
import com.dratetia.module.usedcartrader.model.TypedTitle;
import com.dratetia.module.usedcartrader.model.UsedCarDetailModel;

import java.util.List;

/**
 * Every trigger is written with setValue, so each request method must be called on the main
 * thread. The mapping functions run there too, which lets them write viewState and itemCountSource
 * directly.
 */
public final class UsedCarDetailViewModel extends AndroidViewModel {
    /**
     * Created once from the application in the constructor; every switchMap below and
     * requestSimilarCars go through it.
     */
    private final UsedCarRepository repository;

    /**
     * Each trigger field holds the arguments of the last matching request call and drives one
     * switchMap built in the constructor.
     */
    private final MutableLiveData<UsedCarDetail> detailRequest;
    private final MutableLiveData<GetPhoneModel> listRequest;

    private final MutableLiveData<Pair<String, String>> followRequest;
    private final MutableLiveData<Pair<String, String>> unfollowRequest;

    /**
     * Written only by requestFollow and by the follow and unfollow mappers, so it reflects follow
     * actions and not detail or list loads.
     */
    private final MutableLiveData<UiState> viewState;
    /**
     * Merges followStatus (true) and unfollowStatus (false), and only gets a value after a follow
     * or unfollow whose body code is 0.
     */
    private final MediatorLiveData<Boolean> followResult;

    /**
     * Holds the count of items placed before the report images. itemCount names the same object
     * and is handed out as mutable by getItemCount.
     */
    private final MutableLiveData<Integer> itemCountSource;
    private final MutableLiveData<Integer> itemCount;

    private final MutableLiveData<HaggleModel> captchaRequest;
    private final MutableLiveData<Pair<String, String>> sellerInfoRequest;
    private final MutableLiveData<Unit> verifyCodeRequest;
    private final MutableLiveData<TicketRequest> apiTicketRequest;

    private final LiveData<MultiTypeList> detailItems;
    private final LiveData<Pair<ApiResponse<String>, Integer>> listItems;
    private final LiveData<NeedSmsCaptcha> captchaResult;
    private final LiveData<ButtonTip> sellerInfo;
    private final LiveData<ApiResponse<ImageCode>> verifyCode;
    private final LiveData<Pair<Boolean, String>> apiTicket;

    /**
     * Car city id from the last mapped detail result. It is null until one arrives, or when that
     * result had no body. requestList sends it with the image request, so a list request made
     * before the detail is mapped carries a null city.
     */
    private String city;

    /**
     * Builds every trigger and wires each chain once. Nothing loads until a request method sets a
     * trigger.
     */
    public UsedCarDetailViewModel(Application application) {
        super(application);
        repository = new UsedCarRepository(application);
        detailRequest = new MutableLiveData<>();
        listRequest = new MutableLiveData<>();
        followRequest = new MutableLiveData<>();
        unfollowRequest = new MutableLiveData<>();
        viewState = new MutableLiveData<>();
        followResult = new MediatorLiveData<>();

        itemCountSource = new MutableLiveData<>();
        itemCount = itemCountSource;

        captchaRequest = new MutableLiveData<>();
        sellerInfoRequest = new MutableLiveData<>();
        verifyCodeRequest = new MutableLiveData<>();
        apiTicketRequest = new MutableLiveData<>();

        // switchMap drops the previous repository LiveData whenever a new detail request arrives,
        // so a slower earlier load can no longer overwrite a newer one.
        LiveData<Resource<UsedCarDetailModel, Outcome>> detailSource =
                Transformations.switchMap(
                        detailRequest,
                        new Function<UsedCarDetail, LiveData<Resource<UsedCarDetailModel, Outcome>>>() {
                            @Override
                            public LiveData<Resource<UsedCarDetailModel, Outcome>> apply(UsedCarDetail request) {
                                // the city is passed through without the checks applied to pId and
                                // cId.
                                return repository.loadCarDetail(request.getPId(), request.getCId(), request.getCity());
                            }
                        }
                );
        // Transformations.map only runs while detailItems has an active observer. As a result,
        // city and itemCountSource are only updated while the detail list is being observed.
        detailItems = Transformations.map(
                detailSource,
                new Function<Resource<UsedCarDetailModel, Outcome>, MultiTypeList>() {
                    @Override
                    public MultiTypeList apply(Resource<UsedCarDetailModel, Outcome> resource) {
                        // A new list is built for every result, so observers always receive a
                        // fresh list rather than one edited in place.
                        MultiTypeList items = new MultiTypeList();
                        UsedCarDetailModel model = resource.getBody();
                        // City is reset on every result, including ones with no body. A load
                        // without a body therefore clears a city kept from an earlier detail.
                        city = model != null ? model.getCity_id() : null;
                        // With no body the returned list is empty and itemCountSource keeps its
                        // previous value.
                        if (model != null) {
                            // 基础信息和商家信息
                            items.add(model);
                            // The basic info rows go in as one wrapper item, and only when the
                            // list has at least one entry.
                            List<BasicInfo> basicList = model.getCar_basic_info();
                            if (basicList != null && !basicList.isEmpty()) {
                                items.add(new CarBasicInfoMessage(basicList));
                            }
                            MerchantInfo merchantInfo = model.getMerchant_info();
                            if (merchantInfo != null) {
                                items.add(merchantInfo);
                            }
                            PartnerOffer haggle = model.getHaggle();
                            if (haggle != null) {
                                items.add(haggle);
                            }
                            // 常见问题
                            QuestionGroup questionGroup = model.getCommon_question();
                            if (questionGroup != null) {
                                items.add(questionGroup);
                            }
                            //车况报告
                            items.add(new ReportCarEntranceModel(model.getPartner_id(), model.getPartner_car_id()));
                            //车况报告跳转链接
                            items.add(new CarReport(model.getReport_url()));
                            // The count is taken before report images and recommendations are
                            // appended, so it covers only the header items. The model, report
                            // entrance and report link are always there, plus up to four optional
                            // items. With basic info, merchant, haggle and questions all present
                            // it is 7; with none of them it is 3.
                            itemCountSource.setValue(items.size());
                            //车况报告图片
                            List<ReportImagesBean> reportImages = model.getReportImages();
                            if (reportImages != null) {
                                int size = reportImages.size();
                                // At most six images are shown inline and the rest go into a
                                // single "more" item. With 10 images, indices 0 to 5 are added and
                                // indices 6 to 9 go into ReportMoreImageModel. With exactly 6, all
                                // are added and no more item is made.
                                if (size > 6) {
                                    items.addAll(reportImages.subList(0, 6));
                                    //查看更多图片
                                    items.add(new ReportMoreImageModel(reportImages.subList(6, size)));
                                } else {
                                    items.addAll(reportImages);
                                }
                            }

                            // 同价位推荐
                            ItemSection samePriceCar = model.getSamePriceCar();
                            if (samePriceCar != null) {
                                List<SamePriceUsedCarSource> list = samePriceCar.getList();
                                // The title and cars are added only for a non-empty list. The more
                                // entry below is still added when the list is null or empty.
                                if (!(list == null || list.isEmpty())) {
                                    String text = samePriceCar.getText();
                                    // Fallback title for the same-price section when the server
                                    // sends none.
                                    if (text == null) {
                                        text = "同价位推荐";
                                    }
                                    TypedTitle title = new TypedTitle(text, 0, 2, null);
                                    items.add(title);
                                    items.addAll(samePriceCar.getList());
                                }
                                MoreBean more = samePriceCar.getMore();
                                if (more != null) {
                                    // Mutates the model's MoreBean so the same-price entry carries
                                    // type 1 and the same-brand entry type 2, keeping the two
                                    // entries apart in the list.
                                    more.setType(1);
                                    items.add(more);
                                }
                            }
                            // 相同品牌推荐
                            ItemGroup sameBrandCar = model.getSameBrandCar();
                            // Same structure as the same-price section above, with its own
                            // fallback title and more type.
                            if (sameBrandCar != null) {
                                List<SameBrandUsedCarSource> list = sameBrandCar.getList();
                                if (!(list == null || list.isEmpty())) {
                                    String text = sameBrandCar.getText();
                                    if (text == null) {
                                        text = "同品牌推荐";
                                    }
                                    TypedTitle title = new TypedTitle(text, 0, 2, null);
                                    items.add(title);
                                    items.addAll(sameBrandCar.getList());
                                }
                                MoreBean more = sameBrandCar.getMore();
                                if (more != null) {
                                    more.setType(2);
                                    items.add(more);
                                }
                            }
                        }
                        return items;
                    }
                }
        );

        // The pair from the repository is passed on unchanged; listItems is this same LiveData.
        LiveData<Pair<ApiResponse<String>, Integer>> listSource =
                Transformations.switchMap(
                        listRequest,
                        new Function<GetPhoneModel, LiveData<Pair<ApiResponse<String>, Integer>>>() {
                            @Override
                            public LiveData<Pair<ApiResponse<String>, Integer>> apply(GetPhoneModel it) {
                                return repository.loadCarImages(
                                        it.getCityId(), it.getPId(), it.getCId(),
                                        it.getChannel(), it.getType()
                                );
                            }
                        }
                );
        listItems = listSource;

        LiveData<Resource<ActionResponse, Outcome>> followSource =
                Transformations.switchMap(
                        followRequest,
                        new Function<Pair<String, String>, LiveData<Resource<ActionResponse, Outcome>>>() {
                            @Override
                            public LiveData<Resource<ActionResponse, Outcome>> apply(Pair<String, String> it) {
                                return repository.loadCarStatus(it.getFirst(), it.getSecond());
                            }
                        }
                );
        // Yields true only when the state equals Pending, the body is non-null and its code is 0.
        // A non-zero code posts an Error carrying the server message, and any other state is
        // converted by toUiState. Both of those paths return null, which followResult ignores.
        LiveData<Boolean> followStatus = Transformations.map(
                followSource,
                new Function<Resource<ActionResponse, Outcome>, Boolean>() {
                    @Override
                    public Boolean apply(Resource<ActionResponse, Outcome> resource) {
                        Boolean result = null;
                        if (Intrinsics.areEqual(resource.getState(), Outcome.Pending.INSTANCE)
                                && resource.getBody() != null) {
                            ActionResponse actionResponse = resource.getBody();
                            if (actionResponse.getCode() == 0) {
                                viewState.setValue(UiState.Loading.INSTANCE);
                                result = true;
                            } else {
                                viewState.setValue(new UiState.Error(actionResponse.getMsg()));
                            }
                        } else {
                            viewState.setValue(resource.getState().toUiState());
                        }
                        return result;
                    }
                }
        );

        // Uses the repository's no-location call; otherwise it mirrors the follow chain.
        LiveData<Resource<ActionResponse, Outcome>> unfollowSource =
                Transformations.switchMap(
                        unfollowRequest,
                        new Function<Pair<String, String>, LiveData<Resource<ActionResponse, Outcome>>>() {
                            @Override
                            public LiveData<Resource<ActionResponse, Outcome>> apply(Pair<String, String> it) {
                                return repository.loadCarStatusNoLocation(it.getFirst(), it.getSecond());
                            }
                        }
                );
        // Same rules as followStatus, except a code of 0 yields false instead of true.
        final LiveData<Boolean> unfollowStatus = Transformations.map(
                unfollowSource,
                new Function<Resource<ActionResponse, Outcome>, Boolean>() {
                    @Override
                    public Boolean apply(Resource<ActionResponse, Outcome> resource) {
                        Boolean result = null;
                        if (Intrinsics.areEqual(resource.getState(), Outcome.Pending.INSTANCE)
                                && resource.getBody() != null) {
                            ActionResponse actionResponse = resource.getBody();
                            if (actionResponse.getCode() == 0) {
                                viewState.setValue(UiState.Loading.INSTANCE);
                                result = false;
                            } else {
                                viewState.setValue(new UiState.Error(actionResponse.getMsg()));
                            }
                        } else {
                            viewState.setValue(resource.getState().toUiState());
                        }
                        return result;
                    }
                }
        );
        // MediatorLiveData only observes its sources while it has an active observer. The follow
        // and unfollow mappers, including their viewState updates, therefore run only while
        // followResult is observed.
        followResult.addSource(followStatus, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // Null results from errors and other states are dropped, so observers only see
                // completed follow changes and keep their last value otherwise.
                if (result != null) {
                    followResult.setValue(result);
                }
            }
        });
        followResult.addSource(unfollowStatus, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result != null) {
                    followResult.setValue(result);
                }
            }
        });

        LiveData<NeedSmsCaptcha> captchaSource = Transformations.switchMap(
                captchaRequest,
                new Function<HaggleModel, LiveData<NeedSmsCaptcha>>() {
                    @Override
                    public LiveData<NeedSmsCaptcha> apply(HaggleModel it) {
                        // captcha may be null here, since requestCaptcha does not check it.
                        return repository.submitValuation(
                                it.getPId(), it.getCId(), it.getPhone(), it.getPrice(), it.getCaptcha());
                    }
                }
        );
        captchaResult = captchaSource;

        LiveData<ButtonTip> sellerInfoSource = Transformations.switchMap(
                sellerInfoRequest,
                new Function<Pair<String, String>, LiveData<ButtonTip>>() {
                    @Override
                    public LiveData<ButtonTip> apply(Pair<String, String> it) {
                        return repository.loadCarInfo(it.getFirst(), it.getSecond());
                    }
                }
        );
        sellerInfo = sellerInfoSource;

        // Unit carries no data; the trigger only exists to start a new repository call.
        LiveData<ApiResponse<ImageCode>> verifyCodeSource = Transformations.switchMap(
                verifyCodeRequest,
                new Function<Unit, LiveData<ApiResponse<ImageCode>>>() {
                    @Override
                    public LiveData<ApiResponse<ImageCode>> apply(Unit it) {
                        return repository.getVerifyCode();
                    }
                }
        );
        verifyCode = verifyCodeSource;

        LiveData<Pair<Boolean, String>> apiTicketSource = Transformations.switchMap(
                apiTicketRequest,
                new Function<TicketRequest, LiveData<Pair<Boolean, String>>>() {
                    @Override
                    public LiveData<Pair<Boolean, String>> apply(TicketRequest it) {
                        // The token given to requestApiTicket arrives here as the request's image
                        // code.
                        return repository.submitPhoneCaptcha(
                                it.getPhone(), it.getCaptcha(), it.getImageCode(), it.getApiTicket());
                    }
                }
        );
        apiTicket = apiTicketSource;
    }

    public final LiveData<MultiTypeList> getDetailItems() {
        return detailItems;
    }

    public final LiveData<Pair<ApiResponse<String>, Integer>> getListItems() {
        return listItems;
    }

    public final LiveData<UiState> getViewState() {
        return viewState;
    }

    public final LiveData<Boolean> getFollowResult() {
        return followResult;
    }

    /**
     * Exposes the mutable alias of itemCountSource, so callers can also overwrite the count the
     * detail mapper writes.
     */
    public final MutableLiveData<Integer> getItemCount() {
        return itemCount;
    }

    public final LiveData<NeedSmsCaptcha> getCaptchaResult() {
        return captchaResult;
    }

    public final LiveData<ButtonTip> getSellerInfo() {
        return sellerInfo;
    }

    public final LiveData<ApiResponse<ImageCode>> getVerifyCode() {
        return verifyCode;
    }

    public final LiveData<Pair<Boolean, String>> getApiTicket() {
        return apiTicket;
    }

    /**
     * pId and cId must be non-null. extra is stored as the request's city and handed to
     * loadCarDetail. Setting the trigger stops forwarding from any earlier detail load.
     */
    public final void requestDetail(String pId, String cId, String extra) {
        Intrinsics.checkNotNullParameter(pId, "pId");
        Intrinsics.checkNotNullParameter(cId, "cId");
        detailRequest.setValue(new UsedCarDetail(pId, cId, extra));
    }

    /**
     * The city is not a parameter but the value saved by the detail mapper. Call this after a
     * detail result has been mapped, or the request goes out with a null city.
     */
    public final void requestList(String pId, String cId, String channel, int type) {
        Intrinsics.checkNotNullParameter(pId, "pId");
        Intrinsics.checkNotNullParameter(cId, "cId");
        listRequest.setValue(new GetPhoneModel(this.city, pId, cId, channel, type));
    }

    /**
     * viewState is reset to Empty first, so a Loading or Error left by the previous action is
     * cleared before the new one starts. A follow of true goes to followRequest, false goes to
     * unfollowRequest.
     */
    public final void requestFollow(boolean follow, String pId, String cId) {
        Intrinsics.checkNotNullParameter(pId, "pId");
        Intrinsics.checkNotNullParameter(cId, "cId");
        viewState.setValue(UiState.Empty.INSTANCE);
        if (follow) {
            followRequest.setValue(new Pair<>(pId, cId));
        } else {
            unfollowRequest.setValue(new Pair<>(pId, cId));
        }
    }

    /**
     * Unlike the other requests, this one bypasses LiveData: the repository reports back only
     * through the given callback, and nothing here observes the outcome.
     */
    public final void requestSimilarCars(String carId, String city, OnResultListener callback) {
        Intrinsics.checkNotNullParameter(carId, "s");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(callback, "callback");
        repository.submitSubscribe(
                "1", "", carId, city, null, callback);
    }

    /**
     * captcha is the only argument not checked for null and is passed on as given.
     */
    public final void requestCaptcha(
            String pId, String pCId, String phone, String price, String captcha
    ) {
        Intrinsics.checkNotNullParameter(pId, "pId");
        Intrinsics.checkNotNullParameter(pCId, "pCId");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(price, "price");
        captchaRequest.setValue(
                new HaggleModel(pId, pCId, phone, price, captcha));
    }

    public final void requestSellerInfo(String pId, String pCId) {
        Intrinsics.checkNotNullParameter(pId, "pId");
        Intrinsics.checkNotNullParameter(pCId, "pCId");
        sellerInfoRequest.setValue(new Pair<>(pId, pCId));
    }

    /**
     * LiveData setValue dispatches even when the value equals the last one. Every call therefore
     * reruns the switchMap and asks the repository for a new code.
     */
    public final void requestVerifyCode() {
        verifyCodeRequest.setValue(Unit.INSTANCE);
    }

    /**
     * Only phone and captcha are checked; token and apiTicket may be null and are passed through.
     */
    public final void requestApiTicket(String phone, String captcha, String token,
                                       String apiTicket) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(captcha, "captcha");
        apiTicketRequest.setValue(
                new TicketRequest(phone, captcha, token, apiTicket));
    }
}
