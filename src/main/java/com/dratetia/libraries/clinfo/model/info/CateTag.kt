/*
 * A tag with a display name and a jump URL, both null by default.
 */
package com.dratetia.libraries.clinfo.model.info

/**标签*/
data class CateTag(
    val name: String? = null,
    val jump_url: String? = null
) {
    override fun toString(): String {
        return "CateTag(name=$name, jump_url=$jump_url)"
    }
}
