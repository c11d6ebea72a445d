/*
 * Gson's JsonAdapter annotation hands all reading and writing to AssistantMatchTypeAdapter, which
 * decides the element types of the untyped list payload.
 */
package cn.branonex.violationqueryverycool.model.assistant;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.intercept.AssistantMatchTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(AssistantMatchTypeAdapter.class)
public final class AssistantMatchList extends ApiResponse<List<?>> {

}
