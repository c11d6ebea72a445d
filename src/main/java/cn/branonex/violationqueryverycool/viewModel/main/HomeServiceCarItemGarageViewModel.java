/*
 * Exposes three independent query results for a garage list, each built the same way: a
 * MutableLiveData request is mapped by Transformations.switchMap onto a LiveData returned by a
 * CarImageViewModel made from the Application. A list of cars yields their image files, a page
 * number yields a list of cars, and a Unit signal yields a count. Requests use setValue, so they
 * must come from the main thread, and a newer request replaces the previous result source.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.homeservice.CarImageViewModel;

import java.io.File;
import java.util.List;

public final class HomeServiceCarItemGarageViewModel extends AndroidViewModel {
    private final CarImageViewModel garageRepository;
    private final MutableLiveData<List<BisCarInfo>> carListRequest;
    private final MutableLiveData<Integer> pageRequest;
    /**
     * Holds only Unit.INSTANCE. Since LiveData emits on each setValue, every requestCount call
     * re-runs countCars.
     */
    private final MutableLiveData<Unit> countRequest;
    private final LiveData<List<File>> carImages;
    private final LiveData<List<BisCarInfo>> carList;
    private final LiveData<Integer> carCount;

    public HomeServiceCarItemGarageViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.garageRepository = new CarImageViewModel(application);
        this.carListRequest = new MutableLiveData();
        this.pageRequest = new MutableLiveData();
        this.countRequest = new MutableLiveData();
        final LiveData carImagesSource = Transformations.switchMap((LiveData) this.carListRequest, (Function) new Function() {
            @Override
            public final Object apply(Object obj) {
                // The list from carListRequest goes straight to loadImageFiles, so observers of
                // carImages get the files for the most recently requested list only.
                return loadImages((List<? extends BisCarInfo>) ((List) obj));
            }

            public final LiveData<List<File>> loadImages(List<? extends BisCarInfo> list) {
                CarImageViewModel repository = garageRepository;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                return repository.loadImageFiles(list);
            }
        });
        Intrinsics.checkNotNullExpressionValue(carImagesSource, "Transformations.switchMa\u2026adCarImages(it)\n        }");
        this.carImages = carImagesSource;
        final LiveData carListSource = Transformations.switchMap((LiveData) this.pageRequest, (Function) new Function() {
            @Override
            public final Object apply(Object obj) {
                return loadCarList((Integer) obj);
            }

            public final LiveData<List<BisCarInfo>> loadCarList(Integer num) {
                CarImageViewModel repository = garageRepository;
                Intrinsics.checkNotNullExpressionValue(num, "it");
                // For example, requestPage(2) stores 2, which is unboxed here and passed as
                // loadViolations(2). A later requestPage(3) detaches the page-2 source.
                return repository.loadViolations(num.intValue());
            }
        });
        Intrinsics.checkNotNullExpressionValue(carListSource, "Transformations.switchMa\u2026loadCarInfo(it)\n        }");
        this.carList = carListSource;
        LiveData carCountSource = Transformations.switchMap((LiveData) this.countRequest, (Function) new Function() {
            @Override
            public final Object apply(Object obj) {
                return loadCarCount((Unit) obj);
            }

            public final LiveData<Integer> loadCarCount(Unit unit) {
                return garageRepository.countCars();
            }
        });
        Intrinsics.checkNotNullExpressionValue(carCountSource, "Transformations.switchMa\u2026.loadCarCount()\n        }");
        this.carCount = carCountSource;
    }

    public final LiveData<List<File>> getCarImages() {
        return this.carImages;
    }

    public final LiveData<List<BisCarInfo>> getCarList() {
        return this.carList;
    }

    public final LiveData<Integer> getCarCount() {
        return this.carCount;
    }

    public final void requestCarList(List<? extends BisCarInfo> carInfo) {
        Intrinsics.checkNotNullParameter(carInfo, "carInfo");
        // The cast only changes the compile-time type. Generics are erased, so the caller's list
        // object itself is stored and later handed to loadImageFiles.
        this.carListRequest.setValue((List<BisCarInfo>) carInfo);
    }

    /**
     * Any int is passed through unchanged, with no range check here.
     */
    public final void requestPage(int page) {
        this.pageRequest.setValue(Integer.valueOf(page));
    }

    public final void requestCount() {
        this.countRequest.setValue(Unit.INSTANCE);
    }
}
