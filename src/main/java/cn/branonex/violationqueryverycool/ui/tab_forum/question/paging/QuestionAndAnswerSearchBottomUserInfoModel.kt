/*
 * Holds one user in that bottom section, which carries only a nullable avatar string.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging

data class QuestionAndAnswerSearchBottomUserInfoModel(val avatar : String?)
