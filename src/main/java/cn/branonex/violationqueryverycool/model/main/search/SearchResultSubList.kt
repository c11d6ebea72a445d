/*
 * A titled result group with load-more fields and untyped items; Gson reads and writes it through
 * SearchResultJsonAdapter.
 */
package cn.branonex.violationqueryverycool.model.main.search

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(SearchResultJsonAdapter::class)
data class SearchResultSubList(
        val title: String? = null,
        val showLoadMore: String? = null,
        val type: String? = null,
        val showLoadMoreUrl: String? = null,
        val lists: List<Any>? = null
)
