/*
 * Runs the phone login screen in two modes, code login and phone-plus-password login, held in
 * loginMode and shown as two children of a ViewFlipper. initView reads the starting mode from
 * ConfigManager, binds the views, fills in a masked history phone and attaches one shared text
 * watcher that keeps the login button enabled only while both fields of the current mode have
 * text. A login click runs validateInput, then calls PassportApi through Retrofit, and the
 * response code decides the next step: save the tokens and hand off to LoginHelper, show an appeal
 * dialog, or open the captcha helper, whose callback repeats the same request. Sending a code
 * starts a CountDownTimer whose length is kept in the companion object. A LoginEvent of type 1
 * from EventBus closes the screen.
 */
package com.dratetia.libraries.login

import android.animation.AnimatorSet
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Camera
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Transformation
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.dratetia.libraries.clui.dialog.AlertDialogFactory
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.login.api.PassportApi
import com.dratetia.libraries.login.event.EventLogger
import com.dratetia.libraries.login.helper.LoginInfoKt.saveLoginInfo
import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.libraries.login.courier.CourierLoginBridge
import com.dratetia.libraries.login.model.CaptchaResponse
import com.dratetia.libraries.login.model.LoginResponse
import com.dratetia.libraries.login.model.TokenResponse
import com.dratetia.libraries.login.util.CaptchaDialog
import com.dratetia.libraries.login.util.LoginHelper
import com.dratetia.libraries.login.util.Navigator
import com.dratetia.libraries.login.util.ThirdLoginChecker
import com.dratetia.libraries.login.util.ViolationQueryChecker
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.http.ApiClient
import com.dratetia.support.privacy.PrivacyAgreementHelper
import com.dratetia.clshare.core.ShareClient
import cn.branonex.common.account.user.AccountManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Acts as the click listener for every clickable view bound in bindViews, so onClick tells them
 * apart by identity.
 */
class LoginActivity : LoginBaseActivity(), View.OnClickListener {
    private var weixinLoginButton: View? = null
    private var sinaLoginButton: View? = null
    private var qqLoginButton: View? = null

    private var topTitleView: TextView? = null
    private var viewFlipper: ViewFlipper? = null
    private var phoneEdit: EditText? = null// 登录账号
    private var loginButton: TextView? = null// 登录按钮
    private var passwordEdit: EditText? = null// 密码
    /**
     * Captcha helper state: its captchaCode, imageCode and cookie are sent with every login and
     * code request. A response of 15001 fills its captchaUrl and cookie before it is shown.
     */
    private var loginHelper: CaptchaDialog? = null
    private var captchaEdit: EditText? = null// 验证码
    private var sendCaptchaButton: TextView? = null// 发送验证码

    private var cannotReceiveText: TextView? = null// 收不到验证码？

    // 切换登录方式
    // 0:验证码登录
    // 1:密码登录
    private var loginMode: Byte = 0

    private var progressDialog: ProgressDialog? = null// 加载框
    private var clearPhoneButton: ImageView? = null// 清除手机号按钮

    private var passwordStateCheck: CheckBox? = null// 密码可见/不可见切换

    private var captchaPhoneEdit: EditText? = null// 验证码登录手机号

    private var clearCaptchaPhoneButton: ImageView? = null// 清除验证码登录手机号

    private var captchaPhoneLayout: View? = null// 验证码手机号布局

    private var captchaLayout: View? = null// 验证码布局

    private var tipsDialog: TipDialog? = null// 提示框

    private var passwordLoginLayout: LinearLayout? = null// 密码登录布局

    private var captchaLoginLayout: LinearLayout? = null// 验证码登录布局

    /**
     * Set true when a countdown starts and set false only in its onFinish, so
     * startCaptchaCountDown ignores calls while a countdown is running.
     */
    private var captchaCountingDown = false// 验证码倒计时

    /**
     * Cancelled in onDestroy so ticks stop writing to the send button once the screen is gone.
     */
    private var countDownTimer: CountDownTimer? = null// 倒计时实例

    private var passwordTipsText: TextView? = null// 密码登录提示

    private var forgetPasswordText: TextView? = null// 忘记密码

    private var protocolText: TextView? = null// 用户协议
    private var agreeProtocolCheck: CheckBox? = null

    private var flipAnimator: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventLogger.logEvent(this, "571_reg_phone", "登陆页面到达")
        // Registered here and unregistered in onDestroy, so onEvent is only delivered between
        // those two calls.
        EventBus.getDefault().register(this)
    }

    /**
     * 通过EventBus监听登陆
     * @param event 登陆信息
     */
    @Subscribe
    fun onEvent(event: LoginEvent) {
        // Only type 1 closes the screen; other types are ignored. finish also plays the slide-out
        // transition from the override below.
        if (event.type == 1) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cllg_login_activity
    }

    override fun onNewIntent(intent: Intent) {
        // setIntent comes first so getIntent below returns the new intent. An empty or missing
        // phone extra leaves the field as it was.
        setIntent(intent)
        if (!TextUtils.isEmpty(intent.getStringExtra("phone"))) {
            phoneEdit?.setText(getIntent().getStringExtra("phone"))
        }
    }

    /**
     * The mode must be read before setupToolbar and bindViews, because both branch on it. The
     * dialogs are built before any request can show them.
     */
    override fun initView() {
        StatusBarUtils.setStatusBarColor(this, 0x00000000)
        StatusBarUtils.setFullScreen(this, false)
        ClToolbar.init(this, toolbar)
        loginHelper = CaptchaDialog(this)
        val confLoginStatus = ConfigManager.getInstance().getString("qcp_602_login_status")
        // Mode is 1 only when the config string is exactly "1". "0", null or any other value gives
        // 0, the code login.
        loginMode = if (!TextUtils.equals("0", confLoginStatus) && TextUtils.equals("1", confLoginStatus)) 1 else 0
        setupToolbar()
        bindViews()
        updateThirdPartyButtons()
        progressDialog = ProgressDialog(this)
        tipsDialog = TipDialog(this)
        // Ties this activity's life to the tip dialog's dismiss callback: handDismiss closes the
        // screen.
        tipsDialog?.setDismissListener(object : TipDialog.DismissListener{
            override fun handDismiss() {
                finish()
            }
        })
        val historyPhone = AccountManager.getPhone(this)
        // A stored phone of 7 or more characters is shown masked, e.g. 13812345678 becomes
        // 138****5678 through replaceRange(3, 7). The real number is stored in the tag of both
        // phone fields, so the masked text still resolves after toggleLoginMode copies it across.
        if (!TextUtils.isEmpty(historyPhone) && historyPhone!!.length >= 7) {
            captchaPhoneEdit?.setText(historyPhone.replaceRange(3, 7, "****"))
            captchaPhoneEdit?.setTag(R.id.cllg_view_tag_phone, historyPhone)
            phoneEdit?.setTag(R.id.cllg_view_tag_phone, historyPhone)
            // The phone is already filled, so focus goes straight to the code field.
            captchaEdit?.requestFocus()
        }
        // All four fields share one watcher. It reads loginMode on every change, so after a toggle
        // the button state follows the new mode's pair of fields.
        phoneEdit?.addTextChangedListener(loginTextWatcher)
        captchaEdit?.addTextChangedListener(loginTextWatcher)
        captchaPhoneEdit?.addTextChangedListener(loginTextWatcher)
        passwordEdit?.addTextChangedListener(loginTextWatcher)
        if (ViolationQueryChecker.isQueryViolations(this)) {
            EventLogger.logEvent(this, "data_page", "login")
        }
    }

    /**
     * Reads each provider switch from ThirdLoginChecker and shows or hides the matching button.
     */
    private fun updateThirdPartyButtons() {
        val isQqEnabled = ThirdLoginChecker.INSTANCE.isLoginTypeOneEnabled(this)
        val isSinaEnabled = ThirdLoginChecker.INSTANCE.isLoginTypeFourEnabled(this)
        val isWeixinEnabled = ThirdLoginChecker.INSTANCE.isLoginTypeTwoEnabled(this)
        // When none of the three is enabled, the whole container is hidden and the per-button
        // settings are skipped.
        if (!isQqEnabled && !isSinaEnabled && !isWeixinEnabled) {
            findViewById<View>(R.id.cllg_third_login)?.visibility = View.GONE
            return
        }
        findViewById<View>(R.id.cllg_weichat_login_btn)?.visibility = if (isWeixinEnabled) View.VISIBLE else View.GONE
        findViewById<View>(R.id.cllg_sina_login_btn)?.visibility = if (isSinaEnabled) View.VISIBLE else View.GONE
        findViewById<View>(R.id.cllg_qq_login_btn)?.visibility = if (isQqEnabled) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Clearing the code and password on every pause means the user must enter them again on
        // return. The shared watcher then disables the login button.
        captchaEdit?.setText(null)
        passwordEdit?.setText(null)
    }

    override fun onResume() {
        super.onResume()
        // Releases the share client each time the screen comes back, e.g. after a third-party
        // login screen.
        ShareClient.getInstance().release()
        if (this.loginMode.toInt() == 0) {
            EventLogger.logEvent(this, "602_logreg", "验证码登录页")
        } else if (this.loginMode.toInt() == 1) {
            EventLogger.logEvent(this, "602_logreg", "密码登录页")
        }
    }

    override fun onBackPressed() {
        // Reports the cancel to CourierLoginBridge before the default back handling finishes the
        // activity. The toolbar navigation click does the same.
        CourierLoginBridge.onLoginCancel()
        super.onBackPressed()
    }

    private fun setupToolbar() {
        toolbar?.setNavigationOnClickListener {
            CourierLoginBridge.onLoginCancel()
            finish()
        }
        toolbar?.setNavigationIcon(R.drawable.cllg_login_nav_icon)
        val menu = toolbar?.menu
        if (menu != null) {
            // The menu item always names the mode the user can switch to, while topTitleView names
            // the current one. In mode 0 the item reads via password and the title reads via
            // captcha.
            var item = toolbar!!.addMenuItem(0, 0, 0, getString(R.string.cllg_login_via_password))
            val actionView = item.actionView
            // If the item has an action view, its clicks go to LoginMenuClickListener, built with
            // the item and this activity. Otherwise the item's own listener toggles and returns
            // false.
            if (actionView != null) {
                actionView.setOnClickListener(LoginMenuClickListener(item, this))
            } else {
                item.setOnMenuItemClickListener { menuItem ->
                    toggleLoginMode(menuItem)
                    false
                }
            }
            if (this.loginMode.toInt() == 0) {
                item.setTitle(R.string.cllg_login_via_password)
            } else if (this.loginMode.toInt() == 1) {
                item.setTitle(R.string.cllg_login_via_captcha)
            }
        }
        topTitleView = findViewById(R.id.cllg_top_title)
        if (topTitleView != null) {
            if (this.loginMode.toInt() == 0) {
                topTitleView!!.text = topTitleView!!.resources.getString(R.string.cllg_login_via_captcha)
            } else if (this.loginMode.toInt() == 1) {
                topTitleView!!.text = topTitleView!!.resources.getString(R.string.cllg_login_via_password)
            }
        }
        // Emptied because topTitleView carries the visible title.
        toolbar?.title = ""
    }

    private fun toggleLoginMode(item: MenuItem) {
        // Flips loginMode between 0 and 1 and updates the labels, the event log, the flipper
        // animations and the visible child together.
        if (this.loginMode.toInt() == 0) {
            this.loginMode = 1
            // 切换为密码登录
            item.setTitle(R.string.cllg_login_via_captcha)
            topTitleView?.text = resources.getString(R.string.cllg_login_via_password)
            EventLogger.logEvent(this, "602_logreg", "密码登录页")
            // 切换动画
            if (captchaLoginLayout != null) {
                val animation1 = AnimationSet(true)
                // The incoming view turns from 180 to 0 degrees and fades in over the first 400 ms
                // of the 800 ms flip; the outgoing view turns from 0 to -180 and fades out. Both
                // FlipAnimation instances take their pivot from captchaLoginLayout's size.
                animation1.addAnimation(FlipAnimation(captchaLoginLayout!!, 180f, 0f).apply { duration = 800 })
                val alphaAnimation1 = AlphaAnimation(0.0f, 1.0f)
                alphaAnimation1.duration = 400
                animation1.addAnimation(alphaAnimation1)
                viewFlipper?.setInAnimation(animation1)

                val flipAnimation2 = FlipAnimation(captchaLoginLayout!!, 0f, -180f).apply { duration = 800 }
                val alphaAnimation2 = AlphaAnimation(1.0f, 0.0f)
                alphaAnimation2.duration = 400
                val animation2 = AnimationSet(true)
                animation2.addAnimation(flipAnimation2)
                animation2.addAnimation(alphaAnimation2)
                viewFlipper?.setOutAnimation(animation2)
            }

            // Copies the phone across so the number carries over. A masked number still works
            // because initView put the real one in the tags of both fields.
            phoneEdit?.setText(captchaPhoneEdit?.text.toString())
            // 光标移到末尾
            phoneEdit?.setSelection(phoneEdit?.text?.length ?: 0)
            viewFlipper?.showPrevious()
            // The password tip is visible only in password mode; the other branch hides it.
            passwordTipsText?.visibility = View.VISIBLE
        } else if (this.loginMode.toInt() == 1) {
            this.loginMode = 0
            // 切换为验证码登录
            item.setTitle(R.string.cllg_login_via_password)
            topTitleView?.text = resources.getString(R.string.cllg_login_via_captcha)
            EventLogger.logEvent(this, "602_logreg", "验证码登录页")
            // 切换动画
            if (captchaLoginLayout != null) {
                val animation1 = AnimationSet(true)
                // Mirror of the branch above with the signs reversed, so going back to code login
                // turns the other way.
                animation1.addAnimation(FlipAnimation(captchaLoginLayout!!, -180f, 0f).apply { duration = 800 })
                val alphaAnimation1 = AlphaAnimation(0.0f, 1.0f)
                alphaAnimation1.duration = 400
                animation1.addAnimation(alphaAnimation1)
                viewFlipper?.setInAnimation(animation1)

                val flipAnimation2 = FlipAnimation(captchaLoginLayout!!, 0f, 180f).apply { duration = 800 }
                val alphaAnimation2 = AlphaAnimation(1.0f, 0.0f)
                alphaAnimation2.duration = 400
                val animation2 = AnimationSet(true)
                animation2.addAnimation(flipAnimation2)
                animation2.addAnimation(alphaAnimation2)
                viewFlipper?.setOutAnimation(animation2)
            }

            // Same carry-over of the phone as in the other branch, with the caret placed at the
            // end.
            captchaPhoneEdit?.setText(phoneEdit?.text.toString())
            captchaPhoneEdit?.setSelection(captchaPhoneEdit?.text?.length ?: 0)
            viewFlipper?.showNext()
            passwordTipsText?.visibility = View.GONE
        }
    }

    /**
     * 绑定视图
     */
    private fun bindViews() {
        viewFlipper = findViewById<ViewFlipper>(R.id.cllg_viewflipper_info)
        passwordTipsText = findViewById<TextView>(R.id.cllg_password_tips)

        val phoneLayout = findViewById<View>(R.id.cllg_login_fir_layout)
        val passwordLayout = findViewById<View>(R.id.cllg_login_sec_layout)

        passwordLoginLayout = findViewById<LinearLayout>(R.id.cllg_linearlayout_login_via_password)
        // 清除账号按钮
        clearPhoneButton = findViewById<ImageView>(R.id.cllg_clear_iv)
        clearPhoneButton?.setOnClickListener(this)
        // 忘记密码
        forgetPasswordText = findViewById<TextView>(R.id.cllg_textview_forget_password)
        forgetPasswordText?.setOnClickListener(this)
        // 用户协议
        agreeProtocolCheck = findViewById<CheckBox>(R.id.cllg_checkbox_agree_protocol)
        // A shared stateless listener that only logs the new checked state.
        agreeProtocolCheck?.setOnCheckedChangeListener(AgreeProtocolListener)
        protocolText = findViewById<TextView>(R.id.cllg_textview_protocol)
        protocolText?.text = PrivacyAgreementHelper.getLoginProtocolTip(this)
        // LinkMovementMethod makes the links inside the protocol text clickable.
        protocolText?.movementMethod = LinkMovementMethod.getInstance()

        phoneEdit = findViewById<EditText>(R.id.cllg_phone_et)
        // On focus loss, text matching 1, two digits, four digits or asterisks, then four digits
        // (eleven characters, e.g. 138****5678) keeps the plain border. Other non-empty text gets
        // a red border and a red "(手机号码有误)" note added as HTML. On focus gain the note is removed
        // again.
        phoneEdit?.setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                var text = phoneEdit?.text.toString()
                if (hasFocus) {
                    if (text.contains("(手机号码有误)")) {
                        phoneEdit?.let {
                            // Removes the note, then the loop trims characters at or below the
                            // space from both ends. For example, "12345  (手机号码有误)" becomes
                            // "12345".
                            text = text.replace("(手机号码有误)", "")
                            val len = text.length
                            var st = 0
                            var end = len - 1
                            var invalidWord = true
                            // While invalidWord is true, the loop advances st past leading blanks.
                            // After the first non-blank it moves end back past trailing blanks and
                            // stops at a non-blank. For all-blank text, st passes end and the
                            // result is empty.
                            while (st <= end) {
                                val index = if (invalidWord) st else end
                                val match = text[index] <= ' '
                                if (invalidWord) {
                                    if (!match) invalidWord = false
                                    else st++
                                } else {
                                    if (!match) break
                                    else end--
                                }
                            }
                            it.setText(text.subSequence(st, end + 1).toString())
                        }
                    }
                    phoneLayout!!.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_blue_stroke)
                } else {
                    // The same pattern is used in validateInput and in the send-code check, so a
                    // masked number passes every format check.
                    var regex = Regex("1\\d{2}[0-9*]{4}\\d{4}")
                    if (regex.matches(text)) {
                        phoneLayout!!.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                    } else if (!TextUtils.isEmpty(text)) {
                        phoneLayout!!.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_red_stroke)
                        phoneEdit?.setText(Html.fromHtml(
                                text + "  <font color='#ff6966' size='1px'>(手机号码有误)</font>"))
                    } else {
                        phoneLayout!!.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                    }
                }
                // The setText calls above also fire the shared watcher. This repeats the
                // password-mode enable check once the focus has changed.
                if (loginMode.toInt() == 1) {
                    loginButton?.isEnabled = !(TextUtils.isEmpty(phoneEdit?.text.toString())
                            || TextUtils.isEmpty(passwordEdit?.text.toString()))
                }
            }
        })

        // With a collapsed caret right after a whitespace character, delete removes only that
        // character and consumes the event. For example, a caret after "138 " deletes the space.
        // Any other delete press falls through to normal handling.
        phoneEdit?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    phoneEdit?.let {
                        val start = it.selectionStart
                        val end = it.selectionEnd
                        if (start == end && start > 0 && java.lang.Character.isWhitespace(it.text.toString()[start - 1])) {
                            it.editableText.delete(start - 1, start)
                            return true
                        }
                    }
                }
                return false
            }
        })
        passwordEdit = findViewById<EditText>(R.id.cllg_password_et)
        // Swaps the password layout border between blue while focused and plain gray otherwise.
        passwordEdit?.setOnFocusChangeListener(PasswordFocusListener(passwordLayout))

        loginButton = findViewById<TextView>(R.id.cllg_login_btn)
        loginButton?.setOnClickListener(this)

        passwordStateCheck = findViewById<CheckBox>(R.id.cllg_checkbox_password_state)
        passwordStateCheck?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    // Changing inputType moves the caret, so it is put back at the end of any
                    // non-empty password below.
                    passwordEdit?.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    passwordEdit?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                val text = passwordEdit?.text.toString()
                if (!TextUtils.isEmpty(text)) {
                    passwordEdit?.setSelection(text.length)
                }
            }
        })

        captchaPhoneLayout = findViewById(R.id.cllg_linearlayout_captcha_phone)
        captchaLayout = findViewById(R.id.cllg_linearlayout_captcha)
        captchaLoginLayout = findViewById<LinearLayout>(R.id.cllg_linearlayout_login_via_captcha)
        captchaPhoneEdit = findViewById<EditText>(R.id.cllg_edittext_phone)
        // Same focus handling as the password-mode phone field, applied to the code-mode field and
        // its layout. The enable check here uses the code-mode pair.
        captchaPhoneEdit?.setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                var text = captchaPhoneEdit?.text.toString()
                if (hasFocus) {
                    if (text.contains("(手机号码有误)")) {
                        captchaPhoneEdit?.let {
                            text = text.replace("(手机号码有误)", "")
                            val len = text.length
                            var st = 0
                            var end = len - 1
                            var invalidWord = true
                            while (st <= end) {
                                val index = if (invalidWord) st else end
                                val match = text[index] <= ' '
                                if (invalidWord) {
                                    if (!match) invalidWord = false
                                    else st++
                                } else {
                                    if (!match) break
                                    else end--
                                }
                            }
                            it.setText(text.subSequence(st, end + 1).toString())
                        }
                    }
                    captchaPhoneLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_blue_stroke)
                } else {
                    var regex = Regex("1\\d{2}[0-9*]{4}\\d{4}")
                    if (regex.matches(text)) {
                        captchaPhoneLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                    } else if (!TextUtils.isEmpty(text)) {
                        captchaPhoneLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_red_stroke)
                        captchaPhoneEdit?.setText(Html.fromHtml(
                                text + "  <font color='#ff6966' size='1px'>(手机号码有误)</font>"))
                    } else {
                        captchaPhoneLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                    }
                }
                if (loginMode.toInt() == 0) {
                    loginButton?.isEnabled = !(TextUtils.isEmpty(captchaPhoneEdit?.text.toString())
                            || TextUtils.isEmpty(captchaEdit?.text.toString()))
                }
            }
        })
        captchaPhoneEdit?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    captchaPhoneEdit?.let {
                        val start = it.selectionStart
                        val end = it.selectionEnd
                        if (start == end && start > 0 && java.lang.Character.isWhitespace(it.text.toString()[start - 1])) {
                            it.editableText.delete(start - 1, start)
                            return true
                        }
                    }
                }
                return false
            }
        })

        captchaEdit = findViewById<EditText>(R.id.cllg_edittext_captcha)
        // Code entry stays disabled until sendCaptcha gets a code 1 response, which enables and
        // focuses it.
        captchaEdit?.isEnabled = false
        captchaEdit?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Blue border only while the field is focused and enabled, so a disabled field
                // never looks active.
                if (hasFocus && captchaEdit != null && captchaEdit!!.isEnabled) {
                    captchaLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_blue_stroke)
                } else {
                    captchaLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                }
            }
        }
        sendCaptchaButton = findViewById<TextView>(R.id.cllg_textview_send_captcha)
        sendCaptchaButton?.setOnClickListener(this)
        cannotReceiveText = findViewById<TextView>(R.id.cllg_textview_can_not_receive)
        // The link label is shown underlined through HTML.
        cannotReceiveText?.text = Html.fromHtml("<u>收不到?</u>")
        cannotReceiveText?.setOnClickListener(this)
        clearCaptchaPhoneButton = findViewById<ImageView>(R.id.cllg_imageview_clear_captcha_phone)
        clearCaptchaPhoneButton?.setOnClickListener(this)

        if (loginMode.toInt() == 1) {
            // Advances the flipper once when the configured starting mode is 1, so the first child
            // shown matches that mode.
            viewFlipper?.showNext()
        }

        weixinLoginButton = findViewById(R.id.cllg_weichat_login_btn)
        sinaLoginButton = findViewById(R.id.cllg_sina_login_btn)
        qqLoginButton = findViewById(R.id.cllg_qq_login_btn)

        weixinLoginButton?.setOnClickListener(this)
        sinaLoginButton?.setOnClickListener(this)
        qqLoginButton?.setOnClickListener(this)
        if (ViolationQueryChecker.isQueryViolations(this)) {
            EventLogger.logEvent(this, "data_need", "phone_login")
        }
    }

    /**
     * Created together with the activity object, so it exists before initView attaches it; only
     * afterTextChanged acts. For example, in mode 0 with phone 13812345678 and an empty code the
     * button is disabled, and typing one code digit enables it.
     */
    private val loginTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            if (loginMode.toInt() == 0) {
                loginButton?.isEnabled = !(TextUtils.isEmpty(captchaPhoneEdit?.text.toString())
                        || TextUtils.isEmpty(captchaEdit?.text.toString()))
            } else if (loginMode.toInt() == 1) {
                loginButton?.isEnabled = !(TextUtils.isEmpty(phoneEdit?.text.toString())
                        || TextUtils.isEmpty(passwordEdit?.text.toString()))
            }
        }
    }

    override fun onClick(v: View) {
        if (loginButton == v) {
            if (!validateInput()) {
                return
            }
            // Stays disabled until the request's onResponse or onFailure runs, so repeated taps do
            // not send parallel logins.
            loginButton?.isEnabled = false
            // Reset before a fresh request. Retries from the captcha callback skip this, so the
            // captcha values just entered go with the retried call.
            resetLoginHelper()
            if (loginMode.toInt() == 1) {
                loginByPassword()
            } else if (loginMode.toInt() == 0) {
                loginByCaptcha()
            }
        } else if (clearPhoneButton == v) {
            phoneEdit?.setText("")
        } else if (forgetPasswordText == v) {
            val intent = Intent(v.context, ResetPasswordActivity::class.java)
            // Only an 11-character, digits-only number is passed to ResetPasswordActivity. A
            // masked 138****5678 or a shorter entry opens that screen with no phone_number extra.
            val phoneNum = phoneEdit?.text.toString().trim { it <= ' ' }
            phoneNum.run {
                if (TextUtils.isEmpty(phoneNum)) {
                    return@run
                }
                if (phoneNum.length == 11
                        && TextUtils.isDigitsOnly(phoneNum)) {
                    intent.putExtra("phone_number", phoneNum)
                }
            }
            startActivity(intent)
        } else if (sendCaptchaButton == v) {
            EventLogger.logEvent(this, "602_logreg", "验证码登录_获取验证码")
            val phoneNum = captchaPhoneEdit?.text.toString()
            if (TextUtils.isEmpty(phoneNum)) {
                showTips("手机号码不能为空")
                return
            }
            var regex = Regex("1\\d{2}[0-9*]{4}\\d{4}")
            if (!regex.matches(phoneNum)) {
                showTips("手机号码不合法，请重新输入")
                return
            }

            // Same reset rule as for login: a fresh send starts from a reset helper.
            resetLoginHelper()
            sendCaptcha(false)

            if (cannotReceiveText?.visibility != View.VISIBLE) {
                // handler comes from the base class. After 20 seconds DelayedShowRunnable shows
                // the cannot-receive link. Once the link is visible, later sends post nothing
                // more.
                handler.postDelayed(DelayedShowRunnable( this), 1000 * 20L)// 延时20秒收不到验证码按钮显示
            }
        } else if (v === cannotReceiveText) {
            resetLoginHelper()
            // Requests the code again with sendByVoice true, which the API receives as 1. This
            // path skips the empty and format checks used by the send button.
            sendCaptcha(true)
        } else if (v === clearCaptchaPhoneButton) {
            captchaPhoneEdit?.setText("")
        } else if (v === sinaLoginButton) {
            Navigator.loginWithSina(this)
        } else if (v === weixinLoginButton) {
            Navigator.loginWithWeixin(this)
        } else if (v === qqLoginButton) {
            Navigator.loginWithQq(this)
        }
    }

    /**
     * Holds the activity weakly, so the 20-second delayed post does not keep a closed screen
     * alive. If the activity is gone, run does nothing.
     */
    class DelayedShowRunnable(activity: LoginActivity) : Runnable {
        private val activityRef: WeakReference<LoginActivity> = WeakReference(activity)

        override fun run() {
            val activity = activityRef.get()
            activity?.cannotReceiveText?.visibility = View.VISIBLE
        }
    }

    private fun resetLoginHelper() {
        loginHelper?.reset()
    }

    private fun showTips(tips: String) {
        // Every validation and send error goes through this one fail style of the tip dialog.
        tipsDialog?.showFail(tips, false)
    }

    override fun finish() {
        // Applies the slide-out transition on every finish path: the toolbar, onEvent,
        // onActivityResult and the tip dialog's dismiss callback.
        super.finish()
        overridePendingTransition(R.anim.cllg_activity_nothing, R.anim.cllg_activity_out_to_bottom)
    }

    private fun validateInput(): Boolean {
        // Checks only the fields of the current mode, in this order: phone empty, phone format,
        // secret empty. It stops at the first problem and shows a tip.
        if (loginMode.toInt() == 1) {
            val phoneNum = phoneEdit?.text.toString()
            if (TextUtils.isEmpty(phoneNum)) {
                showTips("手机号码不能为空")
                return false
            }
            var regex = Regex("1\\d{2}[0-9*]{4}\\d{4}")
            if (!regex.matches(phoneNum)) {
                showTips("手机号码不合法，请重新输入")
                return false
            }
            val password = passwordEdit?.text.toString()
            if (TextUtils.isEmpty(password)) {
                showTips("密码不能为空")
                return false
            }
        } else if (loginMode.toInt() == 0) {
            val phoneNum = captchaPhoneEdit?.text.toString()
            if (TextUtils.isEmpty(phoneNum)) {
                showTips("手机号码不能为空")
                return false
            }
            var regex = Regex("1\\d{2}[0-9*]{4}\\d{4}")
            if (!regex.matches(phoneNum)) {
                showTips("手机号码不合法，请重新输入")
                return false
            }
            val captcha = captchaEdit?.text.toString()
            if (TextUtils.isEmpty(captcha)) {
                showTips("验证码不能为空")
                return false
            }
        }
        // A missing checkbox skips the agreement check. A checked box records the agreement
        // through PrivacyAgreementHelper on each successful validation.
        if (agreeProtocolCheck != null) {
            if (!agreeProtocolCheck!!.isChecked) {
                showTips("登录前请勾选同意" + resources.getString(R.string.cllg_protocol_content) + "和" + resources.getString(R.string.cllg_login_protocol_tip))
                return false
            } else {
                PrivacyAgreementHelper.setPrivacyAgreementAgreed(this)
            }
        }
        return true
    }

    /**
     * 登录
     */
    private fun loginByPassword() {
        // The loading tip stays up until a response branch or onFailure dismisses it or replaces
        // its message.
        tipsDialog?.showLoading("正在登录..")
        var phone = phoneEdit?.text?.toString() ?: ""
        // A phone containing **** is replaced by the tag set in initView. If the tag is not a
        // String, an empty phone is sent.
        if (phone.contains("****")) {
            val phoneTag = phoneEdit?.getTag(R.id.cllg_view_tag_phone)
            phone = if (phoneTag is String) {
                phoneTag
            } else {
                ""
            }
        }
        val passportApi = ApiClient.createService(PassportApi::class.java)
        passportApi.login(phone, passwordEdit?.text.toString(), loginHelper?.captchaCode,
                loginHelper?.imageCode, loginHelper?.cookie)
                .enqueue(object : Callback<TokenResponse> {
                    override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                        // The button is re-enabled first, even when the screen is finishing. After
                        // that, a finished or destroyed activity is left untouched.
                        loginButton?.isEnabled = true
                        if (isFinishedOrDestroyed) {
                            return
                        }
                        // A non-2xx response goes to onFailure, which re-enables the button and
                        // dismisses the tip.
                        if (!response.isSuccessful) {
                            onFailure(call, null)
                            return
                        }
                        val model = response.body()
                        if (model != null) {
                            try {
                                if (model.code == 1) {
                                    loginHelper?.dismiss()
                                    // Tokens and expiry from the body are stored through
                                    // saveLoginInfo before onLoginSuccess hands off to
                                    // LoginHelper.
                                    saveLoginInfo(AccountManager, this@LoginActivity, model.data.ac_token, model.data.rf_token, model.data.expire)
                                    onLoginSuccess()
                                } else if (model.code == 4180) {
                                    tipsDialog?.dismiss()
                                    loginHelper?.dismiss()
                                    // Closes the loading tip and the captcha helper first. The
                                    // appeal button opens the feedback screen from
                                    // ClfeedbackCourierClient only when that module is present.
                                    AlertDialogFactory.create(this@LoginActivity).setTitle("提示").setMessage("你的账号被系统封禁，如果有疑问可以通过邮箱申诉(service@support.example)")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("去申诉") { dialog, which ->
                                                val feedbackCourier = CourierManager.getInstance().getModule(ClfeedbackCourierClient::class.java)
                                                feedbackCourier?.enterFillFeedbackActivity(this@LoginActivity, null, null, null)
                                            }.create().show()
                                } else if (model.code == 15001) {// 需要输入图片验证码
                                    tipsDialog?.dismiss()

                                    // 显示图片验证码
                                    loginHelper?.captchaUrl = model.data.captcha_url
                                    loginHelper?.cookie = model.data.api_ticket
                                    val tips = model.msg
                                    if (!TextUtils.isEmpty(tips)) {
                                        Tips.showToast(this@LoginActivity, tips)
                                    }
                                    // The server's captcha_url and api_ticket are already in the
                                    // helper. When the user enters the captcha, loginByPassword
                                    // runs again without a reset and carries those values.
                                    loginHelper?.showCaptcha(object : CaptchaDialog.CaptchaCallback {
                                        override fun onCaptchaEntered() {
                                            loginByPassword()
                                        }
                                    })
                                    loginHelper?.refreshCaptcha()
                                } else if (model.code == 18001) {
                                    // The helper stays open with a refreshed image, and the server
                                    // message is shown on top.
                                    loginHelper?.refreshCaptcha()
                                    tipsDialog?.showMessage(model.msg)
                                } else if (model.code == 4) {
                                    // This code closes the captcha helper before showing the
                                    // message. Any other code below only shows the message.
                                    loginHelper?.dismiss()
                                    tipsDialog?.showMessage(model.msg)
                                } else {
                                    tipsDialog?.showMessage(model.msg)
                                }
                            } catch (t: Throwable) {
                            }

                            // Any handled body, even one whose handling threw, returns here
                            // without reaching onFailure. Only a null body falls through.
                            return
                        }
                        onFailure(call, null)
                    }

                    override fun onFailure(call: Call<TokenResponse>, t: Throwable?) {
                        // Network errors and forwarded non-2xx or null-body cases all end here,
                        // with the button enabled again and the tip closed.
                        loginButton?.isEnabled = true
                        tipsDialog?.dismiss()
                    }
                })

    }

    private fun onLoginSuccess() {
        tipsDialog?.dismiss()
        // Passes the current loginMode, 0 or 1, along with this activity to LoginHelper.login.
        LoginHelper.login(this.loginMode.toInt(), this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the share client so third-party login flows can finish,
        // whatever the request code.
        ShareClient.getInstance().onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Request 2 with data fills the password-mode phone and moves focus to the password.
            // Request 1 closes the screen. Only RESULT_OK is handled.
            if (requestCode == 2) {
                if (data != null) {
                    val phoneNum = data.getStringExtra("phone")
                    phoneEdit?.setText(phoneNum)
                    passwordEdit?.requestFocus()
                }
            } else if (requestCode == 1) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Dismissal is wrapped so an exception from either dialog does not stop the timer cancel
        // below.
        try {
            progressDialog?.dismiss()
            tipsDialog?.dismiss()
        } catch (e: Exception) {
        }

        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

        flipAnimator?.cancel()
    }

    /**
     * 验证码登录
     */
    private fun loginByCaptcha() {
        // Same loading, masking and tag lookup as loginByPassword, applied to the code-mode phone
        // field.
        tipsDialog?.showLoading("正在登录..")
        var phone = captchaPhoneEdit?.text?.toString() ?: ""
        if (phone.contains("****")) {
            val phoneTag = captchaPhoneEdit?.getTag(R.id.cllg_view_tag_phone)
            phone = if (phoneTag is String) {
                phoneTag
            } else {
                ""
            }
        }
        val app = CourierManager.getInstance().getModule(AppCourierClient::class.java)
        // The city code from AppCourierClient is sent with the code login request.
        val cityCode = app.cityCode
        val passportApi = ApiClient.createService(PassportApi::class.java)
        passportApi.loginWithCaptcha(phone,
                captchaEdit?.text.toString(), cityCode, loginHelper?.captchaCode,
                loginHelper?.imageCode, loginHelper?.cookie).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                loginButton?.isEnabled = true
                if (response.isSuccessful) {
                    val model = response.body()
                    if (model != null) {
                        // 结果为空（对话框或验证码助手不存在）时按失败处理
                        val result = try {
                            // The value of this if chain becomes result. Branches ending in a
                            // plain call give Unit, those ending in a ?. call give null when the
                            // receiver is missing, and a caught throwable also yields Unit.
                            if (model.code == 1) {
                                saveLoginInfo(AccountManager, this@LoginActivity, model.data.ac_token, model.data.rf_token, model.data.expire)
                                // Code login also stores the isNew_user flag through both
                                // AccountManager setters before handing off.
                                AccountManager.setNewUser(this@LoginActivity, model.data.isNew_user)
                                AccountManager.setNewUserState(this@LoginActivity, model.data.isNew_user)
                                onLoginSuccess()
                            } else if (model.code == 4180) {
                                tipsDialog?.dismiss()
                                AlertDialogFactory.create(this@LoginActivity).setTitle("提示").setMessage("你的账号被系统封禁，如果有疑问可以通过邮箱申诉(service@support.example)")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("去申诉") { dialog, which ->
                                            val feedbackCourier = CourierManager.getInstance().getModule(ClfeedbackCourierClient::class.java)
                                            feedbackCourier?.enterFillFeedbackActivity(this@LoginActivity, null, null, null)
                                        }
                                        .create()
                                        .show()
                            } else if (model.code == 15001) {// 需要输入图片验证码
                                tipsDialog?.dismiss()

                                // 显示图片验证码
                                loginHelper?.captchaUrl = model.data.captcha_url
                                loginHelper?.cookie = model.data.api_ticket
                                val tips = model.msg
                                if (!TextUtils.isEmpty(tips)) {
                                    Tips.showToast(this@LoginActivity, tips)
                                }
                                loginHelper?.showCaptcha(object : CaptchaDialog.CaptchaCallback {
                                    override fun onCaptchaEntered() {
                                        // Retries with the same phone and code once the captcha is
                                        // entered, again without a reset.
                                        loginByCaptcha()
                                    }
                                })
                                loginHelper?.refreshCaptcha()
                            } else {
                                tipsDialog?.showMessage(model.msg)
                            }

                        } catch (t: Throwable) {
                            Unit
                        }

                        // A non-null result returns here. A null result, a null body or a non-2xx
                        // response all reach onFailure.
                        if (result != null) {
                            return
                        }
                    }
                }
                onFailure(call, null)
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable?) {
                loginButton?.isEnabled = true
                tipsDialog?.dismiss()
            }
        })
    }

    private fun sendCaptcha(sendByVoice: Boolean) {
        // Uses the same masked-phone substitution as the login methods, so a history number is
        // sent in full.
        var phone = captchaPhoneEdit?.text?.toString() ?: ""
        if (phone.contains("****")) {
            val phoneTag = captchaPhoneEdit?.getTag(R.id.cllg_view_tag_phone)
            phone = if (phoneTag is String) {
                phoneTag
            } else {
                ""
            }
        }
        val passportApi = ApiClient.createService(PassportApi::class.java)
        // The captcha values from the helper are sent with the request, and the last argument
        // chooses voice (1) or SMS (0).
        passportApi.getSmsCaptcha(phone, loginHelper?.captchaCode, loginHelper?.imageCode, loginHelper?.cookie, if (sendByVoice) 1 else 0)
                .enqueue(object : Callback<CaptchaResponse> {
                    override fun onResponse(call: Call<CaptchaResponse>, response: Response<CaptchaResponse>) {
                        // A closed screen ignores the response. A non-2xx response goes to
                        // onFailure below.
                        if (isFinishedOrDestroyed) {
                            return
                        }
                        if (!response.isSuccessful) {
                            onFailure(call, null)
                            return
                        }
                        val model = response.body()
                        if (model != null) {
                            try {
                                if (model.code == 1) {// 验证码已发送
                                    loginHelper?.dismiss()
                                    // The code field is disabled until this point; enabling and
                                    // focusing it lets the user type the received code.
                                    captchaEdit?.isEnabled = true// 允许输入验证码
                                    captchaEdit?.hint = "请输入验证码"
                                    captchaEdit?.requestFocus()
                                    if (sendByVoice) {
                                        Toast.makeText(this@LoginActivity, "发送成功,请注意接听来电", Toast.LENGTH_LONG).show()
                                    } else {
                                        Toast.makeText(this@LoginActivity, "验证码已发送", Toast.LENGTH_LONG).show()
                                    }
                                    // Voice sends never start the countdown, so the send button is
                                    // not locked after a voice request.
                                    if (!sendByVoice) {
                                        // A positive server interval overwrites countDownSeconds
                                        // in the companion object, so it also applies to later
                                        // screens in the same process. For example, after 90, the
                                        // next send starts at 90 even if no interval comes back.
                                        if (model.data != null && model.data.get_captcha_interval > 0) {
                                            countDownSeconds = model.data.get_captcha_interval
                                        }
                                        startCaptchaCountDown()
                                    }
                                } else if (model.code == 15001) {// 需要输入图片验证码

                                    // 显示图片验证码
                                    loginHelper?.captchaUrl = model.data.captcha_url
                                    loginHelper?.cookie = model.data.api_ticket
                                    val tips = model.msg
                                    if (!TextUtils.isEmpty(tips)) {
                                        Tips.showToast(this@LoginActivity, tips)
                                    }
                                    loginHelper?.showCaptcha(object : CaptchaDialog.CaptchaCallback {
                                        override fun onCaptchaEntered() {
                                            // Repeats the send with the same voice flag after the
                                            // captcha is entered.
                                            sendCaptcha(sendByVoice)
                                        }
                                    })
                                    loginHelper?.refreshCaptcha()
                                } else {
                                    // Other codes show the server message only when it is
                                    // non-empty.
                                    val tip = model.msg
                                    if (!TextUtils.isEmpty(tip)) {
                                        showTips(tip)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            // Any handled body returns here, including one whose handling threw.
                            // Only a null body reaches onFailure.
                            return
                        }
                        onFailure(call, null)
                    }

                    override fun onFailure(call: Call<CaptchaResponse>, t: Throwable?) {
                        // Re-enables the send button and shows a network error toast.
                        sendCaptchaButton?.isEnabled = true
                        Tips.showToast(this@LoginActivity, "网络错误")
                    }
                })
    }

    /**
     * 启动验证码倒计时
     */
    private fun startCaptchaCountDown() {
        // Example: 60 seconds gives 60000 ms in total with 1000 ms ticks. The label shows 60 at
        // once, and each tick shows millisUntilFinished in whole seconds, so 58999 shows 58.
        if (captchaCountingDown) {
            return
        }
        val duration = 1000L
        val totalMills = TimeUnit.SECONDS.toMillis(countDownSeconds.toLong())
        countDownTimer = object : CountDownTimer(totalMills, duration) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks after the activity has finished or been destroyed leave the button alone.
                if (isFinishedOrDestroyed) {
                    return
                }
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                sendCaptchaButton?.text = getString(R.string.cllg_second_count_down, seconds.toString())
            }

            override fun onFinish() {
                if (isFinishedOrDestroyed) {
                    return
                }
                // Restores the send label, enables the button and clears the flag so the next send
                // can start a new countdown.
                sendCaptchaButton?.text = getString(R.string.cllg_send_captcha)
                sendCaptchaButton?.isEnabled = true
                captchaCountingDown = false
            }
        }
        countDownTimer?.start()
        captchaCountingDown = true
        sendCaptchaButton?.text = getString(R.string.cllg_second_count_down, countDownSeconds.toString())
        // The button stays disabled for the whole countdown, and only onFinish or a failed send
        // enables it again.
        sendCaptchaButton?.isEnabled = false
    }

    /**
     * Turns a view about the Y axis through a Camera while pushing it away along Z. The pivot
     * comes from the view passed in, which need not be the view being animated.
     */
    private class FlipAnimation(private val view: View, private val startDegrees: Float, private val endDegrees: Float) : Animation() {

        // 旋转中心点坐标
        private var centerX: Float = 0.toFloat()
        private var centerY: Float = 0.toFloat()

        private var camera: Camera? = null

        override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
            super.initialize(width, height, parentWidth, parentHeight)
            // 计算中心点位置
            this.centerX = (view.width shr 1).toFloat()
            this.centerY = (view.height shr 1).toFloat()
            camera = Camera()
        }

        /**
         * 前 20% 沿 Z 轴推远，中间 60% 绕 Y 轴从起始角度旋转到结束角度，最后 20% 拉回。
         */
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val centerX = centerX
            val centerY = centerY
            val startDegrees = startDegrees
            val endDegrees = endDegrees

            val matrix = t.matrix
            val camera = camera

            // Save 状态，记录上一次的状态
            camera?.save()
            // 7.853981633974483 即 5π/2
            if (interpolatedTime >= 0 && interpolatedTime < 0.2f) {
                // At 0.1 the depth is 400 times sin(pi/4), about 283. At 0.2 it reaches 400, the
                // value held through the middle phase.
                camera?.translate(0f, 0f,
                        (400.0 * Math.sin(interpolatedTime * 7.853981633974483)).toFloat())
            } else if (interpolatedTime >= 0.2 && interpolatedTime <= 0.8) {
                camera?.run {
                    translate(0f, 0f, 400f)
                    // The fraction (5t - 1) / 3 is 0 at 0.2 and 1 at 0.8. For a start of 180 and
                    // an end of 0, t = 0.5 gives 90 degrees, edge-on.
                    rotateY(startDegrees + (endDegrees - startDegrees)
                            * (5 * interpolatedTime - 1) / 3f)
                }
            } else {
                // After 0.8 the depth is 400 times the absolute cosine, falling from 400 at 0.8 to
                // 0 at 1.0, so the view ends flat.
                camera?.translate(0f, 0f,
                        (400 * Math.abs(Math.cos(interpolatedTime * 7.853981633974483))).toFloat())
            }
            // 设置变换矩阵
            camera?.run {
                getMatrix(matrix)
                // Restoring after getMatrix returns the camera to its saved state, so each frame
                // starts clean instead of adding to the last one.
                restore()
            }

            // Moving the origin to the center before the camera matrix and back after it makes the
            // rotation pivot on the view center, not the top-left corner.
            matrix.preTranslate(-centerX, -centerY)
            matrix.postTranslate(centerX, centerY)
        }
    }

    private object AgreeProtocolListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (buttonView != null) {
                // Logs only the new checked state; blocking login when the box is unchecked
                // happens in validateInput.
                EventLogger.logEvent(buttonView.context, "agree_protocol", "同意" + if (isChecked) "True" else "False")
            }
        }
    }

    /**
     * The countdown length here is shared by every instance of the activity and lasts as long as
     * the process.
     */
    companion object Launcher {
        // 倒计时
        private var countDownSeconds = 60

        /**
         * Gives module code, such as a listener that holds the activity, access to the private
         * toggle.
         */
        internal fun toggleLoginModeFrom(activity: LoginActivity, item: MenuItem) = activity.toggleLoginMode(item)

        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. An
            // activity context keeps the current task.
            if (context !is Activity)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Swaps the password layout's border between blue while focused and plain gray when focus
     * leaves.
     */
    private class PasswordFocusListener(private val passwordLayout: View?) : View.OnFocusChangeListener{
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                passwordLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_blue_stroke)
            } else {
                passwordLayout?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
            }
        }

    }
}
