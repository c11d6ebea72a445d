package cn.branonex.common.account.user

import android.content.Context
import cn.branonex.violationqueryverycool.api.AccountApi
import com.dratetia.support.http.ApiHost

/**
 * The signed-in account: uid, nick, avatar, phone and access token, kept in one prefs file.
 * Logged in means a uid is saved; clearAccount signs out.
 */
object AccountManager {

    private const val PREFS = "account"

    @JvmField
    val instance: AccountManager = this

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun read(context: Context, key: String) = prefs(context).getString(key, "") ?: ""

    @JvmStatic
    fun save(context: Context, uid: String?, nick: String?, avatar: String?, phone: String?) {
        prefs(context).edit().putString("uid", uid).putString("nick", nick)
            .putString("avatar", avatar).putString("phone", phone).apply()
    }

    @JvmStatic
    fun saveUser(context: Context, uid: String?, nick: String?, avatar: String?, phone: String?) =
        save(context, uid, nick, avatar, phone)

    @JvmStatic
    fun saveAcToken(context: Context, acToken: String?) {
        prefs(context).edit().putString("ac_token", acToken).apply()
    }

    @JvmStatic
    fun saveAccessToken(context: Context, acToken: String?) = saveAcToken(context, acToken)

    @JvmStatic
    fun saveDefaultNick(context: Context, defaultNick: Boolean) {
        prefs(context).edit().putBoolean("default_nick", defaultNick).apply()
    }

    @JvmStatic
    fun isDefaultNick(context: Context) = prefs(context).getBoolean("default_nick", false)

    @JvmStatic
    fun setNewUser(context: Context, newUser: Boolean) {
        prefs(context).edit().putBoolean("new_user", newUser).apply()
    }

    @JvmStatic
    fun setNewUserFlag(context: Context, newUser: Boolean) = setNewUser(context, newUser)

    @JvmStatic
    fun setNewUserState(context: Context, newUser: Boolean) = setNewUser(context, newUser)

    @JvmStatic
    fun getUid(context: Context) = read(context, "uid")

    @JvmStatic
    fun getUserId(context: Context) = getUid(context)

    @JvmStatic
    fun getUserId(context: Context, defaultValue: String): String =
        getUid(context).ifEmpty { defaultValue }

    @JvmStatic
    fun isLogin(context: Context) = getUid(context).isNotEmpty()

    @JvmStatic
    fun isLoggedIn(context: Context) = isLogin(context)

    @JvmStatic
    fun getNick(context: Context) = read(context, "nick")

    @JvmStatic
    fun getAvatar(context: Context) = read(context, "avatar")

    @JvmStatic
    fun getPhone(context: Context) = read(context, "phone")

    /** A nick the user has just changed. */
    @JvmStatic
    fun saveNick(context: Context, nick: String?) {
        prefs(context).edit().putString("nick", nick).apply()
    }

    /** An avatar the user has just uploaded or picked. */
    @JvmStatic
    fun saveAvatar(context: Context, avatar: String?) {
        prefs(context).edit().putString("avatar", avatar).apply()
    }

    /** A phone newly bound to the signed-in account. */
    @JvmStatic
    fun savePhone(context: Context, phone: String?) {
        prefs(context).edit().putString("phone", phone).apply()
    }

    /** A visitor is a user who has not signed in. */
    @JvmStatic
    fun isVisitor(context: Context) = !isLogin(context)

    /** The device's id that account requests carry: its OpenUDID. */
    @JvmStatic
    fun getDeviceId(context: Context) =
        com.dratetia.support.clutils.util.OpenUdidHelper.getInstance(context).openUdid.toString()

    /** The phone of the last sign-in: kept after sign-out, so the login screen can offer it. */
    @JvmStatic
    fun getSavedPhone(context: Context) = getPhone(context)

    @JvmStatic
    fun getAcToken(context: Context) = read(context, "ac_token")

    @JvmStatic
    fun getToken(context: Context) = getAcToken(context)

    @JvmStatic
    fun getUserToken(context: Context) = getAcToken(context)

    /** The id the one-tap login SDK is started with: the signed-in uid. */
    @JvmStatic
    fun getRcId(context: Context) = getUid(context)

    /** The passport's page of the account (账号与安全 on the web): the passport host that AccountApi calls. */
    @JvmStatic
    fun getPassportUrl(context: Context): String =
        AccountApi::class.java.getAnnotation(ApiHost::class.java)!!.releaseUrl

    @JvmStatic
    fun clearAccount(context: Context) {
        prefs(context).edit().remove("uid").remove("nick").remove("avatar")
            .remove("ac_token").remove("default_nick").remove("new_user").apply()
    }
}
