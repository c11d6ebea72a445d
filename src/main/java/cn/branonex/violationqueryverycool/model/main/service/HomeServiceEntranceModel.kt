/*
 * Holds one home-page service entrance block parsed from JSON, with Gson SerializedName keys
 * mapped onto Kotlin property names; all fields except isUpdated are nullable, so absent keys stay
 * null.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.dratetia.support.toolsbox.ToolsBoxModel
import com.google.gson.annotations.SerializedName

 data class HomeServiceEntranceModel(val name:String?,
                                     val style:String?,
                                     val id:String?,
                                     @SerializedName("background_color") val backgroundColor : List<String>?,
                                     @SerializedName("text_link") val textLink:HomeServiceEntranceTextLinkModel?,
                                     @SerializedName("entrance") val entrances:List<HomeServiceBlockEntrance>?,
                                     @SerializedName("toolbox") var toolbox:List<ToolsBoxModel>?,
                                     @SerializedName("carousel_pic") var carousel:HomeServiceEntranceCarouselPicModel?,
                                     @Transient var isUpdated:Boolean = false)
