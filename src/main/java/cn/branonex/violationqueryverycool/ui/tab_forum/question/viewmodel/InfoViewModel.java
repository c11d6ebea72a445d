/*
 * Starts an asynchronous fetch of the person user info and returns a fresh LiveData that
 * InfoCallback fills when the call completes. The API service is built lazily on first use through
 * ServiceProvider and then reused.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Call;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CommunityUserApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.profile.PersonUserInfo;

import com.dratetia.architecture.repo.Repository;

public final class InfoViewModel extends Repository {

    private final Lazy infoService = LazyKt.lazy(ServiceProvider.instance);

    private final CommunityUserApi getInfoService() {
        Lazy lazy = infoService;
        CommunityUserApi value = (CommunityUserApi) lazy.getValue();
        return value;
    }

    /**
     * Each call makes a new request and a new LiveData; the returned value stays empty until the
     * response arrives.
     */
    public final MutableLiveData<PersonUserInfo> loadInfo() {
        MutableLiveData<PersonUserInfo> livedata = new MutableLiveData<>();
        Call<ApiResponse<PersonUserInfo>> call = this.getInfoService()
                .getOldDriverInfo();
        InfoCallback callback = new InfoCallback(livedata);
        call.enqueue(callback);
        return livedata;
    }

}
