/*
 * Carries one non-null VideoItem as an event payload, which VideoGalleryAdapter posts sticky on an
 * accepted click; there is no setter, so it never changes after construction.
 */
package com.branonex.libries.topic.event;

import kotlin.jvm.internal.Intrinsics;

import com.branonex.libries.topic.widget.data.VideoItem;

public final class LocalVideoEvent {
    private VideoItem localVideo;

    public final VideoItem getLocalVideo() {
        return this.localVideo;
    }

    public LocalVideoEvent(VideoItem videoItem) {
        Intrinsics.checkParameterIsNotNull((Object) videoItem, "localVideoPath");
        this.localVideo = videoItem;
    }
}
