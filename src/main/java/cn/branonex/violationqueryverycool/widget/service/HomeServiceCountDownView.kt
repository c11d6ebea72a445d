/*
 * Shows a server-driven banner image with an optional countdown overlay and a link. Once bind has
 * been called, every value from ServiceViewModel.getServiceDetail goes to setupData, which
 * rebuilds the view. setupData hides the view when no image is given, sizes the background to the
 * image's aspect ratio, and sets or clears the click handler. It also starts a one-second
 * CountDownTimer whose ticks show HH:MM:SS. When the timer finishes it asks the view model to
 * reload, which can trigger setupData again; any running timer is cancelled before each rebuild
 * and when the lifecycle owner is destroyed.
 */
package cn.branonex.violationqueryverycool.widget.service

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCountDownModel
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.utils.VersionParser
import cn.branonex.violationqueryverycool.viewModel.main.ServiceViewModel
import com.dratetia.support.clutils.imageurl.ImageSize
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.facebook.drawee.view.SimpleDraweeView
import java.util.concurrent.TimeUnit

class HomeServiceCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only in bind; setupData and the timer's onFinish run only from the observer that
     * bind registers after this assignment.
     */
    private lateinit var viewModel: ServiceViewModel
    /**
     * A non-null value marks the view as bound, so any later bind call does nothing.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    private val layoutContainer: ViewGroup
    private val titleView: TextView
    private val timerView: TextView
    private val backgroundView: SimpleDraweeView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_home_service_count_down_view, this)

        layoutContainer = findViewById(R.id.home_service_count_down_layout)
        titleView = findViewById(R.id.home_service_count_down_title)
        timerView = findViewById(R.id.home_service_count_down_timer)
        backgroundView = findViewById(R.id.home_service_background)

        // In the layout editor there is no view model, so a 60dp placeholder strip with a centred
        // label is drawn instead.
        if (isInEditMode) {
            // Layout params can be null before the view is attached, so MATCH_PARENT by
            // WRAP_CONTENT is the fallback.
            val params = layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.height = DensityUtils.dpToPx(60f)

            setBackgroundResource(R.color.cl_main_color)
            val textView = AppCompatTextView(context)
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            textView.layoutParams = layoutParams
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, textView.resources.getDimension(R.dimen.cl_title_size)
            )
            textView.setTextColor(
                ResourcesCompat.getColor(
                    textView.resources, R.color.cl_title_color, context.theme
                )
            )
            textView.text = "倒计时运营位"
            addView(textView)
            // Assigning the params back is what applies the 60dp height.
            this.layoutParams = params
        }
    }

    fun bind(lifecycleOwner: LifecycleOwner, viewModelStoreOwner: ViewModelStoreOwner) {
        // Only the first call registers the destroy hook and the data observer; a later call with
        // another owner is ignored.
        if (this.lifecycleOwner == null) {
            this.lifecycleOwner = lifecycleOwner
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Stops ticks from writing to the views and stops onFinish from triggering a
                // reload after the owner is gone.
                override fun onDestroy(owner: LifecycleOwner) {
                    cancelTimer()
                }
            })
            // ViewModelProvider returns the same instance for the same store owner and class, so
            // this view shares state with others scoped to that owner.
            viewModel =
                ViewModelProvider(viewModelStoreOwner).get(ServiceViewModel::class.java)

            viewModel.getServiceDetail().observe(lifecycleOwner) {
                setupData(it)
            }
        }
    }

    private fun setupData(oo: HomeServiceCountDownModel?) {
        // Cancelling first keeps an older timer from overwriting timerView or firing a reload for
        // outdated data.
        cancelTimer()
        val image = oo?.image
        if (oo == null || image.isNullOrBlank()) {
            visibility = View.GONE
        } else {
            val imageSize: ImageSize = VersionParser.toJpegUrl(image)
            // Falls back to 335x77 when no size can be taken from the URL, which keeps the ratio
            // finite (about 4.35).
            if (imageSize.isEmpty()) {
                imageSize.height = 77
                imageSize.width = 335
            }
            backgroundView.aspectRatio = imageSize.width * 1f / imageSize.height

            backgroundView.setImageURI(image)
            // Clearing the listener when the url is blank keeps an earlier model's link from
            // staying active.
            if (!oo.url.isNullOrBlank()) {
                setOnClickListener(UrlClickListener(oo))
            } else {
                setOnClickListener(null)
            }
            if (oo.countdown != null) {
                // If the colour string is unparsable or parsing throws, runCatching yields null
                // and the resource colour is used.
                val titleColor =
                    runCatching { Color.parseColor(oo.countdown!!.titleColor) }.getOrNull()
                        ?: ResourcesCompat.getColor(
                            resources, R.color.cl_title_color, context.theme
                        )
                titleView.setTextColor(titleColor)
                titleView.text = oo.countdown!!.title

                timerView.setTextColor(
                    runCatching { Color.parseColor(oo.countdown!!.countDownColor) }.getOrNull()
                        ?: ContextCompat.getColor(context, R.color.cl_title_color)
                )

                // timeLeft is in seconds; null, zero or negative becomes 1. For example, 3725
                // gives 3,725,000 ms, and the first tick shows 01:02:05.
                val max = maxOf(oo.countdown!!.timeLeft ?: 1L, 1L) * 1000
                countDownTimer =
                    object : CountDownTimer(max, TimeUnit.SECONDS.toMillis(1)) {
                        override fun onTick(millisUntilFinished: Long) {
                            timerView.text = formatTime(millisUntilFinished)
                        }

                        override fun onFinish() {
                            // The reload can deliver new detail through the observer, which
                            // rebuilds the view and starts a fresh timer.
                            viewModel.reloadCategories()
                        }
                    }
                countDownTimer?.start()

                // LayoutParams here is the nested FrameLayout.LayoutParams type inherited by this
                // class.
                val layoutParams = layoutContainer.layoutParams as LayoutParams
                // the margin is given relative to the image width and scaled to the screen width
                val marginLeft =
                    (oo.countdown!!.marginLeft ?: 0) * 1f / imageSize.width * DeviceInfo.getScreenWidth(
                        context
                    )
                // For example, a margin of 30 on a 335-wide image with a 1080 px screen gives
                // about 96.7, truncated to 96 px.
                layoutParams.setMargins(marginLeft.toInt(), 0, 0, 0)
                layoutContainer.layoutParams = layoutParams
                layoutContainer.visibility = View.VISIBLE
            } else {
                layoutContainer.visibility = View.GONE
            }
            // The view is made visible only after the image, click handler and overlay are
            // configured.
            visibility = View.VISIBLE
        }
    }

    /**
     * Holds the model passed in when setupData attached it, so a click opens that model's url.
     */
    private class UrlClickListener(private val model: HomeServiceCountDownModel) : OnClickListener {

        override fun onClick(v: View) {
            CommonBrowserActivity.startWithUrl(v.context, model.url)
        }
    }

    /**
     * At most one timer is referenced; setupData replaces it and cancelTimer clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * A shared buffer that formatTime clears and refills on each tick.
     */
    private val timeBuilder = StringBuilder()

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Peels off hours, then minutes, then seconds by division and subtraction; leftover
     * milliseconds are dropped and hours are not capped. For example, 90,061,500 ms gives
     * 25:01:01.
     */
    private fun formatTime(millisUntilFinished: Long): String {
        timeBuilder.clear()
        var temp = millisUntilFinished
        var unit = TimeUnit.HOURS.toMillis(1)
        var tempValue = temp / unit
        timeBuilder.append(padTwoDigits(tempValue))
        timeBuilder.append(":")
        temp -= TimeUnit.HOURS.toMillis(tempValue)
        unit = TimeUnit.MINUTES.toMillis(1)
        tempValue = temp / unit
        timeBuilder.append(padTwoDigits(tempValue))
        timeBuilder.append(":")
        temp -= TimeUnit.MINUTES.toMillis(tempValue)
        unit = TimeUnit.SECONDS.toMillis(1)
        tempValue = temp / unit
        timeBuilder.append(padTwoDigits(tempValue))
        return timeBuilder.toString()
    }

    /**
     * Pads values below 10 to two digits; larger values, including those of 100 or more, are
     * printed in full.
     */
    private fun padTwoDigits(number: Long): String {
        return when {
            number == 0L -> "00"
            number < 10 -> "0$number"
            else -> number.toString()
        }
    }
}
