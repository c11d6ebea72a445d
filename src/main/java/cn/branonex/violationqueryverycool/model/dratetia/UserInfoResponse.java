package cn.branonex.violationqueryverycool.model.dratetia;

import cn.branonex.violationqueryverycool.model.ApiResponse;

/**
 * The logged-in user's profile.
 */
public class UserInfoResponse extends ApiResponse<UserInfo> {
}
