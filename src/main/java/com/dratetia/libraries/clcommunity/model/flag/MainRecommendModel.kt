package com.dratetia.libraries.clcommunity.model.flag

import com.dratetia.libraries.clcommunity.model.intercept.InterceptRecommendModelGsonTypeAdapter
import com.google.gson.annotations.JsonAdapter

/**
 * 推荐数据，由自定义解析器 InterceptRecommendModelGsonTypeAdapter 解析
 */
@JsonAdapter(InterceptRecommendModelGsonTypeAdapter::class)
data class MainRecommendModel<T>(
    val type: Int = 0,
    val data: T
)
