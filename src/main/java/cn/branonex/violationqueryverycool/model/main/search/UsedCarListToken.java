/*
 * Gson type token for a list of UsedCarSource, used for search result type code 7; its
 * package-private constructor limits creation to this package.
 */
package cn.branonex.violationqueryverycool.model.main.search;

import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class UsedCarListToken extends TypeToken<List<? extends UsedCarSource>> {
    UsedCarListToken() {
    }
}
