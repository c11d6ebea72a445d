/*
 * Manages sharing and authorization through one platform SDK at a time. setShareContent must be
 * called first: it stores the ShareRequest that getShareContent hands to every SDK, and it wipes
 * the share cache directory. authorize and shareContent run the ShareChecker checks, then store
 * the listener and build a fresh SDK through createSdk, mapping platform codes to WechatSDK, QqSDK
 * or WeiboShareHandler. release drops the SDK but posts a delayed ListenerTimeoutTask. That task
 * calls onCancel only if its listener is still the current callback after 10 seconds, and every
 * new authorize or share removes any such pending task.
 */
package com.dratetia.clshare.core

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import com.dratetia.clshare.http.AppCacheDirs
import com.dratetia.clshare.http.FileUtils
import com.dratetia.clshare.http.ShareChecker
import com.dratetia.clshare.model.ShareContent
import com.dratetia.clshare.model.ShareError
import com.dratetia.clshare.sdk.QqSDK
import com.dratetia.clshare.sdk.ShareSdk
import com.dratetia.clshare.sdk.WechatSDK
import com.dratetia.clshare.sdk.WeiboShareHandler
import java.io.File
import java.lang.ref.WeakReference

/**
 * 实现类
 */
class ShareManager : ShareClient() {

    /**
     * sdk封装处理类
     */
    private var shareSdk: ShareSdk? = null
    /**
     * 回调接口
     */
    private var listener: ShareCallback? = null

    /**
     * 分享配置
     */
    private var config: ShareRequest? = null

    /** 主线程 Handler */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getSdk(): ShareSdk? {
        return shareSdk
    }

    override fun getShareContent(): ShareRequest {
        // Throws until setShareContent has run, so authorize, shareContent and shareWebPage all
        // fail before any check or SDK work.
        if (config == null) throw java.lang.Exception("未初始化SDK");
        return config!!
    }

    override fun getCallback(): ShareCallback? {
        return listener
    }

    override fun setShareContent(config: ShareRequest) {
        this.config = config
        clearCacheDir()
    }

    override fun authorize(activity: Activity?, platform: Int, listener: ShareCallback?) {
        // The ?. chain stops at the first check that yields null, and then the listener and SDK
        // are left untouched.
        ShareChecker(getShareContent(), listener)
            .checkActivity(activity)
            ?.checkPlatform(platform)
            ?.let {
                // Drops any timeout posted by release. Without this, a listener reused for this
                // call would still match getCallback() when the old timeout fires and get a
                // spurious onCancel.
                mainHandler.removeCallbacksAndMessages(null)
                this.listener = listener
                // The listener field is replaced before the SDK is built, so ListenerTimeoutTask
                // compares against the listener of the newest call.
                shareSdk = if (activity != null) createSdk(activity, platform, listener, getShareContent()) else null
                shareSdk?.authorize()
            }
    }

    override fun shareContent(
        activity: Activity?,
        platform: Int,
        shareData: ShareContent,
        listener: ShareCallback?
    ) {
        ShareChecker(getShareContent(), listener)
            .checkActivity(activity)
            ?.checkPlatform(platform)
            ?.checkContent(shareData)
            ?.let {
                mainHandler.removeCallbacksAndMessages(null)
                this.listener = listener
                shareSdk = if (activity != null) createSdk(activity, platform, listener, getShareContent()) else null
                shareSdk?.let { sdk ->
                    // share runs on a pool thread, so the calling thread is not blocked; it uses
                    // the sdk created for this call, not the shareSdk field.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(object : Runnable {
                        override fun run() {
                            sdk.share(shareData)
                        }
                    })
                }
            }
    }

    /**
     * 根据平台实例化SDK处理
     */
    fun createSdk(
        activity: Activity,
        platform: Int,
        listener: ShareCallback?,
        configure: ShareRequest
    ): ShareSdk? {
        return when (platform) {
            // Codes 4, 8 and 16 share WechatSDK, and 1 and 32 share QqSDK. The code itself is
            // passed on so the SDK can tell them apart.
            4, 8, 16 ->
                WechatSDK(activity, listener, configure, platform)
            1, 32 ->
                QqSDK(activity, listener, configure, platform)
            2 ->
                WeiboShareHandler(activity, listener, configure, platform)
            else -> {
                // An unmapped code reports NoSdkError to the listener and returns null. authorize
                // and shareContent then skip the SDK call through ?. .
                listener?.onError(ShareError.NoSdkError.INSTANCE.code, ShareError.NoSdkError.INSTANCE.toString())
                null
            }
        }
    }

    /**
     * 清理分享缓存目录
     */
    private fun clearCacheDir() {
        // Runs on every setShareContent, so files cached by earlier shares under this path are
        // deleted whenever the configuration is replaced.
        if (FileUtils.fileExists(
                AppCacheDirs.getCacheDir().toString() + "/dratetia/clshare/"
            )
        ) {
            FileUtils.deleteRecursively(
                File(
                    AppCacheDirs.getCacheDir().toString() + "/dratetia/clshare/"
                )
            )
        }
    }

    /**
     * 分享小程序
     */
    override fun shareWebPage(
        activity: Activity,
        userName: String,
        path: String,
        type: Int,
        listener: ShareCallback
    ) {
        // Always builds a Wechat SDK with code 4. It skips ShareChecker and leaves the listener
        // field unchanged, and the safe cast makes the call a no-op if no WechatSDK results.
        shareSdk = createSdk(activity, 4, listener, getShareContent())
        (shareSdk as? WechatSDK)?.shareMiniProgram(userName, path, type)
    }

    @Synchronized
    override fun release() {
        // If the current SDK has no callback, nothing is posted and the SDK is kept.
        val listener = shareSdk?.callback
        if (listener != null) {
            // After 10 × 1000 ms the task may report a cancel. A later authorize or shareContent
            // removes it first.
            mainHandler.postDelayed(ListenerTimeoutTask(listener), 10 * DateUtils.SECOND_IN_MILLIS)
            shareSdk = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        shareSdk?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * With the callback set to null, a pending ListenerTimeoutTask never matches and so never
     * fires onCancel.
     */
    override fun clear() {
        shareSdk = null
        listener = null
    }

    /**
     * 延时任务：超时后通知取消
     */
    class ListenerTimeoutTask(listener: ShareCallback) : Runnable {
        /**
         * 弱引用监听器及判断一致性
         */
        private val listenerRef: WeakReference<ShareCallback> =
            WeakReference(listener)

        override fun run() {//定时器执行
            val listener = listenerRef.get()
            // The weak reference lets the listener be collected during the delay, and the identity
            // check skips listeners that a newer call or clear has replaced.
            if (listener != null && listener === ShareClient.getInstance().getCallback()) {
                listener.onCancel()
            }
        }
    }
}
