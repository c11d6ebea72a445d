/*
 * Wraps Q&A search results as a nullable list of topics plus a nullable pos string.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel

data class QuestionAndAnswerSearchResultModel(val data : List<MainTopicModel>?,val pos : String?)
