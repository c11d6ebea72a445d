/*
 * Push-to-talk speech input panel: pressing the view starts a SpeechRecognizer once the
 * RECORD_AUDIO permission is granted, and releasing or cancelling the touch stops it. The
 * recognizer is created lazily on a posted runnable, both after construction and on reattach if it
 * was destroyed. createRecognizer configures it once through applyParameters, and
 * onDetachedFromWindow releases it. One RecognizerListener drives the wave animation and hint text
 * and forwards begin, end, error and result events to the optional VoiceCallback. Partial results
 * are kept by their sn key in resultMap, so each result callback carries the whole transcript so
 * far.
 */
package com.dratetia.support.clchelunhelper.reply;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratetia.support.clchelunhelper.R;
import com.dratetia.support.clutils.util.StorageUtils;
import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.callback.ListCallback;
import com.dratetia.support.permission.PermissionResult;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 描述：回帖语音View
 */
public final class ReplyVoiceView extends ConstraintLayout {

    /**
     * Null until the posted createRecognizer runs, and null again after onDetachedFromWindow;
     * every use re-reads and null-checks it.
     */
    private SpeechRecognizer recognizer;
    private VoiceWaveView voiceWave;
    private TextView tipText;
    private VoiceCallback callback;

    private final RecognizerListener listener;

    /**
     * Recognized fragments keyed by each result's sn field, concatenated in insertion order;
     * emptied at each onBeginOfSpeech so a new utterance starts from nothing.
     */
    private final LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();

    /**
     * Every call to this interface is guarded by a null check, so a view with no callback still
     * animates but reports nothing.
     */
    public interface VoiceCallback {
        /**
         * text is the full transcript of the current utterance, not the latest fragment; end is
         * the recognizer's isLast flag.
         */
        void onResult(String text, boolean end);

        void onSpeechError(String text);

        void onSpeechBegin();

        void onSpeechEnd();
    }

    public ReplyVoiceView(Context context) {
        this(context, null, 0);
    }

    public ReplyVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Creation is queued on the view's message queue rather than run inline, so it happens
        // after the constructor returns; createRecognizer ignores the call if a recognizer already
        // exists.
        post(new Runnable() {
            @Override
            public void run() {
                createRecognizer();
            }
        });
        inflate(context, R.layout.ch_reply_voice_view, this);
        View findViewById = findViewById(R.id.voiceWave);
        this.voiceWave = ((VoiceWaveView) findViewById);
        findViewById = findViewById(R.id.tvVoice);
        this.tipText = ((TextView) findViewById);
        // A single listener instance serves every session; startListening hands it to the
        // recognizer only after permission is granted.
        listener = new RecognizerListener() {
            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

            }

            @Override
            public void onBeginOfSpeech() {
                // Clearing here, not in onResult, keeps all fragments of one utterance together
                // while dropping those of the previous utterance.
                resultMap.clear();
                voiceWave.setStatus(true);
                VoiceCallback callback = ReplyVoiceView.this.callback;
                if (callback != null) {
                    callback.onSpeechBegin();
                }
                tipText.setText("识别中");
            }

            @Override
            public void onEndOfSpeech() {
                voiceWave.setStatus(false);
                tipText.setText("按住说话");
                VoiceCallback callback = ReplyVoiceView.this.callback;
                if (callback != null) {
                    callback.onSpeechEnd();
                }
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                // parseResult returns only the words parsed before any JSON error, possibly an
                // empty string, and the callback still fires for that fragment.
                String text = parseResult(results.getResultString());
                // sn stays null if the JSON fails to parse, and optString yields an empty string
                // when the key is absent; either value is still used as a map key.
                String sn = null;
                try {
                    JSONObject resultJson = new JSONObject(results.getResultString());
                    sn = resultJson.optString("sn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Re-putting an existing sn replaces its text but keeps its original position,
                // since LinkedHashMap order is not changed by re-insertion. Example: sn 1 "ab", sn
                // 2 "cd", then sn 1 "xy" gives "xycd".
                resultMap.put(sn, text);
                // The full text so far is rebuilt on every partial result, so onResult always
                // receives the whole transcript, not just the newest fragment.
                StringBuffer resultBuffer = new StringBuffer();
                Set<String> set = resultMap.keySet();
                for (String key : set) {
                    resultBuffer.append(resultMap.get(key));
                }
                VoiceCallback callback = ReplyVoiceView.this.callback;
                if (callback != null) {
                    String resultString = resultBuffer.toString();
                    callback.onResult(resultString, isLast);
                }
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                // Only the volume level is passed on to the wave view; the audio bytes are not
                // read here.
                voiceWave.setVolume(volume);
            }

            @Override
            public void onError(SpeechError error) {
                VoiceCallback callback = ReplyVoiceView.this.callback;
                if (callback != null) {
                    String errorDescription = error.getErrorDescription();
                    callback.onSpeechError(errorDescription);
                }
            }
        };
    }

    /**
     * Appends the "w" of the first candidate in each entry's "cw" array, walking the "ws" array in
     * order. Example: ws [{cw:[{w:"he"}]},{cw:[{w:"llo"}]}] gives "hello". Any exception is
     * printed and ends the loop, keeping the words gathered so far.
     */
    private final String parseResult(String jsonString) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(jsonString);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String string = ret.toString();
        return string;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startListening();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopListening();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * If a session is already listening, a press stops it and resets the wave instead of starting
     * a second one; otherwise listening begins only inside onGranted.
     */
    private final void startListening() {
        SpeechRecognizer speechRecognizer = recognizer;
        boolean listening;
        if (speechRecognizer != null) {
            listening = speechRecognizer.isListening();
        } else {
            listening = false;
        }
        if (listening) {
            SpeechRecognizer activeRecognizer = recognizer;
            if (activeRecognizer != null) {
                activeRecognizer.stopListening();
            }
            voiceWave.setStatus(false);
        } else {
            // The permission request is asynchronous; on denial or never-ask-again nothing starts
            // and no message is shown.
            PermissionLauncher.requestPermissions(getContext(), new String[]{Manifest.permission.RECORD_AUDIO},
                    new ListCallback() {
                        public void onNeverAskAgain(List<PermissionResult> list) {
                        }

                        @Override
                        public void onDenied(List<PermissionResult> list) {
                        }

                        public void onStart() {

                        }

                        @Override
                        public void onGranted(List<PermissionResult> list) {
                            // recognizer is re-read because the view may have been detached,
                            // destroying the recognizer, while the permission prompt was open.
                            SpeechRecognizer speechRecognizer = recognizer;
                            if (speechRecognizer != null) {
                                speechRecognizer.startListening(listener);
                            }
                        }
                    });
        }
    }

    /**
     * The recognizer is stopped only if it is listening, but the wave, hint and onSpeechEnd are
     * reset or reported on every release or cancel, so the callback can get onSpeechEnd without a
     * matching onSpeechBegin.
     */
    private final void stopListening() {
        SpeechRecognizer speechRecognizer = recognizer;
        boolean listening;
        if (speechRecognizer != null) {
            listening = speechRecognizer.isListening();
        } else {
            listening = false;
        }
        if (listening) {
            SpeechRecognizer activeRecognizer = recognizer;
            if (activeRecognizer != null) {
                activeRecognizer.stopListening();
            }
        }
        voiceWave.setStatus(false);
        tipText.setText("按住说话");
        VoiceCallback callback = this.callback;
        if (callback != null) {
            callback.onSpeechEnd();
        }
    }

    /**
     * Runs right after each recognizer is created. The null "params" call comes first so that the
     * later settings are applied to a cleared set, and every step re-checks recognizer even though
     * createRecognizer has just assigned it.
     */
    private final void applyParameters() {
        SpeechRecognizer speechRecognizer = recognizer;
        if (speechRecognizer != null) {
            speechRecognizer.setParameter("params", null);
        }//  清空参数
        SpeechRecognizer speechRecognizerTwo = recognizer;
        if (speechRecognizerTwo != null) {
            speechRecognizerTwo.setParameter("engine_type", "cloud");
        }//  设置识别引擎
        SpeechRecognizer speechRecognizerT = recognizer;
        if (speechRecognizerT != null) {
            speechRecognizerT.setParameter("result_type", "json");
        }//  设置返回结果格式
        SpeechRecognizer speechRecognizerF = recognizer;
        if (speechRecognizerF != null) {
            speechRecognizerF.setParameter("language", "zh_cn");
        }//  设置语言
        SpeechRecognizer speechRecognizerR = recognizer;
        if (speechRecognizerR != null) {
            speechRecognizerR.setParameter("accent", "mandarin");
        }//  设置语言区域
        SpeechRecognizer speechRecognizerW = recognizer;
        if (speechRecognizerW != null) {
            speechRecognizerW.setParameter("vad_bos", "60000");
        }//  设置静音超时，即语音开始前的静音时长
        SpeechRecognizer speechRecognizerD = recognizer;
        if (speechRecognizerD != null) {
            speechRecognizerD.setParameter("vad_eos", "60000");
        }//  设置语音后端点
        SpeechRecognizer speechRecognizerE = recognizer;
        if (speechRecognizerE != null) {
            speechRecognizerE.setParameter("speech_timeout", "60000");
        }//  设置录音的时长
        SpeechRecognizer speechRecognizera = recognizer;
        if (speechRecognizera != null) {
            speechRecognizera.setParameter("asr_ptt", "1");
        }//  设置标点符号
        SpeechRecognizer speechRecognizerS = recognizer;
        if (speechRecognizerS != null) {
            speechRecognizerS.setParameter("audio_format", "wav");
        }//  设置音频格式
        SpeechRecognizer speechRecognizerSa = recognizer;
        if (speechRecognizerSa != null) {
            // The recording path is built from the current context's disk cache directory when
            // this method runs.
            speechRecognizerSa.setParameter("asr_audio_path", StorageUtils.getDiskCacheDir(getContext()).toString() + "/msc/iat.wav");
        }//  设置音频保存路径
    }

    /**
     * The listener reads this field on every event, so a new callback takes effect for later
     * events, and null silences them.
     */
    public final void setCallback(VoiceCallback voiceCallback) {
        callback = voiceCallback;
    }

    /**
     * Both the constructor's post and onAttachedToWindow's post can arrive here; the null check
     * lets only the first create and configure a recognizer.
     */
    private void createRecognizer() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createRecognizer(getContext(), null);
            applyParameters();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach has nulled the recognizer this recreates it on reattach; on first attach
        // the constructor's post may still be pending, and createRecognizer's check prevents a
        // second creation.
        if (recognizer == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    createRecognizer();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SpeechRecognizer speechRecognizer = recognizer;
        if (speechRecognizer != null) {
            // cancel ends any running session before destroy releases the engine; nulling the
            // field makes later touches do nothing and lets a reattach build a fresh recognizer.
            speechRecognizer.cancel();
            speechRecognizer.destroy();
            recognizer = null;
        }
    }
}
