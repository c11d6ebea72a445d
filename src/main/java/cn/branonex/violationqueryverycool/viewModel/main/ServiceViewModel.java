package cn.branonex.violationqueryverycool.viewModel.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import cn.branonex.violationqueryverycool.model.dictionary.ServiceItem;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCountDownModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceModel;
import cn.branonex.violationqueryverycool.state.homeservice.HomeServiceRepository;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.architecture.repo.RepoResult;

import java.util.List;

/**
 * The home service tab's shared state, over HomeServiceRepository: the in-app service notice
 * (HomeServiceTipView), the count-down banner (HomeServiceCountDownView) and the service
 * entrances, which the entrance loading row asks again after a failure. Each load's answer is
 * passed on once, to whoever observes.
 */
public final class ServiceViewModel extends AndroidViewModel {

    private final HomeServiceRepository repository;

    private final MediatorLiveData<ServiceItem> serviceTip = new MediatorLiveData<>();

    private final MediatorLiveData<HomeServiceCountDownModel> serviceDetail = new MediatorLiveData<>();

    private final MediatorLiveData<ResponseResult<List<HomeServiceEntranceModel>>> entrances = new MediatorLiveData<>();

    public ServiceViewModel(@NonNull Application application) {
        super(application);
        repository = new HomeServiceRepository(application);
        triggerServiceTip();
        reloadCategories();
    }

    public LiveData<ServiceItem> getServiceTip() {
        return serviceTip;
    }

    /** Asks for the next service notice; a notice with nothing in it is not passed on. */
    public void triggerServiceTip() {
        final LiveData<ServiceItem> source = repository.loadServiceItem();
        serviceTip.addSource(source, item -> {
            serviceTip.removeSource(source);
            if (item != null) {
                serviceTip.setValue(item);
            }
        });
    }

    public LiveData<HomeServiceCountDownModel> getServiceDetail() {
        return serviceDetail;
    }

    /** Loads the count-down operation again; a failed load clears it (null hides the banner). */
    public void reloadCategories() {
        final LiveData<RepoResult<HomeServiceCountDownModel>> source = repository.loadCountDown();
        serviceDetail.addSource(source, result -> {
            serviceDetail.removeSource(source);
            serviceDetail.setValue(result.isSuccess() ? (HomeServiceCountDownModel) result.getValue() : null);
        });
    }

    public LiveData<ResponseResult<List<HomeServiceEntranceModel>>> getEntrances() {
        return entrances;
    }

    /** Loads the service entrances again, as the loading row's reload asks. */
    public void reload() {
        final LiveData<ResponseResult<List<HomeServiceEntranceModel>>> source = repository.loadCarBlocks(null);
        entrances.addSource(source, result -> {
            entrances.removeSource(source);
            entrances.setValue(result);
        });
    }
}
