/*
 * Holds one insurance record's cost, effective date, types, insurer, reminder flag and remarks,
 * all read-only.
 */
package cn.branonex.violationqueryverycool.model

data class InsuranceRecordDetail(
    val cost: String?,
    val effective_date: Long,
    val insurance_id: String?,
    val insurance_types: String?,
    val insurer_id: String?,
    val is_send_msg: Int,
    val remarks: String?
)
