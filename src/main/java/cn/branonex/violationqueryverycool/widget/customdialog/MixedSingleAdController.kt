/*
 * Loads one mixed ad view and reports the end of loading through one callback. Whichever comes
 * first ends the load: the ad's onComplete, a 3-second main-thread timeout, or a blank slot id. A
 * shared adCompleted flag keeps that callback to one call per load. destroy drops pending
 * timeouts, the view and both callbacks.
 */
package cn.branonex.violationqueryverycool.widget.customdialog

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.dratetia.support.ad.business.MixedSingleAdView
import com.dratetia.support.ad.business.template.AdTemplateSet
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.view.AdStateAdapter

/**
 * 处理 MixedSingleAdView 的加载与销毁.
 */
class MixedSingleAdController(private val activity: FragmentActivity) {
    /**
     * Replaced on each fresh load and cleared by destroy; only this class writes it.
     */
    var adView: MixedSingleAdView? = null
        private set
    private var loadCallback: (() -> Unit)? = null
    /**
     * True once the current load has ended. Every path checks it before calling loadCallback, so
     * the callback runs at most once per load.
     */
    private var adCompleted: Boolean = false

    /**
     * 广告点击回调.
     */
    var clickCallback: (() -> Unit)? = null
    /**
     * Bound to the main looper, so the timeout and its callback run on the UI thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * 加载广告.
     * @param slotId              广告位 ID
     * @param block               加载广告结束的回调
     */
    fun loadAd(slotId: String?, block: (() -> Unit)?) {
        // Kept so a caller arriving mid-load is chained after the earlier one instead of replacing
        // it.
        val previous = this.loadCallback
        this.loadCallback = block

        // 已有广告时, 若加载已结束则直接执行回调
        if (block != null && adView != null) {
            if (this.adCompleted) {
                block.invoke()
            } else {
                // With block A pending, a second call with B gives a callback that runs A then B
                // when the load ends.
                this.loadCallback = { previous?.invoke(); block.invoke() }
            }
            return
        }

        this.adCompleted = false
        // Drops a timeout left by an earlier load so it cannot end this one early.
        handler.removeCallbacksAndMessages(null)

        this.adView = MixedSingleAdView(activity)
        // 3 秒后仍未结束则视为加载结束
        handler.postDelayed({
            if (!adCompleted) {
                adCompleted = true
                loadCallback?.invoke()
            }
        }, 3000)

        // 不加载广告
        if (slotId.isNullOrBlank()) {
            // The timeout posted above stays queued; the flag set here makes it do nothing when it
            // fires.
            if (!adCompleted) {
                adCompleted = true
                loadCallback?.invoke()
            }
            return
        }

        adView?.setTypeProviders(AdTemplateSet.DefaultTemplateSet.instance)
        // Only onComplete and onAdClicked act; the other states leave the 3-second timeout to end
        // a load that never completes.
        adView?.loadAd(activity, arrayOf(slotId), object : AdStateAdapter() {

            override fun onComplete() {
                if (!adCompleted) {
                    adCompleted = true
                    loadCallback?.invoke()
                }
            }

            override fun onAdClicked(data: AdData) {
                clickCallback?.invoke()
            }

            override fun onFinished() {}

            override fun onLoadEmpty() {}

            override fun onLoadFailed() {}

            override fun onLoadStart() {}

            override fun onLoadSuccessful() {}

            override fun onShown(data: AdData) {}
        })
    }

    /**
     * 销毁广告
     */
    fun destroy() {
        if (this.adView?.getParent() != null) {
            (this.adView?.getParent() as ViewGroup).removeAllViews()
        }
        this.adView?.reset()
        handler.removeCallbacksAndMessages(null)

        // Marks the load done, so no leftover path can fire loadCallback.
        this.adCompleted = true
        this.adView = null
        this.loadCallback = null
        this.clickCallback = null
    }
}
