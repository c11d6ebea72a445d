/*
 * Holds the bottom section of a Q&A search: an optional user list, a title and a description, all
 * nullable.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging

data class QuestionAndAnswerSearchBottomInfoModel(val users : List<QuestionAndAnswerSearchBottomUserInfoModel>?,
                                                  val title : String?,
                                                  val desc : String?)
