/*
 * Describes one brand; every field but the selection flag is a non-null string.
 */
package cn.branonex.baojia.model

data class VrBrandModel(
    val Id: String,
    val Name: String,
    val Spell: String,
    val CountryId: String,
    val OtherName: String,
    val EnglishName: String,
    val Logo: String,
    @Transient var isChecked:Boolean=false
)
