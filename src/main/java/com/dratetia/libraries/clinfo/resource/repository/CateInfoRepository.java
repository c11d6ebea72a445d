/*
 * Fetches a category's info list through InfoApi and exposes it as LiveData; the request runs
 * asynchronously and CateInfoCallback fills in the result later.
 */
package com.dratetia.libraries.clinfo.resource.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.resource.BaseResource;
import com.dratetia.support.http.ApiClient;

/**
 * 分类资讯
 */
public final class CateInfoRepository extends BaseResource {

    /**
     * 获取分类资讯列表数据
     *
     * @param cateId 当前分类 id
     * @return 分类下资讯列表
     */
    public final LiveData<ApiResponse<TopicPage<InfoItem>>> loadCateInfo(
            String cateId, String topicId,
            int page, String sort, String extra) {
        // A new LiveData is made for each call, so each request has its own result holder; it has
        // no value until the callback sets the body or null.
        MutableLiveData<ApiResponse<TopicPage<InfoItem>>> data
                = new MutableLiveData<>();
        ApiClient.createService(InfoApi.class)
                .getNewsList(topicId, cateId, page, sort, extra)
                .enqueue(new CateInfoCallback(data));
        return data;
    }
}
