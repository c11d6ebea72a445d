/*
 * Gson type token for a list of PostFloors, used for the floors array of a hot post response.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.dratetia.PostFloors;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class HotPostFloorListTypeToken extends TypeToken<List<? extends PostFloors>> {
    HotPostFloorListTypeToken() {
    }
}
