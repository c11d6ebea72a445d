package com.branonex.libries.send.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子或回复里的语音：url 为地址（录音时为本地文件），sound_time 为服务器给出的时长（秒），
 * voiceTime 为录音时长（秒），tempTime 为播放时剩下的时长，state 为播放状态。
 */
public class Media implements Parcelable {
    private String url;
    private String sound_time;
    private String tempTime;
    private int voiceTime;
    private int state;

    public Media() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSound_time() {
        return sound_time;
    }

    public void setSound_time(String sound_time) {
        this.sound_time = sound_time;
    }

    public String getTempTime() {
        return tempTime;
    }

    public void setTempTime(String tempTime) {
        this.tempTime = tempTime;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.sound_time);
        dest.writeString(this.tempTime);
        dest.writeInt(this.voiceTime);
        dest.writeInt(this.state);
    }

    protected Media(Parcel in) {
        this.url = in.readString();
        this.sound_time = in.readString();
        this.tempTime = in.readString();
        this.voiceTime = in.readInt();
        this.state = in.readInt();
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
