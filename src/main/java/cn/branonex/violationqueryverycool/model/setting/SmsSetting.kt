package cn.branonex.violationqueryverycool.model.setting

import com.google.gson.annotations.SerializedName

/**
 * 短信设置的json类
 *
 * @property id String?
 * @property name String?
 * @property value Int?
 * @property tipText String?
 * @property jumpUrl String?
 * @property toggle Boolean
 */
data class SmsSetting(
    @SerializedName("id")
    val id : String?,
    @SerializedName("name")
    val name : String?,
    @SerializedName("value")
    val value : Int?,
    @SerializedName("msg_text")
    val tipText : String?,
    @SerializedName("jump_url")
    val jumpUrl : String?,
    @Transient
    var toggle : Boolean
){

    override fun toString(): String =
        "SettingSmsModel(id=$id, name=$name, value=$value, tipText=$tipText, jumpUrl=$jumpUrl, toggle=$toggle)"

}
