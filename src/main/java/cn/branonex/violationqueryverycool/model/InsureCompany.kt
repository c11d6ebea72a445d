/*
 * Holds an insurance company's id, name and phone, each of them nullable.
 */
package cn.branonex.violationqueryverycool.model

data class InsureCompany(
    val id: String?,
    val name: String?,
    val phone: String?
)
