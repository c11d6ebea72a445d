/*
 * Generic wrapper pairing a type code, which defaults to 0, with data. Gson builds it through
 * AttentionModelGsonTypeAdapter.
 */
package cn.branonex.violationqueryverycool.model.forum

import com.google.gson.annotations.JsonAdapter

/**
 * adapter专用，需要@JsonAdapter(AttentionModelGsonTypeAdapter::class) 来设定data
 *
 */
@JsonAdapter(AttentionModelGsonTypeAdapter::class)
data class MainAttention<T>(
    val type: Int = 0,
    val data: T
){

    /**
     * Declared outside the constructor, so it is not part of equals, hashCode or copy.
     */
    var title: String? = null

    override fun toString(): String = "MainAttentionModel(type=$type, data=$data)"

}
