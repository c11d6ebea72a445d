/*
 * Lists and submits subscriptions. refresh() emits into subscribeTypeRequest, the switchMap loads
 * the subscription list from the repository, and ItemListMapper turns each emitted value into the
 * MultiTypeList exposed by getSubscribeItems. Submissions bypass LiveData and report through the
 * OnResultListener passed in by the caller.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.Unit;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.lifecircle.RetrofitLiveData;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.SubscribeItemBean;
import com.dratetia.module.usedcartrader.repository.OnResultListener;
import com.dratetia.module.usedcartrader.repository.UsedCarRepository;

import java.util.List;

public final class SubScribeViewModel extends AndroidViewModel {

    private final UsedCarRepository repository;

    private final MutableLiveData<Unit> subscribeTypeRequest;

    private final LiveData<MultiTypeList> subscribeItems;

    public final LiveData<MultiTypeList> getSubscribeItems() {
        return subscribeItems;
    }

    public final void subscribeById(String id, OnResultListener callBack) {
        // This is a shorthand for subscribe with type "3", empty info and city, and a null
        // captcha.
        this.repository.submitSubscribe("3", id, "", "", (String) null, callBack);
    }

    public final void subscribe(String type, String id, String info, String city, String captcha, OnResultListener callBack) {
        this.repository.submitSubscribe(type, id, info, city, captcha, callBack);
    }

    public final void refresh() {
        // setValue dispatches even for the same Unit, so every call reloads the list. It must run
        // on the main thread.
        this.subscribeTypeRequest.setValue(Unit.INSTANCE);
    }

    public SubScribeViewModel(Application application) {
        super(application);
        repository = new UsedCarRepository(application);
        subscribeTypeRequest = new MutableLiveData<>();
        // The raw Function cast lets this function, whose return type is RetrofitLiveData, be
        // passed to switchMap. switchMap keeps only the latest load, and map hands each emitted
        // value to ItemListMapper.apply.
        subscribeItems = Transformations.map(Transformations.switchMap(subscribeTypeRequest, (Function) new Function<Unit, RetrofitLiveData<ApiResponse<List<SubscribeItemBean>>>>() {
            @Override
            public RetrofitLiveData<ApiResponse<List<SubscribeItemBean>>> apply(Unit it) {
                return repository.loadSubscribeItems();
            }
        }), ItemListMapper.INSTANCE);
    }
}
