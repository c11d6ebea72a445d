/*
 * Shows a loading screen while the inherited browser loads a page, then swaps that screen for the
 * page view. The loading screen has a background image, a car picture and an animated progress
 * bar. initViews builds it from the fragment arguments and uses built-in defaults when an argument
 * is missing or -1. onProgressChanged animates the bar toward each reported progress value.
 * onPageFinished sets pageLoaded and animates the bar to 100, and the animator's update listener
 * then calls showContentNow.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.service

import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.CommonBrowserFragment
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh

/**
 * 爱车守护的内置浏览器
 */
class FragmentCarGuardianCommonBrowser : CommonBrowserFragment() {

    /**
     * Created on first use through progressBarAnimator. NONE mode skips locking, so the animator
     * must only be touched from one thread.
     */
    private val progressAnimatorLazy = lazy(LazyThreadSafetyMode.NONE) {
        ValueAnimator()
                .apply {
                    addUpdateListener {
                        val progress = it.animatedValue as Int
                        loadingView.progress = it.animatedValue as Int
                        // Both checks are needed. Progress reports can push the bar to 100 before
                        // onPageFinished, but the page view only appears after pageLoaded is set.
                        if (progress >= 100 && pageLoaded) {
                            showContentNow()
                        }
                    }
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 200L
                }
    }

    private lateinit var loadingView: ProgressBar
    private lateinit var loadingGroup: Group
    private lateinit var carImageView: ImageView
    private lateinit var ptrLayout: DratetiaPtrRefresh
    private lateinit var backgroundImageView: ImageView

    /**
     * Set only in onPageFinished when the bar is still below 100. Once it is true,
     * onProgressChanged stops restarting the animation.
     */
    private var pageLoaded: Boolean = false


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View
            = inflater.inflate(R.layout.fragment_car_guardian_common_browser, container, false)

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        loadingView = rootView.findViewById(R.id.loading_bar)
        loadingGroup = rootView.findViewById(R.id.loading_group)
        carImageView = rootView.findViewById(R.id.car_image)
        ptrLayout = rootView.findViewById(R.id.ptr_view)
        backgroundImageView = rootView.findViewById(R.id.background_image)
        // A missing bundle or a missing key gives -1, and -1 selects the default placement or size
        // below.
        val carImageX = arguments?.getInt("carImageX", -1) ?: -1
        val carImageY = arguments?.getInt("carImageY", -1) ?: -1
        val carImageWidth = arguments?.getInt("carImageWidth", -1) ?: -1
        val carImageHeight = arguments?.getInt("carImageHeight", -1) ?: -1
        val backgroundImagePath = arguments?.getString("carBackgroundImagePath")

        //设置背景图
        var needDefaultBackground = false
        // A null or blank path uses the built-in background without trying to read a file.
        if (backgroundImagePath.isNullOrBlank()) {
            backgroundImageView.setImageResource(R.drawable.car_guardian_bg)
        } else {
            try {
                val backgroundBitmap = BitmapFactory.decodeFile(backgroundImagePath)
                if (backgroundBitmap != null) {
                    backgroundImageView.setImageBitmap(backgroundBitmap)
                } else {
                    //文件无法解码时使用默认背景
                    needDefaultBackground = true
                }
            } catch (e: Exception) {
                //防止读取文件异常
                needDefaultBackground = true
            }

        }
        // This covers both files that decodeFile could not decode (it returned null) and
        // exceptions thrown while reading the file.
        if (needDefaultBackground) {
            backgroundImageView.setImageResource(R.drawable.car_guardian_bg)
        }

        //设置车図位置
        if (carImageX == -1 || carImageY == -1) {
            //使用约束设置位置
            with(carImageView) {
                // If either coordinate is missing, the car is centred in the parent and pushed
                // lower by a vertical bias of 0.6.
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                lp.verticalBias = 0.6f
                layoutParams = lp
            }
        } else {
            //使用外部传入的位置
            carImageView.x = carImageX.toFloat()
            carImageView.y = carImageY.toFloat()
        }
        if (carImageWidth == -1 || carImageHeight == -1) {
            //使用百分比设置
            with(carImageView) {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                // The width becomes half the screen width: a 1080 px screen gives 540 px. The
                // height is left as the layout defines it.
                lp.width = (this@FragmentCarGuardianCommonBrowser.resources.displayMetrics.widthPixels / 2f).toInt()
                layoutParams = lp
            }
        } else {
            //使用外部传入的大小
            with(carImageView) {
                // Used only when both width and height were passed; if either is missing, the
                // half-width rule above applies.
                layoutParams.width = carImageWidth
                layoutParams.height = carImageHeight
                // Assigning layoutParams back to itself goes through setLayoutParams, which
                // requests a new layout so the changed size takes effect.
                layoutParams = layoutParams
            }
        }

        //设置车図
        val rawCarIamge = FragmentHomeServiceCarItemCar.carImageDrawable
        // Reuses the drawable held by FragmentHomeServiceCarItemCar.carImageDrawable; when that is
        // null, the built-in default car is shown.
        if (rawCarIamge != null) {
            carImageView.setImageDrawable(rawCarIamge)
        } else {
            carImageView.setImageResource(R.drawable.home_service_car_item_default_car)
        }

        //设置進度条drawable
        @Suppress("DEPRECATION")
        val progressBarDrawable = resources
                .getDrawable(R.drawable.shape_car_guardian_progress_bar_bg)
        loadingView.progressDrawable = progressBarDrawable
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (!pageLoaded) {
            // Cancelling first lets the new animation start from the bar's current value. For
            // example, if the bar is at 30 and 70 is reported, it animates from 30 to 70 over 200
            // ms.
            if (progressBarAnimator.isRunning) {
                progressBarAnimator.cancel()
            }
            progressBarAnimator.setIntValues(loadingView.progress, newProgress)
            progressBarAnimator.start()
        }
    }

    override fun onPageFinished(view: WebView?, s: String?) {
        super.onPageFinished(view, s)
        // If the bar is below 100, it still animates to full, and the update listener reveals the
        // content once the bar reaches 100.
        if (loadingView.progress < 100) {
            progressBarAnimator.cancel()
            progressBarAnimator.setIntValues(loadingView.progress, 100)
            // Set before start() so the listener already sees true when the animated value reaches
            // 100.
            pageLoaded = true
            progressBarAnimator.start()
        }else{
            //进度已满时直接显示内容
            showContentNow()
        }
    }

    private fun showContentNow() {
        // Does nothing once isActivityFinished is true.
        if (isActivityFinished) {
            return
        }
        if (loadingGroup.visibility == View.VISIBLE) {
            loadingGroup.visibility = View.GONE
        }
        if (ptrLayout.visibility != View.VISIBLE) {
            ptrLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Delegates to progressAnimatorLazy, so the animator is built when this property is first
     * read.
     */
    private val progressBarAnimator: ValueAnimator by progressAnimatorLazy

    companion object
}
