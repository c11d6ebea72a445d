/*
 * Pairs a url with a display name, and neither may be null.
 */
package cn.branonex.baojia.model

data class AskResultModel(val url: String, val name: String){
    override fun toString(): String {
        return "AskResultModel(url=$url, name=$name)"
    }
}
