/*
 * Carries a title, button text and a last load time read by Gson, all nullable.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

data class HomeServiceCarGuardianCarMessageModel(
        val title: String?,
        @SerializedName("button_text")
        val buttonText: String?,
        @SerializedName("last_get_time")
        val lastLoadTime: Long?
)
