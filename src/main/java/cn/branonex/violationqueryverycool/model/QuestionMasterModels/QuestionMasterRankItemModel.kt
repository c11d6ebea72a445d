/*
 * Holds one rank entry: nullable uid, nick and avatar, plus an Int auth that defaults to zero.
 */
package cn.branonex.violationqueryverycool.model.QuestionMasterModels

data class QuestionMasterRankItemModel(var uid: String? = null, var nick: String? = null, var auth: Int = 0, var avatar: String? = null)
