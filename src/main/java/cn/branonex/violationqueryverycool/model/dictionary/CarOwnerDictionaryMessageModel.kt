/*
 * Groups a nullable list of message details with a nullable position.
 */
package cn.branonex.violationqueryverycool.model.dictionary

data class CarOwnerDictionaryMessageModel(
		val info: List<CarOwnerDictionaryMessageDetail>? = null,
		val pos: Int? = null)
