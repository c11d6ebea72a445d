/*
 * Groups three optional recommendation sections: one CIDetailSecondCarModel and two lists; each is
 * null by default when absent.
 */
package com.dratetia.libraries.clinfo.model.infodetail

import com.dratetia.libraries.clinfo.model.info.EmptyInfoItem

data class CIDetailRecommendModel(
    val second_car: CIDetailSecondCarModel? = null,
    val relevant_topic: List<EmptyInfoItem>? = null,
    val relevant_car: List<CIDetailRelevantCarModel>? = null
)
