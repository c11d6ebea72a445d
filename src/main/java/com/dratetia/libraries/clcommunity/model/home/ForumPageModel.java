/*
 * Response whose data holds a pos string and a list of MainRecommendModel items, both read as
 * public fields.
 */
package com.dratetia.libraries.clcommunity.model.home;

import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendModel;

import java.util.List;

/**
 * 论坛第二页头部数据
 */

public class ForumPageModel extends BaseResponse {

    public ForumPageData data;

    public static class ForumPageData {
        public String pos;
        public List<MainRecommendModel> data;
    }
}
