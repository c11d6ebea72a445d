/*
 * Read-only pair of a video file path and its duration. The path must be non-null, while the
 * duration is stored as given with no range check.
 */
package com.branonex.libries.topic.event;

import kotlin.jvm.internal.Intrinsics;

public final class VideoInfo {
    private long duration;
    private String videoPath;

    public final String getVideoPath() {
        return this.videoPath;
    }

    public final long getDuration() {
        return this.duration;
    }

    public VideoInfo(String videoPath, long duration) {
        Intrinsics.checkParameterIsNotNull((Object) videoPath, "videoPath");
        this.videoPath = videoPath;
        this.duration = duration;
    }
}
