package com.dratetia.module.ownservice.ui.home;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.module.ownservice.api.NetworkStatus;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSHomeAppBoxModel;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The owner-service home's three tool boxes (banner "1", icons "2", cards "3"): the stored tools
 * at once, then the server's, merged with them, when they come.
 */
public final class CLOSOwnerServiceHomeViewModel extends AndroidViewModel {

    private final OwnerServiceHomeRepository repository;
    private final MediatorLiveData<Map<String, List<ToolsBoxModel>>> boxes = new MediatorLiveData<>();
    private boolean serverLoaded;

    public CLOSOwnerServiceHomeViewModel(Application application) {
        super(application);
        repository = new OwnerServiceHomeRepository(application);
    }

    public LiveData<List<ToolsBoxModel>> getGroup1Boxes() {
        return group("1");
    }

    public LiveData<List<ToolsBoxModel>> getGroup2Boxes() {
        return group("2");
    }

    public LiveData<List<ToolsBoxModel>> getGroup3Boxes() {
        return group("3");
    }

    private LiveData<List<ToolsBoxModel>> group(final String id) {
        return Transformations.map(boxes, new Function<Map<String, List<ToolsBoxModel>>, List<ToolsBoxModel>>() {
            @Override
            public List<ToolsBoxModel> apply(Map<String, List<ToolsBoxModel>> input) {
                return input.get(id);
            }
        });
    }

    public void refresh() {
        serverLoaded = false;
        final LiveData<Map<String, List<ToolsBoxModel>>> local = repository.loadToolsBoxes();
        boxes.addSource(local, new Observer<Map<String, List<ToolsBoxModel>>>() {
            @Override
            public void onChanged(Map<String, List<ToolsBoxModel>> stored) {
                boxes.removeSource(local);
                if (!serverLoaded) {
                    boxes.setValue(stored);
                }
            }
        });
        final LiveData<ResponseResult<List<CLOSHomeAppBoxModel>>> remote = repository.loadHomeAppBoxes();
        boxes.addSource(remote, new Observer<ResponseResult<List<CLOSHomeAppBoxModel>>>() {
            @Override
            public void onChanged(ResponseResult<List<CLOSHomeAppBoxModel>> result) {
                if (result.isSuccess() && result.getData() != null) {
                    boxes.removeSource(remote);
                    Map<String, List<ToolsBoxModel>> merged = new LinkedHashMap<>();
                    for (CLOSHomeAppBoxModel box : result.getData()) {
                        merged.put(box.getId(), box.getMergedList());
                    }
                    serverLoaded = true;
                    boxes.setValue(merged);
                } else if (result.getNetworkState() != null && result.getNetworkState().getState() != NetworkStatus.Loading.instance) {
                    boxes.removeSource(remote);
                }
            }
        });
    }
}
