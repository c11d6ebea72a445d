package cn.branonex.baojia.model.praise;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

/**
 * Bundles a review summary: two counts and a total score as strings, a list of user reviews, a
 * list of rating items, and a list of further car reviews.
 */
public class SummaryResponse extends BaseResponse {

    public SummaryData data;

    public static class SummaryData{
        public String cl_praise_count; // 车友会口碑数
        public String other_praise_count; // 汽车之家口碑数
        public String other_praise_score; // 汽车之家口碑总分

        public List<UserReview> cl_praise; // 车友会口碑
        public List<RateItem> rate; // 口碑评分

        public List<CarReview> other_praise;
    }

}
