/*
 * Helpers for a video list: find which RecyclerView item a SnapHelper has snapped to, attach a
 * listener that reports snap changes, turn the player's position into a 0–100 percentage, and read
 * a width and height embedded in a video URL.
 */
@file:JvmName("ProgressHelper")

package com.dratetia.libries.clvideolist.helper

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.dratetia.support.clutils.imageurl.ImageSize
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.Util
import java.util.regex.Pattern

/**
 * Returns -1 when the RecyclerView has no layout manager or nothing is snapped, so callers must
 * treat -1 as "no position".
 */
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return -1
    val snapView = findSnapView(layoutManager) ?: return -1
    return layoutManager.getPosition(snapView)
}

fun RecyclerView.attachSnapHelperWithListener(snapHelper: SnapHelper, currentPosition: Int = 1, onSnapPositionChangeListener: ValueListener) {
    snapHelper.attachToRecyclerView(this)
    // The listener starts from currentPosition, which defaults to 1.
    addOnScrollListener(SnapOnScrollListener(snapHelper, currentPosition, onSnapPositionChangeListener))
}

fun Player.getCurrentPercentage(): Int {
    val position = currentPosition
    val duration = this.duration
    // -9223372036854775807L marks an unset time
    return when (position == -9223372036854775807L || duration == -9223372036854775807L) {
        true -> 0
        else -> when (duration) {
            // A zero duration counts as fully played, and it also avoids dividing by zero below.
            0L -> 100
            else -> Util.constrainValue((position * 100 / duration).toInt(), 0, 100)
        }
    }
}

fun parseVideoSize(url: String): ImageSize {
    val size = ImageSize()
    if (!TextUtils.isEmpty(url)) {
        val matcher = idPattern.matcher(url)
        if (matcher.find()) {
            // For "abc_180_320.mp4" the match is "180_320.", which splits into "180" and "320.".
            val split = matcher.group()?.split("_".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray() //180_320.
            try {
                size.width = split!![0].toInt()
                // "320." parses as the float 320.0, giving 320. If parsing fails, the size keeps
                // whatever the catch left in place.
                size.height = split[1].toFloat().toInt()
            } catch (ignored: Exception) {
            }
        }
    }
    return size
}

/**
 * Digits, an underscore, digits and a dot; find() uses only the first match in the URL.
 */
private val idPattern = Pattern.compile("(\\d+_\\d+\\.)")
