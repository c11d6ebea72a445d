package cn.branonex.common.voice;

import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.common.voice.listener.VoiceRecordListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the device's audio engine (the libraries AudioSDK and MediaEngine behind MediaFile),
 * which can't be had here: a Robolectric shadow (robolectric.properties) that takes the libraries'
 * place where the app runs under Robolectric. There is no microphone or speaker: a recording
 * writes an empty file at level 0, telling its listener (the object handed in) of its start, of each
 * second on the engine's own thread, and of its end with its length when stopped; a playback begins
 * and ends at once.
 */
@Implements(MediaFile.class)
public class ShadowMediaFile {

    private static CountDownLatch recording;

    /** No native library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int init() {
        return 0;
    }

    @Resetter
    public static void reset() {
        stoprecord();
    }

    @Implementation
    protected static int clean() {
        return stoprecord();
    }

    @Implementation
    protected static int startplay(String fileName, Object listener, int fileType) {
        VoicePlayListener player = (VoicePlayListener) listener;
        new Thread(() -> {
            player.OnPlayBeginEvent(fileType);
            player.OnPlayEndEvent(fileType, 0);
        }, "MediaEngine").start();
        return 0;
    }

    @Implementation
    protected static int stopplay() {
        return 0;
    }

    @Implementation
    protected static int startrecord(String fileName, Object listener, int fileType) {
        return startrecordex(fileName, listener, fileType, 4);
    }

    @Implementation
    protected static synchronized int startrecordex(String fileName, Object listener, int fileType, int voiceSpec) {
        File file = new File(fileName);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return -1;
        }
        stoprecord();
        CountDownLatch stop = new CountDownLatch(1);
        recording = stop;
        VoiceRecordListener recorder = (VoiceRecordListener) listener;
        new Thread(() -> {
            long start = System.currentTimeMillis();
            recorder.OnRecordBeginEvent(fileType);
            try {
                for (int seconds = 1; !stop.await(1, TimeUnit.SECONDS); seconds++) {
                    recorder.OnRecordProcessEvent(seconds);
                }
            } catch (InterruptedException e) {
                return;
            }
            recorder.OnRecordEndEvent(fileType, (int) (System.currentTimeMillis() - start));
        }, "MediaEngine").start();
        return 0;
    }

    @Implementation
    protected static synchronized int stoprecord() {
        if (recording != null) {
            recording.countDown();
            recording = null;
        }
        return 0;
    }

    @Implementation
    protected static int getrecordlevel() {
        return 0;
    }
}
