/*
 * Supplies the RecyclerView row for a used-car "more models" entry. Each row inflates one layout,
 * shows the model's title broken into two-character lines, and opens the model's link through
 * ClickListener when the row is tapped.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondMoreModel
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 二手车 更多车型
 *
 * */
class CIDetailSecondCarMoreProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder? {
        return createHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any) {
        // Both casts throw unless the row's model is a CIDetailSecondMoreModel and the holder came
        // from createHolder.
        bindHolder(holder as Holder, model as CIDetailSecondMoreModel)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // Inflates from the parent's context rather than the inflater argument, and does not
        // attach the row, since RecyclerView adds it itself.
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.ci_item_detail_send_car_more, parent, false)
        return Holder(itemView)
    }

    protected fun bindHolder(holder: Holder, model: CIDetailSecondMoreModel) {
        holder.tvTitle.text = wrapText(model.title)
        // Caps the width at about two ems, matching the two-character lines that wrapText
        // produces.
        holder.tvTitle.maxEms = 2
        holder.itemView.setOnClickListener(ClickListener(holder, model))
    }

    /** Splits the text into lines of two characters each. */
    fun wrapText(text: String): String {
        // Example: "ABCDE" becomes "AB\nCD\nE" and "ABCD" becomes "AB\nCD"; a string of two or
        // fewer characters is returned unchanged.
        var targetString = ""
        var midString = text
        while (midString.length > 2) {
            val tempString = midString.substring(0, 2)
            targetString = targetString + tempString + "\n"
            midString = midString.substring(2)
        }
        targetString += midString.substring(0)
        return targetString
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)

    }

}
