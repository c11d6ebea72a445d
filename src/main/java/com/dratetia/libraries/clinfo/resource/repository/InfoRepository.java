/*
 * Loads banner data and a paged news list through InfoApi; each call returns a fresh LiveData that
 * the matching Retrofit callback fills once the asynchronous request finishes.
 */
package com.dratetia.libraries.clinfo.resource.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.BannerJsonModel;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.resource.BaseResource;
import com.dratetia.support.http.ApiClient;

public final class InfoRepository extends BaseResource {
    /**
     * This returns at once with an empty LiveData; the banner for the given type and topic arrives
     * later through InfoCallback, or null on an error response or failure.
     */
    public final LiveData<BannerJsonModel> loadInfo(int type, String topicId) {
        MutableLiveData<BannerJsonModel> data = new MutableLiveData<>();
        // mask 1: the first argument takes its default value
        InfoApi.Defaults.getIndexBanner(ApiClient.createService(InfoApi.class), 0, type, topicId, 1, null)
                .enqueue(new InfoCallback(data));
        return data;
    }

    public final LiveData<ApiResponse<TopicPage<InfoItem>>> loadInfoList(
            String topicId, int page, String sort, String extra) {
        MutableLiveData<ApiResponse<TopicPage<InfoItem>>> data = new MutableLiveData<>();
        // This follows the same pattern as CateInfoRepository but takes no category id; topicId,
        // page, sort and extra go straight to getWheelNewsList.
        ApiClient.createService(InfoApi.class)
                .getWheelNewsList(topicId, page, sort, extra)
                .enqueue(new InfoListCallback(data));
        return data;
    }
}
