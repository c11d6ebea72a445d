/*
 * Loads a circle's detail summary by id, choice and type through the community service and exposes
 * the outcome as LiveData.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.model.forum.CircleForumModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

public final class ForumDetailViewModel extends MvvmBase {

    /**
     * 获取圈子详情
     *
     * @param id 圈子ID
     */
    public final LiveData<Result<CircleForumModel>> loadForumDetail(String id, String choice, int type) {
        MutableLiveData result = new MutableLiveData();
        CommunityService service = CommunityExtKt.getService(CommunityService.class);
        // Body code 1 counts as success. Errors and data share one LiveData, which has no loading
        // state and stays empty until the response arrives.
        service.getForumPageSummary(id, choice, type).enqueue(new ForumDetailCallback(1, result, result));
        return result;
    }

}
