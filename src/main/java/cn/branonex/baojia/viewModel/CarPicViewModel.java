/*
 * Turns car identifiers into LiveData streams of car picture data. setIds and loadVrInfo set
 * values on MutableLiveData sources. Transformations.switchMap maps each value to a request on one
 * shared BaojiaCarViewModel, and getMediaGallery and getVrInfo expose the results. A request runs
 * only when its source holds a value and the derived LiveData has an active observer, so a value
 * set before observing is picked up when observation starts. Each new source value drops the inner
 * LiveData of the previous one, so only the latest request feeds the output.
 */
package cn.branonex.baojia.viewModel;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.model.MediaGallery;
import cn.branonex.baojia.model.PicCarModel;
import cn.branonex.baojia.model.VrInfoModel;
import cn.branonex.baojia.result.viewmodel.BaojiaCarViewModel;

import java.util.Map;

/**
 * Package cn.branonex.baojia.viewModel
 */
public final class CarPicViewModel extends AndroidViewModel {
    /**
     * Every switchMap function in this class sends its request through this one instance.
     */
    private final BaojiaCarViewModel baojiaCarViewModel = new BaojiaCarViewModel();
    private final MutableLiveData<Pair<String, String>> idPairLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> seriesIdLiveData = new MutableLiveData<>();
    private final MutableLiveData<Map<String, String>> optionsLiveData = new MutableLiveData<>();
    private final LiveData<MediaGallery> mediaGalleryLiveData;
    private final LiveData<VrInfoModel> vrInfoLiveData;
    private final LiveData<PicCarModel> picListLiveData;

    public CarPicViewModel(@NonNull Application application) {
        super(application);

        // The switchMap result observes idPairLiveData only while it is itself observed. Each new
        // pair calls fetchDetail and stops following the LiveData returned for the previous pair.
        LiveData<MediaGallery> data = Transformations.switchMap(idPairLiveData, new Function<Pair<String, String>, LiveData<MediaGallery>>() {
            @Override
            public LiveData<MediaGallery> apply(Pair<String, String> input) {
                // The pair keeps the order setIds built it in: serial id first, then car id.
                return baojiaCarViewModel.fetchDetail(input.getFirst(), input.getSecond());
            }
        });
        Intrinsics.checkNotNullExpressionValue(data, "Transformations.switchMa\u2026irst,it.second)\n        }");
        mediaGalleryLiveData = data;

        LiveData<VrInfoModel> data2 = Transformations.switchMap(seriesIdLiveData, new Function<String, LiveData<VrInfoModel>>() {
            @Override
            public LiveData<VrInfoModel> apply(String input) {
                return baojiaCarViewModel.fetchSpec(input);
            }
        });
        Intrinsics.checkNotNullExpressionValue(data2, "Transformations.switchMa\u2026arPicVrData(it)\n        }");
        vrInfoLiveData = data2;

        LiveData<PicCarModel> data3 = Transformations.switchMap(optionsLiveData, new Function<Map<String, String>, LiveData<PicCarModel>>() {
            @Override
            public LiveData<PicCarModel> apply(Map<String, String> input) {
                // Throws if the options map is null, so a null value fails here and never reaches
                // fetchOptions.
                Intrinsics.checkNotNullExpressionValue(input, "it");
                return baojiaCarViewModel.fetchOptions(input);
            }
        });
        Intrinsics.checkNotNullExpressionValue(data3, "Transformations.switchMa\u2026PicListData(it)\n        }");
        picListLiveData = data3;
    }

    public final LiveData<MediaGallery> getMediaGallery() {
        return mediaGalleryLiveData;
    }

    public final LiveData<VrInfoModel> getVrInfo() {
        return vrInfoLiveData;
    }

    public final void setIds(String serialId, String carId) {
        // Neither id is checked for null, so a null id reaches fetchDetail unchanged. setValue
        // must run on the main thread. It notifies even when the pair equals the last one, so the
        // detail is requested again.
        idPairLiveData.setValue(new Pair<>(serialId, carId));
    }

    public final void loadVrInfo(String seriesId) {
        // A null series id throws here, before anything is emitted.
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        seriesIdLiveData.setValue(seriesId);

    }
}
