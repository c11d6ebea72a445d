/*
 * Wraps the title model, which Gson fills from the info_user JSON key.
 */
package cn.branonex.violationqueryverycool.model.dictionary

import com.google.gson.annotations.SerializedName

data class CarOwnerDictionaryTitleData(

	@field:SerializedName("info_user")
	val info: CarOwnerDictionaryTitleModel? = null)
