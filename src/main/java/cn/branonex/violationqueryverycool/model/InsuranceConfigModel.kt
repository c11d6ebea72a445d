/*
 * Bundles the lists of insurance companies and insurance types into one configuration.
 */
package cn.branonex.violationqueryverycool.model

data class InsuranceConfigModel(
    val insure_company: List<InsureCompany>,
    val insure_types: List<InsureType>
)
