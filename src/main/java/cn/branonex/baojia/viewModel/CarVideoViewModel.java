/*
 * Loads video data for a car series. loadVideo stores a series id in a MutableLiveData, and
 * Transformations.switchMap turns each new id into a fetchInfo call on a shared
 * BaojiaInfoViewModel. getVideo exposes the resulting LiveData, which follows only the request for
 * the latest id. The request runs only while that stream has an active observer.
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

import cn.branonex.baojia.model.VideoMainModel;
import cn.branonex.baojia.result.viewmodel.BaojiaInfoViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

/**
 * Package cn.branonex.baojia.viewModel
 */
public final class CarVideoViewModel extends AndroidViewModel {

    private final BaojiaInfoViewModel baojiaInfoViewModel = new BaojiaInfoViewModel();
    private final MultiTypeList multiTypeList = new MultiTypeList();

    private final MutableLiveData<String> seriesIdLiveData = new MutableLiveData<>();

    // 视频列表
    private final LiveData<VideoMainModel> videoLiveData;

    public CarVideoViewModel(@NonNull Application application) {
        super(application);
        // Each new id replaces the inner LiveData from the previous id, so results for an older
        // series stop reaching getVideo observers.
        LiveData<VideoMainModel> data = Transformations.switchMap(seriesIdLiveData, new Function<String, LiveData<VideoMainModel>>() {
            @Override
            public LiveData<VideoMainModel> apply(String input) {
                return baojiaInfoViewModel.fetchInfo(input);
            }
        });
        Intrinsics.checkNotNullExpressionValue(data, "Transformations.switchMa\u2026arVideoData(it)\n        }");
        videoLiveData = data;
    }

    public final LiveData<VideoMainModel> getVideo() {
        return videoLiveData;
    }

    public final void loadVideo(String seriesId) {
        // A null series id throws here, before anything is emitted.
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        // setValue must run on the main thread. It re-emits even for the same id, which runs
        // fetchInfo again.
        seriesIdLiveData.setValue(seriesId);
    }
}
