package com.dratetia.libraries.login.util

import android.app.Activity
import android.os.Bundle
import cn.branonex.common.account.user.AccountManager
import com.dratetia.clshare.core.ShareCallback
import com.dratetia.clshare.core.ShareClient
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.login.api.DratetiaApi
import com.dratetia.libraries.login.helper.LoginInfoKt.saveLoginInfo
import com.dratetia.libraries.login.model.TokenResponse
import com.dratetia.support.http.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The login screen's third-party sign-in: the platform authorizes through clshare (QQ 1, Weibo 2,
 * WeChat 4), then the forum's oauth login takes its token; a token answered with code 1 is saved
 * and the user's login info loaded, as a phone login does.
 */
object Navigator {

    fun loginWithQq(activity: Activity) = authorize(activity, 1) {
        api().loginWithTencent(it.getString("access_token"), it.getString("openid"))
    }

    fun loginWithSina(activity: Activity) = authorize(activity, 2) {
        api().loginWithSina(it.getString("access_token"))
    }

    fun loginWithWeixin(activity: Activity) = authorize(activity, 4) {
        api().loginWithWeixin(it.getString("access_token"), it.getString("refresh_token"),
            it.getString("unionid"), it.getString("openid"))
    }

    private fun api() = ApiClient.createService(DratetiaApi::class.java)

    private fun authorize(activity: Activity, platform: Int, login: (Bundle) -> Call<TokenResponse>) {
        ShareClient.getInstance().authorize(activity, platform, object : ShareCallback {
            override fun onComplete(bundle: Bundle?) {
                if (bundle == null) {
                    onError(0, null)
                    return
                }
                login(bundle).enqueue(object : Callback<TokenResponse> {
                    override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                        val body = response.body()
                        val data = body?.data
                        if (body?.code == 1 && data != null) {
                            saveLoginInfo(AccountManager, activity, data.ac_token, data.rf_token, data.expire ?: 0L)
                            LoginHelper.login(2, activity)
                        } else {
                            Tips.showToast(activity, body?.msg ?: "登录失败")
                        }
                    }

                    override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                        Tips.showToast(activity, "网络出错，请重试")
                    }
                })
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                Tips.showToast(activity, "授权失败")
            }

            override fun onCancel() {
            }
        })
    }
}
