package cn.branonex.common.video;

import android.view.Surface;

import com.dratetia.libraries.clvideo.callback.VideoConvertInterface;

/**
 * The native MP4 player and transcoder ("VideoFile"), which VideoLibLoader downloads and loads at
 * run time; the first commit doesn't hold the library, so these fail where called before it loads.
 */
public class VideoFile {

    /** Registers the player's event object (its OnPlayer*Event methods) for count players. */
    public static native int initPlayMP4File(int count, Object events, int flags);

    /** Plays url on surface; answers the play id the events name. */
    public static native int startPlayMP4File(String url, Surface surface, int mode);

    public static native int stopPlayMP4File(int playId, int flags);

    public static native int stopAllPlayMP4File(int flags);

    public static native int cleanPlayMP4File();

    /** The file's facts; [2] is its length. */
    public static native int[] getPlayMP4FileInfo(String path);

    public static native int startTranscodeMP4File(String inFile, String outFile, VideoConvertInterface listener, int type, int outWidth);

    public static native int closeTranscodeMP4File();
}
