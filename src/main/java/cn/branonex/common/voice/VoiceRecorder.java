/*
 * A process-wide singleton wraps the MediaFile native calls for recording and playback and tracks
 * whether each is running. init loads the native engine once and looks up the proximity sensor,
 * and the start methods call it lazily through checkInit. During playback, audio is routed either
 * to the earpiece, taken from a stored setting, or between speaker and earpiece by a
 * proximity-sensor listener. destory stops both activities, cleans the native engine, unregisters
 * the listener and clears isInit so the next use initializes again.
 */
package cn.branonex.common.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.common.voice.listener.VoiceRecordListener;

import com.dratetia.support.download.DownloadManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音处理类
 */
public class VoiceRecorder {

    private static final String ERROR_NOT_INIT = "VoiceRecorder must be init before using";

    /**
     * SharedPreferences file and boolean key of the earpiece setting, which reads as false when
     * absent.
     */
    private static final String SETTING_CONFIG_PREFS = "setting_config_prefs";
    private static final String SETTING_OPEN_VOICE_MODE = "setting_open_voice_mode";

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built object.
     */
    private static volatile VoiceRecorder instance;
    private static volatile boolean isInit;

    private Context mContext;

    /**
     * Plain flags with no locking that stop a second recording or playback from starting while one
     * runs.
     */
    private boolean isPlaying;
    private boolean isRecording;

    private SensorManager sensorManager;
    private Sensor sensor;
    private DistanceSensorListener distanceListener;
    /**
     * True while distanceListener is registered, and getAndSet makes each register or unregister
     * happen once.
     */
    private AtomicBoolean sensorListenerisOpen = new AtomicBoolean(false);
    /**
     * URL of the current playback, compared in startPlay and cleared in stopPlay.
     */
    private String currentMedia;

    private VoiceRecorder() {
    }

    public static VoiceRecorder getInstance() {
        if (instance == null) {
            synchronized (VoiceRecorder.class) {
                if (instance == null) {
                    instance = new VoiceRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once until destory clears isInit, so a repeated call with a different context is
     * ignored.
     */
    public void init(Context context) {
        if (isInit) {
            return;
        }
        // Set before the native init, so a LinkageError still leaves the recorder marked
        // initialized and checkInit does not retry.
        isInit = true;
        try {
            MediaFile.init();
        } catch (LinkageError e) {
            // The native audio engine (AudioSDK, MediaEngine) is not in this build: nothing records or plays.
            Log.w("VoiceRecorder", "native audio engine missing", e);
        }
        // A null context keeps the earlier mContext, which lets checkInit re-initialize after
        // destory.
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        if (mContext != null) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                distanceListener = new DistanceSensorListener();
                // Stays null on devices with no proximity sensor, and then distance detection does
                // nothing.
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
        }
    }

    /**
     * 注销，释放资源
     */
    public void destory() {
        // Both are stopped before MediaFile.clean so the engine is not cleaned while in use.
        stopPlay();
        stopRecord();

        MediaFile.clean();
        if (sensorListenerisOpen.getAndSet(false)) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(distanceListener);
            }
        }
        recoverVoiceMode();
        isInit = false;
        isRecording = false;
        isPlaying = false;
    }

    /**
     * Calls native code directly, without checkInit.
     */
    public int getRecordLevel() {
        return MediaFile.getrecordlevel();
    }

    /**
     * 开始录音
     *
     * @param fileType 录音文件类型
     * @param fileName 提交录音的路径
     * @return 是否开启成功
     */
    public boolean startRecord(int fileType, String fileName, VoiceRecordListener recordListener) {
        checkInit();

        boolean success = false;
        // A second start while already recording returns false.
        if (!isRecording) {
            // Without a context nothing is started and the result is false.
            if (mContext != null) {
                AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                am.setMode(AudioManager.MODE_NORMAL);
                am.setSpeakerphoneOn(true);

                // The flag is set before the native call and is cleared again, with the audio mode
                // restored, when the call fails.
                isRecording = true;

                // The listener goes to native code as its callback object, and 0 means started.
                int result = MediaFile.startrecordex(fileName, recordListener, fileType, 4);
                if (result == 0) {
                    success = true;
                } else {
                    isRecording = false;
                    recoverVoiceMode();
                }

            }
        }
        return success;
    }

    /**
     * Returns true when nothing is recording, and the audio mode is restored before the native
     * stop.
     */
    public boolean stopRecord() {
        if (isRecording) {
            recoverVoiceMode();
            isRecording = false;
            int result = MediaFile.stoprecord();
            return result == 0;
        }
        return true;
    }

    public boolean startPlay(int fileType, String url, VoicePlayListener listener) {
        // An empty URL returns false before any initialization.
        if (TextUtils.isEmpty(url)) return false;
        checkInit();

        boolean success = false;
        // While playing, the same URL returns true without restarting, and a different URL returns
        // false instead of replacing it.
        if (isPlaying) {
            return url.equals(currentMedia);
        }
        // Detection starts before the native play call and is undone if the call fails.
        startDistanceetection();
        int result = MediaFile.startplay(url, listener, fileType);
        if (result == 0) {
            success = true;
        }

        if (success) {
            isPlaying = true;
            currentMedia = url;
        } else {
            stopDistanceetection();
        }
        return success;
    }

    /**
     * Returns true without touching native code when not initialized.
     */
    public boolean stopPlay() {
        if (!isInit()) {
            return true;
        }
        if (isPlaying) {
            // State is cleared before the native stop, so a failed stop still leaves the recorder
            // idle.
            isPlaying = false;
            currentMedia = null;
            stopDistanceetection();
            int result = MediaFile.stopplay();
            return result == 0;
        }
        return true;
    }

    /**
     * The name is the current time in milliseconds, with no extension, under the download
     * directory, and the file is not created.
     */
    public File genericRecordFile() {
        File folder = new File(DownloadManager.getInstance().getDownloadDirectory());
        return new File(folder, System.currentTimeMillis() + "");
    }

    private void checkInit() {
        if (!isInit()) {
            init(mContext);
        }
    }

    /**
     * Inner class, so it reads the outer sensor and mContext.
     */
    private class DistanceSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (sensor == null || mContext == null) {
                return;
            }

            // At or beyond the sensor's maximum range counts as far and switches to the speaker,
            // while anything nearer switches to the earpiece.
            float distance = event.values[0];
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (distance >= sensor.getMaximumRange()) {
                // The mode check skips setMode when the route is already right, as sensor events
                // can repeat.
                if (am.getMode() != AudioManager.MODE_NORMAL) {
                    am.setMode(AudioManager.MODE_NORMAL);
                    am.setSpeakerphoneOn(true);
                }
            } else {
                // API levels below 11 use MODE_IN_CALL because MODE_IN_COMMUNICATION was added in
                // API 11.
                int mode = Build.VERSION.SDK_INT < 11 ? AudioManager.MODE_IN_CALL : AudioManager.MODE_IN_COMMUNICATION;
                if (am.getMode() != mode) {
                    am.setMode(mode);
                    am.setSpeakerphoneOn(false);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor changedSensor, int accuracy) {
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Leaves the speakerphone off, unlike startRecord and setVoiceMode, which turn it on in normal
     * mode.
     */
    public void recoverVoiceMode() {
        if (mContext != null) {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(false);
        }
    }

    /**
     * With the earpiece setting on, audio is routed to the earpiece and no sensor is registered;
     * with it off, the speaker is used and the listener is registered at rate 2, SENSOR_DELAY_UI.
     */
    private void startDistanceetection() {
        boolean isVoiceMode = getVoiceModeConfig();
        setVoiceMode(isVoiceMode);
        if (isVoiceMode) return; // 听筒不需要注册
        // Returns if the listener is already registered, so it is never added twice.
        if (sensorListenerisOpen.getAndSet(true)) return;

        if (sensor != null && sensorManager != null) {
            sensorManager.registerListener(distanceListener, sensor, 2);
        }
    }

    private void stopDistanceetection() {
        recoverVoiceMode();
        // Reads the setting again. A listener registered earlier is still unregistered even if the
        // setting changed during playback.
        if (getVoiceModeConfig() && !sensorListenerisOpen.get()) return; // 听筒模式不需要注销
        if (sensorListenerisOpen.getAndSet(false)) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(distanceListener);
            }
        }
    }

    /**
     * Without a context the setting reads as false.
     */
    private boolean getVoiceModeConfig() {
        if (mContext == null) return false;

        return mContext.getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE)
                .getBoolean(SETTING_OPEN_VOICE_MODE, false);
    }

    /**
     * A null argument falls back to the stored setting, and without a context nothing is changed.
     */
    private void setVoiceMode(Boolean isVoice) {
        if (isVoice == null) {
            isVoice = getVoiceModeConfig();
        }
        if (mContext == null) return;

        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (isVoice) {
            int mode = Build.VERSION.SDK_INT < 11 ? AudioManager.MODE_IN_CALL : AudioManager.MODE_IN_COMMUNICATION;
            am.setMode(mode);
            am.setSpeakerphoneOn(false);
        } else {
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(true);
        }
    }
}
