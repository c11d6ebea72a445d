/*
 * Gson type token whose getType() yields List<? extends JsonPostFloors>, used to read the post
 * response's "floors" array.
 */
package com.dratetia.libries.clvideolist.helper;

import com.dratetia.libries.clvideolist.model.JsonPostFloors;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FloorsListTypeToken extends TypeToken<List<? extends JsonPostFloors>> {
    FloorsListTypeToken() {
    }
}
