/*
 * Groups search result sublists under a pos value; both may be null.
 */
package cn.branonex.violationqueryverycool.model.main.search

data class SearchResultModel(
        val pos: String? = null,
        val lists: List<SearchResultSubList>? = null
)
