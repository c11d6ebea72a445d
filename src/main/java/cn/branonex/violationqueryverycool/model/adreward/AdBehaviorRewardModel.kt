/*
 * Holds one ad reward entry as nullable strings; only succURL is a var, so it can be replaced
 * after construction.
 */
package cn.branonex.violationqueryverycool.model.adreward

data class AdBehaviorRewardModel(
        val posId: String?,
        val reward: String?,
        val rewardColor: String?,
        val rewardText: String?,
        val rewardTip: String?,
        var succURL: String?,
        val imageURL: String?,
        val bgColor: String?,
        val type: String?
)
