/*
 * Carries the number of synced cars together with a phone number, which may be null.
 */
package cn.branonex.violationqueryverycool.model.main

/**
 * 车辆同步
 */
data class SyncCarInfoCount(
        val count: Int = 0,
        val phone: String?
) {

        override fun toString(): String {
                return "SyncCarInfoCount(count=$count, phone=$phone)"
        }
}
