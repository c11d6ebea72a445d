/*
 * Issues keyword searches against the platform API and returns LiveData that is filled when the
 * request completes. Each call creates a fresh LiveData and enqueues an asynchronous request, so
 * the returned LiveData starts empty and later receives one value from the callback. The API
 * service is built lazily on first use and then reused by every search on this instance.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultModel;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

public abstract class SearchRepository extends ViewModelBase {
    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first access must not race across threads
     * or two services could be built.
     */
    private final Lazy service = LazyKt.lazy(LazyThreadSafetyMode.NONE, ApiServiceFactory.INSTANCE);

    private final ServiceApi getService() {
        return (ServiceApi) this.service.getValue();
    }

    public final LiveData<ResponseResult<SearchResultModel>> searchByKeyword(String keyWord, String type) {
        Intrinsics.checkNotNullParameter(keyWord, "keyWord");
        Intrinsics.checkNotNullParameter(type, "type");
        MutableLiveData mutableLiveData = new MutableLiveData();
        // Passes null as the third argument, whereas searchByKeywordAt passes its pos value.
        getService().searchPlatform(keyWord, type, null).enqueue(new SearchCallback(mutableLiveData));
        return mutableLiveData;
    }

    public final LiveData<ResponseResult<SearchResultModel>> searchByKeywordAt(String keyWord, String type, String pos) {
        Intrinsics.checkNotNullParameter(keyWord, "keyWord");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(pos, "pos");
        MutableLiveData mutableLiveData = new MutableLiveData();
        // The callback is bound to this call's LiveData, so overlapping searches each report to
        // their own observer.
        getService().searchPlatform(keyWord, type, pos).enqueue(new SearchPageCallback(mutableLiveData));
        return mutableLiveData;
    }
}
