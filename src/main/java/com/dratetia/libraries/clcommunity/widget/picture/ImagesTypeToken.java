/*
 * Gson type token for a string-to-string map, parsed by showImages for caption mentions.
 */
package com.dratetia.libraries.clcommunity.widget.picture;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ImagesTypeToken extends TypeToken<Map<String, ? extends String>> {
    ImagesTypeToken() {}
}
