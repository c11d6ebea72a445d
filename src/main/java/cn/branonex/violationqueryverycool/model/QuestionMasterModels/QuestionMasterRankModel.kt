/*
 * Groups a nullable, mutable list of rank entries with a title and a link; only the link is
 * read-only.
 */
package cn.branonex.violationqueryverycool.model.QuestionMasterModels

data class QuestionMasterRankModel(var users: MutableList<QuestionMasterRankItemModel>? = null, var title: String? = null, val link: String? = null)
