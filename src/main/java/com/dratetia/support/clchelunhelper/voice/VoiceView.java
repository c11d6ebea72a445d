package com.dratetia.support.clchelunhelper.voice;

import android.view.View;

import com.branonex.libries.send.model.Media;

/**
 * 播放声音条视图接口
 */
public interface VoiceView {

    void bind(int i, Media media, VoicePlayer player);

    void showReady();

    void showStopped();

    void showPlaying();

    void setState(int i);

    void setIdle();

    void setVoiceTime(int i);

    boolean isReusable();

    String getViewId();

    void setClickListener(View.OnClickListener clickListener);
}
