/*
 * Gson type token for a list of JsonPostFloors, used to decode the floors array.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FloorListToken extends TypeToken<List<? extends JsonPostFloors>> {
    FloorListToken() {
        super();
    }
}
