/*
 * Holds a nullable topic list and position, both defaulting to null.
 */
package cn.branonex.violationqueryverycool.model.dictionary

data class CarOwnerDictionaryData(
	val topic: List<CarOwnerTopic>? = null,
	val pos: Int? = null
)
