/*
 * Runs car database queries and per-car image downloads on AsyncTask's shared thread pool. Each
 * call returns a new LiveData that gets exactly one postValue. loadImageFiles goes through the
 * cars in order and calls loadCarImageFile, which hands off to downloadCarImage. That method makes
 * a blocking picture-metadata request and fetches the image file through ImageLoader only when the
 * reply succeeds and carries a non-blank URL. Since every failure becomes a null entry, the posted
 * list has one element per input car, at the same index.
 */
package cn.branonex.violationqueryverycool.homeservice;

import kotlin.jvm.internal.Intrinsics;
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
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianImageModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarImageModel;
import cn.branonex.violationqueryverycool.state.AppViewModel;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 图片加载
 */
public final class CarImageViewModel extends AppViewModel {

    /**
     * One service proxy per view model, reused by every image request; its calls are executed
     * synchronously on pool threads, never on the main thread.
     */
    private final ServiceApi api = ApiClient.createService(ServiceApi.class);

    public CarImageViewModel(Application application) {
        super(application);
    }

    /**
     * Observers get the whole list once, after the last download ends, with no partial updates; an
     * empty infoList posts an empty list.
     */
    public final LiveData<List<File>> loadImageFiles(List<? extends BisCarInfo> infoList) {
        Intrinsics.checkNotNullParameter(infoList, "infoList");

        final MutableLiveData<List<File>> data = new MutableLiveData<>();
        // All downloads run one after another on a single pool thread, because each
        // downloadCarImage call blocks on network I/O.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                List<File> list = new ArrayList<>();
                for (BisCarInfo info : infoList) {
                    list.add(loadCarImageFile(CarImageViewModel.this, info));
                }
                // postValue is required because this runs off the main thread, where
                // LiveData.setValue throws.
                data.postValue(list);
            }
        });

        return data;
    }


    /**
     * @return 车辆列表
     */
    public final LiveData<List<BisCarInfo>> loadViolations(final int violationCount) {
        final MutableLiveData<List<BisCarInfo>> data = new MutableLiveData<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                // violationCount goes to the database query unchanged; whatever list the query
                // returns is posted as is.
                List<BisCarInfo> carInfoList = DBAccessor.getInstance().queryCarsWithViolations(violationCount);
                data.postValue(carInfoList);
            }
        });
        return data;
    }


    /**
     * @return 数量
     */
    public final LiveData<Integer> countCars() {
        final MutableLiveData<Integer> data = new MutableLiveData<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                DBAccessor dbAccessor = DBAccessor.getInstance();
                Intrinsics.checkNotNullExpressionValue(dbAccessor, "DBAccessor.getInstance()");
                // The count is read and posted on the pool thread, so observers see it only after
                // the query completes.
                data.postValue(dbAccessor.countCars());
            }
        });
        return data;
    }


    /**
     * Static bridge that the anonymous Runnable in loadImageFiles calls; it only forwards to the
     * private download method.
     */
    public static final File loadCarImageFile(CarImageViewModel viewModel, BisCarInfo info) {
        return viewModel.downloadCarImage(info);
    }


    /**
     * Returns the downloaded file, or null when the request fails, the URL is missing or blank, or
     * anything throws.
     */
    private final File downloadCarImage(BisCarInfo info) {
        // 请求或下载出错时返回 null
        try {
            Response<ApiResponse<HomeServiceCarGuardianCarImageModel>> response = api.getCarPic(
                    info.getCarStyleId(),
                    info.getPhotoId()
            ).execute();

            ResponseResult<HomeServiceCarGuardianCarImageModel> response2;
            // Success needs all four checks: a response, a body, an HTTP 2xx status, and a body
            // code equal to 0.
            if (response != null && response.body() != null && response.isSuccessful() && Integer.valueOf(0).equals(response.body().getCode())) {
                ApiResponse<HomeServiceCarGuardianCarImageModel> apiResult = response.body();
                LoadState successState = LoadState.success();
                Intrinsics.checkNotNullExpressionValue(successState, "LoadState.success()");
                response2 = new ResponseResult<>(true, apiResult != null ? apiResult.data : null, successState);
            } else if (response != null) {
                // Non-success HTTP or non-zero code; the error state is built, but only the false
                // success flag is read below.
                LoadState errorState = LoadState.error(response.body() != null ? response.body().getMsg() : null, null);
                Intrinsics.checkNotNullExpressionValue(errorState, "LoadState.error(it.body()?.msg, null)");
                response2 = new ResponseResult<>(false, null, errorState);
            } else {
                LoadState errorState = LoadState.error(null, null);
                Intrinsics.checkNotNullExpressionValue(errorState, "LoadState.error(null, null)");
                response2 = new ResponseResult<>(false, null, errorState);
            }

            File downloadFile = null;
            // Only the success path can set downloadFile; both error branches leave it null.
            if (response2.getSuccess()) {
                HomeServiceCarGuardianCarImageModel imageModel = response2.getData();

                String url = null;
                if (imageModel != null) {
                    HomeServiceCarGuardianImageModel model = imageModel.getCarImage();
                    if (model != null) {
                        url = model.getUrl();
                    }
                }
                // A null or whitespace-only URL such as "  " skips the image fetch and yields null
                // without a second request.
                if (!(url == null || StringsKt.isBlank(url))) {
                    downloadFile = downloadImage(url);
                }
            }

            return downloadFile;

        } catch (Throwable e) {
            return null;
        }
    }


    private final File downloadImage(String url) {
        // Fetches the URL through ImageLoader with ImageSource.SOURCE, using the application
        // context from the view model.
        File file = ImageLoader.loadFile(getApplication(),
                new ImageRequest.ImageRequestBuilder()
                        .url(url)
                        .source(ImageSource.SOURCE)
                        .build());
        return file;
    }


}
