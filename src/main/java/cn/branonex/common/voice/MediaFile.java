/*
 * Loads the two native audio libraries once, when the class is first used, and declares the
 * protected static native calls for playback, recording and record level that VoiceRecorder
 * drives.
 */
package cn.branonex.common.voice;

/**
 * 调用C++的代码，把音频的编码等操作交由C++处理。
 */
public class MediaFile {

    static {
        // Only Exception is caught, and UnsatisfiedLinkError is an Error, so a missing library
        // escapes class initialization as a LinkageError.
        try {
            System.loadLibrary("AudioSDK");
            System.loadLibrary("MediaEngine");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected static native int init();

    protected static native int clean();

    protected static native int startplay(String szFileName, Object thiz, int filetype);

    protected static native int stopplay();

    protected static native int startrecord(String szFileName, Object thiz, int filetype);

    /**
     * Same as startrecord with an extra voiceSpec argument, which VoiceRecorder fixes at 4.
     */
    protected static native int startrecordex(String szFileName, Object thiz, int filetype, int voiceSpec);

    protected static native int stoprecord();

    protected static native int getrecordlevel();
    
}
