/*
 * Home tool box data: an id and a nullable list of tool entries.
 */
package com.dratetia.module.ownservice.model

import com.dratetia.support.toolsbox.ToolsBoxModel

data class CLOSHomeAppBoxModel(
    val id: String? = null,
    val list: List<ToolsBoxModel>? = null
) {
    /**
     * Starts empty. Because it is declared in the body, it is left out of equals, hashCode, copy
     * and toString.
     */
    val mergedList: MutableList<ToolsBoxModel> = mutableListOf()
}
