/*
 * Follow outcome for a user; isFollowed is held as a String.
 */
package com.dratetia.libries.clvideolist.model

data class FollowUserResult(
    val uid: String,
    val isFollowed: String
)
