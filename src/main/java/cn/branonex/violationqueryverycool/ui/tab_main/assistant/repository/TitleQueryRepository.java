/*
 * Starts a keyword search for assistant matches. It attaches the photo ID of the first car
 * returned by a local database query and returns a LiveData that TitleQueryCallback fills later.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchList;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

import com.dratetia.support.http.ApiClient;

import java.util.List;

public final class TitleQueryRepository extends ViewModelBase {
    public final LiveData<StateValue<AssistantMatchList>> queryByTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        final MutableLiveData data = new MutableLiveData();
        ServiceApi mainApi = ApiClient.createService(ServiceApi.class);
        // This database query runs on the calling thread before the request is enqueued; the
        // meaning of its argument is not shown here.
        List<BisCarInfo> carList = DBAccessor.getInstance().queryCarsWithViolations(1);
        Intrinsics.checkNotNullExpressionValue(carList, "ViolationDbAccessor.getInstance().getCarList(1)");
        // An empty list gives null here, so the request is sent with a null photoId rather than
        // failing.
        BisCarInfo firstCar = CollectionsKt.getOrNull(carList, 0);
        String photoId = null;
        if (firstCar != null) {
            photoId = firstCar.getPhotoId();
        }

        // The method returns before the response arrives, and the value appears on the LiveData
        // later.
        mainApi.searchServiceByKeyword(title, photoId).enqueue(new TitleQueryCallback(data));
        return data;
    }
}
