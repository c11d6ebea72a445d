package com.dratetia.support.ad.business

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.ad.business.template.AdTemplateSet
import com.dratetia.support.ad.view.AdStateListener
import com.dratetia.support.ad.view.SingleAdView

/**
 * 列表行与弹窗里的单个广告位：GDT、穿山甲与自有广告混排，由先接受该广告的模板渲染
 */
class MixedSingleAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SingleAdView(context, attrs, defStyle) {

    /**
     * 加入一组模板
     */
    fun setTypeProviders(templateSet: AdTemplateSet) {
        templateSet.providers.forEach { addProvider(it) }
    }

    /**
     * 为列表的一行加载广告位；行数据与列表的刷新由 listener 做（各行的回调记下是否展示并通知 adapter）
     */
    @JvmOverloads
    fun loadAd(owner: LifecycleOwner, ids: Array<String>, item: Any?, adapter: RecyclerView.Adapter<*>?,
               listener: AdStateListener? = null) {
        loadAd(owner, ids, listener)
    }

    /**
     * 随 owner 的生命周期加载广告位；同一组 id 不重新请求，只重新渲染
     */
    @JvmOverloads
    fun loadAd(owner: LifecycleOwner, ids: Array<String>, listener: AdStateListener? = null) {
        stateListener = listener
        bindLifecycle(owner)
        setIds(ids)
    }
}
