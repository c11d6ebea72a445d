/*
 * Loads an operation list for a type string and reports network state alongside it. loadOperation
 * sets the state to loading and then pushes the type, switchMap fetches the list from the
 * repository, and the map step publishes the response's network state and returns its data or
 * null. One chain drives both operationModel and operationState, so the state only moves past
 * loading while operationModel is observed.
 */
package com.dratetia.module.ownservice.ui.viewmodel2;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSOperationListModel;
import com.dratetia.module.ownservice.ui.viewmodel.OperationListViewModel;

public final class CLOSOperationViewModel extends ViewModel {
    private final OperationListViewModel repository = new OperationListViewModel();
    /**
     * Written from two places: loading in loadOperation and the response state in the map step.
     * Callers only see it as read-only LiveData through getOperationState.
     */
    private final MutableLiveData<NetworkState> operationState = new MutableLiveData<>();
    private final MutableLiveData<String> operationType = new MutableLiveData<>();
    private final LiveData<CLOSOperationListModel> operationModel;

    public CLOSOperationViewModel() {
        // The map step runs once for each response from the current request, and a new type drops
        // the previous request's source.
        LiveData<CLOSOperationListModel> map = Transformations.map(Transformations.switchMap(this.operationType, new Function() {
            @Override
            public Object apply(Object o) {
                return requestOperation((String) o);
            }

            public final LiveData<ResponseResult<CLOSOperationListModel>> requestOperation(String type) {
                return repository.loadOperationList(type);
            }
        }), new Function() {
            @Override
            public Object apply(Object o) {
                return toOperationModel((ResponseResult) o);
            }

            // A failed or empty result publishes its network state and yields no model
            public final CLOSOperationListModel toOperationModel(ResponseResult<CLOSOperationListModel> result) {
                CLOSOperationListModel model;
                // A result yields a model only when it succeeds and carries data; a success with
                // null data is handled the same way as a failure.
                if (result.isSuccess() && result.getData() != null) {
                    operationState.setValue(result.getNetworkState());
                    model = result.getData();
                } else {
                    // This runs on the main thread inside the map, so setValue is allowed here.
                    // operationState is written only in this map and in loadOperation.
                    operationState.setValue(result.getNetworkState());
                    model = null;
                }
                return model;
            }
        });
        Intrinsics.checkNotNullExpressionValue(map, "Transformations.map(oper…l\n            }\n        }");
        this.operationModel = map;
    }

    public final LiveData<CLOSOperationListModel> getOperationModel() {
        return this.operationModel;
    }

    public final LiveData<NetworkState> getOperationState() {
        return this.operationState;
    }

    public final void loadOperation(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Loading is set before the type, so it is in place before any state the new request
        // publishes.
        this.operationState.setValue(NetworkState.factory.loading());
        this.operationType.setValue(type);
    }
}
