package cn.branonex.violationqueryverycool.model.main;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import java.util.Map;

/**
 * Users by their id.
 */
public class UserInfoMapResponse extends ApiResponse<Map<String, UserInfo>> {
}
