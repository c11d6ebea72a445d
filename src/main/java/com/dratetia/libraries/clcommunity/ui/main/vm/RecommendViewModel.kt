/*
 * Turns forum page data loaded through MainDataViewModel into a flat item list for the recommend
 * feed. Each of three trigger LiveData switches to a new load that uses the current pos cursor.
 * All three results pass through one shared mapper, and after each successful page that mapper
 * stores the page's pos for the next load. Moving the pinned topic to the front and inserting the
 * two ad rows happen only while pos is empty, as it is before any successful load.
 */
package com.dratetia.libraries.clcommunity.ui.main.vm

import android.text.TextUtils
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.home.ForumPageModel
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState
import com.dratetia.libraries.clcommunity.ui.main.push.PushLinkHelper
import com.dratetia.libraries.clcommunity.ui.main.viewmodel.MainDataViewModel
import com.dratetia.libraries.clcommunity.utils.getAppString
import kotlin.math.min

class RecommendViewModel : ViewModel() {

    private val repository = MainDataViewModel()
    /**
     * Paging cursor sent with every load; null at first, then replaced by the pos of each
     * successful page.
     */
    private var pos: String? = null

    private val refreshTrigger = MutableLiveData<Void?>()
    private val loadMoreTrigger = MutableLiveData<Void?>()
    private val reloadTrigger = MutableLiveData<Void?>()

    /**
     * A non-success input gives a loading resource that carries the input's status and message but
     * no data.
     */
    private val resultMapper =
        Function { input: Resource<ForumPageModel> ->
            var result = Resource.Companion.loading<List<Any>>()
            if (input.status == UiState.Status.SUCCESS) {
                val data = ArrayList<Any>()
                // Null entries from PushLinkHelper.collectData are dropped; data stays empty if
                // any level of the response is null.
                input.data?.data?.data?.let { PushLinkHelper.collectData(it) }?.filterNotNullTo(data)
                (if (data.isNullOrEmpty()) null else data)?.let { list ->
                    if (TextUtils.isEmpty(pos)) {
                        // 将置顶帖子移动至头部
                        moveTopItemToFront(list)
                        // 添加广告
                        getAppString(R.string.clcom_recommend_ad).trim().takeIf { it.isNotEmpty() }
                            ?.let { text -> list.add(min(list.size, 7), ItemState(text)) }
                        // This row goes in after the text ad, so its index counts that row. With 5
                        // items the text ad lands at index 5 and this one at index 6. A blank
                        // string adds no row.
                        getAppString(R.string.clcom_recommend_video_ad).trim()
                            .takeIf { it.isNotEmpty() }
                            ?.let { text -> list.add(min(list.size, 10), ItemState(text)) }
                    }
                }

                // Each MainTopicModel's replies follow their topic directly, giving the adapter
                // one flat sequence.
                val returnList = ArrayList<Any>()
                data.forEach {
                    returnList.add(it)
                    if (it is MainTopicModel) {
                        val replys = it.replys
                        if (!replys.isNullOrEmpty()) {
                            returnList.addAll(replys)
                        }
                    }
                }
                result = Resource.Companion.success<List<Any>>(returnList)
                // Set only on success, so a failed load leaves the cursor unchanged.
                pos = input.data?.data?.pos
            } else {
                result.status = input.status
                result.message = input.message
            }
            result
        }

    /**
     * All three streams share resultMapper, so a result from any of them moves the shared pos.
     */
    val refreshData: LiveData<Resource<List<Any>>> = Transformations.map(
        Transformations.switchMap(refreshTrigger) { repository.loadMainData(pos) }, resultMapper
    )
    val moreData: LiveData<Resource<List<Any>>> = Transformations.map(
        Transformations.switchMap(loadMoreTrigger) { repository.loadMainData(pos) }, resultMapper
    )
    val listData: LiveData<Resource<List<Any>>> = Transformations.map(
        Transformations.switchMap(reloadTrigger) { repository.loadMainData(pos) }, resultMapper
    )

    private fun moveTopItemToFront(list: ArrayList<Any>) {
        // Only the last item with top == 1 moves. Index 0 means it is already first and -1 means
        // there is none.
        val index = list.indexOfLast { it is BlockTopicTop && it.top == 1 }
        if (index > 0) {
            list.add(0, list.removeAt(index))
        }
    }

    /**
     * Setting any value, even null, fires switchMap into a new load. setValue must be called on
     * the main thread.
     */
    fun refresh() {
        refreshTrigger.value = null
    }

    fun loadMore() {
        loadMoreTrigger.value = null
    }

    fun loadData() {
        reloadTrigger.value = null
    }

}
