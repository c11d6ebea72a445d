/*
 * Holds one insurance record row: cost, id, remarks, an optional tag list and a title.
 */
package cn.branonex.violationqueryverycool.model

data class InsuranceRecordItemModel(
    val cost: String?,
    val insurance_id: String?,
    val remarks: String?,
    val tags: List<String>?,
    val title: String?
)
