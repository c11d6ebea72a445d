/*
 * Gson type token for a list of JsonPostFloors, used by the hot-post adapter for floors.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class HotFloorListToken extends TypeToken<List<? extends JsonPostFloors>> {
    HotFloorListToken() {
        super();
    }
}
