/*
 * Backs an AdapterView with a fixed list of CarItem tags, drawing each tag as a text label that
 * opens its url when tapped.
 */
package com.dratetia.module.usedcartrader.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.model.CarItem
import com.dratetia.module.usedcartrader.utils.CourierHelper

class TagAdapter constructor(private val context: Context, private val dataList: List<CarItem>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return getTagItem(position)
    }

    override fun getCount(): Int {
        return dataList.size
    }

    fun getTagItem(position: Int): CarItem {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call, because this local convertView shadows the recycled
        // view passed in, which is never used.
        val convertView = LayoutInflater.from(context).inflate(R.layout.cluct_tag_item, null)
        val t_tag = convertView.findViewById<View>(R.id.tv_tag) as TextView
        val item = getTagItem(position)
        // A null text shows as an empty label.
        t_tag.text = item.text ?: ""
        val url = item.url
        // Only a non-empty url gets a click listener, so a tag without one does nothing when
        // tapped.
        if (!url.isNullOrEmpty()) {
            t_tag.setOnClickListener {
                CourierHelper.openUrl(context, url)
            }
        }
        return convertView
    }
}
