package cn.branonex.common.voice.listener;

/** Playback events of the native media engine (MediaFile.startplay): begin, progress, end, error. */
public interface VoicePlayListener {

    void OnPlayBeginEvent(int type);

    void OnPlayProcessEvent(int current);

    void OnPlayEndEvent(int type, int total);

    void OnPlayErrEvent(int type, int errType);
}
