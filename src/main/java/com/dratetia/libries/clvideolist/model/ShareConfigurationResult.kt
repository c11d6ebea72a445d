/*
 * Pairs share settings, which may be null, with a video share model.
 */
package com.dratetia.libries.clvideolist.model

data class ShareConfigurationResult(
    val shareConfigurationModel: ShareConfigurationModel?,
    val videoShareModel: VideoShareModel
)
