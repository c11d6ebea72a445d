/*
 * Holds nullable name, logo and description strings, each defaulting to null.
 */
package cn.branonex.violationqueryverycool.model.dictionary

data class CarOwnerDictionaryTitleModel(

	val name: String? = null,

	val logo: String? = null,

	val description: String? = null
)
