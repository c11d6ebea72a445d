/*
 * Shows a transient service notice for the hosting FragmentActivity, fed by the serviceTip stream
 * of an activity-scoped ServiceViewModel. Each emitted ServiceItem cancels any pending auto-hide
 * and stops the running animation. It then inflates the layout chosen by styleType, fills in the
 * text and slides the view in. Five seconds later, unless a click has already hidden it, the view
 * slides out and calls triggerServiceTip on the view model. The dismissed flag and the shared
 * Handler keep the timer, clicks and detachment from acting on a tip that is already gone.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.dictionary.ServiceItem
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.viewModel.main.ServiceViewModel

import com.facebook.drawee.view.SimpleDraweeView

/**
 * 应用内消息提醒
 */
class HomeServiceTipView : FrameLayout {

    /**
     * The view model is only set up, and tips only observed, when the context is an Activity.
     * Otherwise viewModel stays null and dismiss does nothing.
     */
    constructor(context: Context) : super(context) {
        if (getContext() is Activity) {
            val action = context as FragmentActivity
            viewModel = ViewModelProviders.of(action).get(ServiceViewModel::class.java)
                viewModel?.serviceTip?.observe(action, Observer {
                    // Clears the previous tip's 5-second timer before showing the new one, so an
                    // old timer cannot hide the fresh tip early.
                    mHandler.removeCallbacksAndMessages(null)
                    clearAnimation()
                    setDataToView(it)
                })
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (getContext() is Activity) {
            val action = context as FragmentActivity
            viewModel = ViewModelProviders.of(action).get(ServiceViewModel::class.java)
            viewModel?.serviceTip?.observe(action, Observer {
                mHandler.removeCallbacksAndMessages(null)
                clearAnimation()
                setDataToView(it)
            })
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        if (getContext() is Activity) {
            val action = context as FragmentActivity
            viewModel = ViewModelProviders.of(action).get(ServiceViewModel::class.java)
            viewModel?.serviceTip?.observe(action, Observer {
                mHandler.removeCallbacksAndMessages(null)
                clearAnimation()
                setDataToView(it)
            })
        }
    }

    private var viewModel: ServiceViewModel? = null

    private var logoView: SimpleDraweeView? = null
    private lateinit var nameView: TextView
    private lateinit var contentView: TextView
    private lateinit var applyView: TextView

    /**
     * Set by hide and read by the delayed task, so a tip the user has already closed is not
     * animated out or dismissed a second time.
     */
    private var dismissed = false

    /**
     * Handler() takes the looper of the thread that first reads this property, which is the thread
     * running the observer callback.
     */
    private val mHandler: Handler by lazy { Handler() }

    fun setDataToView(model: ServiceItem) {
        // A tip missing either its title or its content is ignored entirely, and any tip already
        // on screen is left as it is.
        if (model.title.isNullOrEmpty()) return
        if (model.content.isNullOrEmpty()) return
        // Must run before the views are filled in, because it assigns nameView, contentView and
        // applyView, which are lateinit.
        inflateStyle(model.styleType)
        dismissed = false
        //set data
        logoView?.setImageURI(model.iconUrl)
        nameView.text = model.title
        EventLogger.logEventWithKey(context, "706_topnotice","服务通知_${model.title}曝光")
        contentView.text = model.content
        applyView.text = model.linkName
        // A click hides the view at once without animation and without calling dismiss, so
        // triggerServiceTip is called only from the timer path.
        setOnClickListener { v ->
            hide(false)
            EventLogger.logEventWithKey(context, "706_topnotice","服务通知_${model.title}点击")
            CommonBrowserActivity.startWithUrl(v.context, model.linkUrl)
        }
        animateIn()

        // The timer runs on mHandler, so a new tip or detaching the view cancels it with
        // removeCallbacksAndMessages.
        mHandler.postDelayed({
            if (!dismissed) {
                animateOut()
                dismiss()
            }
        }, 5000L)
    }

    /**
     * 0 = 默认
     * 1 = 老司机
     */
    private fun inflateStyle(i: Int) {
            // Clears the previous layout so that showing tips one after another does not stack
            // inflated layouts.
            removeAllViews()
        when(i){
            1 -> {
                // This style has no logoView; the field keeps whatever an earlier default-style
                // inflation assigned to it.
                LayoutInflater.from(context).inflate(R.layout.widget_old_driver_view, this)
                nameView = findViewById(R.id.nameView)
                contentView = findViewById(R.id.contentView)
                applyView = findViewById(R.id.applyView)
                // Kept hidden until animateIn's start callback makes it visible.
                visibility = View.GONE
            }
            else ->{
                LayoutInflater.from(context).inflate(R.layout.widget_home_service_view, this)
                logoView = findViewById(R.id.logoView)
                nameView = findViewById(R.id.nameView)
                contentView = findViewById(R.id.contentView)
                applyView = findViewById(R.id.applyView)
                visibility = View.GONE
        }}
    }

    private fun animateIn() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_alpha_in_small)
        animation.duration = 300
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        startAnimation(animation)
    }

    /**
     * With clear true the view is hidden only if it is visible, and the out animation is then
     * started. With clear false it is simply set to GONE. Both paths mark the tip as dismissed.
     */
    fun hide(clear: Boolean) {
        dismissed = true
        if (clear) {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
                animateOut()
            }
        } else {
            visibility = View.GONE
        }
    }

    fun dismiss() {
        // Does nothing when the view was built outside an Activity, because viewModel is then
        // null.
        viewModel?.triggerServiceTip()
    }

    private fun animateOut() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_alpha_out_small)
        animation.duration = 300
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // The view stays visible while sliding out and becomes GONE only when the
                // animation ends.
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        startAnimation(animation)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending auto-hide so it cannot run after the view has left the window.
        mHandler.removeCallbacksAndMessages(null)
    }

}
