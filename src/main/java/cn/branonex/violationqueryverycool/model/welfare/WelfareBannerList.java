/*
 * Models a banner-list reply whose data holds items, each with an id, a refresh string and a
 * title.
 */
package cn.branonex.violationqueryverycool.model.welfare;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class WelfareBannerList extends BaseResponse {
    public List<BannerItem> data;

    public static class BannerItem{
        public int id;
        public String refresh;
        public String title;
    }
}
