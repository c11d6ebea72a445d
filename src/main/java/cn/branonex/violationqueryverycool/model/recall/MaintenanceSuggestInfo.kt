/*
 * Pairs a nullable list of maintenance entries with nullable suggestion info; neither has a
 * default.
 */
package cn.branonex.violationqueryverycool.model.recall

import cn.branonex.violationqueryverycool.model.car.MaintenanceModel

data class MaintenanceSuggestInfo (
        val list: List<MaintenanceModel.ListBean>?,
        val info: SuggestInfo?
)
