/*
 * Captures the generic type of a list of AssistantMatchDefault subtypes so that Gson can build
 * that list from a JSON array.
 */
package cn.branonex.violationqueryverycool.model.intercept;

import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchDefault;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 默认匹配模型列表的解析类型
 */
public final class DefaultModelTypeToken extends TypeToken<List<? extends AssistantMatchDefault>> {

    DefaultModelTypeToken() {
    }
}
