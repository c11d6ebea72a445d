/*
 * Gson adapter that builds one ServiceItem from a JSON object by its "type" key. "1" gives a
 * ServiceCategoryItem, "2" a ServiceBasicItem, and anything else gives null.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class HomeServiceOwnerServiceCategoryJsonAdapter : TypeAdapter<ServiceItem>() {
    override fun write(jsonWriter: JsonWriter, t: ServiceItem?) {

    }

    override fun read(jsonReader: JsonReader): ServiceItem? {
        return try {
            val jr = JsonParser()
            // An array or primitive here fails the cast, and the catch below turns that into null.
            val obj = jr.parse(jsonReader) as JsonObject
            // asString on the number 1 yields "1", so numeric and string types match alike. A JSON
            // null value throws and ends in null.
            val type: String? = obj.get("type")?.asString
            val name: String? = obj.get("title")?.asString
            val orderFrom: String? = obj.get("orderFrom")?.asString
            return when (type) {
                "1" -> {
                    ServiceCategoryItem(type, name, orderFrom
                            , obj.get("cid")?.asString, obj.get("scid")?.asString, obj.get("from")?.asString)
                }
                "2" -> {
                    ServiceBasicItem(type, name, orderFrom)
                }
                else -> null
            }
        } catch (e: Throwable) {

            // Any parse or conversion failure returns null instead of propagating.
            null
        }
    }
}
