/*
 * Captures the generic type of a list of AssistantMatchService subtypes so that Gson can build
 * that list from a JSON array.
 */
package cn.branonex.violationqueryverycool.model.intercept;

import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchService;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 服务模型列表的解析类型
 */
public final class ServiceModelTypeToken extends TypeToken<List<? extends AssistantMatchService>>{

    ServiceModelTypeToken() {
    }
}
