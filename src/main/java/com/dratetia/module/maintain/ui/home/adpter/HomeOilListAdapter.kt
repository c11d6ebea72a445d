/*
 * Adapter for a mixed list of motor oil rows, a shop service row and a no-data placeholder, each
 * drawn by its own registered provider. The host passes in two optional callbacks: selection
 * changes fire onSelectChanged, and removals and replacements fire onDataChanged through footer().
 * Totals, the pay list and the oil check are recomputed from the current items on every call.
 */
package com.dratetia.module.maintain.ui.home.adpter

import androidx.fragment.app.FragmentActivity
import com.dratetia.module.base.model.ShopServiceModel
import com.dratetia.module.base.multitype.adapter.CLOSBaseMultiAdapter
import com.dratetia.module.maintain.model.CLOSMotorOilModel
import com.dratetia.module.maintain.model.NoDataModel
import com.dratetia.module.maintain.model.PayOidItem
import com.dratetia.module.maintain.ui.home.provider.HomeOilItemProvider
import com.dratetia.module.maintain.ui.home.provider.HomeServiceProvider
import com.dratetia.module.maintain.ui.home.provider.NoCarTypeProvider
import java.math.BigDecimal

class HomeOilListAdapter(
    activity: FragmentActivity,
    private val onSelectChanged: (() -> Unit)?,
    private val onDataChanged: (() -> Unit)?
) : CLOSBaseMultiAdapter() {

    override fun hasFooter(): Boolean = false

    /**
     * Starts at -1. updateOilModel replaces the row at this index, so it relies on
     * setSelectedPosition having been called first.
     */
    private var selectedPosition = -1

    init {
        register(CLOSMotorOilModel::class.java, HomeOilItemProvider(this))
        register(ShopServiceModel::class.java, HomeServiceProvider())
        register(NoDataModel::class.java, NoCarTypeProvider(activity))
    }

    /**
     * Removes the row at the given position, then notifies the host through footer().
     */
    fun selectPosition(position: Int) {
        removeItem(position)
        footer()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        onSelectChanged?.invoke()
    }

    /**
     * Only forwards to onDataChanged, and does nothing when that callback is null.
     */
    fun footer() {
        onDataChanged?.invoke()
    }

    /**
     * Swaps the oil model in at the stored selected index rather than at a position passed in.
     */
    fun updateOilModel(model: CLOSMotorOilModel) {
        replaceItem(selectedPosition, model)
        footer()
    }

    /**
     * Sets the edit flag on every oil row and leaves other rows alone, then redraws the whole
     * list.
     */
    fun enterEditMode() {
        for (oilModel in items) {
            if (oilModel is CLOSMotorOilModel) {
                oilModel.isEditStatus = true
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 退出编辑模式
     */
    fun exitEditMode() {
        for (oilModel in items) {
            if (oilModel is CLOSMotorOilModel) {
                oilModel.isEditStatus = false
            }
        }
        notifyDataSetChanged()
    }
    /**
     * Returns the sale total first and the original total second, as strings. An oil row counts
     * amount times price, with amount defaulting to 1. A service row counts its price once. A null
     * or unparseable price counts as 0. For example, an oil row with amount 2 and sale price
     * "39.9" plus a service selling at "10" gives 79.8 + 10 = "89.8".
     */
    fun calculateTotals(): Pair<String, String> {
        // Starting from BigDecimal(0) keeps each sum's scale at 0 or above. So a stripped price
        // such as 100 (1E+2) times 2 still prints as "200", not in exponent form.
        var totalPrice = BigDecimal(0)
        var totalPriceOld = BigDecimal(0)

        for (oilModel in items) {
            if (oilModel is CLOSMotorOilModel) {
                val amount = oilModel.amount ?: 1
                val price = BigDecimal(amount).multiply(BigDecimal.valueOf(oilModel.salePrice?.toDoubleOrNull() ?: 0.0).stripTrailingZeros())
                val oldPrice = BigDecimal(oilModel.amount ?: 1).multiply(BigDecimal.valueOf(oilModel.originalPrice?.toDoubleOrNull() ?: 0.0).stripTrailingZeros())

                totalPrice = totalPrice.add(price)
                totalPriceOld = totalPriceOld.add(oldPrice)
            } else if (oilModel is ShopServiceModel) {
                val price = BigDecimal.valueOf(oilModel.sellingPrice?.toDoubleOrNull() ?: 0.0).stripTrailingZeros()
                val oldPrice = BigDecimal.valueOf(oilModel.markedPrice?.toDoubleOrNull() ?: 0.0).stripTrailingZeros()

                totalPrice = totalPrice.add(price)
                totalPriceOld = totalPriceOld.add(oldPrice)
            }
        }

        return Pair(first = totalPrice.toString(), second = totalPriceOld.toString())
    }
    fun getShopService(): ShopServiceModel?{
        // Returns the first service row, or null when the list has none.
        return items.find { it is ShopServiceModel } as? ShopServiceModel
    }
    /**
     * Builds one PayOidItem per oil row, with amount defaulting to 1 as in the totals. Service
     * rows are left out.
     */
    fun getPayItems() = mutableListOf<PayOidItem>().apply {
        for (oilModel in items) {
            if (oilModel is CLOSMotorOilModel) {
                add(
                    PayOidItem(
                        oilModel.amount ?: 1, oilModel.id, oilModel.salePrice, oilModel.sign
                    )
                )
            }
        }
    }
    /**
     * Returns true as soon as the count of oil rows is above zero.
     */
    fun hasOilModels(): Boolean{
        var num: Int = 0
        for (oilModel in items) {
            if (oilModel is CLOSMotorOilModel) {
                num += 1
            }
        }
        return num > 0
    }
}
