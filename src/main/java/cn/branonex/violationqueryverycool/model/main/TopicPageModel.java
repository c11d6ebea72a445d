/*
 * API response that wraps a TopicPage of Object. The class annotation makes Gson use
 * MainFlowTypeAdapter to read and write it instead of its default reflection.
 */
package cn.branonex.violationqueryverycool.model.main;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.intercept.MainFlowTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(MainFlowTypeAdapter.class)
public class TopicPageModel extends ApiResponse<TopicPage<Object>> {
}
