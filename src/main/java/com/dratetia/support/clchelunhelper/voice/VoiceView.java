/*
 * Declares the view side that the player drives: ready, playing, stopped and idle display, the
 * countdown time and a click hook. isReusable and getViewId decide how isCurrent matches a view to
 * a media.
 */
package com.dratetia.support.clchelunhelper.voice;

import android.view.View;

import com.branonex.libries.send.model.Media;

/**
 * 播放声音条视图接口
 */
public interface VoiceView {

    void bind(int mediaType, Media media, VoicePlayer player);

    void showReady();

    void showStopped();

    void showPlaying();

    void setState(int state);

    void setIdle();

    void setVoiceTime(int time);

    boolean isReusable();

    String getViewId();

    void setClickListener(View.OnClickListener clickListener);
}
