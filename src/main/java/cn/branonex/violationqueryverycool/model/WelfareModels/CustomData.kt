/*
 * Pairs an Int type tag with an optional payload of any type T.
 */
package cn.branonex.violationqueryverycool.model.WelfareModels

data class CustomData<T>(var type: Int, var data: T? = null)
