/*
 * Gson type token whose getType() keeps the generic type List<? extends
 * SerialListResult.SerialCard>, which erasure would otherwise drop.
 */
package cn.branonex.violationqueryverycool.model.main.search;

import cn.branonex.baojia.model.SerialListResult;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 报价列表的解析token
 */
public final class BaojiaItemListToken extends TypeToken<List<? extends SerialListResult.SerialCard>> {
    BaojiaItemListToken() {
    }
}
