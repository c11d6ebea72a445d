/*
 * Holds an ad's text, its H5 page url and a script url, which Gson maps from the js_url key.
 */
package cn.branonex.violationqueryverycool.model.main

import com.google.gson.annotations.SerializedName

data class UsedCarAdModel(var text: String? = null,
                          var url: String? = null, // H5 url
                          @SerializedName("js_url") var jsUrl: String? = null) {
    override fun toString(): String {
        return "UsedCarAdModel(text=$text, url=$url, jsUrl=$jsUrl)"
    }
}
