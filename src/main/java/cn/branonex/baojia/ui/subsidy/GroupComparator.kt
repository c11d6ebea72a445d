/*
 * Orders items by their CarTypeBrandModel group, null groups first; any other item or null fails
 * the cast.
 */
package cn.branonex.baojia.ui.subsidy

import cn.branonex.baojia.model.car.CarTypeBrandModel

class GroupComparator<T> : Comparator<T?> {
    override fun compare(o1: T?, o2: T?): Int {
        val o1Group = (o1 as CarTypeBrandModel).group
        val o2Group = (o2 as CarTypeBrandModel).group

        return compareValues(o1Group, o2Group)
    }
}
