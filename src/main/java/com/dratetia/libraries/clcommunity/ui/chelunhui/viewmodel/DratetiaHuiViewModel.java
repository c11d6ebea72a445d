/*
 * Starts an asynchronous request for the CircleMyForumModel data and returns the LiveData that
 * DratetiaHuiCallback fills when the reply arrives.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMyForumModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

public final class DratetiaHuiViewModel extends MvvmBase {

    public final LiveData<Result<CircleMyForumModel>> loadDratetiaHui() {
        MutableLiveData result = new MutableLiveData();
        CommunityService service = CommunityExtKt.getService(CommunityService.class);
        // Body code 1 counts as success. Errors and data go to the same LiveData, which holds no
        // value until the callback runs.
        service.getForumTagList().enqueue(new DratetiaHuiCallback(1, result, result));
        return result;
    }
}
