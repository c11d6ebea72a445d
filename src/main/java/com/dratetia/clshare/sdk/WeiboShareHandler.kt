/*
 * Shares content to Weibo and runs Weibo login through the Weibo SDK, reporting outcomes to the
 * inherited callback and then calling finish(). share() reuses a saved, still valid token to share
 * at once; otherwise it starts SSO login, whose success saves the token and resumes sharing with
 * the content kept in shareData. authorize() logs in, saves the token, fetches user info, and
 * reports the parsed fields plus the token as a Bundle. Both login flows depend on
 * onActivityResult being forwarded to the SsoHandler, which the constructor creates through
 * initSdk.
 */
package com.dratetia.clshare.sdk

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import com.dratetia.clshare.core.ShareCallback
import com.dratetia.clshare.core.ShareRequest
import com.dratetia.clshare.http.CLShareLog
import com.dratetia.clshare.http.FileDownloader
import com.dratetia.clshare.http.ShareImageUtils
import com.dratetia.clshare.model.ShareContent
import com.dratetia.clshare.model.ShareError
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AccessTokenKeeper
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.sina.weibo.sdk.exception.WeiboException
import com.sina.weibo.sdk.net.RequestListener
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class WeiboShareHandler : ShareSdk {
    private var shareData: ShareContent? = null
    private lateinit var ssoHandler: SsoHandler
    private var accessToken: Oauth2AccessToken? = null
    private var tokenBundle: Bundle? = null

    constructor(
        activity: Activity,
        shareCallback: ShareCallback?,
        configure: ShareRequest,
        pvId: Int
    ) : super(activity, shareCallback, configure, pvId, activity.applicationContext) {
        initSdk()
    }

    override fun initSdk() {
        val config = AuthInfo(
            activity,
            request.weiboConfig.channelId,
            request.weiboConfig.channelRedirectUrl,
            request.weiboConfig.scope
        )
        WbSdk.install(activity, config)
        ssoHandler = SsoHandler(activity)
        accessToken = Oauth2AccessToken()
    }

    override fun authorize() {
        ssoHandler.authorize(WeiboAuthCallback())
    }

    override fun share(data: ShareContent) {
        shareData = data
        accessToken = AccessTokenKeeper.readAccessToken(context)
        // An absent or expired token routes through SSO login; WeiboSsoCallback then saves the new
        // token and shares shareData.
        if (accessToken != null && accessToken!!.isSessionValid) {
            shareInBackground(data)
        } else {
            ssoHandler.authorize(WeiboSsoCallback())
        }
    }

    private fun shareInBackground(data: ShareContent?) {
        // Runs off the main thread because a network image may be downloaded here before the share
        // screen opens.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(Runnable {
            //图片
            var imagePath: String? = null

            val title = data!!.title
            var desc = data.text
            var imageResId = data.imageResId
            val imageUrl = data.imageUrl
            val imageType = data.imageType
            val path = data.imagePath
            val musicUrl = data.musicUrl

            // Empty text falls back to the title; if both are empty, desc keeps its original
            // value.
            if (TextUtils.isEmpty(desc)) {
                if (!TextUtils.isEmpty(title)) {
                    desc = title
                }
            }

            val text = desc + musicUrl

            // 1: 下载网络图片, 2: 本地图片路径, 0: 图片资源
            if (imageType == 1) {
                try {
                    val statusCode = FileDownloader.download(
                        imageUrl,
                        ShareImageUtils.WECHAT_DIR,
                        "sharepic.jpg"
                    )
                    // The fixed shared path is used only when the download returns 0; any other
                    // status sends no image.
                    if (statusCode == 0) {
                        imagePath = ShareImageUtils.SHARE_PIC_PATH
                    }
                } catch (e: Exception) {
                    // A thrown download reports the generic share failure and calls finish().
                    notifyError(null)
                }
                imageResId = 0
            } else if (imageType == 2) {
                imagePath = path
                imageResId = 0
            } else if (imageType != 0) {
                imageResId = 0
            }

            // Skips opening the share screen when the activity is closing by the time the
            // background work ends.
            if (!activity.isFinishing) {
                WeiboShareActivity.start(activity, text, imagePath, imageResId)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Must be called from the host activity's result so that SSO login can deliver its token
        // to the callbacks below.
        ssoHandler.authorizeCallBack(requestCode, resultCode, data)
    }

    private val authListener: RequestListener = object : RequestListener {
        override fun onComplete(response: String) {
            if (!TextUtils.isEmpty(response)) {
                // Fields from the user-info response are added to tokenBundle, which is reused, so
                // later responses add to or overwrite earlier keys.
                tokenBundle = parseJsonToBundle(response, tokenBundle)
                val oauth2AccessToken = AccessTokenKeeper.readAccessToken(context)
                if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid) {
                    // The saved token is added under access_token so the success bundle carries it
                    // along with the user fields.
                    tokenBundle!!.putString("access_token", oauth2AccessToken.token)
                    notifySuccess(tokenBundle)
                } else {
                    onWeiboException(WeiboException("token过期", "21327"))
                }
            }
        }

        override fun onWeiboException(e: WeiboException) {
            try {
                // Integer.valueOf on the SDK's error code can throw for a non-numeric code; that
                // exception is swallowed, and the error is still logged and finish() called.
                callback?.onError(
                    Integer.valueOf(e.errorCode),
                    e.message
                )
            } catch (ex: Exception) {
            }
            CLShareLog.logError(e.message)
            finish()
        }
    }

    private fun notifyError(error: WbConnectErrorMessage?) {
        if (callback != null) {
            try {
                if (error != null) {
                    callback.onError(
                        Integer.valueOf(error.getErrorCode()),
                        error.errorMessage
                    )
                } else {
                    // With no SDK error, the generic ShareFailedError code and text are reported.
                    callback.onError(
                        ShareError.ShareFailedError.INSTANCE.code,
                        ShareError.ShareFailedError.INSTANCE.toString()
                    )
                }
            } catch (ex: Exception) {
            }

        }
        CLShareLog.logError(if (error != null) error.errorMessage else null)
        finish()
    }

    private fun notifySuccess(bundle: Bundle?) {
        callback?.onComplete(bundle)
        finish()
    }

    private fun notifyCancel() {
        callback?.onCancel()
        finish()
    }

    /**
     * Returns the given bundle filled in, or a new one when it is null.
     */
    private fun parseJsonToBundle(json: String?, bundle: Bundle?): Bundle {
        val bundle1 = bundle ?: Bundle()
        try {
            // Only JSONException is caught; in that case the bundle is returned with whatever keys
            // were put before the failure.
            val jsonObject = JSONTokener(json).nextValue() as JSONObject
            val temps = jsonObject.keys()
            while (temps.hasNext()) {
                val key = temps.next().toString()
                // Every value is stored in its string form, whatever its JSON type.
                val value = jsonObject.getString(key)
                bundle1.putString(key, value)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return bundle1
    }

    //SSO授权回调
    private inner class WeiboSsoCallback : WbAuthListener {
        override fun onSuccess(oauth2AccessToken: Oauth2AccessToken) {
            if (oauth2AccessToken.isSessionValid) {
                // Saving first lets the next share() find a valid token and skip login.
                AccessTokenKeeper.writeAccessToken(activity, oauth2AccessToken)
                (this@WeiboShareHandler as WeiboShareHandler).shareInBackground(shareData)
            }
        }

        override fun cancel() {
            notifyCancel()
        }

        override fun onFailure(wbConnectErrorMessage: WbConnectErrorMessage) {
            notifyError(wbConnectErrorMessage)
        }
    }

    //授权获取用户信息回调
    private inner class WeiboAuthCallback : WbAuthListener {
        override fun onSuccess(accessToken: Oauth2AccessToken) {
            if (accessToken.isSessionValid) {
                AccessTokenKeeper.writeAccessToken(activity, accessToken)
                val requestAPI = UserInfoRequest(
                    context, request.weiboConfig.channelId,
                    accessToken
                )
                // The uid must parse as a Long, or toLong() throws.
                val benefit = accessToken.uid.toLong()
                // The response arrives in authListener, which builds the success Bundle.
                requestAPI.request(benefit, authListener)
            }
        }

        override fun cancel() {
            notifyCancel()
        }

        override fun onFailure(wbConnectErrorMessage: WbConnectErrorMessage) {
            notifyError(wbConnectErrorMessage)
        }
    }
}
