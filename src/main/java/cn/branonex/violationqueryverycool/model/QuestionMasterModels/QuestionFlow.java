package cn.branonex.violationqueryverycool.model.QuestionMasterModels;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.PagedResult;
import cn.branonex.violationqueryverycool.model.intercept.QuestionFlowTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

/**
 * @Desc 问答流
 */

@SuppressWarnings("WeakerAccess")
@JsonAdapter(QuestionFlowTypeAdapter.class)
public final class QuestionFlow extends ApiResponse<PagedResult<Object>> {

}
