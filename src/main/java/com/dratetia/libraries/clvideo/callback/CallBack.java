package com.dratetia.libraries.clvideo.callback;

/** A played video's events, told on the main thread: begun, a frame drawn, an error, ended. */
public interface CallBack {
    void onBegin();

    void onFrame();

    void onError();

    void onEnd();
}
