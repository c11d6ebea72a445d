/*
 * Shows a Pangolin draw-video ad inside a DisplayAdView. The layout is inflated at construction,
 * and bindAd then stores the ad data and SDK object, adds the SDK's video view and sends its
 * clicks to the ad data. registerViews reads both lateinit fields, so it must run after bindAd, or
 * it throws UninitializedPropertyAccessException. Until bindAd has run, getCurrentAd returns null
 * and updateVisibility hides the view.
 */
package com.dratetia.support.ad.pangolin.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.bykv.vk.openvk.TTDrawVfObject
import com.bykv.vk.openvk.TTNtObject
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.lifecycle.LifecycleCallback
import com.dratetia.support.ad.pangolin.R
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.view.DisplayAdView

class PangolinDrawVideoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : DisplayAdView(context, attrs, defStyleAttr), LifecycleCallback {

    private lateinit var ad: PangolinAdData
    private lateinit var drawAd: TTDrawVfObject

    /**
     * The isInitialized check avoids the exception a lateinit read would throw before bindAd, so
     * callers get null instead.
     */
    override fun getCurrentAd(): AdData? {
        if (::ad.isInitialized) return ad
        return null
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.clad_pangolin_draw_video_view, this)
    }

    override fun updateVisibility() {
        // GONE rather than INVISIBLE, so an unbound view takes no layout space.
        visibility = if (::ad.isInitialized) VISIBLE else GONE
    }

    override fun onDetached() {
    }

    override fun onPause() {

    }

    override fun onDestroy() {

    }

    /**
     * Both fields must be set before setupDrawView, because it reads drawAd and its listener later
     * reads ad.
     */
    fun bindAd(ad: PangolinAdData, drawAd: TTDrawVfObject) {
        this.ad = ad
        this.drawAd = drawAd
        setupDrawView()
    }

    private fun setupDrawView() {
        (drawAd.setActivityForDownloadApp(context as Activity))
        drawAd.setDrawVideoListener(object : TTDrawVfObject.DrawVideoListener {
            override fun onClickRetry() {
            }

            override fun onClick() {
                ad.reportClick(this@PangolinDrawVideoView)
            }
        })

        addView(drawAd.vfView)
    }

    fun registerViews(clickViews: List<View>, creativeViews: List<View>) {
        // This view is passed as the container. SDK show events and both regular and creative
        // clicks are all reported through the same ad data against this view.
        drawAd.registerViewForInteraction(
                this, clickViews, creativeViews,
                object : TTNtObject.VfInteractionListener {
                    override fun onShow(ttNativeAd: TTNtObject?) {
                        ad.reportShow(this@PangolinDrawVideoView)
                    }

                    override fun onClicked(view: View?, ttNativeAd: TTNtObject?) {
                        ad.reportClick(this@PangolinDrawVideoView)
                    }

                    override fun onCreativeClick(view: View?, ttNativeAd: TTNtObject?) {
                        ad.reportClick(this@PangolinDrawVideoView)
                    }
                })
    }
}
