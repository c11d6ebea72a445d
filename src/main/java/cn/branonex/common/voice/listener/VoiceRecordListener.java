package cn.branonex.common.voice.listener;

/** Recording events of the native media engine (MediaFile.startrecordex): begin, level, end, error. */
public interface VoiceRecordListener {

    void OnRecordBeginEvent(int type);

    void OnRecordProcessEvent(int current);

    void OnRecordEndEvent(int type, int total);

    void OnRecordErrEvent(int type, int errType);
}
