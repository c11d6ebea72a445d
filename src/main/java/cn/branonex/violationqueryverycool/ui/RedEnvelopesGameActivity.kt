/*
 * Runs a full-screen red envelope game: a countdown, then an envelope rain timed by the server,
 * then a coupon view built from the number of envelopes opened. The companion methods decide
 * whether to launch it. They use pop data fetched through PopupImageLoader and a version check in
 * CommonStatusPref. The automatic paths are also gated by a first-time flag, pendingShow and
 * canShow. The pop data is shared state: init reads its timeout_game and onDestroy clears it, so
 * showIfLoaded can only launch after a fetch and before the game closes.
 */
package cn.branonex.violationqueryverycool.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref
import cn.branonex.violationqueryverycool.widget.coupon.CountDownView
import cn.branonex.violationqueryverycool.widget.coupon.RainCouponView
import cn.branonex.violationqueryverycool.widget.coupon.PopupImageLoader
import cn.branonex.violationqueryverycool.widget.coupon.RainEnvelopeView
import com.dratetia.support.clutils.util.StatusBarUtils

class RedEnvelopesGameActivity : BaseActivity() {

    companion object {

        /**
         * This is cleared after an automatic launch and never set back in this class, so
         * checkAndShow and showIfLoaded launch at most once per process.
         */
        private var canShow = true

        /**
         * This must be true for checkAndShow and showIfLoaded to launch the game; loadAndShow
         * ignores it.
         */
        @JvmField
        var pendingShow: Boolean = false

        @JvmStatic
        fun checkAndShow(context: Context, listener: OnShowListener?) {
            // While the new-flag is set, this call clears it and skips the game, reporting false;
            // only a later call can show it.
            if (CommonStatusPref.getRedEnvelopeNew(context)) {
                CommonStatusPref.setRedEnvelopeNew(context, false)
                listener?.isShow(false)
                return
            }
            PopupImageLoader.getInstance().fetchPopData("0", {
                // Because of short-circuiting, updateRedEnvelopeVersion runs only when every
                // earlier condition holds, and its result must be true to launch.
                if (pendingShow && canShow && TextUtils.equals("1", it.is_show) && CommonStatusPref.updateRedEnvelopeVersion(context, it.pop_id)) {
                    context.startActivity(Intent(context, RedEnvelopesGameActivity::class.java))
                    canShow = false
                    listener?.isShow(true)
                } else {
                    listener?.isShow(false)
                }
            }, {
                // A failed fetch reports false to the listener.
                listener?.isShow(false)
            })
        }

        @JvmStatic
        fun loadAndShow(context: Context) {
            // This path ignores pendingShow and canShow, does not clear canShow, and does nothing
            // on failure.
            PopupImageLoader.getInstance().fetchPopData("1", {
                if (TextUtils.equals("1", it.is_show) && CommonStatusPref.updateRedEnvelopeVersion(context, it.pop_id)) {
                    context.startActivity(Intent(context, RedEnvelopesGameActivity::class.java))
                }
            }, { })
        }

        // Shows the game from the already loaded pop data, without fetching it again
        fun showIfLoaded(context: Context) {
            val popData = PopupImageLoader.getInstance().getPopData()
            if (popData != null && pendingShow && canShow && TextUtils.equals("1", popData.is_show)
                && CommonStatusPref.updateRedEnvelopeVersion(context, popData.pop_id)) {
                context.startActivity(Intent(context, RedEnvelopesGameActivity::class.java))
                canShow = false
            }
        }
    }

    private lateinit var mainView: FrameLayout

    override fun getLayoutId(): Int = R.layout.activity_red_envelopes

    override fun init() {
        if(Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        mainView = findViewById(R.id.fl_main)

        val countDownView = CountDownView(this)
        mainView.addView(countDownView)
        // Once the countdown ends, replace it with the envelope rain
        countDownView.startCountDown {
            // If the container has no children, the rain is not started.
            if (mainView.childCount <= 0) return@startCountDown

            mainView.removeAllViews()
            val rainView = RainEnvelopeView(this)
            PopupImageLoader.getInstance().getPopData()?.also {
                // Without pop data or timeout_game, the rain view is added with no timer.
                it.timeout_game?.also { seconds ->
                    val timeout = Integer.parseInt(seconds)
                    // The first callback shows the coupon for the opened count. The second removes
                    // the rain view through a main-looper post, so the removal runs after the
                    // current callback returns.
                    rainView.startCountDown(timeout, {
                        showCoupon(rainView.getOpenCount())
                    }) {
                        val parent = rainView.parent
                        parent?.let {
                            Handler(Looper.getMainLooper()).post {
                                (it as ViewGroup).removeView(rainView)
                            }
                        }
                    }
                }
            }
            mainView.addView(rainView)
        }
    }

    /**
     * The coupon is added on top of whatever the container still holds.
     */
    private fun showCoupon(openCount: Int) {
        val couponView = RainCouponView(this)
        couponView.setCountToCoupon(openCount)
        mainView.addView(couponView)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(-1, R.anim.captcha_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window flags and the enter animation are set before super.onCreate.
        setImmersive()
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        overridePendingTransition(R.anim.captcha_fade_in, -1)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared pop data means showIfLoaded finds nothing until the next fetch.
        PopupImageLoader.getInstance().clearPopData()
    }

    private fun setImmersive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.let {
                // OR-ing keeps the existing flags while letting the layout extend under the status
                // bar, which onCreate makes transparent.
                this.window.decorView.systemUiVisibility =
                    this.window.decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    // The back key is ignored while the game is shown
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.dispatchKeyEvent(event)
    }

    /**
     * The listener gets true only when checkAndShow has launched the game.
     */
    interface OnShowListener {
        fun isShow(show: Boolean)
    }

}
