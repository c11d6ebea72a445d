/*
 * Offers the user a choice of installed map apps for showing a named point. showMapChooser builds
 * one view intent per supported app and keeps the package of each intent that resolves to an
 * activity. It then shows a single-choice dialog over that package list. MapAppAdapter labels each
 * row from its package name, and MapAppClickListener uses the same list to map the tapped row back
 * to its intent.
 */
package com.dratetia.module.usedcartrader.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

object MapNavigator {


    /**
     * Returns true only when a dialog was shown, and false with nothing shown when neither app
     * resolves.
     */
    fun showMapChooser(longitude: String, latitude: String, name: String, context: Context): Boolean {
        val baiduIntent = buildBaiduIntent(longitude, latitude, name, context)
        val amapIntent = buildAmapIntent(longitude, latitude, name, context)

        val list = ArrayList<String>()
        // The list order is fixed, so com.baidu.BaiduMap, when present, always comes first.
        if (context.packageManager.resolveActivity(baiduIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            list.add("com.baidu.BaiduMap")
        }

        if (context.packageManager.resolveActivity(amapIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            list.add("com.autonavi.minimap")
        }


        if (list.isNotEmpty()) {
            // Here -1 means no row is preselected. The adapter and listener share one list, so a
            // tapped position indexes both alike.
            AlertDialog.Builder(context)
                .setSingleChoiceItems(
                    MapAppAdapter(list, context, context, android.R.layout.simple_list_item_1, android.R.id.text1),
                    -1,
                    MapAppClickListener(list, context, baiduIntent, amapIntent)
                )
                .show()
            return true
        }
        return false
    }

    private fun buildBaiduIntent(longitude: String, latitude: String, name: String, context: Context): Intent {
        // Latitude comes before longitude in a single location value, for example
        // location=39.9,116.4.
        val stringBuilder = StringBuilder("baidumap://map/marker?")
        stringBuilder.append("location=").append(latitude).append(",").append(longitude)
        // The name is URL-encoded, so '&' or '#' inside it stays part of the title value.
        stringBuilder.append("&title=").append(Uri.encode(name))
        stringBuilder.append("&coord_type=gcj02")
        stringBuilder.append("&src=").append(context.packageName)
        val uri = Uri.parse(stringBuilder.toString())

        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.baidu.BaiduMap")

        return intent
    }

    private fun buildAmapIntent(longitude: String, latitude: String, name: String, context: Context): Intent {
        // This URI takes latitude and longitude as separate lat and lon parameters and sends the
        // caller's package as sourceApplication.
        val stringBuilder = StringBuilder("androidamap://viewMap?")
        stringBuilder.append("sourceApplication=").append(context.packageName)
        stringBuilder.append("&poiname=").append(Uri.encode(name))
        stringBuilder.append("&lat=").append(latitude)
        stringBuilder.append("&lon=").append(longitude)
        stringBuilder.append("&dev=0")
        val uri = Uri.parse(stringBuilder.toString())

        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.autonavi.minimap")

        return intent
    }

    /**
     * The base ArrayAdapter holds no items, so getCount and getItem are overridden to read the
     * package list instead.
     */
    private class MapAppAdapter(private val list: List<String>, private val context: Context, adapterContext: Context, resource: Int, textViewResourceId: Int) : ArrayAdapter<String>(adapterContext, resource, textViewResourceId) {

        override fun getItem(position: Int): String? {
            return getPackageAt(position)
        }

        override fun getCount(): Int {
            return list.size
        }


        fun getPackageAt(position: Int): String? {
            return list[position]
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // super.getView shows getItem's package string, which is then replaced by a fixed
            // label for each of the two known packages.
            val view = super.getView(position, convertView, parent) as TextView
            val packageName = getPackageAt(position)
            if (packageName == "com.baidu.BaiduMap") {
                view.text = "百度地图"
            } else if (packageName == "com.autonavi.minimap") {
                view.text = "高德地图"
            }
            return view
        }
    }

    private class MapAppClickListener(private val list: List<String>, private val context: Context, private val intent: Intent, private val intent1: Intent) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // The dialog closes before launch. The first intent goes with com.baidu.BaiduMap and
            // the second with com.autonavi.minimap.
            dialog.dismiss()
            val packageName = list[which]
            if (packageName == "com.baidu.BaiduMap") {
                context.startActivity(intent)
            } else if (packageName == "com.autonavi.minimap") {
                context.startActivity(intent1)
            }
        }
    }

}
