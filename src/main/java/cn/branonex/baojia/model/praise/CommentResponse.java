/*
 * Wraps a page of reviews: CommentData carries the page value, title, overall score and review
 * count as strings, plus the per-item score details and the review list.
 */
package cn.branonex.baojia.model.praise;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

public class CommentResponse extends BaseResponse {

    public int timestamp;

    public int version;

    public CommentData data;

    public static class CommentData{

        public String page;
        public String comment_title;
        public String comment_score;
        public String comment_count;

        public List<ScoreDetail> score_detail;
        public List<CarReview> list;
    }

}
