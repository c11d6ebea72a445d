package cn.branonex.baojia.ui.subsidy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.model.car.CarTypeHotCar
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 车型选择-热门车：横向一行（MainCarInfoAdapter 的车行）
 */
class CarHotCarViewProvider : ItemProvider<CarTypeHotCar, CarHotCarViewProvider.ViewHolder>() {

    class ViewHolder(val list: RecyclerView) : RecyclerView.ViewHolder(list) {
        val adapter = MainCarInfoAdapter()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val list = RecyclerView(parent.context)
        list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        list.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        return ViewHolder(list).also { list.adapter = it.adapter }
    }

    override fun onBindViewHolder(holder: ViewHolder, hotCar: CarTypeHotCar) {
        holder.adapter.setData(hotCar.hotCar ?: emptyList())
    }
}
