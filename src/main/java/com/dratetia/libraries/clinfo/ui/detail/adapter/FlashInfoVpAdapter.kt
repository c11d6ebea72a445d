package com.dratetia.libraries.clinfo.ui.detail.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dratetia.libraries.clinfo.model.info.InfoItem
import com.dratetia.libraries.clinfo.ui.detail.FragmentFlashDetail

class FlashInfoVpAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var items : List<Any>? = null

    override fun getItem(position: Int): Fragment {
        // Each item must be an InfoItem; any other type throws on the cast.
        val item = items?.get(position) as InfoItem
        // Passes null as the image when imgs is null or empty.
        return FragmentFlashDetail.newInstance(item.info_tid, item.imgs?.firstOrNull())
    }

    override fun getItemPosition(item: Any): Int {
        return super.getItemPosition(item)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    fun setItems(items: List<Any>?) {
        this.items = items
        // FragmentPagerAdapter keeps fragments it already built, so existing pages may not change
        // on a new list.
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        super.destroyItem(container, position, any)
    }
}
