/*
 * Supplies the home-service screens with car data from three sources: the local database, the
 * remote ServiceApi and the CarGuardianPref preferences store. Each public loader returns a new
 * LiveData per call. The local loaders set their value before returning, and fetchInspectionInfo
 * relies on Retrofit's enqueue with CarInfoCallback. queryCarInfo and fetchCarStyleInfo run
 * blocking calls on AsyncTask's shared thread pool and deliver the result with postValue. Failures
 * reach observers as a null value rather than as an exception. saveCarInfo and loadLocalCarInfo
 * store and restore the last entered car as Gson JSON in CarGuardianPref.
 */
package cn.branonex.violationqueryverycool.homeservice;

import kotlin.text.StringsKt;

import retrofit2.Response;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianImageList;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianImageModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarImageModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarMainModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarMessageModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarPropertiesModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceLastEnterCarGuardianCarInfo;
import cn.branonex.violationqueryverycool.state.AppViewModel;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.utils.ResponseResult;
import cn.branonex.violationqueryverycool.utils.prefs.CarGuardianPref;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageSource;
import com.dratetia.support.image.ImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CarInfoViewModel extends AppViewModel {
    /**
     * A single Retrofit service instance is shared by every request this view model makes.
     */
    private final ServiceApi carService = ApiClient.createService(ServiceApi.class);

    public CarInfoViewModel(Application application) {
        super(application);
    }

    /**
     * The database read runs on the calling thread, and the LiveData already holds the result when
     * it is returned. Because it uses setValue, this must be called on the main thread.
     */
    public final LiveData<BisCarInfo> getCarInfo(long carId) {
        MutableLiveData<BisCarInfo> data = new MutableLiveData<>();
        data.setValue(DBAccessor.getInstance().getCarWithViolationInfo(carId));
        return (LiveData) data;
    }

    public final LiveData<HomeServiceCarPropertiesModel> fetchInspectionInfo(BisCarInfo carInfo) {
        MutableLiveData<HomeServiceCarPropertiesModel> data = new MutableLiveData<>();
        // The calling thread only queues the request. The card arrives later through
        // CarInfoCallback, where null means failure.
        this.carService.getCarInfo(carInfo.getFullCarNum()).enqueue(new CarInfoCallback(data, carInfo));
        return (LiveData) data;
    }

    /**
     * All five arguments are passed unchanged to getCarDefenseAppIndex.
     */
    public final LiveData<HomeServiceCarGuardianCarModel> queryCarInfo(final String carNumber, final String carKey, final String carNum, final String carType, final String changeType) {
        final MutableLiveData<HomeServiceCarGuardianCarModel> data = new MutableLiveData<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The message request runs first and finishes on this worker thread.
                    // loadCarDetail catches its own errors, so a null message does not stop the
                    // main query.
                    HomeServiceCarGuardianCarMessageModel message = loadCarDetail();
                    Response<ApiResponse<HomeServiceCarGuardianCarModel>> response = carService.getCarDefenseAppIndex(carNumber, carKey, carNum, carType, changeType).execute();
                    ResponseResult<HomeServiceCarGuardianCarModel> result;
                    // A reply counts as success only when it has a body, a 2xx status and code 0,
                    // the same rule CarInfoCallback uses.
                    if (response == null) {
                        result = new ResponseResult<>(false, null, LoadState.error(null, null));
                    } else if (response.body() != null && response.isSuccessful()
                            && response.body().getCode() == 0) {
                        ApiResponse<HomeServiceCarGuardianCarModel> body = response.body();
                        result = new ResponseResult<>(true, body != null ? body.data : null, LoadState.success());
                    } else {
                        ApiResponse<HomeServiceCarGuardianCarModel> body = response.body();
                        result = new ResponseResult<>(false, null, LoadState.error(body != null ? body.getMsg() : null, null));
                    }

                    if (result.getSuccess()) {
                        HomeServiceCarGuardianCarModel model = result.getData();
                        HomeServiceCarGuardianCarMainModel carData;
                        HomeServiceCarGuardianImageModel carImage;
                        // Each image URL below is resolved to a local file path before posting.
                        // These blocking loads therefore run here on the worker thread, and
                        // observers receive ready paths.
                        if (model != null && (carData = model.getCarData()) != null) {
                            carImage = carData.getCarImage();
                        } else {
                            carImage = null;
                        }
                        if (carImage != null) {
                            carImage.setImageLocalPath(getLocalImagePath(carImage.getUrl()));
                        }

                        HomeServiceCarGuardianCarMainModel mainModel = model != null ? model.getCarData() : null;
                        if (mainModel != null) {
                            mainModel.setBackgroundImageLocalPath(getLocalImagePath(mainModel.getBackgroundImage()));
                        }

                        // For every gallery entry, the single image gets its path set in place,
                        // and the URL list is mapped to a new list of paths. URLs that are blank
                        // or yield no file are dropped, so localList can be shorter than the URL
                        // list. A null or empty URL list leaves localImageList unset.
                        if (model != null && model.getImages() != null) {
                            for (HomeServiceCarGuardianImageList item : model.getImages()) {
                                if (item.getImage() != null) {
                                    item.getImage().setImageLocalPath(getLocalImagePath(item.getImage().getUrl()));
                                }

                                Collection<String> imageList = item.getImageList();
                                if (imageList != null && !imageList.isEmpty()) {
                                    List<String> localList = new ArrayList<>();
                                    for (String url : item.getImageList()) {
                                        String localPath = getLocalImagePath(url);
                                        if (localPath != null) {
                                            localList.add(localPath);
                                        }
                                    }
                                    item.setLocalImageList(localList);
                                }
                            }
                        }

                        // The message is attached only after all images are resolved, so observers
                        // receive one fully filled model. A successful reply with null data posts
                        // null, just as a failure does.
                        if (model != null) {
                            model.setMessage(message);
                        }
                        data.postValue(model);
                    } else {
                        data.postValue(null);
                    }
                } catch (Exception e) {
                    // Any Exception, such as an IOException from execute() or one thrown while
                    // loading images, posts null, so the LiveData always receives a value.
                    data.postValue(null);
                }
            }
        });
        return (LiveData) data;
    }

    // Returns the path of the locally cached copy of the image, or null for a blank url.
    private final String getLocalImagePath(String url) {
        // isBlank treats whitespace-only strings such as "  " as blank, so they return null
        // without calling the loader.
        if (url == null || StringsKt.isBlank(url)) {
            return null;
        }
        File file = ImageLoader.loadFile(getApplication(),
                new ImageRequest.ImageRequestBuilder().url(url).source(ImageSource.SOURCE).build());
        return file != null ? file.getAbsolutePath() : null;
    }

    // Also stores the server's last load time for the next request.
    private final HomeServiceCarGuardianCarMessageModel loadCarDetail() {
        HomeServiceCarGuardianCarMessageModel messageModel;
        try {
            // The stored last load time is sent as the request argument, and a successful reply
            // replaces it below.
            Response<ApiResponse<HomeServiceCarGuardianCarMessageModel>> response = this.carService.getLastInteractiveInfo(CarGuardianPref.INSTANCE.getLastLoadMessageTime()).execute();
            ResponseResult<HomeServiceCarGuardianCarMessageModel> result;
            if (response == null) {
                result = new ResponseResult<>(false, null, LoadState.error(null, null));
            } else if (response.body() != null && response.isSuccessful()
                    && response.body().getCode() == 0) {
                ApiResponse<HomeServiceCarGuardianCarMessageModel> body = response.body();
                result = new ResponseResult<>(true, body != null ? body.data : null, LoadState.success());
            } else {
                ApiResponse<HomeServiceCarGuardianCarMessageModel> body = response.body();
                result = new ResponseResult<>(false, null, LoadState.error(body != null ? body.getMsg() : null, null));
            }

            if (result.getSuccess()) {
                CarGuardianPref pref = CarGuardianPref.INSTANCE;
                HomeServiceCarGuardianCarMessageModel model = result.getData();
                Long lastLoadTime;
                long loadTime;
                // The server's lastLoadTime is preferred. Without it, the current time is stored
                // in seconds: for example, 5250 ms since the epoch gives 5250 / 1000 = 5.
                if (model != null && (lastLoadTime = model.getLastLoadTime()) != null) {
                    loadTime = lastLoadTime;
                } else {
                    loadTime = System.currentTimeMillis() / 1000;
                }
                pref.setLastLoadMessageTime(loadTime);
                messageModel = result.getData();
            } else {
                // On a non-success reply, the stored time is left unchanged and null is returned.
                messageModel = null;
            }
        } catch (Throwable e) {
            // Catching Throwable means this helper never fails its caller. A network error also
            // returns null and leaves the stored time unchanged.
            messageModel = null;
        }
        return messageModel;
    }

    public final LiveData<HomeServiceCarGuardianCarImageModel> fetchCarStyleInfo(final BisCarInfo carInfo) {
        final MutableLiveData<HomeServiceCarGuardianCarImageModel> data = new MutableLiveData<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                HomeServiceCarGuardianCarImageModel imageModel;
                try {
                    // The car style id and photo id that pick the picture both come from the local
                    // car record.
                    Response<ApiResponse<HomeServiceCarGuardianCarImageModel>> response = carService.getCarPic(carInfo.getCarStyleId(), carInfo.getPhotoId()).execute();
                    ResponseResult<HomeServiceCarGuardianCarImageModel> result;
                    if (response == null) {
                        result = new ResponseResult<>(false, null, LoadState.error(null, null));
                    } else if (response.body() != null && response.isSuccessful()
                            && response.body().getCode() == 0) {
                        ApiResponse<HomeServiceCarGuardianCarImageModel> body = response.body();
                        result = new ResponseResult<>(true, body != null ? body.data : null, LoadState.success());
                    } else {
                        ApiResponse<HomeServiceCarGuardianCarImageModel> body = response.body();
                        result = new ResponseResult<>(false, null, LoadState.error(body != null ? body.getMsg() : null, null));
                    }

                    if (result.getSuccess()) {
                        HomeServiceCarGuardianCarImageModel model = result.getData();
                        // A non-null car image implies a non-null model, so the next line runs
                        // only when a model exists.
                        if ((model != null ? model.getCarImage() : null) != null) {
                            model.getCarImage().setImageLocalPath(getLocalImagePath(model.getCarImage().getUrl()));
                        }
                        imageModel = result.getData();
                    } else {
                        imageModel = null;
                    }
                } catch (Throwable e) {
                    imageModel = null;
                }
                // Exactly one postValue happens per call, null on any failure, so observers are
                // never left waiting.
                data.postValue(imageModel);
            }
        });
        return (LiveData) data;
    }

    public final LiveData<HomeServiceLastEnterCarGuardianCarInfo> loadLocalCarInfo() {
        MutableLiveData<HomeServiceLastEnterCarGuardianCarInfo> data = new MutableLiveData<>();
        HomeServiceLastEnterCarGuardianCarInfo carInfo;
        try {
            // Gson returns null for a null stored string. That case and any parse error both yield
            // a default with an empty first field and null for the others, so observers never see
            // null here.
            HomeServiceLastEnterCarGuardianCarInfo saved = GsonProvider.getGsonInstance()
                    .fromJson(CarGuardianPref.INSTANCE.getLastEnterCarInfo(), HomeServiceLastEnterCarGuardianCarInfo.class);
            carInfo = saved == null ? new HomeServiceLastEnterCarGuardianCarInfo("", null, null, null) : saved;
        } catch (Throwable e) {
            carInfo = new HomeServiceLastEnterCarGuardianCarInfo("", null, null, null);
        }
        data.setValue(carInfo);
        return (LiveData) data;
    }

    /**
     * Overwrites the single stored entry, which loadLocalCarInfo reads back with the same Gson
     * provider.
     */
    public final void saveCarInfo(HomeServiceLastEnterCarGuardianCarInfo carInfo) {
        CarGuardianPref pref = CarGuardianPref.INSTANCE;
        String json = GsonProvider.getGsonInstance().toJson(carInfo);
        pref.setLastEnterCarInfo(json);
    }
}
