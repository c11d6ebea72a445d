package cn.branonex.violationqueryverycool.model.main;

import cn.branonex.violationqueryverycool.model.ApiResponse;

import java.util.List;

/**
 * A page of replies to the user's violation comments.
 */
public class ReplyListResponse extends ApiResponse<List<Comment>> {
}
