/*
 * Holds one car club entry read from JSON; only car_name and city_name are renamed from snake_case
 * keys, the rest match directly.
 */
package com.dratetia.libraries.clcommunity.model.club

import com.google.gson.annotations.SerializedName

data class CarClubModel (
/*
 *   车型名称   */
@SerializedName("car_name")
val carName: String,
 /*   所属城市    */
@SerializedName("city_name")
val cityName: String,
/*  车友会id    */
val fid: String,
/*    成员数量     */
val members: String,
/*   车友会名称    */
val name: String,
/*  车友会图片     */
val picture: String
)
