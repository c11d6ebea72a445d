/*
 * Runs one speech-to-text session for a fragment. When the fragment reaches ON_CREATE, it sets up
 * the speech service, gets or builds a recognizer and starts listening at once. The listener
 * parses each partial result into text, joins the pieces in arrival order and sends them to the
 * fragment-scoped AssistantAskViewModel with a flag telling whether the result is the last one;
 * volume levels go to the same view model as progress. Errors, and a last result with no text,
 * stop listening and call errorCallback, while ON_DESTROY cancels and destroys the recognizer.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.helper

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantAskViewModel
import com.dratetia.libraries.clcommunity.utils.ifNotEmptyOrElse
import com.dratetia.support.clutils.util.StorageUtils
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechEvent
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.SpeechUtility
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class VoiceInputHelper(view: View, fragment: Fragment, val errorCallback: () -> Unit) {
    /**
     * Stays null until the block posted in ON_CREATE runs, so startListening and cancelListening
     * do nothing before then.
     */
    private var recognizer: SpeechRecognizer? = null
    /**
     * Holds one text piece per "sn" value; insertion order gives the spoken order when the pieces
     * are joined, and a repeated sn replaces its piece in place instead of appending.
     */
    private val resultMap = LinkedHashMap<String?, String>()
    /**
     * Scoped to the fragment, so other code that gets AssistantAskViewModel for the same fragment
     * sees the pairs and progress sent here.
     */
    private val askViewModel = ViewModelProviders.of(fragment).get(AssistantAskViewModel::class.java)

    private val listener = object : RecognizerListener {
        override fun onBeginOfSpeech() {
            // Each new utterance starts from an empty map so text from an earlier session is not
            // prepended.
            resultMap.clear()
        }

        override fun onEndOfSpeech() {

        }

        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            val address = extractText(results.resultString)

            // If the JSON cannot be parsed, sn stays null and the piece is stored under the null
            // key; optString gives an empty string when "sn" is absent.
            var sn: String? = null
            try {
                val resultJson = JSONObject(results.resultString)
                sn = resultJson.optString("sn")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            resultMap[sn] = address
            // Rebuilds the whole text on every result, e.g. "a" under sn 1 and "b" under sn 2 give
            // "ab", and a later result for sn 1 yields its new text followed by "b".
            val builder = StringBuffer()
            val keys = resultMap.keys
            for (key in keys) {
                builder.append(resultMap[key])
            }
            val result = builder.toString()
            // Non-blank text is sent on every result, flagged true only on the last one; blank
            // text is ignored until the last result, which then ends the session as a failure.
            result.trim().toString().ifNotEmptyOrElse({
                if (isLast) {
                    askViewModel.sendPair(Pair(it, true))
                } else {
                    askViewModel.sendPair(Pair(it, false))
                }
            }) {
                if (isLast) {
                    recognizer?.stopListening()
                    errorCallback()
                }
            }
        }

        override fun onVolumeChanged(volume: Int, data: ByteArray) {
            askViewModel.setProgress(volume.toFloat())
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, bundle: Bundle?) {
            // 以下代码用于获取与云端的会话id
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                val sid = bundle?.getString(SpeechEvent.KEY_EVENT_SESSION_ID)
                Log.d("VoiceToView", "session id =$sid")
            }
        }

        override fun onError(error: SpeechError) {
            // Stops the recognizer and reports through the same callback used for a last result
            // with no text.
            recognizer?.stopListening()
            errorCallback()
        }
    }

    /**
     * Joins the first candidate word of each "ws" entry; a missing key or bad JSON ends the loop
     * and returns what was joined so far, so the text may be partial or empty.
     */
    private fun extractText(recognizerText: String): String {
        val builder = StringBuffer()
        try {
            val recognizerTokener = JSONTokener(recognizerText)
            val recognizerResult = JSONObject(recognizerTokener)
            val words = recognizerResult.getJSONArray("ws")
            val length = words.length()
            for (i in 0 until length) {
                val items = words.getJSONObject(i)
                val items1 = items.getJSONArray("cw")
                val items2 = items1.getJSONObject(0)
                builder.append(items2.getString("w"))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return builder.toString()
    }

    init {

        // An observer added after the fragment is already created still gets ON_CREATE, because
        // the lifecycle brings new observers up to its current state.
        fragment.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                // The speech utility is created only when none exists, so later helpers reuse it.
                if (SpeechUtility.getUtility() == null) {
                    SpeechUtility.createUtility(fragment.context, "appid=" + "YOUR_APP_ID")
                }

                // Posting defers recognizer setup and the first startListening until the view's
                // message queue runs the block.
                view.post {
                    // Parameters are applied only when a new recognizer is built; a reused one
                    // keeps whatever parameters it already had.
                    if (SpeechRecognizer.getRecognizer() == null) {
                        recognizer = SpeechRecognizer.createRecognizer(fragment.context, null)
                        applyParameters(view.context)
                    } else {
                        recognizer = SpeechRecognizer.getRecognizer()
                    }
                    recognizer?.startListening(listener)
                }

            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                // Cancels first so an active session ends before the recognizer is destroyed.
                recognizer?.cancel()
                recognizer?.destroy()
            }
        })

    }

    /**
     * Must run after recognizer is assigned, because every call goes through the nullable field
     * and is skipped while it is null.
     */
    private fun applyParameters(context: Context) {
        recognizer?.setParameter(SpeechConstant.PARAMS, null)
        // 设置识别引擎
        recognizer?.setParameter(SpeechConstant.ENGINE_TYPE, "cloud")
        // 设置返回结果格式
        recognizer?.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        recognizer?.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
        // 设置语言区域
        recognizer?.setParameter(SpeechConstant.ACCENT, "mandarin")
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer?.setParameter(SpeechConstant.VAD_BOS, "6000")

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer?.setParameter(SpeechConstant.VAD_EOS, "2000")

        recognizer?.setParameter(SpeechConstant.SPEECH_TIMEOUT, "60000")

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer?.setParameter(SpeechConstant.ASR_PTT, "1")

        // 设置音频保存格式和路径
        recognizer?.setParameter(SpeechConstant.AUDIO_FORMAT, "wav")
        // The recorded audio goes under the cache directory returned by StorageUtils, in
        // msc/iat.wav.
        recognizer?.setParameter(SpeechConstant.ASR_AUDIO_PATH, StorageUtils.getDiskCacheDir(context).toString() + "/msc/iat.wav")
    }


    /**
     * Starts another session on the existing recognizer with the same listener, so results again
     * flow into resultMap and the view model.
     */
    fun startListening() {
        recognizer?.startListening(listener)
    }

    /**
     * Ends the current session without destroying the recognizer, so startListening can be called
     * again.
     */
    fun cancelListening() {
        recognizer?.cancel()
    }



}
