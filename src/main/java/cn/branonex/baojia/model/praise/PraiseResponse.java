package cn.branonex.baojia.model.praise;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

/**
 * Wraps a page of user reviews with their total count as a string and a timestamp, on top of
 * BaseResponse.
 */
public class PraiseResponse extends BaseResponse {

    public int timestamp;

    public PraiseData data;

    public static class PraiseData{
        public String cl_praise_count; // 总数
        public String page;

        public List<UserReview> cl_praise;
    }
}
