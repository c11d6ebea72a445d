package com.dratetia.libraries.clvideo.callback;

/** The native transcoder's listener, handed to VideoFile.startTranscodeMP4File. */
public interface VideoConvertInterface {
}
