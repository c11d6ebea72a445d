/*
 * Static helpers for a ClVideoPlayerView: three context hooks with empty bodies, and two checks
 * that read the view's start time and query its current position only when that start time is
 * nonzero.
 */
package com.dratetia.support.clmedia.video.player;

import android.content.Context;

import com.dratetia.support.clmedia.video.ClVideoPlayerView;

public class PlayerHelper {

    public static void onAttached(Context ctx) {
    }

    public static void onDetached(Context ctx) {
    }

    public static void onReleased(Context context) {
    }

    public static void seekToStartTime(ClVideoPlayerView operationVideoView) {
        long startTime = operationVideoView.getStartTime();
        // A zero start time skips the position query entirely.
        if (startTime != 0) {
            operationVideoView.getCurrentPosition();
        }
    }

    /**
     * 检查起始时间
     */
    public static void checkStartTime(final ClVideoPlayerView operationVideoView) {
        long startTime = operationVideoView.getStartTime();
        if (startTime != 0) {
            operationVideoView.getCurrentPosition();
        }
    }


}
