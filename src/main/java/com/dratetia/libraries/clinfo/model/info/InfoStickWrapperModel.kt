/*
 * Wraps exactly one InfoItem, which is required and non-null.
 */
package com.dratetia.libraries.clinfo.model.info

/**置顶model的wrapper*/
data class InfoStickWrapperModel (val model: InfoItem){
    override fun toString(): String {
        return "InfoStickWrapperModel(model=$model)"
    }
}
