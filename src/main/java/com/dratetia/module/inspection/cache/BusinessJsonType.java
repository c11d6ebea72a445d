/*
 * A Gson type token for HashMap<String, String>, so a JSON object can be parsed into that generic
 * map.
 */
package com.dratetia.module.inspection.cache;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class BusinessJsonType extends TypeToken<HashMap<String, String>> {
    BusinessJsonType() {}
}
