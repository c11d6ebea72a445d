/*
 * Gson type token for a string-to-string map, parsed by showTopicImages for mentions.
 */
package com.dratetia.libraries.clcommunity.widget.picture;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class TopicImagesTypeToken extends TypeToken<Map<String, ? extends String>> {
    TopicImagesTypeToken() {}
}
